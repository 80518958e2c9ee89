/*
 * Compares two snapshots of a single sectioned note list for DiffUtil. Top to bottom, each
 * snapshot has an optional top spacer and an optional header info row. Next comes a main area: one
 * empty or loading placeholder, or an optional header item plus the main notes. A footer area
 * follows the same pattern with a footer item and the trailing notes, then an optional bottom
 * spacer. The constructor rejects inconsistent snapshots. The view-type, size and main-count
 * methods classify and count rows, and the two comparison methods use them to map positions back
 * into the note lists. DiffUtil's old side is always described by the new* fields, and its new
 * side by the old* fields.
 */
package app.links2;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import androidx.recyclerview.widget.DiffUtil;

import app.note.section.HeaderInfo;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.options.AppUtils;

import java.util.List;

public class TabDiffCallback extends DiffUtil.Callback {

  /**
   * Column a note occupies in a grid row; a note that changes column is redrawn.
   */
  public enum SpanPosition {
    Left,
    Right,
    Middle
  }

  public final boolean oldHasTopSpacer;
  public final boolean oldHasBottomSpacer;
  public final HeaderInfo oldHeader;
  public final boolean oldHasHeaderItem;
  public final boolean oldHasFooterItem;
  public final List<NoteItem> oldMainItems;
  public final List<NoteItem> oldTrailingItems;
  public final Section.State oldHeaderState;
  public final Section.State oldFooterState;

  public final boolean newHasTopSpacer;
  public final boolean newHasBottomSpacer;
  public final HeaderInfo newHeader;
  public final boolean newHasHeaderItem;
  public final boolean newHasFooterItem;
  public final List<NoteItem> newMainItems;
  public final List<NoteItem> newTrailingItems;
  public final Section.State newHeaderState;
  public final Section.State newFooterState;

  /**
   * Grid column count; below 2, the column check in areContentsTheSame is skipped.
   */
  public final int spanCount;

  public TabDiffCallback(
      final boolean oldHasTopSpacer,
      final boolean newHasTopSpacer,
      final boolean oldHasBottomSpacer,
      final boolean newHasBottomSpacer,
      final List<NoteItem> oldMainItems,
      final List<NoteItem> newMainItems,
      final List<NoteItem> oldTrailingItems,
      final List<NoteItem> newTrailingItems,
      final HeaderInfo oldHeader,
      final HeaderInfo newHeader,
      final boolean oldHasHeaderItem,
      final boolean newHasHeaderItem,
      final boolean oldHasFooterItem,
      final boolean newHasFooterItem,
      final Section.State oldHeaderState,
      final Section.State newHeaderState,
      final Section.State oldFooterState,
      final Section.State newFooterState,
      final int spanCount) {
    this.oldHasTopSpacer = oldHasTopSpacer;
    this.newHasTopSpacer = newHasTopSpacer;
    this.oldHasBottomSpacer = oldHasBottomSpacer;
    this.newHasBottomSpacer = newHasBottomSpacer;
    this.oldMainItems = oldMainItems;
    this.newMainItems = newMainItems;
    this.oldTrailingItems = oldTrailingItems;
    this.newTrailingItems = newTrailingItems;
    this.oldHeader = oldHeader;
    this.newHeader = newHeader;
    this.oldHasHeaderItem = oldHasHeaderItem;
    this.newHasHeaderItem = newHasHeaderItem;
    this.oldHasFooterItem = oldHasFooterItem;
    this.newHasFooterItem = newHasFooterItem;
    this.oldHeaderState = oldHeaderState;
    this.newHeaderState = newHeaderState;
    this.oldFooterState = oldFooterState;
    this.newFooterState = newFooterState;
    this.spanCount = spanCount;

    // A header item must be present exactly when main notes exist. For example, an empty main list
    // with oldHasHeaderItem true throws.
    if (this.oldHasHeaderItem == this.oldMainItems.isEmpty()) {
      throw new IllegalArgumentException();
    }
    // With no trailing notes there may be no footer item. With trailing notes, the footer item
    // follows the header item's rule and is present exactly when main notes exist.
    if (this.oldTrailingItems.isEmpty()) {
      if (this.oldHasFooterItem) {
        throw new IllegalArgumentException();
      }
    } else {
      if (this.oldHasFooterItem == this.oldMainItems.isEmpty()) {
        throw new IllegalArgumentException();
      }
    }

    if (this.newHasHeaderItem == this.newMainItems.isEmpty()) {
      throw new IllegalArgumentException();
    }
    if (this.newTrailingItems.isEmpty()) {
      if (this.newHasFooterItem) {
        throw new IllegalArgumentException();
      }
    } else {
      if (this.newHasFooterItem == this.newMainItems.isEmpty()) {
        throw new IllegalArgumentException();
      }
    }

    // Header and footer items may appear only in a LOADED state, because EMPTY and LOADING occupy
    // that slot with a placeholder row.
    if (this.oldHasHeaderItem) {
      if (this.oldHeaderState != Section.State.LOADED) {
        throw new IllegalArgumentException();
      }
    }
    if (this.oldHasFooterItem) {
      if (this.oldFooterState != Section.State.LOADED) {
        throw new IllegalArgumentException();
      }
    }

    if (this.newHasHeaderItem) {
      if (this.newHeaderState != Section.State.LOADED) {
        throw new IllegalArgumentException();
      }
    }
    if (this.newHasFooterItem) {
      if (this.newFooterState != Section.State.LOADED) {
        throw new IllegalArgumentException();
      }
    }
  }

