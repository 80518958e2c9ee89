/*
 * Compares two snapshots of a three-block note list for DiffUtil: a notes block, a block of an
 * optional header plus pinnedItems, and a block of an optional header plus archivedItems. The new
 * side uses notes, pinnedItems and archivedItems with their own flags and states. The old side
 * uses the shown lists with theirs. Each position is first classified by itemType or
 * shownItemType. A note row is then mapped back to a list index by subtracting the lengths of
 * earlier blocks and any header. The constructor rejects any header flag that disagrees with its
 * list's emptiness.
 */
package app.carousel;

import static app.options.AppUtils.checkState;
import static app.options.AppUtils.isPositive;
import static app.options.AppUtils.stringsEqual;

import androidx.recyclerview.widget.DiffUtil;

import app.note.model.Note;
import app.note.model.NoteItem;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

// Item types: 1 and 2 are the archive and trash headers, 3, 4 and 5 the empty
// notes, archive and trash views, 6, 7 and 8 their loading views and 9 a note.
public class NoteListState extends DiffUtil.Callback {
    /**
     * New side of the diff: the rows of the first block. The list is indexed only when notesState
     * is LOADED, since other states shrink the block to one placeholder row.
     */
    public final List<NoteItem> notes;
    /**
     * Old-side counterpart of notes, indexed only when the old notes state, held in archiveState,
     * is LOADED.
     */
    public final List<NoteItem> shownNotes;
    /**
     * New rows that follow the header counted by hasPinnedSection.
     */
    public final List<NoteItem> pinnedItems;
    /**
     * Old rows that follow the header counted by hasPinnedHeader.
     */
    public final List<NoteItem> shownPinned;
    /**
     * New rows of the last block, after the header counted by hasArchivedHeader.
     */
    public final List<NoteItem> archivedItems;
    /**
     * Old rows of the last block, after the header counted by hasTrashHeader.
     */
    public final List<NoteItem> shownArchived;
    /**
     * New-side flag for the header row before pinnedItems; the constructor requires it to be true
     * exactly when pinnedItems is non-empty.
     */
    public final boolean hasPinnedSection;
    /**
     * Old-side counterpart of hasPinnedSection, tied to shownPinned.
     */
    public final boolean hasPinnedHeader;
    /**
     * New-side flag for the header before archivedItems, true exactly when that list is non-empty.
     */
    public final boolean hasArchivedHeader;
    /**
     * Old-side counterpart of hasArchivedHeader, tied to shownArchived.
     */
    public final boolean hasTrashHeader;
    /**
     * State of the new notes block; EMPTY and LOADING turn it into one placeholder row of type 3
     * or 6.
     */
    public final Section.State notesState;
    /**
     * Holds the old notes block's state, set from the shownState parameter and read by
     * shownNoteLength and shownItemType.
     */
    public final Section.State archiveState;
    /**
     * New state of the middle block, read by itemType; the constructor requires LOADED.
     */
    public final Section.State pinnedState;
    /**
     * Old state of the middle block, set from the archiveState parameter and read by
     * shownItemType.
     */
    public final Section.State shownState;
    /**
     * New state of the last block, set from the trashState parameter and read by itemType.
     */
    public final Section.State archivedState;
    /**
     * Old state of the last block, set from the archivedState parameter and read by shownItemType.
     */
    public final Section.State trashState;
    /**
     * Keyword of the new side; with lastKeyword it decides whether an empty view row is unchanged.
     */
    public final String searchKeyword;
    public final String lastKeyword;

