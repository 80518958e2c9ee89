/*
 * Tells DiffUtil how the drawer rows changed between two snapshots. Each snapshot has a
 * DrawerItem2 list, a show-list flag, a load state, a footer flag, a selected item and a selected
 * DrawerItem type, and both share a count of extra rows. getOldItemType and getNewItemType map a
 * position to a row kind: 0 loading row, 1 header, 2 list item, 3 footer, 4 extra row. Both
 * comparison methods first require equal kinds; for kinds 2 and 4 they then turn positions into an
 * index into the item list or into sectionTypes. The list DiffUtil calls old is described by the
 * new-prefixed fields and newItems, and the list it calls new by the old-prefixed fields. Sizes,
 * kinds and item lookups all follow that same pairing.
 */
package app.drawer;

import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import java.util.List;

public class DrawerDiffCallback extends DiffUtil.Callback
{
    /**
     * Indexed by an extra row's offset past the header, the list and the footer. A null entry
     * counts as selected only when the selected type it is compared with is also null.
     */
    public static final DrawerItem[] sectionTypes = new DrawerItem[]
    {
        //noinspection ConstantConditions
        (DrawerItem)(null),
        DrawerItem.Archive,
        DrawerItem.Trash,
        //noinspection ConstantConditions
        (DrawerItem)(null),
        DrawerItem.Settings,
        DrawerItem.Feedback,
        DrawerItem.Shop
    };

    public final /* does not copy */ List<DrawerItem2> oldItems;

    public final /* does not copy */ List<DrawerItem2> newItems;

    public boolean oldShowList;

    public boolean newShowList;

    public Section.State oldLoadState;

    public Section.State newLoadState;

    public boolean oldHasFooter;

    public boolean newHasFooter;

    /**
     * Selected items are compared with list items through AppUtils.objectsEqual. Selected types
     * are compared by reference with sectionTypes entries and with CalendarV2.
     */
    public DrawerItem2 oldSelectedItem;

    public DrawerItem2 newSelectedItem;

    public DrawerItem oldSelectedType;

    public DrawerItem newSelectedType;

    /**
     * Rows after the list and footer. The one value applies to both snapshots.
     */
    public final int extraRowCount;

    public DrawerDiffCallback(
        List<DrawerItem2> oldItems,
        List<DrawerItem2> newItems,
        boolean oldShowList,
        boolean newShowList,
        Section.State oldLoadState,
        Section.State newLoadState,
        boolean oldHasFooter,
        boolean newHasFooter,
        DrawerItem2 oldSelectedItem,
        DrawerItem2 newSelectedItem,
        DrawerItem oldSelectedType,
        DrawerItem newSelectedType,
        int extraRowCount)
    {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.oldShowList = oldShowList;
        this.newShowList = newShowList;
        this.oldLoadState = oldLoadState;
        this.newLoadState = newLoadState;
        this.oldHasFooter = oldHasFooter;
        this.newHasFooter = newHasFooter;
        this.oldSelectedItem = oldSelectedItem;
        this.newSelectedItem = newSelectedItem;
        this.oldSelectedType = oldSelectedType;
        this.newSelectedType = newSelectedType;
        this.extraRowCount = extraRowCount;
    }

