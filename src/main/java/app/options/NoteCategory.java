/*
 * Two note category constants, All and Calendar, parcelled by name: writeToParcel writes name()
 * and CREATOR maps it back with valueOf, which throws on any other string.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

public enum NoteCategory implements Parcelable {
    All,
    Calendar;

    public static final Creator<NoteCategory> CREATOR = new Creator<NoteCategory>() {
        @Override
        public NoteCategory createFromParcel(Parcel in) {
            return NoteCategory.valueOf(in.readString());
        }

        @Override
        public NoteCategory[] newArray(int size) {
            return new NoteCategory[size];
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
