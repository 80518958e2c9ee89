/*
 * Parcelable value holding a SyncState, an int position and a visible flag, with copy, equals and
 * hashCode over all three fields. The fields are written in the order syncState, position,
 * visible, and the Parcel constructor reads them back in that same order.
 */
package app.note.section;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderInfo implements Parcelable {

    final public static Parcelable.Creator<HeaderInfo> CREATOR = new Creator() {
        @Override
        public HeaderInfo createFromParcel(Parcel src) {
            return new HeaderInfo(src);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };

    static public enum SyncState implements Parcelable {
        Sync, Backup, Trash, None;

        final public static Parcelable.Creator<SyncState> CREATOR = new Creator() {
            @Override
            public SyncState createFromParcel(Parcel src) {
                // SyncState travels as its name, so valueOf throws IllegalArgumentException for a
                // name no constant has.
                return SyncState.valueOf(src.readString());
            }

            @Override
            public SyncState[] newArray(int size) {
                return new SyncState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name());
        }
    }

    public SyncState syncState;
    public int position;
    public boolean visible;

    public HeaderInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly; a mismatch would shift every later
        // value.
        this.syncState = in.readParcelable(SyncState.class.getClassLoader());
        this.position = in.readInt();
        // visible travels as one byte, 1 for true and 0 for false.
        this.visible = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.syncState, flags);
        out.writeInt(this.position);
        out.writeByte((byte) (this.visible ? 1 : 0));

    }

    /**
     * The selected argument is stored in visible.
     */
    public HeaderInfo(SyncState syncState, int position, boolean selected) {
        this.syncState = syncState;
        this.position = position;
        this.visible = selected;
    }

    public HeaderInfo copy() {
        return new HeaderInfo(syncState, position, visible);
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;

        if (other == null || this.getClass() != other.getClass())
            return false;

        final HeaderInfo that = (HeaderInfo) other;

        if (this.position != that.position) return false;

        if (this.visible != that.visible) return false;

        // Enum constants are compared by identity, which also counts two null states as equal.
        if (this.syncState != that.syncState) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals checks, so equal instances hash alike; a null
        // syncState counts as 0.
        int result = syncState != null ? syncState.hashCode() : 0;
        result = 31 * result + position;
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }
}