    /**
     * DiffUtil calls this for pairs that areItemsTheSame accepted, to decide whether the row must
     * be rebound.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        int oldItemType = getOldItemType(oldItemPosition);
        int newItemType = getNewItemType(newItemPosition);

        boolean isSameViewType = (oldItemType == newItemType);
        if (!isSameViewType)
        {
            return false;
        }

        // Kind 0 has no data to compare.
        if (oldItemType == 0)
        {
            return true;
        }

        // The header's content depends only on the show-list flag.
        if (oldItemType == 1)
        {
            boolean isSameShowType = (newShowList == oldShowList);
            return (isSameShowType);
        }

        // The footer's content depends only on whether the selected type is CalendarV2.
        if (oldItemType == 3)
        {
            boolean newIsCalendar = (DrawerItem.CalendarV2 == newSelectedType);
            boolean oldIsCalendar = (DrawerItem.CalendarV2 == oldSelectedType);

            boolean isSameIsCalendar = (newIsCalendar == oldIsCalendar);
            return (isSameIsCalendar);
        }

        AppUtils.checkState(
            (oldItemType == 2) ||
            (oldItemType == 4));

        AppUtils.checkState(
            (newItemType == 2) ||
            (newItemType == 4));

        // Subtracting 1 skips the header row. A side whose list is hidden counts its list size as
        // 0.
        int oldListItemPosition = oldItemPosition - 1;

        int newListItemPosition = newItemPosition - 1;

        int newListSize = (newShowList ? newItems.size() : 0);

        int oldListSize = (oldShowList ? oldItems.size() : 0);

        boolean newIsSection = false;
        // Past the list, the index becomes an offset into sectionTypes, less one when there is a
        // footer. Example: newShowList true, 3 newItems, newHasFooter true, position 6 becomes 5,
        // then 2, then 1, which is sectionTypes[1], Archive.
        if (oldListItemPosition >= newListSize)
        {
            newIsSection = true;
            oldListItemPosition -= newListSize;

            if (newHasFooter)
            {
                --oldListItemPosition;

                AppUtils.checkState(oldListItemPosition >= 0);
            }
        }

        boolean oldIsSection = false;
        if (newListItemPosition >= oldListSize)
        {
            oldIsSection = true;
            newListItemPosition -= oldListSize;

            if (oldHasFooter)
            {
                --newListItemPosition;

                AppUtils.checkState(newListItemPosition >= 0);
            }
        }

        // Two extra rows match only at the same offset, and only if that row's selection state is
        // unchanged.
        if (newIsSection && oldIsSection)
        {
            if (oldListItemPosition != newListItemPosition)
            {
                return false;
            }

            DrawerItem newSectionType = sectionTypes[oldListItemPosition];

            boolean isNewSelected = (newSectionType == newSelectedType);
            boolean isOldSelected = (newSectionType == oldSelectedType);

            if (isNewSelected != isOldSelected)
            {
                return false;
            }

            return true;
        }

        // A list item and an extra row never match.
        if (newIsSection)
        {
            return false;
        }

        if (oldIsSection)
        {
            return false;
        }

        AppUtils.checkState(
            (newIsSection == false) &&
            (oldIsSection == false));

        // The position from DiffUtil's old list indexes newItems, following the field pairing used
        // by getOldItemType.
        DrawerItem2 newItem = newItems.get(oldListItemPosition);
        DrawerItem2 oldItem = oldItems.get(newListItemPosition);

        // DrawerItem2.equals includes count, so a changed count alone forces a rebind.
        if (newItem.equals(oldItem) == false)
        {
            return false;
        }

        // Selection is checked separately because it is not part of DrawerItem2.equals.
        boolean isNewSelected = (AppUtils.objectsEqual(newItem, newSelectedItem));
        boolean isOldSelected = (AppUtils.objectsEqual(oldItem, oldSelectedItem));

        if (isNewSelected != isOldSelected)
        {
            return false;
        }

        return true;
    }

    /**
     * Uses the same position mapping as areContentsTheSame but asks whether two rows are the same
     * entity. Rows of kinds 0, 1 and 3 always match, extra rows match by offset, and list items
     * match by the identity of their TabInfo.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        int oldItemType = getOldItemType(oldItemPosition);
        int newItemType = getNewItemType(newItemPosition);

        boolean isSameViewType = (oldItemType == newItemType);
        if (!isSameViewType)
        {
            return false;
        }

        if (oldItemType == 0)
        {
            return true;
        }

        if (oldItemType == 1)
        {
            return true;
        }

        if (oldItemType == 3)
        {
            return true;
        }

        AppUtils.checkState(
            (oldItemType == 2) ||
            (oldItemType == 4));

        AppUtils.checkState(
            (newItemType == 2) ||
            (newItemType == 4));

        int oldListItemPosition = oldItemPosition - 1;

        int newListItemPosition = newItemPosition - 1;

        int newListSize = (newShowList ? newItems.size() : 0);

        int oldListSize = (oldShowList ? oldItems.size() : 0);

        boolean newIsSection = false;
        if (oldListItemPosition >= newListSize)
        {
            newIsSection = true;
            oldListItemPosition -= newListSize;

            if (newHasFooter)
            {
                --oldListItemPosition;

                AppUtils.checkState(oldListItemPosition >= 0);
            }
        }

        boolean oldIsSection = false;
        if (newListItemPosition >= oldListSize)
        {
            oldIsSection = true;
            newListItemPosition -= oldListSize;

            if (oldHasFooter)
            {
                --newListItemPosition;

                AppUtils.checkState(newListItemPosition >= 0);
            }
        }

        if (newIsSection && oldIsSection)
        {
            if (oldListItemPosition != newListItemPosition)
            {
                return false;
            }

            return true;
        }

        if (newIsSection)
        {
            return false;
        }

        if (oldIsSection)
        {
            return false;
        }

        AppUtils.checkState(
            (newIsSection == false) &&
            (oldIsSection == false));

        DrawerItem2 newItem = newItems.get(oldListItemPosition);
        DrawerItem2 oldItem = oldItems.get(newListItemPosition);

        long newItemId = newItem.navItem.id;
        long oldItemId = oldItem.navItem.id;

        // Numeric ids decide only when AppUtils.isPositive accepts both. Then equal ids give true
        // and different ids give false, whatever the uuids. Otherwise the uuid strings are
        // compared with AppUtils.stringsEqual.
        if (AppUtils.isPositive(newItemId) && AppUtils.isPositive(oldItemId))
        {
            return (newItemId == oldItemId);
        }

        String newSharedId = newItem.navItem.uuid;
        String oldSharedId = oldItem.navItem.uuid;

        boolean areSharedIdsEqual = (AppUtils.stringsEqual(newSharedId, oldSharedId));
        return areSharedIdsEqual;
    }

    /**
     * Row count of DiffUtil's new list, taken from the old-prefixed fields. Example, loaded with
     * the list shown: 4 items, a footer and 7 extra rows give 1 + 1 + 4 + 7 = 13. With the list
     * hidden the items drop out, giving 9.
     */
    @Override
    public int getNewListSize()
    {
        // While loading, the list is the loading row, the footer if there is one, and the extra rows.
        if (oldLoadState == Section.State.LOADING)
        {
            return extraRowCount + 1 + (oldHasFooter ? 1 : 0);
        }

        // Any state other than LOADING is expected to be LOADED here.
        AppUtils.checkState(oldLoadState == Section.State.LOADED);

        int size = (oldHasFooter ? 1 : 0);

        if (oldShowList)
        {
            int newSize = oldItems.size();
            return 1 + size + newSize + extraRowCount;
        }

        return 1 + size + extraRowCount;
    }

