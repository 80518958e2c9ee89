/*
 * Holds a label string with a selected flag and can be parceled. In ChecklistDiffCallback the flag
 * decides whether trailing rows are counted, and equality decides whether the divider row is
 * rebound.
 */
package app.checklist;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemLabel implements Parcelable {

    public String label;

    public boolean selected;

    public ItemLabel(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || ItemLabel.class != obj.getClass()) {
            return false;
        }

        ItemLabel that = (ItemLabel) obj;
        // Both fields take part, so toggling selected alone makes two labels unequal, and hashCode
        // folds in the same two fields.
        if (this.selected != that.selected) return false;
        return null != this.label ? this.label.equals(that.label) : null == that.label;
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        return 31 * result + (selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this order: label first, then selected as one byte,
        // where any nonzero byte reads as true.
        dest.writeString(this.label);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    public ItemLabel(Parcel in) {
        this.label = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<ItemLabel> CREATOR = new Creator<ItemLabel>() {
        @Override
        public ItemLabel createFromParcel(Parcel source) {
            return new ItemLabel(source);
        }

        @Override
        public ItemLabel[] newArray(int size) {
            return new ItemLabel[size];
        }
    };
}
