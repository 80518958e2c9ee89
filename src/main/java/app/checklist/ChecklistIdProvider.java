package app.checklist;

import app.options.AppUtils;
import app.note.model.AttachmentFile;
import com.example.app.sections.Section;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Creates stable long identifiers for the views of the checklist
 * and attachment sections.
 */
public class ChecklistIdProvider extends SectionedRecyclerViewAdapter {

    public ChecklistIdProvider() {
        g(true);
    }

    @Override
    public long b(int position) {
        // Taking the view type modulo 6 reduces it to one of six per-section slots.
        int divisor = 6; // view types per section
        int viewType = c(position) % divisor;
        io.github.luizgrp.sectionedrecyclerviewadapter.Section section = k(position);

        // There is one fixed id per section kind: MAX_VALUE for the checklist and MAX_VALUE - 1
        // for the other section.
        if (1 == viewType) {
            if (section instanceof ChecklistSection) {
                return Long.MAX_VALUE;
            }
            AppUtils.checkState(section instanceof Section);
            return Long.MAX_VALUE - 1;
        }

        long seedViewType;
        long seed;
        if (0 == viewType) {
            // Header ids count down from MAX_VALUE - 2, offset by the section value from m.
            seedViewType = Long.MAX_VALUE - 2; // 9223372036854775805
            seed = m(section);
        } else {
            int index = j(position);
            if (section instanceof ChecklistSection) {
                // Checklist rows reuse the item id directly, so they keep stable ids across
                // reorders.
                return ((ChecklistItem) ((ChecklistSection) section).getChecklistItems().get(index)).id;
            }
            AppUtils.checkState(section instanceof Section);
            seedViewType = Long.MAX_VALUE - 5; // 9223372036854775802
            // Attachment ids are MAX_VALUE - 5 minus localId; e.g. localId 10 gives
            // 9223372036854775792.
            seed = ((AttachmentFile) ((Section) section).getAttachments().get(index)).localId;
        }
        return seedViewType - seed;
    }
}