    /**
     * Mirrors getNewListSize but uses the new-prefixed fields, which keeps it in step with
     * getOldItemType.
     */
    @Override
    public int getOldListSize()
    {
        if (newLoadState == Section.State.LOADING)
        {
            return extraRowCount + 1 + (newHasFooter ? 1 : 0);
        }

        AppUtils.checkState(newLoadState == Section.State.LOADED);

        int size = (newHasFooter ? 1 : 0);

        if (newShowList)
        {
            int newSize = newItems.size();
            return 1 + size + newSize + extraRowCount;
        }

        return 1 + size + extraRowCount;
    }

    /**
     * Row kind for a position in DiffUtil's new list, using the old-prefixed fields. Example,
     * loaded with a shown list of 3 items and a footer: position 0 is 1, positions 1 to 3 are 2,
     * position 4 is 3 because 4 - 3 == 1, and 5 onward are 4. While loading: 0 is 0, 1 is 3 if
     * there is a footer, and the rest are 4.
     */
    public final int getNewItemType(int position)
    {
        if (oldLoadState == Section.State.LOADING)
        {
            if (position == 0)
            {
                return 0;
            }
            else if ((oldHasFooter) &&
                (position == 1))
            {
                return 3;
            }

            return 4;
        }

        AppUtils.checkState(oldLoadState == Section.State.LOADED);

        if (position == 0)
        {
            return 1;
        }

        AppUtils.checkState(position >= 1);

        // A hidden list counts as empty, so the footer and extra rows start right after the
        // header.
        int listSize = (oldShowList ? oldItems.size() : 0);

        if (position <= listSize)
        {
            return 2;
        }
        else if ((oldHasFooter) &&
            (position - listSize == 1))
        {
            return 3;
        }

        return 4;
    }

    /**
     * Same mapping as getNewItemType, but over the new-prefixed fields. The two bodies differ only
     * in which fields they read.
     */
    public final int getOldItemType(int position)
    {
        if (newLoadState == Section.State.LOADING)
        {
            if (position == 0)
            {
                return 0;
            }
            else if ((newHasFooter) &&
                (position == 1))
            {
                return 3;
            }

            return 4;
        }

        AppUtils.checkState(newLoadState == Section.State.LOADED);

        if (position == 0)
        {
            return 1;
        }

        AppUtils.checkState(position >= 1);

        int listSize = (newShowList ? newItems.size() : 0);

        if (position <= listSize)
        {
            return 2;
        }
        else if ((newHasFooter) &&
            (position - listSize == 1))
        {
            return 3;
        }

        return 4;
    }
}
