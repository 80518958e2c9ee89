/*
 * Models one checklist row that Gson persists under short keys and that Android passes between
 * components as a Parcelable. equals and hashCode cover every field, including the transient ones
 * and a version counter. That lets a diff treat a row as changed after bumpVersion. copyList
 * duplicates a list item by item.
 */
package app.checklist;

import android.os.Parcel;
import android.os.Parcelable;

import app.carousel.CarouselState;
import app.display.ItemPosition;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable checklist entry; only id, text and checked are JSON-serialized, while selection,
 * attachment and version are transient and travel only through the parcel.
 */
public class ChecklistItem implements Parcelable {

    /**
     * Gson writes the short key and also accepts the long name when reading; id is final, so an
     * edited row keeps its identity.
     */
    @SerializedName(value = "i", alternate = {"id"})
    public final long id;

    @SerializedName(value = "t", alternate = {"text"})
    public String text;

    @SerializedName(value = "c", alternate = {"checked"})
    public boolean checked;

    /**
     * Gson skips transient fields, so these stay null or zero on objects built from JSON.
     */
    public transient ItemPosition selection;

    public transient CarouselState attachment;

    /**
     * Has no meaning beyond equality: raising it makes an otherwise identical copy unequal.
     */
    public transient long version;

    public ChecklistItem(long id, String text, boolean checked) {
        this.id = id;
        this.text = text;
        this.checked = checked;
    }

    /**
     * Incremented in place; any older copy then differs in equals and hashCode.
     */
    public void bumpVersion() {
        version++;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || ChecklistItem.class != obj.getClass()) {
            return false;
        }

        ChecklistItem that = (ChecklistItem) obj;
        if (this.id != that.id) return false;
        if (this.checked != that.checked) return false;
        if (this.version != that.version) return false;
        // Null-safe comparison: two null texts are equal, a null and a non-null text are not.
        if (this.text != null ? !this.text.equals(that.text) : that.text != null) return false;
        if (this.selection != null ? !this.selection.equals(that.selection) : that.selection != null)
            return false;
        return null != this.attachment ? this.attachment.equals(that.attachment) : null == that.attachment;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its halves; version is folded the same way at
        // the end.
        int result = (int) (this.id ^ (this.id >>> 32));
        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);
        result = 31 * result + (this.checked ? 1 : 0);
        result = 31 * result + (this.selection != null ? this.selection.hashCode() : 0);
        result = 31 * result + (this.attachment != null ? this.attachment.hashCode() : 0);
        return 31 * result + (int) (this.version ^ (this.version >>> 32));
    }

    @Override
    public String toString() {
        // Renders "[x] " or "[ ] " followed by the text, or by nothing when text is null.
        StringBuilder builder = new StringBuilder();
        if (this.checked) {
            builder.append("[x] ").append(null != this.text ? this.text : "");
        } else {
            builder.append("[ ] ").append(null != this.text ? this.text : "");
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since the values are read
        // back by position.
        dest.writeLong(this.id);
        dest.writeString(this.text);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeParcelable(this.selection, flags);
        dest.writeParcelable(this.attachment, flags);
        dest.writeLong(this.version);
    }

    public ChecklistItem(Parcel parcel) {
        this.id = parcel.readLong();
        this.text = parcel.readString();
        this.checked = parcel.readByte() != 0;
        // Each nested parcelable is read with its own class's loader; a null written by
        // writeParcelable comes back as null.
        this.selection = parcel.readParcelable(ItemPosition.class.getClassLoader());
        this.attachment = parcel.readParcelable(CarouselState.class.getClassLoader());
        this.version = parcel.readLong();
    }

    /**
     * The Parcelable contract looks this up under the name CREATOR.
     */
    public static final Creator<ChecklistItem> CREATOR = new Creator<ChecklistItem>() {
        @Override
        public ChecklistItem createFromParcel(Parcel source) {
            return new ChecklistItem(source);
        }

        @Override
        public ChecklistItem[] newArray(int size) {
            return new ChecklistItem[size];
        }
    };

    /**
     * Each clone gets a new CarouselState but shares the selection instance with the source item; a
     * null attachment stays null.
     */
    public static List<ChecklistItem> copyList(List<ChecklistItem> original) {
        List<ChecklistItem> copy = new ArrayList<>();
        for (ChecklistItem item : original) {
            ChecklistItem clone = new ChecklistItem(item.id, item.text, item.checked);
            clone.selection = item.selection;
            clone.attachment = (null == item.attachment) ? null : new CarouselState(item.attachment);
            // Copying version keeps it from making the clone differ from its source.
            clone.version = item.version;
            copy.add(clone);
        }
        return copy;
    }
}
