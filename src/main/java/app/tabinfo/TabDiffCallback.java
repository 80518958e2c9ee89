/*
 * Tells DiffUtil how a tab list section changed, where each side is either one loading row or a
 * header, the tabs and a footer. The constructor fixes that shape: a side has a header and a
 * footer exactly when its state is LOADED, and any other state fails the checks. getOldListSize,
 * getNewItemType and the trailing, newTabs and newState fields describe the list DiffUtil treats
 * as old. getNewListSize, getOldItemType and the leading, oldTabs and oldState fields describe the
 * list it treats as new, and the compare methods keep these pairs together when mapping positions.
 */
package app.tabinfo;

import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;
import app.note.model.TabInfo;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

// Item types: 1 = loading, 2 = header, 3 = tab, 4 = footer.
public class TabDiffCallback extends DiffUtil.Callback {
    public final boolean hasLeadingHeader;
    public final boolean hasTrailingHeader;
    public final List<TabInfo> oldTabs;
    public final List<TabInfo> newTabs;
    public final TabInfo oldSelected;
    public final TabInfo newSelected;
    public final boolean hasLeadingFooter;
    public final boolean hasTrailingFooter;
    public final Section.State oldState;
    public final Section.State newState;

    public TabDiffCallback(boolean hasLeadingHeader,
                    boolean hasTrailingHeader,
                    List<TabInfo> oldTabs,
                    List<TabInfo> newTabs,
                    TabInfo oldSelected,
                    TabInfo newSelected,
                    boolean hasLeadingFooter,
                    boolean hasTrailingFooter,
                    Section.State oldState,
                    Section.State newState) {
        super();
        this.hasLeadingHeader = hasLeadingHeader;
        this.hasTrailingHeader = hasTrailingHeader;
        this.oldTabs = oldTabs;
        this.newTabs = newTabs;
        this.oldSelected = oldSelected;
        this.newSelected = newSelected;
        this.hasLeadingFooter = hasLeadingFooter;
        this.hasTrailingFooter = hasTrailingFooter;
        this.oldState = oldState;
        this.newState = newState;

        // Only these two states are handled, and every other Section.State fails here.
        AppUtils.checkState(this.oldState == Section.State.LOADED || this.oldState == Section.State.LOADING);
        AppUtils.checkState(this.newState == Section.State.LOADED || this.newState == Section.State.LOADING);

        // A header must match the state: LOADED needs a header and LOADING forbids one, and the
        // footer checks below apply the same rule.
        AppUtils.checkState(hasLeadingHeader && oldState == Section.State.LOADED || !hasLeadingHeader && oldState == Section.State.LOADING);
        AppUtils.checkState(hasTrailingHeader && newState == Section.State.LOADED || !hasTrailingHeader && newState == Section.State.LOADING);

        AppUtils.checkState(hasLeadingFooter && oldState == Section.State.LOADED || !hasLeadingFooter && oldState == Section.State.LOADING);
        AppUtils.checkState(hasTrailingFooter && newState == Section.State.LOADED || !hasTrailingFooter && newState == Section.State.LOADING);
    }

    @Override
    public int getNewListSize() {
        // A loading side is a single row with no header, tabs or footer.
        if (oldState == Section.State.LOADING) {
            return 1;
        }
        AppUtils.checkState(oldState == Section.State.LOADED);

        // Example: LOADED with 3 tabs, a header and a footer gives 3 + 1 + 1 = 5 rows.
        int count = oldTabs.size();
        if (hasLeadingHeader) {
            ++count;
        }
        if (hasLeadingFooter) {
            ++count;
        }
        return count;
    }

    @Override
    public int getOldListSize() {
        if (newState == Section.State.LOADING) {
            return 1;
        }
        AppUtils.checkState(newState == Section.State.LOADED);

        int count = newTabs.size();
        if (hasTrailingHeader) {
            ++count;
        }
        if (hasTrailingFooter) {
            ++count;
        }
        return count;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Each position is classified on its own side, so a footer can match only a footer and a
        // tab only a tab.
        int newItemType = getNewItemType(oldItemPosition);
        int oldItemType = getOldItemType(newItemPosition);

        if (newItemType == 4
                && oldItemType == 4) {
            // Footer content depends on the selected tab, so the footer counts as changed only
            // when the selection differs.
            return AppUtils.objectsEqual(oldSelected, newSelected);
        } else if (newItemType == 3) {
            if (oldItemType != 3) {
                return false;
            } else {
                AppUtils.checkState(newItemType == 3);
                AppUtils.checkState(oldItemType == 3);

                // Tab rows exist only in LOADED state, where the constructor requires a header, so
                // each row is shifted back by one, for example row 1 is tab 0.
                TabInfo newItem = newTabs.get(hasTrailingHeader ? oldItemPosition - 1 : oldItemPosition);
                TabInfo oldItem = oldTabs.get(hasLeadingHeader ? newItemPosition - 1 : newItemPosition);

                return newItem.equals(oldItem);
            }
        } else {
            // Loading and header rows carry no data, so matching types is enough.
            return newItemType == oldItemType;
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        int newItemType = getNewItemType(oldItemPosition);
        int oldItemType = getOldItemType(newItemPosition);

        if (newItemType == 4
                && oldItemType == 4) {
            // Each side has at most one footer, so two footers are always the same item.
            return true;
        } else if (newItemType == 3) {
            if (oldItemType != 3) {
                return false;
            } else {
                AppUtils.checkState(newItemType == 3);
                AppUtils.checkState(oldItemType == 3);

                TabInfo newItem = newTabs.get(hasTrailingHeader ? oldItemPosition - 1 : oldItemPosition);
                TabInfo oldItem = oldTabs.get(hasLeadingHeader ? newItemPosition - 1 : newItemPosition);

                long newRowId = newItem.id;
                long oldRowId = oldItem.id;
                // Positive ids identify tabs. If either id is zero or negative, the uuid strings
                // decide instead, for example two tabs with ids 0 and 0 are compared by uuid.
                if (AppUtils.isPositive(newRowId) && AppUtils.isPositive(oldRowId)) {
                    return newRowId == oldRowId;
                } else {
                    return AppUtils.stringsEqual(newItem.uuid, oldItem.uuid);
                }
            }
        } else {
            return newItemType == oldItemType;
        }
    }

    /**
     * Classifies a row of the list DiffUtil treats as new. Example: LOADED with 2 tabs has 4 rows,
     * where 0 is the header, 1 and 2 are tabs and 3 is the footer.
     */
    public final int getOldItemType(int itemPosition) {
        if (itemPosition == 0) {
            if (oldState == Section.State.LOADING) {
                return 1;
            } else if (hasLeadingHeader) {
                return 2;
            }
        }

        // In LOADING state only row 0 exists, and it was already returned above, so this point
        // sees only LOADED rows.
        if (hasLeadingFooter && itemPosition == getNewListSize() - 1) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * Applies the same rules as getOldItemType to the list DiffUtil treats as old, using newState,
     * the trailing flags and getOldListSize.
     */
    public final int getNewItemType(int itemPosition) {
        if (itemPosition == 0) {
            if (newState == Section.State.LOADING) {
                return 1;
            } else if (hasTrailingHeader) {
                return 2;
            }
        }

        if (hasTrailingFooter && itemPosition == getOldListSize() - 1) {
            return 4;
        } else {
            return 3;
        }
    }
}