  // Row type codes: 8 top spacer, 9 bottom spacer, 0 header info, 3/5 empty/loading,
  // 1 header item, 7 note, 4/6 empty/loading footer, 2 footer item.
  public final int getNewViewType(int position) {
    // Position 0 is the top spacer when one exists. Otherwise every later position drops the
    // spacer row, so the counting below starts at the header info row.
    if (position == 0) {
      if (this.newHasTopSpacer) {
        return 8;
      }
    } else if (position == this.getOldListSize() - 1) {
      if (this.newHasBottomSpacer) {
        return 9;
      }
      if (this.newHasTopSpacer) {
        position -= 1;
      }
    } else {
      if (this.newHasTopSpacer) {
        position -= 1;
      }
    }

    // Example with a top spacer, a visible header, a header item, two main notes and no bottom
    // spacer: 0 gives 8, 1 gives 0, 2 gives 1, 3 and 4 give 7, and 5 reaches the footer slot.
    if (this.newHeader.visible) {
      if (position == 0) {
        return 0;
      }

      position -= 1;
    }

    // A placeholder state takes precedence over the header item at the first main row.
    if (position == 0) {
      if (this.newHeaderState == Section.State.EMPTY) {
        return 3;
      } else if (this.newHeaderState == Section.State.LOADING) {
        return 5;
      } else if (newHasHeaderItem) {
        return 1;
      }
    }

    // Rows before newMainCount are main notes. The row at newMainCount is the footer placeholder
    // or the footer item. Later rows, or a footer slot holding neither, are treated as notes.
    final int newMainCount = this.getNewMainCount();
    if (position < newMainCount) {
      return 7;
    } else if (position == newMainCount) {
      if (this.newFooterState == Section.State.EMPTY) {
        return 4;
      } else if (this.newFooterState == Section.State.LOADING) {
        return 6;
      } else if (newHasFooterItem) {
        return 2;
      }
    }

    return 7;
  }

  /**
   * Mirror of getNewViewType over the old* fields, with getNewListSize supplying the last row.
   */
  public final int getOldViewType(int position) {
    if (position == 0) {
      if (this.oldHasTopSpacer) {
        return 8;
      }
    } else if (position == this.getNewListSize() - 1) {
      if (this.oldHasBottomSpacer) {
        return 9;
      }
      if (this.oldHasTopSpacer) {
        position -= 1;
      }
    } else {
      if (this.oldHasTopSpacer) {
        position -= 1;
      }
    }

    if (this.oldHeader.visible) {
      if (position == 0) {
        return 0;
      }

      position -= 1;
    }

    if (position == 0) {
      if (this.oldHeaderState == Section.State.EMPTY) {
        return 3;
      } else if (this.oldHeaderState == Section.State.LOADING) {
        return 5;
      } else if (oldHasHeaderItem) {
        return 1;
      }
    }

    final int oldMainCount = this.getOldMainCount();
    if (position < oldMainCount) {
      return 7;
    } else if (position == oldMainCount) {
      if (this.oldFooterState == Section.State.EMPTY) {
        return 4;
      } else if (this.oldFooterState == Section.State.LOADING) {
        return 6;
      } else if (oldHasFooterItem) {
        return 2;
      }
    }

    return 7;
  }

