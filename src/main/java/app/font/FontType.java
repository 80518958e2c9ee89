package app.font;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note fonts, stored by code and parcelled by name. Their typefaces are in
 * AppUtils.FontHolder (robotoSlabRegular and notoSansRegular).
 */
public enum FontType implements Parcelable {
    SlabSerif(0),
    NotoSans(1);

    public final int code;

    FontType(int code) {
        this.code = code;
    }

    public static final Creator<FontType> CREATOR = new Creator<FontType>() {
        @Override
        public FontType createFromParcel(Parcel in) {
            return FontType.valueOf(in.readString());
        }

        @Override
        public FontType[] newArray(int size) {
            return new FontType[size];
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
