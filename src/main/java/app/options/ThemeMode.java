/*
 * Four theme variants, Main, TransparentStatusBar, Search and Matisse, parcelled by name:
 * writeToParcel writes name() and CREATOR maps it back with valueOf, which throws on any other
 * string.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

public enum ThemeMode implements Parcelable {
    Main,
    TransparentStatusBar,
    Search,
    Matisse;

    public static final Creator<ThemeMode> CREATOR = new Creator<ThemeMode>() {
        @Override
        public ThemeMode createFromParcel(Parcel in) {
            return ThemeMode.valueOf(in.readString());
        }

        @Override
        public ThemeMode[] newArray(int size) {
            return new ThemeMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

}
