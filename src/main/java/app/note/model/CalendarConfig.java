/*
 * Holds the settings of one calendar widget: which month and day it shows, display options, size,
 * font, layout, theme and the database row id. The object travels three ways. Gson maps each field
 * by its SerializedName key, Android parcels it field by field through writeToParcel and the
 * Parcel constructor, and equals/hashCode compare every field, databaseId included. The public
 * constructor and setTheme limit the theme to Dark, PureDark or the default theme; direct field
 * writes and the Parcel constructor skip that check. toLocalDate and toDateKey turn the stored
 * year, month and day into date objects for callers.
 */
package app.note.model;

import org.threeten.bp.LocalDate;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.calendar.DayKey;
import app.display.FontSize;
import app.font.FontType;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.DefaultTheme;
import app.options.LayoutType;
import app.widget.config.WidgetSize;

public class CalendarConfig implements Parcelable {
    /**
     * The public constructor never sets this row id, so it stays 0 until assigned. Because it
     * takes part in equals and hashCode, two configs with the same settings but different row ids
     * are not equal.
     */
    @SerializedName("id")
    public long databaseId;

    @SerializedName("appWidgetId")
    public int appWidgetId;
    @SerializedName("year")
    public int year;
    @SerializedName("month")
    public int month;
    /**
     * Day of month, combined with year and month by toLocalDate.
     */
    @SerializedName("selectedDate")
    public int selectedDate;
    @SerializedName("showLunarCalendar")
    public boolean showLunarCalendar;
    @SerializedName("autoSwitchToToday")
    public boolean autoSwitchToToday;
    @SerializedName("alpha")
    public int alpha;
    @SerializedName("calendarSize")
    public WidgetSize calendarSize;
    @SerializedName("fontType")
    public FontType fontType;
    @SerializedName("textSize")
    public FontSize textSize;
    @SerializedName("layout")
    public LayoutType layout;
    @SerializedName("listViewRow")
    public int listViewRow;
    @SerializedName("visibleAttachmentCount")
    public int visibleAttachmentCount;
    @SerializedName("theme")
    public AppTheme theme;

    public CalendarConfig(
            int appWidgetId,
            int year,
            int month,
            int selectedDate,
            boolean showLunarCalendar,
            boolean autoSwitchToToday,
            int alpha,
            WidgetSize calendarSize,
            FontType fontType,
            FontSize textSize,
            LayoutType layout,
            int listViewRow,
            int visibleAttachmentCount,
            AppTheme theme) {

        // The theme is checked before any field is assigned; only Dark, PureDark and
        // DefaultTheme.defaultTheme make the condition passed to AppUtils.checkState true.
        AppUtils.checkState(theme == AppTheme.Dark ||
                theme == AppTheme.PureDark ||
                theme == DefaultTheme.defaultTheme);

        this.appWidgetId = appWidgetId;
        this.year = year;
        this.month = month;
        this.selectedDate = selectedDate;
        this.showLunarCalendar = showLunarCalendar;
        this.autoSwitchToToday = autoSwitchToToday;
        this.alpha = alpha;
        this.calendarSize = calendarSize;
        this.fontType = fontType;
        this.textSize = textSize;
        this.layout = layout;
        this.listViewRow = listViewRow;
        this.visibleAttachmentCount = visibleAttachmentCount;
        this.theme = theme;
    }

    /**
     * LocalDate.of expects month 1 to 12 and a day that exists in that month. An impossible
     * combination, such as month 2 with selectedDate 30, makes it throw DateTimeException.
     */
    public LocalDate toLocalDate() {
        return LocalDate.of(year, month, selectedDate);
    }