  @Override
  public int getNewListSize() {
    // Counts rows from the old* fields: spacers, the header info row and the main area from
    // getOldMainCount. For example, top spacer, visible header, a header item with 2 notes, then a
    // footer item with 3 trailing notes gives 1+1+3 = 5, plus 3 trailing notes and 1 footer item,
    // for 9.
    final int count = 0
        + (this.oldHasTopSpacer ? 1 : 0)
        + (this.oldHasBottomSpacer ? 1 : 0)
        + (this.oldHeader.visible ? 1 : 0)
        + this.getOldMainCount();
    // An EMPTY or LOADING footer state is a single placeholder row, and the trailing notes are not
    // counted.
    if (this.oldFooterState == Section.State.EMPTY) {
      return count + 1;
    } else if (this.oldFooterState == Section.State.LOADING) {
      return count + 1;
    } else {
      final int trailingCount = this.oldTrailingItems.size() + count;
      if (this.oldHasFooterItem) {
        return trailingCount + 1;
      } else {
        return trailingCount;
      }
    }
  }

  @Override
  public int getOldListSize() {
    // Same count over the new* fields; DiffUtil uses it as the old list size.
    final int count = 0
        + (this.newHasTopSpacer ? 1 : 0)
        + (this.newHasBottomSpacer ? 1 : 0)
        + (this.newHeader.visible ? 1 : 0)
        + this.getNewMainCount();
    if (this.newFooterState == Section.State.EMPTY) {
      return count + 1;
    } else if (this.newFooterState == Section.State.LOADING) {
      return count + 1;
    } else {
      final int trailingCount = this.newTrailingItems.size() + count;
      if (this.newHasFooterItem) {
        return trailingCount + 1;
      } else {
        return trailingCount;
      }
    }
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // The old position is classified with the new* layout and the new position with the old*
    // layout, matching the size methods.
    final int type = this.getNewViewType(oldItemPosition);

    if (type == 7) {
      AppUtils.checkState(type == 7);

      if (this.getOldViewType(newItemPosition) != 7) {
        return false;
      }

      // Each position is reduced to a list index. First the top spacer and header info row are
      // removed. Then either the header item is removed, or the main count and the footer item.
      // For example, with a main count of 3 that includes a header item, a reduced position of 4
      // becomes 4-3-1 = 0 in the trailing notes.
      if (this.newHasTopSpacer) {
        oldItemPosition -= 1;
      }
      if (this.oldHasTopSpacer) {
        newItemPosition -= 1;
      }

      if (this.newHeader.visible) {
        oldItemPosition -= 1;
      }
      if (this.oldHeader.visible) {
        newItemPosition -= 1;
      }

      final NoteItem newNote;
      final int newMainCount = this.getNewMainCount();
      if (oldItemPosition < newMainCount) {
        if (newHasHeaderItem) {
          oldItemPosition -= 1;
        }
        newNote = this.newMainItems.get(oldItemPosition);
      } else {
        oldItemPosition -= newMainCount;
        if (newHasFooterItem) {
          oldItemPosition -= 1;
        }
        newNote = this.newTrailingItems.get(oldItemPosition);
      }

      final NoteItem oldNote;
      final int oldMainCount = this.getOldMainCount();
      if (newItemPosition < oldMainCount) {
        if (oldHasHeaderItem) {
          newItemPosition -= 1;
        }
        oldNote = this.oldMainItems.get(newItemPosition);
      } else {
        newItemPosition -= oldMainCount;
        if (oldHasFooterItem) {
          newItemPosition -= 1;
        }
        oldNote = this.oldTrailingItems.get(newItemPosition);
      }

      // In a grid, a note that moves to another column is reported as changed even when equal. The
      // column comes from the list index: with 3 columns, index 4 is Middle and index 5 is Right.
      if (this.spanCount >= 2) {
        if (this.getSpanPosition(oldItemPosition) != this.getSpanPosition(newItemPosition)) {
          return false;
        }
      }

      return newNote.equals(oldNote);
    } else {
      if (this.getOldViewType(newItemPosition) != type) {
        return false;
      }
      // Non-note rows of the same type differ only when they are header info rows with unequal
      // HeaderInfo.
      if (type == 0) {
        return this.oldHeader.equals(this.newHeader);
      } else {
        return true;
      }
    }
  }

