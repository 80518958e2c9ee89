/*
 * Three content-display choices as an enum that can be put into a Parcel. Each constant is written
 * as its name and read back with valueOf, so a name that valueOf does not know throws
 * IllegalArgumentException on read.
 */
package app.display;

import android.os.Parcel;
import android.os.Parcelable;

public enum ContentPreference implements Parcelable {
    TextAndAttachment,
    PreferText,
    PreferAttachment;

    public static final Parcelable.Creator<ContentPreference> CREATOR = new Parcelable.Creator<ContentPreference>() {
        public ContentPreference createFromParcel(Parcel source) { return ContentPreference.valueOf(source.readString()); }
        public ContentPreference[] newArray(int size) { return new ContentPreference[size]; }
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
