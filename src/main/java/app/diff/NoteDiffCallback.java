/*
 * Tells RecyclerView's DiffUtil how a sectioned note list changed. Each list is an optional header
 * row, then either one placeholder row for an empty or loading state or one row per note, then an
 * optional footer row. The size methods count rows from the flags and load state. e and f classify
 * row positions of DiffUtil's new and old list, and the comparison methods use them before reading
 * any note.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.note.model.Note;
import app.note.model.NoteItem;
import app.options.AppUtils;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

/**
 * Diff callback for note lists with optional header and footer rows and an empty or loading row.
 * Row types: 1 empty, 2 loading, 3 normal, 4 header, 5 footer.
 */
public class NoteDiffCallback extends DiffUtil.Callback
{
    /**
     * The caller passes the current list as the old fields and the last shown one as the new
     * fields, so the new fields describe DiffUtil's old list and the old fields its new one.
     */
    public final boolean hasOldHeader;
    public final boolean hasNewHeader;
    public final boolean hasOldFooter;
    public final boolean hasNewFooter;
    /**
     * Indexed only after the header row is subtracted; their sizes are read only when the matching
     * load state is neither EMPTY nor LOADING.
     */
    public final List<NoteItem> oldItems;
    public final List<NoteItem> newItems;
    public final Section.State oldLoadState;
    public final Section.State newLoadState;

    public NoteDiffCallback(
        boolean hasOldHeader,
        boolean hasNewHeader,
        boolean hasOldFooter,
        boolean hasNewFooter,
        List<NoteItem> oldItems,
        List<NoteItem> newItems,
        Section.State oldLoadState,
        Section.State newLoadState)
    {
        super();

        this.hasOldHeader = hasOldHeader;
        this.hasNewHeader = hasNewHeader;
        this.hasOldFooter = hasOldFooter;
        this.hasNewFooter = hasNewFooter;
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.oldLoadState = oldLoadState;
        this.newLoadState = newLoadState;
    }

    @Override
    public int getNewListSize()
    {
        // Example: a header and a footer with state LOADING give 1 + 1 + 1 = 3 rows; a header
        // alone with five notes gives 1 + 5 = 6 rows.
        int result = 0;
        if (hasOldHeader) {
            ++result;
        }
        if (hasOldFooter) {
            ++result;
        }
        // An EMPTY or LOADING state replaces all note rows with a single placeholder row, whatever
        // the item list holds.
        if (oldLoadState == Section.State.EMPTY) {
            ++result;
        } else if (oldLoadState == Section.State.LOADING) {
            ++result;
        } else {
            result += oldItems.size();
        }
        return result;
    }

    @Override
    public int getOldListSize()
    {
        int result = 0;
        if (hasNewHeader) {
            ++result;
        }
        if (hasNewFooter) {
            ++result;
        }
        if (newLoadState == Section.State.EMPTY) {
            ++result;
        } else if (newLoadState == Section.State.LOADING) {
            ++result;
        } else {
            result += newItems.size();
        }
        return result;
    }

    @Override
    public boolean areContentsTheSame(int oldRowNumber, int newRowNumber)
    {
        int oldRowType = f(oldRowNumber);
        // Header, footer and placeholder rows match only a row of the same type, so a loading row
        // turning into an empty row counts as changed.
        if (oldRowType != 3) {
            return (e(newRowNumber) == oldRowType);
        }
        if (e(newRowNumber) != 3) {
            return false;
        }
        // Removing the header turns a row position into an item index: with a header, old row 1
        // reads newItems index 0. Footer rows never get here because they are type 5.
        if (hasNewHeader) {
            --oldRowNumber;
        }
        if (hasOldHeader) {
            --newRowNumber;
        }
        NoteItem oldItem = newItems.get(oldRowNumber);
        NoteItem newItem = oldItems.get(newRowNumber);
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldRowNumber, int newRowNumber)
    {
        int oldRowType = f(oldRowNumber);
        if (oldRowType != 3) {
            return (e(newRowNumber) == oldRowType);
        }

        if (e(newRowNumber) != 3) {
            return false;
        }
        if (hasNewHeader) {
            --oldRowNumber;
        }
        if (hasOldHeader) {
            --newRowNumber;
        }
        NoteItem oldItem = newItems.get(oldRowNumber);
        NoteItem newItem = oldItems.get(newRowNumber);

        Note oldNote = oldItem.plainNote;
        Note newNote = newItem.plainNote;
        long oldNoteId = oldNote.noteId;
        long newNoteId = newNote.noteId;
        // Ids decide identity only when both pass the check; otherwise the uuid strings are
        // compared.
        if (AppUtils.isPositive(oldNoteId) && AppUtils.isPositive(newNoteId)) {
            return (oldNoteId == newNoteId);
        }

        return AppUtils.stringsEqual(oldNote.uuid, newNote.uuid);
    }

    /**
     * Classifies a row of DiffUtil's new list, built from the old fields. Example with a header,
     * no footer and three notes in a loaded state: row 0 gives 4, and rows 1 to 3 shift to 0 to 2
     * and give 3 because the state is neither EMPTY nor LOADING.
     */
    public final int e(int rowNumber)
    {
        int offset = 0;
        if (rowNumber == 0) {
            if (hasOldHeader) {
                return 4;
            }
        } else if (rowNumber == getNewListSize() - 1) { // last row
            if (hasOldFooter) {
                return 5;
            }
            // With a header and no footer, the placeholder is the last row, at 1; shifting it to 0
            // lets the test below find it.
            if (hasOldHeader) {
                ++offset;
            }
        } else {
            if (hasOldHeader) {
                ++offset;
            }
        }
        // Row 0 without a header reaches this test unshifted.
        if (rowNumber - offset == 0) {
            if (oldLoadState == Section.State.EMPTY) {
                return 1;
            } else if (oldLoadState == Section.State.LOADING) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * Same classification as e, but over the new fields and getOldListSize, for rows of DiffUtil's
     * old list.
     */
    public final int f(int rowNumber)
    {
        int offset = 0;
        if (rowNumber == 0) {
            if (hasNewHeader) {
                return 4;
            }
        } else if (rowNumber == (getOldListSize() - 1)) { // last row
            if (hasNewFooter) {
                return 5;
            }
            if (hasNewHeader) {
                ++offset;
            }
        } else {
            if (hasNewHeader) {
                ++offset;
            }
        }
        if (rowNumber - offset == 0) {
            if (newLoadState == Section.State.EMPTY) {
                return 1;
            } else if (newLoadState == Section.State.LOADING) {
                return 2;
            }
        }
        return 3;
    }
}
