/*
 * Marks whether a theme has black or white icon variants or none, and writes itself to a Parcel by
 * constant name.
 */
package g.k.a.themepicker;

import android.os.Parcel;
import android.os.Parcelable;

public enum ThemeIcon implements Parcelable {
    Black,
    White,
    None;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name());
    }

    public static final Parcelable.Creator<ThemeIcon> CREATOR = new Creator<ThemeIcon>() {
        @Override
        public ThemeIcon createFromParcel(Parcel parcel) {
            // valueOf throws IllegalArgumentException for an unknown name, so renaming a constant
            // breaks reading parcels written under the old name.
            return ThemeIcon.valueOf(parcel.readString());
        }

        @Override
        public ThemeIcon[] newArray(int i) { return new ThemeIcon[i]; }
    };
}
