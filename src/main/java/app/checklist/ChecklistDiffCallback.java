/*
 * Tells DiffUtil how two snapshots of one flat list differ. Each list runs: optional header,
 * leading checklist rows, optional footer, optional divider, trailing checklist rows (counted only
 * while the label is selected), optional start row, attachment files and an optional more row.
 * oldItemType and newItemType map a flat position to a view type. The two compare methods use that
 * type to find the backing object at each position. The new* fields and newItemType measure the
 * positions DiffUtil calls old, such as getOldListSize. The old* fields measure its new positions,
 * and every method keeps this pairing.
 */
package app.checklist;

import app.options.AppUtils;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.recording.EmptyState;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

// View types: 0 header, 1 footer, 2 section, 3 checklist item, 4 start, 5 more, 6 item
public class ChecklistDiffCallback extends DiffUtil.Callback {

    /**
     * Checklist rows before and after the divider for each snapshot; trailing rows count only
     * while that snapshot's ItemLabel is selected.
     */
    public final List<ChecklistItem> oldLeading;
    public final List<ChecklistItem> newLeading;
    public final List<ChecklistItem> oldTrailing;
    public final List<ChecklistItem> newTrailing;

    /**
     * Compared as whole lists to decide whether the header row (type 0) must be rebound.
     */
    public final List<ImageAttachment> oldAttachments;
    public final List<ImageAttachment> newAttachments;

    /**
     * Files listed after the start row; the constructor checks tie a non-empty list to both an end
     * row and a more row, and an empty one to neither.
     */
    public final List<AttachmentFile> oldItems;
    public final List<AttachmentFile> newItems;

    /**
     * Labels whose selected flag gates the trailing rows and whose equality decides whether the
     * divider row is rebound.
     */
    public final ItemLabel oldState, newState;
    /**
     * Used only for file rows: a file counts as changed when it starts or stops matching its
     * snapshot's EmptyState recording.
     */
    public final EmptyState oldEmpty, newEmpty;

    /**
     * The header is position 0 of its snapshot and the footer the last position of the leading
     * block.
     */
    public final boolean oldHasHeader, newHasHeader;
    public final boolean oldHasFooter, newHasFooter;
    /**
     * Unlike the other flags these are not paired: hasLeadingDivider shapes the old* layout and
     * hasTrailingDivider the new* layout.
     */
    public final boolean hasLeadingDivider, hasTrailingDivider;

    public final boolean oldHasEnd, newHasEnd;
    public final boolean oldHasMore, newHasMore;

    /**
     * Parameters come in old/new pairs, except the two divider flags, which apply one to each
     * side.
     */
    public ChecklistDiffCallback(List<ChecklistItem> leadingOldList, List<ChecklistItem> leadingNewList, List<ChecklistItem> trailingOldList,
                          List<ChecklistItem> trailingNewList, List<ImageAttachment> attachmentOldList, List<ImageAttachment> attachmentNewList,
                          List<AttachmentFile> itemOldList, List<AttachmentFile> itemNewList, ItemLabel oldState, ItemLabel newState,
                          EmptyState oldEmpty, EmptyState newEmpty, boolean oldHasHeader, boolean newHasHeader,
                          boolean oldHasFooter, boolean newHasFooter, boolean hasLeadingDivider, boolean hasTrailingDivider,
                          boolean oldHasEnd, boolean newHasEnd, boolean oldHasMore, boolean newHasMore) {

        this.oldLeading = leadingOldList;
        this.newLeading = leadingNewList;
        this.oldTrailing = trailingOldList;
        this.newTrailing = trailingNewList;
        this.oldAttachments = attachmentOldList;
        this.newAttachments = attachmentNewList;
        this.oldItems = itemOldList;
        this.newItems = itemNewList;
        this.oldState = oldState;
        this.newState = newState;
        this.oldEmpty = oldEmpty;
        this.newEmpty = newEmpty;
        this.oldHasHeader = oldHasHeader;
        this.newHasHeader = newHasHeader;
        this.oldHasFooter = oldHasFooter;
        this.newHasFooter = newHasFooter;
        this.hasLeadingDivider = hasLeadingDivider;
        this.hasTrailingDivider = hasTrailingDivider;
        this.oldHasEnd = oldHasEnd;
        this.newHasEnd = newHasEnd;
        this.oldHasMore = oldHasMore;
        this.newHasMore = newHasMore;

        // Each check requires the flag to equal whether the file list is non-empty, so two old
        // files with oldHasEnd false fail here.
        AppUtils.checkState(!oldHasEnd && oldItems.isEmpty() || oldHasEnd && !oldItems.isEmpty());
        AppUtils.checkState(!newHasEnd && newItems.isEmpty() || newHasEnd && !newItems.isEmpty());
        AppUtils.checkState(!oldHasMore && oldItems.isEmpty() || oldHasMore && !oldItems.isEmpty());
        AppUtils.checkState(!newHasMore && newItems.isEmpty() || newHasMore && !newItems.isEmpty());
    }

