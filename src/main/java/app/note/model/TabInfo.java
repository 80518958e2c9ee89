/*
 * Models one tab: its type, display name, color choice, ordering data, flags, selection,
 * last-access time and a uuid that identifies it. Static helpers create tabs with a fresh or given
 * uuid, copy lists of tabs and order them with Calendar tabs last. They also resolve theme color
 * attributes into color ints by wrapping the application instance in the Main theme. Tabs move
 * between components as Parcels, with LabelType written by constant name. equals and hashCode
 * compare every field, including the transient selected flag.
 */
package app.note.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.display.ThemeHelper;
import app.options.AppUtils;
import app.options.ThemeMode;
import androidx.appcompat.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabInfo implements Parcelable {
    /**
     * Only the Parcel constructor sets id; tabs made by create keep 0, and copy carries the value
     * over.
     */
    public long id;

    public final LabelType type;

    public String name;

    /**
     * Index into tabColorAttrs.
     */
    public int colorIndex;

    /**
     * Color returned by getColor when colorIndex is unset.
     */
    public int sortOrder;

    public final int flags;

    public int position;

    /**
     * Marked transient, so reflection-based serializers that honor transient skip it; it is still
     * parceled and still compared in equals.
     */
    public transient boolean selected;

    public long lastAccess;

    public final String uuid;

    /**
     * Theme attributes for the eight tab colors. Index i here, in COLOR_VALUES and in the array
     * from buildColorValues all refer to the same color.
     */
    public static final int[] tabColorAttrs = new int[] {
            R.attr.blueTabColor,
            R.attr.greenTabColor,
            R.attr.redTabColor,
            R.attr.orangeTabColor,
            R.attr.purpleTabColor,
            R.attr.yellowTabColor,
            R.attr.cyanTabColor,
            R.attr.greyTabColor,
    };

    public static final int[] COLOR_VALUES = new int[] {
            R.string.blue,
            R.string.green,
            R.string.red,
            R.string.orange,
            R.string.purple,
            R.string.yellow,
            R.string.cyan,
            R.string.grey,
    };

    public static final int[] tabIconAttrs = new int[] {
            R.attr.settingsTabIcon
    };

    /**
     * This overload assigns a new uuid from AppUtils.newUuid; the next one takes the uuid as
     * given.
     */
    public static TabInfo create(LabelType type, String title, int colorIndex,
                                 int sortOrder, int flags) {
        return new TabInfo(type, title, colorIndex, sortOrder, flags, AppUtils.newUuid());
    }

    public static TabInfo create(LabelType type, String title, int colorIndex,
                                         int sortOrder, int flags, String guid) {
        return new TabInfo(type, title, colorIndex, sortOrder, flags, guid);
    }

    public TabInfo(LabelType type, String title, int colorIndex,
                   int sortOrder, int flags, String guid) {
        this.type = type;
        this.name = title;
        this.colorIndex = colorIndex;
        this.sortOrder = sortOrder;
        this.flags = flags;

        this.uuid = guid;
    }

    /**
     * Resolves every entry of tabColorAttrs against the Main theme and returns the colors in the
     * same order. One TypedValue is reused, so each pass copies data out before the next
     * resolveAttribute overwrites it.
     */
    public static int[] buildColorValues() {
        int[] colors = new int[tabColorAttrs.length];

        ContextThemeWrapper themedContext = new ContextThemeWrapper(RenvoVoApplication.instance, ThemeHelper.getThemeStyle(ThemeMode.Main));
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = themedContext.getTheme();

        int length = TabInfo.tabColorAttrs.length;
        for (int index = 0; index < length; index += 1) {
            theme.resolveAttribute(tabColorAttrs[index], typedValue, true);

            colors[index] = typedValue.data;
        }

        return colors;
    }

    /**
     * Copies element by element with copy(), so changing a returned tab never touches the input
     * tabs.
     */
    public static List<TabInfo> copyAll(List<TabInfo> tabInfos) {
        List<TabInfo> tabInfo = new ArrayList<>();

        for (TabInfo i : tabInfos) {
            tabInfo.add(i.copy());
        }

        return tabInfo;
    }

    /**
     * A sorted copy with the Calendar tab last; the other tabs keep their order.
     */
    public static List<TabInfo> sort(List<TabInfo> tabInfos) {
        List<TabInfo> sorted = new ArrayList<>(tabInfos);
        // Boolean.compare puts false before true. Sorting runs on a new ArrayList, so the caller's
        // list keeps its order.
        Collections.sort(sorted, (left, right) -> Boolean.compare(left.type == LabelType.Calendar, right.type == LabelType.Calendar));
        return sorted;
    }

    /**
     * Builds through the constructor for the final fields, then copies id, position, selected and
     * lastAccess, which the constructor does not take; the result equals this tab.
     */
    public TabInfo copy() {
        TabInfo tabInfo = new TabInfo(
                this.type,
                this.name,
                this.colorIndex,
                this.sortOrder,
                this.flags,
                this.uuid);

        tabInfo.id = this.id;
        tabInfo.position = this.position;
        tabInfo.selected = this.selected;
        tabInfo.lastAccess = this.lastAccess;

        return tabInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TabInfo.class != o.getClass()) return false;

        TabInfo tabInfo = (TabInfo) o;

        if (this.id != tabInfo.id) return false;
        if (this.colorIndex != tabInfo.colorIndex) return false;
        if (this.sortOrder != tabInfo.sortOrder) return false;
        if (this.flags != tabInfo.flags) return false;
        if (this.position != tabInfo.position) return false;
        if (this.selected != tabInfo.selected) return false;
        if (this.lastAccess != tabInfo.lastAccess) return false;

        if (this.type != tabInfo.type) return false;

        // name and uuid may be null; two nulls count as equal.
        if (this.name != null ? !this.name.equals(tabInfo.name) : tabInfo.name != null) return false;

        return this.uuid != null ? this.uuid.equals(tabInfo.uuid) : tabInfo.uuid == null;
    }

    /**
     * Resolves the attribute at colorIndex modulo the eight entries of tabColorAttrs, so
     * colorIndex 9 resolves the same attribute as 1. A new themed context is built on every call.
     */
    public int getColor() {
        if (ThemeHelper.isUnset(colorIndex)) {
            return sortOrder;
        }

        ContextThemeWrapper themedContext = new ContextThemeWrapper(RenvoVoApplication.instance, ThemeHelper.getThemeStyle(ThemeMode.Main));
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = themedContext.getTheme();
        theme.resolveAttribute(TabInfo.tabColorAttrs[this.colorIndex % tabColorAttrs.length], typedValue, true);

        return typedValue.data;
    }

    /**
     * Mixes the same fields that equals compares, with a null type, name or uuid counting as 0, so
     * equal tabs hash alike.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));

        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + colorIndex;
        result = 31 * result + sortOrder;
        result = 31 * result + flags;
        result = 31 * result + position;
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (int) (lastAccess ^ (lastAccess >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);

        return result;
    }

    /**
     * These three checks compare uuid with fixed literals. Calling equals on the literal makes a
     * null uuid give false instead of throwing.
     */
    public boolean hasAllUuid() {
        return "413a9159-7cff-4da9-8af8-f23defe5ba5d".equals(uuid);
    }

    public boolean hasCalendarUuid() {
        return "90df223f-e1af-44c8-a778-2f73713c9dda".equals(uuid);
    }

    public boolean hasSettingsUuid() {
        return "c37d62c1-865a-4b16-acaa-35dbf5986b16".equals(uuid);
    }

    /**
     * Depends only on type; unlike isSettings, it does not look at the uuid.
     */
    public boolean isSpecial() {
        return this.type == LabelType.All ||
                this.type == LabelType.Calendar ||
                this.type == LabelType.Settings;
    }

    /**
     * True only when the type is Settings and the uuid also matches the settings literal, so a
     * Settings-typed tab with another uuid does not count.
     */
    public boolean isSettings() {
        return this.type == LabelType.Settings && hasSettingsUuid();
    }

    /**
     * Reads in writeToParcel's order; type comes back through LabelType's CREATOR by constant
     * name.
     */
    public TabInfo(Parcel parcel) {
        id = parcel.readLong();
        type = parcel.readParcelable(LabelType.class.getClassLoader());
        name = parcel.readString();
        colorIndex = parcel.readInt();
        sortOrder = parcel.readInt();
        flags = parcel.readInt();
        position = parcel.readInt();
        selected = parcel.readByte() != 0;
        lastAccess = parcel.readLong();
        uuid = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(type, flags);
        dest.writeString(name);
        dest.writeInt(colorIndex);
        dest.writeInt(sortOrder);
        // this.flags is the tab's field, while the bare flags in this method is the parcel-writing
        // parameter, which is what writeParcelable receives.
        dest.writeInt(this.flags);
        dest.writeInt(position);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(lastAccess);
        dest.writeString(uuid);
    }

    public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel source) {
            return new TabInfo(source);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };

    /**
     * Each constant carries a code that TabConverters uses, but parcels carry the constant name.
     * Reading back uses valueOf, which throws IllegalArgumentException for a name no constant has.
     */
    public enum LabelType implements Parcelable {
        All(0),
        Calendar(1),
        Custom(2),
        Settings(3);

        public static final Parcelable.Creator<LabelType> CREATOR = new Parcelable.Creator<LabelType>() {
            @Override
            public LabelType createFromParcel(Parcel source) {
                return LabelType.valueOf(source.readString());
            }

            @Override
            public LabelType[] newArray(int size) {
                return new LabelType[size];
            }
        };

        public final int code;

        LabelType(int code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name());
        }
    }
}