    /**
     * Parameters come in new/old pairs. The checks below hold each header flag to its list and
     * require every state except the two notes states to be LOADED, throwing
     * IllegalArgumentException or failing checkState otherwise.
     */
    public NoteListState(
            List<NoteItem> notes,
            List<NoteItem> shownNotes,
            List<NoteItem> pinnedItems,
            List<NoteItem> shownPinned,
            List<NoteItem> archivedItems,
            List<NoteItem> shownArchived,
            boolean hasPinnedSection,
            boolean hasPinnedHeader,
            boolean hasArchivedHeader,
            boolean hasTrashHeader,
            Section.State notesState,
            Section.State shownState,
            Section.State pinnedState,
            Section.State archiveState,
            Section.State trashState,
            Section.State archivedState,
            String searchKeyword,
            String lastKeyword) {
        this.notes = notes;
        this.shownNotes = shownNotes;
        this.pinnedItems = pinnedItems;
        this.shownPinned = shownPinned;
        this.archivedItems = archivedItems;
        this.shownArchived = shownArchived;
        this.hasPinnedSection = hasPinnedSection;
        this.hasPinnedHeader = hasPinnedHeader;
        this.hasArchivedHeader = hasArchivedHeader;
        this.hasTrashHeader = hasTrashHeader;
        this.notesState = notesState;
        // From here the state fields are filled from differently named parameters. The length and
        // item-type methods rely on exactly this mapping, so reordering these lines changes which
        // side each state describes.
        this.archiveState = shownState;
        this.pinnedState = pinnedState;
        this.shownState = archiveState;
        this.archivedState = trashState;
        this.trashState = archivedState;
        this.searchKeyword = searchKeyword;
        this.lastKeyword = lastKeyword;

        // A header row exists only over a non-empty list; for example, hasPinnedSection true with
        // an empty pinnedItems throws, since the header would stand over no rows.
        if (this.hasPinnedSection == this.pinnedItems.isEmpty()) {
            throw new IllegalArgumentException();
        }

        if (this.hasArchivedHeader == this.archivedItems.isEmpty()) {
            throw new IllegalArgumentException();
        }

        if (this.hasPinnedHeader == this.shownPinned.isEmpty()) {
            throw new IllegalArgumentException();
        }

        if (this.hasTrashHeader == this.shownArchived.isEmpty()) {
            throw new IllegalArgumentException();
        }

        // A block with a header must be LOADED, because itemType reports the header only after
        // ruling out EMPTY and LOADING.
        if (hasPinnedSection && this.pinnedState != Section.State.LOADED) {
            throw new IllegalArgumentException();
        }

        if (hasArchivedHeader && this.archivedState != Section.State.LOADED) {
            throw new IllegalArgumentException();
        }

        if (hasPinnedHeader && this.shownState != Section.State.LOADED) {
            throw new IllegalArgumentException();
        }

        if (hasTrashHeader && this.trashState != Section.State.LOADED) {
            throw new IllegalArgumentException();
        }

        // Only the notes blocks may be EMPTY or LOADING; noteLength and shownNoteLength count
        // either as a single placeholder row.
        checkState(this.notesState == Section.State.LOADED ||
                this.notesState == Section.State.EMPTY ||
                this.notesState == Section.State.LOADING);
        checkState(this.archiveState == Section.State.LOADED ||
                this.archiveState == Section.State.EMPTY ||
                this.archiveState == Section.State.LOADING);
        checkState(this.pinnedState == Section.State.LOADED);
        checkState(this.shownState == Section.State.LOADED);
        checkState(this.archivedState == Section.State.LOADED);
        checkState(this.trashState == Section.State.LOADED);
    }

    /**
     * Counts new rows. For example, two loaded notes, one pinned item with its header and no
     * archived items give 2 + 2 + 0 + 0 = 4.
     */
    @Override
    public int getNewListSize() {
        int total = 0;
        total += noteLength();
        total += pinnedBlockLength();
        total += this.archivedItems.size();
        total += (this.hasArchivedHeader ? 1 : 0);
        return total;
    }

    /**
     * Same count for the old side; a snapshot with an EMPTY notes block and no other rows gives 1.
     */
    @Override
    public int getOldListSize() {
        int total = 0;
        total += shownNoteLength();
        total += shownPinnedBlockLength();
        total += this.shownArchived.size();
        total += (this.hasTrashHeader ? 1 : 0);
        return total;
    }

