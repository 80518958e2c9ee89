/*
 * Holds the settings of one sticky-note widget: the widget id, the note it shows (plainNoteId),
 * whether the title bar, control button and attachments are visible, an alpha value, and the
 * database row id. Gson maps the fields through their SerializedName keys. Android parcels them
 * through writeToParcel and the Parcel constructor, which must keep the same field order. equals
 * and hashCode cover all seven fields.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StickyNoteConfig implements Parcelable {
    /**
     * The public constructor does not set this, so it stays 0 until assigned; two configs with
     * identical settings but different row ids are not equal.
     */
    @SerializedName("id")
    public long databaseId;

    public @SerializedName("appWidgetId") int appWidgetId;
    public @SerializedName("plainNoteId") long plainNoteId;
    public @SerializedName("showTitleBar") boolean showTitleBar;
    public @SerializedName("showControlButton") boolean showControlButton;
    public @SerializedName("showAttachments") boolean showAttachments;
    public @SerializedName("alpha") int alpha;

    public StickyNoteConfig(
            int appWidgetId,
            long plainNoteId,
            boolean showTitleBar,
            boolean showControlButton,
            boolean showAttachments,
            int alpha) {

        this.appWidgetId = appWidgetId;
        this.plainNoteId = plainNoteId;
        this.showTitleBar = showTitleBar;
        this.showControlButton = showControlButton;
        this.showAttachments = showAttachments;
        this.alpha = alpha;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StickyNoteConfig.class != o.getClass()) return false;

        StickyNoteConfig that = (StickyNoteConfig) o;

        if (databaseId != that.databaseId) return false;

        if (this.appWidgetId != that.appWidgetId) return false;
        if (this.plainNoteId != that.plainNoteId) return false;
        if (this.showTitleBar != that.showTitleBar) return false;
        if (this.showControlButton != that.showControlButton) return false;
        if (this.showAttachments != that.showAttachments) return false;
        return this.alpha == that.alpha;
    }

    @Override
    public int hashCode() {
        // Both long fields, databaseId and plainNoteId, are folded to an int by XORing the upper
        // 32 bits into the lower 32, the same as Long.hashCode. Each boolean adds 1 or 0.
        int result = (int) (databaseId ^ (databaseId >>> 32));

        result = 31 * result + appWidgetId;
        result = 31 * result + (int) (plainNoteId ^ (plainNoteId >>> 32));
        result = 31 * result + (showTitleBar ? 1 : 0);
        result = 31 * result + (showControlButton ? 1 : 0);
        result = 31 * result + (showAttachments ? 1 : 0);
        result = 31 * result + alpha;

        return result;
    }

    /**
     * Reads in writeToParcel's order: long, int, long, three bytes, int. Each boolean byte counts
     * as true when it is non-zero.
     */
    public StickyNoteConfig(Parcel parcel) {
        databaseId = parcel.readLong();

        appWidgetId = parcel.readInt();
        plainNoteId = parcel.readLong();
        showTitleBar = parcel.readByte() != 0;
        showControlButton = parcel.readByte() != 0;
        showAttachments = parcel.readByte() != 0;
        alpha = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(databaseId);

        dest.writeInt(appWidgetId);
        dest.writeLong(plainNoteId);
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (showControlButton ? 1 : 0));
        dest.writeByte((byte) (showAttachments ? 1 : 0));
        dest.writeInt(alpha);
    }

    /**
     * The framework's entry point for unparceling; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<StickyNoteConfig> CREATOR = new Parcelable.Creator<StickyNoteConfig>() {
        @Override
        public StickyNoteConfig createFromParcel(Parcel source) {
            return new StickyNoteConfig(source);
        }

        @Override
        public StickyNoteConfig[] newArray(int size) {
            return new StickyNoteConfig[size];
        }
    };
}