  @Override
  public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
    final int type = this.getNewViewType(oldItemPosition);

    if (type == 7) {
      AppUtils.checkState(type == 7);

      if (this.getOldViewType(newItemPosition) != 7) {
        return false;
      }

      // Same position-to-index mapping as areContentsTheSame, kept in separate locals so the
      // parameters stay unchanged.
      int newPos = oldItemPosition;
      int oldPos = newItemPosition;

      if (this.newHasTopSpacer) {
        newPos -= 1;
      }
      if (this.oldHasTopSpacer) {
        oldPos -= 1;
      }

      if (this.newHeader.visible) {
        newPos -= 1;
      }
      if (this.oldHeader.visible) {
        oldPos -= 1;
      }

      final NoteItem newNote;
      final int newMainCount = this.getNewMainCount();
      if (newPos < newMainCount) {
        if (newHasHeaderItem) {
          final int indexInList = newPos - 1;
          newNote = this.newMainItems.get(indexInList);
        } else {
          newNote = this.newMainItems.get(newPos);
        }
      } else {
        final int posAfterMain = newPos - newMainCount;
        if (newHasFooterItem) {
          final int indexInList = posAfterMain - 1;
          newNote = this.newTrailingItems.get(indexInList);
        } else {
          newNote = this.newTrailingItems.get(posAfterMain);
        }
      }

      final NoteItem oldNote;
      final int oldMainCount = this.getOldMainCount();
      if (oldPos < oldMainCount) {
        if (oldHasHeaderItem) {
          final int indexInList = oldPos - 1;
          oldNote = this.oldMainItems.get(indexInList);
        } else {
          oldNote = this.oldMainItems.get(oldPos);
        }
      } else {
        final int posAfterMain = oldPos - oldMainCount;
        if (oldHasFooterItem) {
          final int indexInList = posAfterMain - 1;
          oldNote = this.oldTrailingItems.get(indexInList);
        } else {
          oldNote = this.oldTrailingItems.get(posAfterMain);
        }
      }

      final Note newDbNote = newNote.plainNote;
      final Note oldDbNote = oldNote.plainNote;
      final long newNoteId = newDbNote.noteId;
      final long oldNoteId = oldDbNote.noteId;
      // Ids decide identity only when isPositive accepts both of them; otherwise the notes match
      // when their uuid strings are equal.
      if (AppUtils.isPositive(newNoteId) && AppUtils.isPositive(oldNoteId)) {
        return newNoteId == oldNoteId;
      } else {
        return AppUtils.stringsEqual(newDbNote.uuid, oldDbNote.uuid);
      }
    } else {
      // Non-note rows are the same item whenever their types match, so a header info row with new
      // content is reported as an update rather than a removal and insertion.
      if (this.getOldViewType(newItemPosition) == type) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Column within a grid row is the index modulo spanCount. With 3 columns, 0 is Left, 1 Middle, 2
   * Right and 3 Left again; with 2 columns, remainder 1 is Right and there is no Middle.
   */
  public final SpanPosition getSpanPosition(final int position) {
    AppUtils.checkState(this.spanCount >= 2);
    final int remainder = position % this.spanCount;
    if (remainder == 0) {
      return SpanPosition.Left;
    } else if (remainder == this.spanCount - 1) {
      return SpanPosition.Right;
    } else {
      return SpanPosition.Middle;
    }
  }

  /**
   * Main-area row count: 1 for an EMPTY or LOADING placeholder, otherwise the main notes plus the
   * header item if any. For example, 2 notes with a header item give 3.
   */
  public final int getOldMainCount() {
    if (this.oldHeaderState == Section.State.EMPTY) {
      return 1;
    } else if (this.oldHeaderState == Section.State.LOADING) {
      return 1;
    } else {
      final int mainCount = 0 + this.oldMainItems.size();
      if (this.oldHasHeaderItem) {
        return mainCount + 1;
      } else {
        return mainCount;
      }
    }
  }

  /**
   * Same count over the new* fields.
   */
  public final int getNewMainCount() {
    if (this.newHeaderState == Section.State.EMPTY) {
      return 1;
    } else if (this.newHeaderState == Section.State.LOADING) {
      return 1;
    } else {
      final int mainCount = 0 + this.newMainItems.size();
      if (newHasHeaderItem) {
        return mainCount + 1;
      } else {
        return mainCount;
      }
    }
  }
}
