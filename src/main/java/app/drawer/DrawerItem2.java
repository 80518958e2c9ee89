/*
 * Pairs a TabInfo with the note count shown in its drawer row. copy and copyAll wrap
 * navItem.copy() in new objects, so changing a copy's count leaves the source untouched. equals
 * and hashCode both combine count with navItem.
 */
package app.drawer;

import app.note.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class DrawerItem2
{
    public final TabInfo navItem;

    public int count;

    public DrawerItem2(
        TabInfo navItem,
        int count)
    {
        this.navItem = navItem;
        this.count = count;
    }

    public static List<DrawerItem2> copyAll(List<DrawerItem2> drawerItems)
    {
        ArrayList<DrawerItem2> result = new ArrayList<>();

        for (DrawerItem2 item: drawerItems)
        {
            DrawerItem2 c = item.copy();
            result.add(c);
        }

        return result;
    }

    public DrawerItem2 copy()
    {
        DrawerItem2 result = new DrawerItem2(navItem.copy(), count);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // Requires an exact class match, so a subclass instance never equals a DrawerItem2.
        if (DrawerItem2.class != obj.getClass()) { return false; }

        DrawerItem2 other = (DrawerItem2)obj;
        if (count != other.count) { return false; }

        boolean areEqual = navItem.equals(other.navItem);
        return areEqual;
    }

    @Override
    public int hashCode()
    {
        int result = navItem.hashCode() * 31 + count;
        return result;
    }
}
