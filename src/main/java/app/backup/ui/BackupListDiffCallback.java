/*
 * Tells DiffUtil how the backup status section changed between two states. Each state is an entry
 * list plus a leading-row flag, a trailing-row flag and a Section.State. The constructor rejects
 * inconsistent states. Rows are sorted into five types, and only rows of the same type can match.
 * The fragment passes its current data in the old-named fields and its snapshot in the new-named
 * ones. So getNewListSize and getOldItemType describe the current rows, and getOldListSize and
 * getNewItemType describe the snapshot.
 */
package app.backup.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;
import app.note.model.BackupEntry;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public class BackupListDiffCallback extends DiffUtil.Callback {

    public final List<BackupEntry> oldBackups;
    public final List<BackupEntry> newBackups;

    public boolean oldHasHeader;
    public boolean newHasHeader;
    public final boolean oldHasFooter;
    public final boolean newHasFooter;
    public final Section.State oldState;
    public final Section.State newState;

    public BackupListDiffCallback(
            boolean oldHasHeader,
            boolean newHasHeader,
            List<BackupEntry> oldBackups,
            List<BackupEntry> newBackups,
            boolean oldHasFooter,
            boolean newHasFooter,
            Section.State oldState,
            Section.State newState) {

        this.oldHasHeader = oldHasHeader;
        this.newHasHeader = newHasHeader;
        this.oldBackups = oldBackups;
        this.newBackups = newBackups;
        this.oldHasFooter = oldHasFooter;
        this.newHasFooter = newHasFooter;
        this.oldState = oldState;
        this.newState = newState;

        // The fifth and sixth flags must each be true exactly when their list is non-empty. The
        // fragment derives both from hasHeader, which it sets from the list's emptiness.
        if (oldHasFooter == oldBackups.isEmpty()) {
            throw new IllegalArgumentException();
        }

        if (newHasFooter == newBackups.isEmpty()) {
            throw new IllegalArgumentException();
        }

        // A set fifth or sixth flag also requires LOADED state.
        if (oldHasFooter && oldState != Section.State.LOADED) {
            throw new IllegalArgumentException();
        }

        if (newHasFooter && newState != Section.State.LOADED) {
            throw new IllegalArgumentException();
        }

        Section.State state = this.oldState;
        // Only LOADED, EMPTY or LOADING pass AppUtils.checkState, for both states.
        AppUtils.checkState(state == Section.State.LOADED || state == Section.State.EMPTY || state == Section.State.LOADING);

        state = this.newState;
        AppUtils.checkState(state == Section.State.LOADED || state == Section.State.EMPTY || state == Section.State.LOADING);
    }

    /**
     * Despite its name, this adds up createdAt over all entries; an empty list gives 0. It serves
     * as the content check for the first flagged row.
     */
    public static long sumSize(List<BackupEntry> backups) {
        long sum = 0L;

        for (BackupEntry backupEntry : backups) {
            sum += backupEntry.createdAt;
        }

        return sum;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows of the same type have the same contents, except for two cases. The first flagged
        // row also needs equal createdAt sums, and entries compare with equals. An entry's list
        // index is its position minus one whenever that list's first flagged row is present.
        int itemType = getNewItemType(oldItemPosition);
        if (itemType != 4) {
            if (itemType == 3) {
                if (getOldItemType(newItemPosition) != itemType) {
                    return false;
                }

                long sum1 = sumSize(newBackups);
                long sum2 = sumSize(oldBackups);

                return sum1 == sum2;
            } else {
                return getOldItemType(newItemPosition) == itemType;
            }
        }

        AppUtils.checkState(itemType == 4);

        if (getOldItemType(newItemPosition) != 4) {
            return false;
        }

        BackupEntry backup1 = newBackups.get(this.newHasFooter ? oldItemPosition - 1 : oldItemPosition);
        BackupEntry backup2 = oldBackups.get(this.oldHasFooter ? newItemPosition - 1 : newItemPosition);

        return backup1.equals(backup2);
    }

    @Override
    public int getNewListSize() {
        // Counts one row for oldHasHeader, then a single row for LOADING or EMPTY, otherwise every
        // entry plus one row for oldHasFooter. Example: two entries, LOADED, both flags set gives
        // 1 + 2 + 1 = 4.
        int size = 0;

        if (this.oldHasHeader) {
            ++size;
        }

        if (oldState == Section.State.LOADING || oldState == Section.State.EMPTY) {
            ++size;

            return size;
        }

        size += oldBackups.size();

        if (this.oldHasFooter) {
            ++size;
        }

        return size;
    }

    @Override
    public int getOldListSize() {
        // Same counting as getNewListSize, over the new-named fields.
        int size = 0;

        if (this.newHasHeader) {
            ++size;
        }

        if (newState == Section.State.LOADING || newState == Section.State.EMPTY) {
            ++size;

            return size;
        }

        size += newBackups.size();

        if (this.newHasFooter) {
            ++size;
        }

        return size;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Non-entry rows match on type alone. Entries match by backupId when AppUtils.isPositive
        // holds for both ids; otherwise they match by uuid through AppUtils.stringsEqual.
        int itemType = getNewItemType(oldItemPosition);
        if (itemType != 4) {
            return getOldItemType(newItemPosition) == itemType;
        }

        AppUtils.checkState(itemType == 4);

        if (getOldItemType(newItemPosition) != 4) {
            return false;
        }

        BackupEntry backup1 = newBackups.get(this.newHasFooter ? oldItemPosition - 1 : oldItemPosition);
        BackupEntry backup2 = oldBackups.get(this.oldHasFooter ? newItemPosition - 1 : newItemPosition);

        long id1 = backup1.backupId;
        long id2 = backup2.backupId;
        if (AppUtils.isPositive(id1) && AppUtils.isPositive(id2)) {
            return id1 == id2;
        }

        String uuid1 = backup1.uuid;
        String uuid2 = backup2.uuid;
        return AppUtils.stringsEqual(uuid1, uuid2);
    }

    // Item types: 1 = empty, 2 = loading, 3 = flagged first item, 4 = backup entry, 5 = flagged last item.
    public final int getOldItemType(int position) {

        // Position 0 is the empty or loading row in those states, or the first flagged row when
        // oldHasFooter is set. The last position is the last flagged row when oldHasHeader is set.
        // Every other position is an entry. Example: two entries, LOADED, both flags set gives
        // positions 0 to 3 the types 3, 4, 4, 5.
        if (position == 0) {
            if (oldState == Section.State.EMPTY) {
                return 1;
            } else if (oldState == Section.State.LOADING) {
                return 2;
            } else if (this.oldHasFooter) {
                return 3;
            }
        } else {
            // getNewListSize is computed from the same old-named fields, so this is the last row
            // of the same list.
            if (position == getNewListSize() - 1) {
                if (this.oldHasHeader) {
                    return 5;
                }
            }
        }

        return 4;
    }

    public final int getNewItemType(int position) {

        // Same classification as getOldItemType, over the new-named fields and getOldListSize.
        if (position == 0) {
            if (newState == Section.State.EMPTY) {
                return 1;
            } else if (newState == Section.State.LOADING) {
                return 2;
            } else if (this.newHasFooter) {
                return 3;
            }
        } else {
            if (position == getOldListSize() - 1) {
                if (this.newHasHeader) {
                    return 5;
                }
            }
        }

        return 4;
    }
}
