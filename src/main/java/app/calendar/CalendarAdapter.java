/*
 * Gives each row of the sectioned calendar list a stable id, so RecyclerView can keep and animate
 * rows across updates. getItemId finds the row's section and that section's index, then picks the
 * id from the row's view type. The two kinds 0 and 1 get ids counted down from two large
 * constants. Every other kind treats the section as a NoteListAdapter and packs the note id with
 * the day of the month from the callbacks' entry at the same index.
 */
package app.calendar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pair;

import app.links2.NoteListAdapter;
import app.note.model.NoteItem;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class CalendarAdapter extends SectionedRecyclerViewAdapter {
    /**
     * Supplies the month entries, read by section index, so entry N must belong to section N.
     */
    public final CalendarCallbacks callbacks;

    public CalendarAdapter(CalendarCallbacks callbacks) {
        // getItemId is only consulted when stable ids are on, and RecyclerView refuses to change
        // this once observers are registered, so it is set here in the constructor.
        setHasStableIds(true);
        this.callbacks = callbacks;
    }

    @Override
    public long getItemId(int position) {
        Section adapter = getSectionForPosition(position);

        int outerAdapterIndex = getSectionIndex(adapter);

        // View types repeat in groups of six per section.
        int innerIndex = getItemViewType(position) % 6;

        switch (innerIndex) {
            case 0: {
                // Section 2 gives Long.MAX_VALUE - 2. Kind 1 counts down from half that value, so
                // the two ranges stay apart.
                return Long.MAX_VALUE - outerAdapterIndex;
            }
            case 1: {
                return (Long.MAX_VALUE >> 1) - outerAdapterIndex;
            }
            default: {
                List<Pair<MonthKey, List<NoteItem>>> monthEntries = callbacks.getMonthEntries();
                // A section with no matching entry gets NO_ID instead of an out-of-range read.
                if (outerAdapterIndex >= monthEntries.size()) {
                    return RecyclerView.NO_ID;
                }

                Pair<MonthKey, List<NoteItem>> entry = monthEntries.get(outerAdapterIndex);
                MonthKey monthKey = entry.first;
                int day = monthKey.day;

                // Index of the row within its own section, used to pick the note from that
                // section's items.
                int index = getPositionInSection(position);
                NoteListAdapter noteListAdapter = (NoteListAdapter)adapter;
                NoteItem noteItem = noteListAdapter.getItems().get(index);
                // The day sits in the low 5 bits. For example, note 3 on day 5 gives (3 << 5)
                // + 5 = 101. The shift drops the top 5 bits of the note id.
                return day + (noteItem.plainNote.noteId << 5);
            }
        }
    }
}
