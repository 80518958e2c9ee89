/*
 * Compares two snapshots of one sectioned list for DiffUtil. Each snapshot has optional header and
 * footer views, a section header shown when HeaderInfo.visible is set, a load state and a list of
 * note items. Rows run in order: header view, section header, then either one empty or loading row
 * or the notes, then the footer view. The size methods count these rows, and the type methods map
 * a position to a type by removing each offset in that order. The compare methods use those types
 * and, for notes, undo the same offsets to index the item lists.
 */
package app.trash;

import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.section.HeaderInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import java.util.List;

// Item types: 0 section header, 1 empty text, 2 progress bar, 3 note, 4 header view, 5 footer view.
public class SectionDiffCallback extends DiffUtil.Callback {
    public final boolean newHasHeader;
    public final boolean oldHasHeader;
    public final boolean newHasFooter;
    public final boolean oldHasFooter;
    public final List<NoteItem> newItems;
    public final List<NoteItem> oldItems;
    public final HeaderInfo newHeader;
    public final HeaderInfo oldHeader;
    public final Section.State newLoadState;
    public final Section.State oldLoadState;

    public SectionDiffCallback(
            boolean newHasHeader,
            boolean oldHasHeader,
            boolean newHasFooter,
            boolean oldHasFooter,
            List<NoteItem> newItems,
            List<NoteItem> oldItems,
            HeaderInfo newHeader,
            HeaderInfo oldHeader,
            Section.State newLoadState,
            Section.State oldLoadState) {
        this.newHasHeader = newHasHeader;
        this.oldHasHeader = oldHasHeader;
        this.newHasFooter = newHasFooter;
        this.oldHasFooter = oldHasFooter;
        this.newItems = newItems;
        this.oldItems = oldItems;
        this.newHeader = newHeader;
        this.oldHeader = oldHeader;
        this.newLoadState = newLoadState;
        this.oldLoadState = oldLoadState;
    }

    @Override
    public int getNewListSize() {
        int count = 0;

        if (newHasHeader) {
            count += 1;
        }

        if (newHasFooter) {
            count += 1;
        }

        if (newHeader.visible) {
            count += 1;
        }

        // EMPTY and LOADING each stand for one row whatever newItems holds, while every other
        // state counts the notes. For example, a header view, a footer, a visible section header
        // and 3 notes give 1 + 1 + 1 + 3 = 6 rows.
        if (newLoadState == Section.State.EMPTY) {
            count += 1;
        } else if (newLoadState == Section.State.LOADING) {
            count += 1;
        } else {
            count += newItems.size();
        }

        return count;
    }