    /**
     * Uses year and month only, so configs that differ just in selectedDate pass the same
     * arguments to DayKey.
     */
    public DayKey toDateKey() {
        return new DayKey(year, month);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs an exact class match rather than instanceof, so a subclass instance never equals a
        // CalendarConfig.
        if (o == null || CalendarConfig.class != o.getClass()) return false;

        CalendarConfig that = (CalendarConfig) o;

        if (this.databaseId != that.databaseId) return false;

        if (this.appWidgetId != that.appWidgetId) return false;
        if (this.year != that.year) return false;
        if (this.month != that.month) return false;
        if (this.selectedDate != that.selectedDate) return false;
        if (this.showLunarCalendar != that.showLunarCalendar) return false;
        if (this.autoSwitchToToday != that.autoSwitchToToday) return false;
        if (this.alpha != that.alpha) return false;
        if (this.listViewRow != that.listViewRow) return false;
        if (this.visibleAttachmentCount != that.visibleAttachmentCount) return false;

        // These fields are compared by identity with !=, not with equals().
        if (this.calendarSize != that.calendarSize) return false;
        if (this.fontType != that.fontType) return false;
        if (this.textSize != that.textSize) return false;
        if (this.layout != that.layout) return false;
        if (this.theme != that.theme) return false;

        return true;
    }

    /**
     * Runs the constructor's theme check before assigning; writing the public theme field directly
     * bypasses it.
     */
    public void setTheme(AppTheme theme) {
        AppUtils.checkState(theme == AppTheme.Dark ||
                theme == AppTheme.PureDark ||
                theme == DefaultTheme.defaultTheme);
        this.theme = theme;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit databaseId into 32 bits by XORing its high half into its low half, then
        // mixes in each field with the multiply-by-31 step. calendarSize, fontType, textSize,
        // layout and theme are dereferenced here, so hashCode needs all five to be non-null.
        int result = (int) (databaseId ^ (databaseId >>> 32));

        result = 31 * result + appWidgetId;
        result = 31 * result + year;
        result = 31 * result + month;
        result = 31 * result + selectedDate;
        result = 31 * result + (showLunarCalendar ? 1 : 0);
        result = 31 * result + (autoSwitchToToday ? 1 : 0);
        result = 31 * result + alpha;
        result = 31 * result + calendarSize.hashCode();
        result = 31 * result + fontType.hashCode();
        result = 31 * result + textSize.hashCode();
        result = 31 * result + layout.hashCode();
        result = 31 * result + listViewRow;
        result = 31 * result + visibleAttachmentCount;
        result = 31 * result + theme.hashCode();

        return result;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to the order or
     * types in one method must be mirrored in the other, or later fields are read from the wrong
     * bytes. Booleans arrive as one byte each, where non-zero means true. No theme check runs
     * here.
     */
    public CalendarConfig(Parcel parcel) {
        databaseId = parcel.readLong();

        appWidgetId = parcel.readInt();
        year = parcel.readInt();
        month = parcel.readInt();
        selectedDate = parcel.readInt();
        showLunarCalendar = parcel.readByte() != 0;
        autoSwitchToToday = parcel.readByte() != 0;
        alpha = parcel.readInt();

        // Each Parcelable field is read with its own class's loader so the platform can find that
        // class's CREATOR.
        calendarSize = parcel.readParcelable(WidgetSize.class.getClassLoader());
        fontType = parcel.readParcelable(FontType.class.getClassLoader());
        textSize = parcel.readParcelable(FontSize.class.getClassLoader());
        layout = parcel.readParcelable(LayoutType.class.getClassLoader());
        listViewRow = parcel.readInt();
        visibleAttachmentCount = parcel.readInt();

        theme = parcel.readParcelable(AppTheme.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // databaseId is written first because the Parcel constructor reads it first; the remaining
        // writes follow that constructor's sequence.
        dest.writeLong(databaseId);

        dest.writeInt(appWidgetId);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(selectedDate);
        dest.writeByte((byte) (showLunarCalendar ? 1 : 0));
        dest.writeByte((byte) (autoSwitchToToday ? 1 : 0));
        dest.writeInt(alpha);

        dest.writeParcelable(calendarSize, flags);
        dest.writeParcelable(fontType, flags);
        dest.writeParcelable(textSize, flags);
        dest.writeParcelable(layout, flags);
        dest.writeInt(listViewRow);
        dest.writeInt(visibleAttachmentCount);
        dest.writeParcelable(theme, flags);
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<CalendarConfig> CREATOR = new Creator<CalendarConfig>() {
        @Override
        public CalendarConfig createFromParcel(Parcel source) {
            return new CalendarConfig(source);
        }

        @Override
        public CalendarConfig[] newArray(int size) {
            return new CalendarConfig[size];
        }
    };
}