    /**
     * Static rows (footer, start, more) count as unchanged whenever the type matches, the divider
     * depends on the labels, the header on the attachment lists, and data rows on their backing
     * objects.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions are typed against the snapshot they index: oldItemPosition with newItemType,
        // newItemPosition with oldItemType.
        int oldItemType = newItemType(oldItemPosition);
        if (oldItemType == 1) {
            return oldItemType(newItemPosition) == 1;
        }

        if (oldItemType == 2) {
            return oldItemType(newItemPosition) == 2 && newState.equals(oldState);
        }

        if (oldItemType == 0) {
            // Type 0 is the header with the collage, so any image change redraws it.
            return oldItemType(newItemPosition) == 0 && newAttachments.equals(oldAttachments);
        }

        if (oldItemType == 4) {
            return oldItemType(newItemPosition) == 4;
        }

        if (oldItemType == 5) {
            return oldItemType(newItemPosition) == 5;
        }

        // Only types 3 and 6 remain here, and both positions must hold the same one.
        if (oldItemType != oldItemType(newItemPosition)) {
            return false;
        }
        ChecklistItem oldItem, newItem;
        if (oldItemType == 3) {
            // Leading rows sit after the optional header; trailing rows sit after the leading
            // block and the optional divider. Example: header, three leading rows and footer give
            // a leading count of 5, so position 6 with a divider maps to trailing index 6 - 5 - 1
            // = 0.
            if (newItemPosition < oldLeadingCount()) {
                int newPosition = oldHasHeader ? newItemPosition - 1 : newItemPosition;
                newItem = oldLeading.get(newPosition);
            } else {
                int newPosition = newItemPosition - oldLeadingCount();
                newPosition = hasLeadingDivider ? newPosition - 1 : newPosition;
                newItem = oldTrailing.get(newPosition);
            }

            if (oldItemPosition < newLeadingCount()) {
                int oldPosition = newHasHeader ? oldItemPosition - 1 : oldItemPosition;
                oldItem = newLeading.get(oldPosition);
            } else {
                int oldPosition = oldItemPosition - newLeadingCount();
                oldPosition = hasTrailingDivider ? oldPosition - 1 : oldPosition;
                oldItem = newTrailing.get(oldPosition);
            }

            // ChecklistItem.equals includes version, selection and attachment, so bumpVersion on
            // one copy forces a rebind even when text and checked are unchanged.
            return oldItem.equals(newItem);
        }

        AppUtils.checkState(oldItemType == 6);
        // File index is the position minus the leading and trailing blocks and the start row; with
        // leading 5, trailing 3 and a start row, position 9 becomes file index 0.
        int oldItemIndex = oldItemPosition - newLeadingCount() - newTrailingCount();
        int newItemIndex = newItemPosition - oldLeadingCount() - oldTrailingCount();

        oldItemIndex = newHasEnd ? oldItemIndex - 1 : oldItemIndex;
        newItemIndex = oldHasEnd ? newItemIndex - 1 : newItemIndex;

        AttachmentFile oldAttachment = newItems.get(oldItemIndex);
        AttachmentFile newAttachment = oldItems.get(newItemIndex);
        if (!oldAttachment.equals(newAttachment)) {
            return false;
        }

        // Each side resolves to its EmptyState only when the file equals that state's recording,
        // otherwise null, so the contents differ when exactly one side matches or the two matched
        // states are unequal.
        EmptyState oldState = oldAttachment.equals(newEmpty.recording) ? newEmpty : null;
        EmptyState newState = newAttachment.equals(oldEmpty.recording) ? oldEmpty : null;
        return AppUtils.objectsEqual(oldState, newState);
    }

    /**
     * Header, footer, divider, start and more rows occur at most once per snapshot, so matching
     * types alone identify them; checklist rows match on id and file rows on file identity.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        int oldItemType = newItemType(oldItemPosition);
        if (oldItemType == 3 || oldItemType == 6) {
            if (oldItemType != oldItemType(newItemPosition)) {
                return false;
            } else if (oldItemType == 6) {
                AppUtils.checkState(oldItemType == 6);
                int oldItemIndex = oldItemPosition - newLeadingCount() - newTrailingCount();
                int newItemIndex = newItemPosition - oldLeadingCount() - oldTrailingCount();
                oldItemIndex = newHasEnd ? oldItemIndex - 1 : oldItemIndex;
                newItemIndex = oldHasEnd ? newItemIndex - 1 : newItemIndex;
                AttachmentFile oldAttachment = newItems.get(oldItemIndex);
                AttachmentFile newAttachment = oldItems.get(newItemIndex);

                // Both ids valid: compare ids
                if (AppUtils.isPositive(oldAttachment.fileId) && AppUtils.isPositive(newAttachment.fileId)) {
                    return oldAttachment.fileId == newAttachment.fileId;
                }
                // Otherwise compare file names
                return AppUtils.stringsEqual(oldAttachment.fileName, newAttachment.fileName);
            } else {
                ChecklistItem oldItem, newItem;
                if (newItemPosition < oldLeadingCount()) {
                    int newPosition = oldHasHeader ? newItemPosition - 1 : newItemPosition;
                    newItem = oldLeading.get(newPosition);
                } else {
                    int newPosition = newItemPosition - oldLeadingCount();
                    newPosition = hasLeadingDivider ? newPosition - 1 : newPosition;
                    newItem = oldTrailing.get(newPosition);
                }

                if (oldItemPosition < newLeadingCount()) {
                    int oldPosition = newHasHeader ? oldItemPosition - 1 : oldItemPosition;
                    oldItem = newLeading.get(oldPosition);
                } else {
                    int oldPosition = oldItemPosition - newLeadingCount();
                    oldPosition = hasTrailingDivider ? oldPosition - 1 : oldPosition;
                    oldItem = newTrailing.get(oldPosition);
                }

                // Only the id matters here; text, checked and version changes are left to
                // areContentsTheSame.
                return oldItem.id == newItem.id;
            }
        }
        return oldItemType == oldItemType(newItemPosition);
    }

    /* Position calculation */

