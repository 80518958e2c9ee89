/*
 * Holds the display settings of one note list, such as label type, font, text size, layout,
 * visible attachment count, sort order, theme and opacity, keyed by a widget id. Gson maps the
 * fields under their annotated names, Android moves the object as a Parcel, and equals and
 * hashCode cover every field including id.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.display.FontSize;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.LayoutType;
import app.options.SortOption;
import app.font.FontType;

import com.google.gson.annotations.SerializedName;

public class NoteListConfig implements Parcelable {
    /**
     * The main constructor leaves id at 0; only the Parcel constructor or a direct assignment
     * gives it another value.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("appWidgetId")
    public int appWidgetId;

    @SerializedName("type")
    public TabInfo.LabelType type;

    @SerializedName("name")
    public String name;

    @SerializedName("alpha")
    public int alpha;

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

    @SerializedName("sortOption")
    public SortOption sortOption;

    @SerializedName("theme")
    public AppTheme theme;

    public NoteListConfig(
            int appWidgetId,
            TabInfo.LabelType type,
            String name,
            int alpha,
            FontType fontType,
            FontSize textSize,
            LayoutType layout,
            int listViewRow,
            int visibleAttachmentCount,
            SortOption sortOption,
            AppTheme theme) {

        // Passes sortOption != null to AppUtils.checkState here and in setSortOption, because
        // equals and hashCode call methods on sortOption without a null guard.
        AppUtils.checkState(sortOption != null);

        this.appWidgetId = appWidgetId;
        this.type = type;
        this.name = name;
        this.alpha = alpha;
        this.fontType = fontType;
        this.textSize = textSize;
        this.layout = layout;
        this.listViewRow = listViewRow;
        this.visibleAttachmentCount = visibleAttachmentCount;
        this.sortOption = sortOption;
        this.theme = theme;
    }

    /**
     * Replaces the sort order after the same non-null check that the constructor applies.
     */
    public void setSortOption(SortOption sortOption) {
        AppUtils.checkState(sortOption != null);
        this.sortOption = sortOption;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;

        if (object == null || object.getClass() != NoteListConfig.class) return false;

        NoteListConfig that = (NoteListConfig) object;

        if (id != that.id) return false;

        if (appWidgetId != that.appWidgetId) return false;

        if (alpha != that.alpha) return false;

        if (listViewRow != that.listViewRow) return false;

        if (visibleAttachmentCount != that.visibleAttachmentCount) return false;

        // type, fontType, textSize, layout and theme compare by reference with != and ==, while
        // name and sortOption use equals.
        if (type != that.type) return false;

        // A null name equals only another null name; otherwise String.equals decides.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        if (fontType != that.fontType) return false;

        if (textSize != that.textSize) return false;

        if (layout != that.layout) return false;

        if (!sortOption.equals(that.sortOption)) return false;

        return theme == that.theme;
    }

    @Override
    public int hashCode() {
        // Starts from id folded to an int (high 32 bits XOR low 32 bits) and mixes in each later
        // field with the multiplier 31, over the same fields equals uses; a null name contributes
        // 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + appWidgetId;
        result = 31 * result + type.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + alpha;
        result = 31 * result + fontType.hashCode();
        result = 31 * result + textSize.hashCode();
        result = 31 * result + layout.hashCode();
        result = 31 * result + listViewRow;
        result = 31 * result + visibleAttachmentCount;
        result = 31 * result + sortOption.hashCode();
        result = 31 * result + theme.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is id, widget id, type, name, alpha, font type, text size, layout, row,
        // attachment count, sort option, theme; the Parcel constructor must read the same
        // sequence, or values land in the wrong fields.
        dest.writeLong(id);

        dest.writeInt(appWidgetId);

        dest.writeParcelable(type, flags);

        dest.writeString(name);

        dest.writeInt(alpha);

        dest.writeParcelable(fontType, flags);

        dest.writeParcelable(textSize, flags);

        dest.writeParcelable(layout, flags);

        dest.writeInt(listViewRow);

        dest.writeInt(visibleAttachmentCount);

        dest.writeParcelable(sortOption, flags);

        dest.writeParcelable(theme, flags);
    }

    public NoteListConfig(Parcel in) {

        id = in.readLong();

        appWidgetId = in.readInt();

        // Each nested Parcelable is read with its own class's loader so that the matching type can
        // be rebuilt.
        type = in.readParcelable(TabInfo.LabelType.class.getClassLoader());

        name = in.readString();

        alpha = in.readInt();

        fontType = in.readParcelable(FontType.class.getClassLoader());

        textSize = in.readParcelable(FontSize.class.getClassLoader());

        layout = in.readParcelable(LayoutType.class.getClassLoader());

        listViewRow = in.readInt();

        visibleAttachmentCount = in.readInt();

        sortOption = in.readParcelable(SortOption.class.getClassLoader());

        theme = in.readParcelable(AppTheme.class.getClassLoader());
    }

    public static final Creator<NoteListConfig> CREATOR =
            new Creator<NoteListConfig>() {
                public NoteListConfig createFromParcel(Parcel in) {

                    return new NoteListConfig(in);
                }

                public NoteListConfig[] newArray(int size) {

                    return new NoteListConfig[size];
                }
            };
}