    @Override
    public int getOldListSize() {
        int count = 0;

        if (oldHasHeader) {
            count += 1;
        }

        if (oldHasFooter) {
            count += 1;
        }

        if (oldHeader.visible) {
            count += 1;
        }

        // Counts the old snapshot exactly as getNewListSize counts the new one, so a layout change
        // must be made in both.
        if (oldLoadState == Section.State.EMPTY) {
            count += 1;
        } else if (oldLoadState == Section.State.LOADING) {
            count += 1;
        } else {
            count += oldItems.size();
        }

        return count;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        int oldItemType = getOldItemType(oldItemPosition);
        // Each non-note type occurs at most once per list, so matching types mean the same row.
        // Only the section header has content to compare, which is done through HeaderInfo.equals.
        if (oldItemType != 3) {
            if (getNewItemType(newItemPosition) != oldItemType) { return false; }
            if (oldItemType == 0) { return newHeader.equals(oldHeader); }
            return true;
        }
        if (getNewItemType(newItemPosition) != 3) { return false; }

        // Notes come after the header view and the section header, so each one that is present
        // shifts the list index down by one. The footer comes after the notes and needs no shift.
        // With both present, row 2 maps to note index 0.
        int oldNoteItemIndex = oldItemPosition;
        if (oldHasHeader) {
            oldNoteItemIndex -= 1;
        }
        if (newHasHeader) {
            newItemPosition -= 1;
        }

        if (oldHeader.visible) {
            oldNoteItemIndex -= 1;
        }
        if (newHeader.visible) {
            newItemPosition -= 1;
        }

        return oldItems.get(oldNoteItemIndex).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        int oldItemType = getOldItemType(oldItemPosition);
        // Since each non-note type occurs at most once per list, equal types identify the same
        // row.
        if (oldItemType != 3) { return getNewItemType(newItemPosition) == oldItemType; }
        if (getNewItemType(newItemPosition) != 3) { return false; }

        int oldNoteItemIndex = oldItemPosition;
        if (oldHasHeader) {
            oldNoteItemIndex -= 1;
        }
        if (newHasHeader) {
            newItemPosition -= 1;
        }

        if (oldHeader.visible) {
            oldNoteItemIndex -= 1;
        }
        if (newHeader.visible) {
            newItemPosition -= 1;
        }

        NoteItem oldItem = oldItems.get(oldNoteItemIndex);
        NoteItem newItem = newItems.get(newItemPosition);
        Note oldNote = oldItem.plainNote;
        Note newNote = newItem.plainNote;

        long oldNoteId = oldNote.noteId;
        long newNoteId = newNote.noteId;

        // When AppUtils.isPositive holds for both ids, the ids alone decide, even if the uuids
        // match. Otherwise the items match when AppUtils.stringsEqual reports equal uuids.
        if (AppUtils.isPositive(oldNoteId) && AppUtils.isPositive(newNoteId)) { return oldNoteId == newNoteId; }
        if (AppUtils.stringsEqual(oldNote.uuid, newNote.uuid)) { return true; }

        return false;
    }

    /**
     * Take 6 rows made of a header view, a footer, a visible section header and 3 loaded notes.
     * Row 0 is the header view (4) and row 5 is the footer (5). Row 1 becomes 0 after removing the
     * header view, so it is the section header (0). Row 2 becomes 0 after both offsets are removed
     * and, since the state is loaded, is a note (3).
     */
    public final int getNewItemType(int itemPosition) {
        if (itemPosition == 0) {
            if (newHasHeader) {
                return 4;
            }
        } else if (itemPosition == getNewListSize() - 1) {
            if (newHasFooter) {
                return 5;
            }
            if (newHasHeader) {
                itemPosition -= 1;
            }
        } else {
            // The header view offset is removed here and for a last row that is not a footer; at
            // position 0 without a header view nothing is taken off.
            if (newHasHeader) {
                itemPosition -= 1;
            }
        }

        // A visible section header is the first row after the header view; removing it leaves the
        // position relative to the body.
        if (newHeader.visible) {
            if (itemPosition == 0) {
                return 0;
            }

            itemPosition -= 1;
        }

        // EMPTY and LOADING have a single body row at offset 0; any other position or state is
        // treated as a note.
        if (itemPosition == 0) {
            if (newLoadState == Section.State.EMPTY) {
                return 1;
            } else if (newLoadState == Section.State.LOADING) {
                return 2;
            }
        }

        return 3;
    }

    /**
     * Applies the same steps as getNewItemType to the old snapshot's fields, so the two must keep
     * identical logic.
     */
    public final int getOldItemType(int itemPosition) {
        if (itemPosition == 0) {
            if (oldHasHeader) {
                return 4;
            }
        } else if (itemPosition == getOldListSize() - 1) {
            if (oldHasFooter) {
                return 5;
            }
            if (oldHasHeader) {
                itemPosition -= 1;
            }
        } else {
            if (oldHasHeader) {
                itemPosition -= 1;
            }
        }

        if (oldHeader.visible) {
            if (itemPosition == 0) {
                return 0;
            }

            itemPosition -= 1;
        }

        if (itemPosition == 0) {
            if (oldLoadState == Section.State.EMPTY) {
                return 1;
            } else if (oldLoadState == Section.State.LOADING) {
                return 2;
            }
        }

        return 3;
    }
}