    @Override
    public int getNewListSize() {
        // Sum of the old* blocks: leading (with header and footer), trailing (with divider), one
        // start row, the files and one more row; e.g. 5 + 3 + 1 + 2 + 1 = 12.
        return oldLeadingCount() + oldTrailingCount() +
                (oldHasEnd ? 1 : 0) + oldItems.size() + (oldHasMore ? 1 : 0);
    }

    /**
     * Same sum over the new* fields, which DiffUtil treats as the old list.
     */
    @Override
    public int getOldListSize() {
        return newLeadingCount() + newTrailingCount() +
                (newHasEnd ? 1 : 0) + newItems.size() + (newHasMore ? 1 : 0);
    }

    /**
     * Leading block size including header and footer; the footer takes the block's last position.
     */
    public final int oldLeadingCount() {
        int elements = oldLeading.size();
        elements = oldHasHeader ? elements + 1 : elements;
        elements = oldHasFooter ? elements + 1 : elements;
        return elements;
    }

    /**
     * Trailing rows count only when the label is selected, but the divider counts either way, so a
     * collapsed snapshot still has its divider row.
     */
    public final int oldTrailingCount() {
        int elements = oldState.selected ? oldTrailing.size() : 0;
        elements = hasLeadingDivider ? elements + 1 : elements;
        return elements;
    }

    public final int newLeadingCount() {
        int elements = newLeading.size();
        elements = newHasHeader ? elements + 1 : elements;
        elements = newHasFooter ? elements + 1 : elements;
        return elements;
    }

    /**
     * Mirrors oldTrailingCount for the new* side, gated by newState.selected and
     * hasTrailingDivider.
     */
    public final int newTrailingCount() {
        int elements = newState.selected ? newTrailing.size() : 0;
        elements = hasTrailingDivider ? elements + 1 : elements;
        return elements;
    }

    // Old and new item count differ, so they must be queried separately
    public final int oldItemType(int position) {
        // first position, header
        if (0 == position) {
            // Checks run in a fixed order: header at 0, footer at leading count minus one, divider
            // at leading count, more row at the last position, then the start row. Anything before
            // the start offset is a checklist row (3) and anything after it a file (6). With the
            // 12-row example, position 11 is the more row and position 9 a file.
            if (oldHasHeader) {
                return 0;
            }
        }

        int offset = oldLeadingCount();
        // With no header and no leading rows the offset is 0, so this compares against -1 and
        // never matches.
        if (position == offset - 1) {
            if (oldHasFooter) {
                return 1;
            }
        }

        if (position == offset) {
            if (hasLeadingDivider) {
                return 2;
            }
        }

        // Tested before the start row so the last position is never taken for a file while a more
        // row exists.
        if (position == getNewListSize() - 1) {
            if (oldHasMore) {
                return 5;
            }
        }

        offset += oldTrailingCount();
        if (position == offset) {
            if (oldHasEnd) {
                return 4;
            }
            return 6;
        }

        if (position > offset) {
            return 6;
        }

        return 3;
    }

    /**
     * Same layout rules as oldItemType but over the new* fields and hasTrailingDivider.
     */
    public final int newItemType(int position) {
        // first position, header
        if (0 == position) {
            if (newHasHeader) {
                return 0;
            }
        }

        int offset = newLeadingCount();
        if (position == offset - 1) {
            if (newHasFooter) {
                return 1;
            }
        }

        if (position == offset) {
            if (hasTrailingDivider) {
                return 2;
            }
        }

        // Uses getOldListSize because that total is built from the new* fields.
        if (position == getOldListSize() - 1) {
            if (newHasMore) {
                return 5;
            }
        }

        offset += newTrailingCount();
        if (position == offset) {
            if (newHasEnd) {
                return 4;
            }
            return 6;
        }

        if (position > offset) {
            return 6;
        }

        return 3;
    }
}
