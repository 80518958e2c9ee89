/*
 * A named event stamped with a creation time in epoch milliseconds, compared by value on both
 * fields and passed between Android components as a Parcel.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteEvent implements Parcelable {
    public final String name;

    public final long createdAt;

    /**
     * Stamps the event with the current wall-clock time, so two events built with the same name at
     * different moments are not equal.
     */
    public NoteEvent(String name) {

        long createdAt = System.currentTimeMillis();

        this.name = name;

        this.createdAt = createdAt;
    }

    public NoteEvent(String name, long createdAt) {

        this.name = name;

        this.createdAt = createdAt;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;

        // Because exact classes are compared, an instance of a subclass never equals a NoteEvent.
        if (object == null || object.getClass() != NoteEvent.class) return false;

        NoteEvent that = (NoteEvent) object;

        if (createdAt != that.createdAt) return false;

        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Folds the 64-bit time into an int: for createdAt 0x100000005 the high word 1 XORs the
        // low word 5 to give 4.
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The Parcel constructor reads name and then createdAt, so this write order must stay in
        // step with it.
        dest.writeString(name);

        dest.writeLong(createdAt);
    }

    public NoteEvent(Parcel in) {

        name = in.readString();

        createdAt = in.readLong();
    }

    public static final Creator<NoteEvent> CREATOR = new Creator<NoteEvent>() {
        @Override
        public NoteEvent createFromParcel(Parcel in) {
            return new NoteEvent(in);
        }

        @Override
        public NoteEvent[] newArray(int size) {
            return new NoteEvent[size];
        }
    };
}