    /**
     * Note rows match when both sides are notes and their NoteItems are equal; any other row
     * matches when its type is unchanged.
     */
    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        boolean result;
        int oldType = shownItemType(oldPosition);
        if (oldType == 9) {
            checkState(oldType == 9);
            int newType = itemType(newPosition);
            if (newType != 9) {
                result = false;
            } else {
                // Maps the old position into a list. For example, shownNoteLength 2 with a pinned
                // header and position 3 give offset 3 - 2 - 1 = 0 in shownPinned.
                int oldShownNoteLength = shownNoteLength();
                int oldShownBlockLength = shownPinnedBlockLength();
                NoteItem oldItem;
                if (oldPosition < oldShownNoteLength) {
                    oldItem = this.shownNotes.get(oldPosition);
                } else if (oldPosition < oldShownNoteLength + oldShownBlockLength) {
                    int newOffset = oldPosition - oldShownNoteLength;
                    if (this.hasPinnedHeader) {
                        --newOffset;
                    }
                    oldItem = this.shownPinned.get(newOffset);
                } else {
                    // Past both earlier blocks, the offset also drops the last block's header when
                    // there is one.
                    int newOffset = oldPosition - oldShownNoteLength - oldShownBlockLength;
                    if (this.hasTrashHeader) {
                        --newOffset;
                    }
                    oldItem = this.shownArchived.get(newOffset);
                }

                // The new position is mapped the same way, using the new lengths and header flags.
                int noteLength = noteLength();
                int pinnedBlockLength = pinnedBlockLength();
                NoteItem newItem;
                if (newPosition < noteLength) {
                    newItem = this.notes.get(newPosition);
                } else if (newPosition < noteLength + pinnedBlockLength) {
                    int newOffset = newPosition - noteLength;
                    if (this.hasPinnedSection) {
                        --newOffset;
                    }
                    newItem = this.pinnedItems.get(newOffset);
                } else {
                    int newOffset = newPosition - noteLength - pinnedBlockLength;
                    if (this.hasArchivedHeader) {
                        --newOffset;
                    }
                    newItem = this.archivedItems.get(newOffset);
                }

                // Content rests on NoteItem.equals; an unequal pair makes DiffUtil rebind that
                // row.
                result = oldItem.equals(newItem);
            }
        } else {
            int newType = itemType(newPosition);
            if (oldType == 3 && newType == 3) {
                // The empty view shows the keyword, so it only stays the same with it.
                result = stringsEqual(this.searchKeyword, this.lastKeyword);
            } else {
                result = newType == oldType;
            }
        }
        return result;
    }

    /**
     * Note rows are the same note when both noteIds are positive and equal, and otherwise when
     * their uuids match. A note that gains a positive noteId on one side only is therefore still
     * matched by uuid.
     */
    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        boolean result;
        int oldItemType = shownItemType(oldPosition);
        if (oldItemType == 9) {
            checkState(oldItemType == 9);
            int newItemType = itemType(newPosition);
            if (newItemType != 9) {
                result = false;
            } else {
                // Both items are located exactly as in areContentsTheSame.
                int oldShownNoteLength = shownNoteLength();
                int oldShownBlockLength = shownPinnedBlockLength();
                NoteItem oldItem;
                if (oldPosition < oldShownNoteLength) {
                    oldItem = this.shownNotes.get(oldPosition);
                } else if (oldPosition < oldShownNoteLength + oldShownBlockLength) {
                    int newOffset = oldPosition - oldShownNoteLength;
                    if (this.hasPinnedHeader) {
                        --newOffset;
                    }
                    oldItem = this.shownPinned.get(newOffset);
                } else {
                    int newOffset = oldPosition - oldShownNoteLength - oldShownBlockLength;
                    if (this.hasTrashHeader) {
                        --newOffset;
                    }
                    oldItem = this.shownArchived.get(newOffset);
                }

                int noteLength = noteLength();
                int pinnedBlockLength = pinnedBlockLength();
                NoteItem newItem;
                if (newPosition < noteLength) {
                    newItem = this.notes.get(newPosition);
                } else if (newPosition < noteLength + pinnedBlockLength) {
                    int newOffset = newPosition - noteLength;
                    if (this.hasPinnedSection) {
                        --newOffset;
                    }
                    newItem = this.pinnedItems.get(newOffset);
                } else {
                    int newOffset = newPosition - noteLength - pinnedBlockLength;
                    if (this.hasArchivedHeader) {
                        --newOffset;
                    }
                    newItem = this.archivedItems.get(newOffset);
                }

                Note oldNote = oldItem.plainNote;
                Note newNote = newItem.plainNote;
                long oldRemoteId = oldNote.noteId;
                long newRemoteId = newNote.noteId;
                // Both ids must be positive before they are compared; for example, ids 0 and 42
                // fall back to comparing uuids.
                if (isPositive(oldRemoteId) && isPositive(newRemoteId)) {
                    result = oldRemoteId == newRemoteId;
                } else {
                    result = stringsEqual(oldNote.uuid, newNote.uuid);
                }
            }
        } else {
            // Header and placeholder rows have no identity beyond their type, so an old empty view
            // row (3) matches a new one.
            result = itemType(newPosition) == oldItemType;
        }
        return result;
    }

    /**
     * The header row, when present, plus the pinned rows; for example, three pinned items with a
     * header give 4.
     */
    public final int pinnedBlockLength() {
        int total = this.pinnedItems.size();
        total += (this.hasPinnedSection ? 1 : 0);
        return total;
    }

    /**
     * An EMPTY or LOADING notes block takes one placeholder row whatever the notes list holds;
     * only LOADED counts the list.
     */
    public final int noteLength() {
        int result;
        if (this.notesState == Section.State.EMPTY) {
            result = 1;
        } else if (this.notesState == Section.State.LOADING) {
            result = 1;
        } else {
            result = this.notes.size();
        }
        return result;
    }

    /**
     * Walks the blocks in order. With 2 notes, a header over 1 pinned item and a header over 2
     * archived items, positions 0-1 are 9, 2 is 1, 3 is 9, 4 is 2 and 5-6 are 9.
     */
    public final int itemType(int position) {
        if (position == 0) {
            if (this.notesState == Section.State.EMPTY) {
                return 3;
            }
            if (this.notesState == Section.State.LOADING) {
                return 6;
            }
        }
        // A LOADED notes block with no notes has length 0, so position 0 falls through to the
        // header checks.
        int noteLength = noteLength();
        if (position < noteLength) {
            return 9;
        }
        if (position == noteLength) {
            if (this.pinnedState == Section.State.EMPTY) {
                return 4;
            }
            if (this.pinnedState == Section.State.LOADING) {
                return 7;
            }
            if (this.hasPinnedSection) {
                return 1;
            }
        }
        // With no middle header, pinnedEnd equals noteLength, so the same position is next tested
        // as the last block's header.
        int pinnedEnd = pinnedBlockLength() + noteLength;
        if (position < pinnedEnd) {
            return 9;
        }
        if (position == pinnedEnd) {
            if (this.archivedState == Section.State.EMPTY) {
                return 5;
            }
            if (this.archivedState == Section.State.LOADING) {
                return 8;
            }
            if (this.hasArchivedHeader) {
                return 2;
            }
        }
        // Any position past the last header counts as a note row; the position is not checked
        // against the list size.
        return 9;
    }

    /**
     * Old-side counterpart of pinnedBlockLength, using shownPinned and hasPinnedHeader.
     */
    public final int shownPinnedBlockLength() {
        int total = this.shownPinned.size();
        total += (this.hasPinnedHeader ? 1 : 0);
        return total;
    }

    /**
     * Old-side counterpart of noteLength, using the old notes state held in archiveState.
     */
    public final int shownNoteLength() {
        int result;
        if (this.archiveState == Section.State.EMPTY) {
            result = 1;
        } else if (this.archiveState == Section.State.LOADING) {
            result = 1;
        } else {
            result = this.shownNotes.size();
        }
        return result;
    }

    /**
     * Mirrors itemType for the old side, reading archiveState, shownState, trashState and the old
     * header flags.
     */
    public final int shownItemType(int position) {
        if (position == 0) {
            if (this.archiveState == Section.State.EMPTY) {
                return 3;
            }
            if (this.archiveState == Section.State.LOADING) {
                return 6;
            }
        }
        int noteLength = shownNoteLength();
        if (position < noteLength) {
            return 9;
        }
        if (position == noteLength) {
            if (this.shownState == Section.State.EMPTY) {
                return 4;
            }
            if (this.shownState == Section.State.LOADING) {
                return 7;
            }
            if (this.hasPinnedHeader) {
                return 1;
            }
        }
        int pinnedEnd = shownPinnedBlockLength() + noteLength;
        if (position < pinnedEnd) {
            return 9;
        }
        if (position == pinnedEnd) {
            if (this.trashState == Section.State.EMPTY) {
                return 5;
            }
            if (this.trashState == Section.State.LOADING) {
                return 8;
            }
            if (this.hasTrashHeader) {
                return 2;
            }
        }
        return 9;
    }
}
