/*
 * Three image sizes as a parcelable enum with codes 0 to 2. Parcels hold the constant name,
 * restored with valueOf, so the code field is not written.
 */
package app.display;

import android.os.Parcel;
import android.os.Parcelable;

public enum ImageSize implements Parcelable {
    VerySmall(0),
    Small(1),
    Medium(2);

    public static final Parcelable.Creator<ImageSize> CREATOR = new Parcelable.Creator<ImageSize>() {
        public ImageSize createFromParcel(Parcel source) { return ImageSize.valueOf(source.readString()); }
        public ImageSize[] newArray(int size) { return new ImageSize[size]; }
    };

    public final int code;

    ImageSize(int code) {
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
