/*
 * Immutable value pairing a SortInfo key with a direction. Gson stores the fields under "sortInfo"
 * and "ascending", so the JSON key differs from the Java field name sortOption. equals and
 * hashCode both use key and direction, and the class can also travel in a Parcel.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SortOption implements Parcelable {

    @SerializedName("sortInfo")
    public final SortInfo sortOption;
    @SerializedName("ascending")
    public final boolean ascending;

    public SortOption(SortInfo sortOptionParameter, boolean ascendingParameter) {
        this.sortOption = sortOptionParameter;
        this.ascending = ascendingParameter;
    }

    public static SortOption of(SortInfo sortOptionParameter, boolean ascendingParameter) {
        return new SortOption(sortOptionParameter, ascendingParameter);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means no subclass instance is ever
        // equal to a SortOption.
        if (object == null || SortOption.class != object.getClass()) {
            return false;
        }
        SortOption that = (SortOption) object;
        return this.ascending == that.ascending && this.sortOption == that.sortOption;
    }

    @Override
    public int hashCode() {
        // Requires a non-null sortOption. The key's hash is multiplied by 31 and ascending adds 1,
        // e.g. key hash h gives 31h + 1 when ascending and 31h when descending.
        int result = sortOption.hashCode();
        result = (31 * result) + (ascending ? 1 : 0);
        return result;
    }

    public SortOption(Parcel in) {
        // Read order mirrors writeToParcel: first the nested SortInfo, resolved with its class
        // loader, then one byte where any nonzero value means ascending.
        sortOption = (SortInfo) in.readParcelable(SortInfo.class.getClassLoader());
        ascending = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the enum's own name, which is why the
        // reader supplies SortInfo's class loader.
        dest.writeParcelable(sortOption, flags);
        dest.writeByte((byte) (ascending ? 1 : 0));
    }

    public static final Creator<SortOption> CREATOR = new Creator<SortOption>() {
        @Override
        public SortOption createFromParcel(Parcel in) {
            return new SortOption(in);
        }

        @Override
        public SortOption[] newArray(int size) {
            return new SortOption[size];
        }
    };

}
