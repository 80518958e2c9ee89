/*
 * Four folder constants, Notes, Archive, Trash and Backup, parcelled by name: writeToParcel writes
 * name() and CREATOR maps it back with valueOf, which throws on any other string.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

public enum NoteFolder implements Parcelable {
    Notes,
    Archive,
    Trash,
    Backup;

    public static final Creator<NoteFolder> CREATOR = new Creator<NoteFolder>() {
        @Override
        public NoteFolder createFromParcel(Parcel in) {
            return NoteFolder.valueOf(in.readString());
        }

        @Override
        public NoteFolder[] newArray(int size) {
            return new NoteFolder[size];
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
