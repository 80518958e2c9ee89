/*
 * SparseBooleanArray of int keys to boolean values that can travel through a Parcel. Writing uses
 * the framework's sparse-boolean-array writer; reading copies each pair into a new instance.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ItemList extends SparseBooleanArray implements Parcelable {

    public ItemList() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseBooleanArray(this);
    }

    /**
     * Expects a parcel written by writeToParcel. The read array can't become this instance itself,
     * so its key/value pairs are copied in index order with put into the empty array from the
     * implicit super().
     */
    public ItemList(Parcel in) {
        SparseBooleanArray array = in.readSparseBooleanArray();

        int size = array.size();
        for (int i = 0; i < size; ++i) {
            put(array.keyAt(i), array.valueAt(i));
        }
    }

    public static final Creator<ItemList> CREATOR = new Creator<ItemList>() {
        @Override
        public ItemList createFromParcel(Parcel in) {
            return new ItemList(in);
        }

        @Override
        public ItemList[] newArray(int size) {
            return new ItemList[size];
        }
    };

}
