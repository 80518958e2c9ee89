/*
 * Enum that selects the modified or the created timestamp, written to and read from a Parcel as
 * the constant's name.
 */
package app.links2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public enum TimestampType implements Parcelable {

    ModifiedTimestamp,
    CreatedTimestamp;

    public static final Parcelable.Creator<TimestampType> CREATOR = new Parcelable.Creator<TimestampType>() {

        @Override
        @NonNull
        public TimestampType[] newArray(int size) {
            return new TimestampType[size];
        }

        @Override
        @NonNull
        public TimestampType createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for an unknown name, so renaming a constant
            // breaks reading parcels that were written with the old name.
            return TimestampType.valueOf(in.readString());
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
