/*
 * Immutable row and column pair with value equality, parcelled as two ints.
 */
package app.display;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemPosition implements Parcelable {
    public final int row;
    public final int column;

    public ItemPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Requires an exact class match, so a subclass instance never equals an ItemPosition even
        // with the same row and column.
        if (object == null || ItemPosition.class != object.getClass()) {
            return false;
        }

        ItemPosition other = (ItemPosition) object;
        return this.row == other.row && this.column == other.column;
    }

    @Override
    public int hashCode() {
        // Row 1, column 2 gives 33, and row 0, column 33 gives the same hash; equals then tells
        // the two apart.
        return row * 31 + column;
    }

    /**
     * Parcelable implementation
     @{*/

    public static final Parcelable.Creator<ItemPosition> CREATOR = new Parcelable.Creator<ItemPosition>() {
        public ItemPosition createFromParcel(Parcel source) { return new ItemPosition(source); }
        public ItemPosition[] newArray(int size) { return new ItemPosition[size]; }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Row is written before column, and the Parcel constructor reads them in this order, so
        // the two must change together.
        dest.writeInt(row);
        dest.writeInt(column);
    }

    public ItemPosition(Parcel in) {
        this.row = in.readInt();
        this.column = in.readInt();
    }

    /**
     @}
     */
}
