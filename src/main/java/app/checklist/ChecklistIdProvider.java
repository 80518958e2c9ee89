/*
 * Gives every row of a sectioned adapter a stable id. Footers get a fixed id per section kind and
 * headers count down from Long.MAX_VALUE - 2 by section index. Checklist rows reuse their
 * ChecklistItem id and recording rows count down from Long.MAX_VALUE - 5 by localId.
 */
package app.checklist;

import app.options.AppUtils;
import app.note.model.AttachmentFile;
import app.recording.Section;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Creates stable long identifiers for the views of the checklist
 * and attachment sections.
 */
public class ChecklistIdProvider extends SectionedRecyclerViewAdapter {

    public ChecklistIdProvider() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        int divisor = 6; // view types per section
        // Reduces the adapter-wide view type to its type within a section, which is what the
        // branches below test.
        int viewType = getItemViewType(position) % divisor;
        // The library's Section type, distinct from app.recording.Section checked below.
        io.github.luizgrp.sectionedrecyclerviewadapter.Section section = getSectionForPosition(position);

        if (1 == viewType) {
            if (section instanceof ChecklistFragment) {
                return Long.MAX_VALUE;
            }
            AppUtils.checkState(section instanceof Section);
            return Long.MAX_VALUE - 1;
        }

        long seedViewType;
        long seed;
        if (0 == viewType) {
            seedViewType = Long.MAX_VALUE - 2; // 9223372036854775805
            seed = getSectionIndex(section);
        } else {
            int index = getPositionInSection(position);
            if (section instanceof ChecklistFragment) {
                return ((ChecklistItem) ((ChecklistFragment) section).getItems().get(index)).id;
            }
            AppUtils.checkState(section instanceof Section);
            seedViewType = Long.MAX_VALUE - 5; // 9223372036854775802
            seed = ((AttachmentFile) ((Section) section).getRecordings().get(index)).localId;
        }
        // Example: a recording with localId 10 gets Long.MAX_VALUE - 15, and the header of section
        // index 1 gets Long.MAX_VALUE - 3.
        return seedViewType - seed;
    }
}
