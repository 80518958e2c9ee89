/*
 * Five font sizes as a parcelable enum, each with an int code from 0 to 4. Parcels carry only the
 * constant name, restored through valueOf, so the code is not part of the parcel.
 */
package app.display;

import android.os.Parcel;
import android.os.Parcelable;

public enum FontSize implements Parcelable {
    VerySmall(0),
    Small(1),
    Medium(2),
    Large(3),
    VeryLarge(4);

    public static final Parcelable.Creator<FontSize> CREATOR = new Parcelable.Creator<FontSize>() {
        public FontSize createFromParcel(Parcel source) { return FontSize.valueOf(source.readString()); }
        public FontSize[] newArray(int size) { return new FontSize[size]; }
    };

    /**
     * Each constant's code is set in its declaration. It currently matches declaration order, but
     * it is not taken from ordinal().
     */
    public final int code;

    FontSize(int code) {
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
