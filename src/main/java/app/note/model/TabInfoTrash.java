/*
 * Pairs a piece of text with a millisecond timestamp, taken from System.currentTimeMillis when
 * none is given. Instances are immutable and parcelable, and equals and hashCode use both fields.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TabInfoTrash implements Parcelable {
    public final String text;
    public final long timestamp;

    public TabInfoTrash(String text) {
        this.timestamp = System.currentTimeMillis();
        this.text = text;
    }

    public TabInfoTrash(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    /**
     * Both equals and hashCode call methods on text, so they need it to be non-null on this
     * instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TabInfoTrash.class != o.getClass()) return false;

        TabInfoTrash that = (TabInfoTrash) o;

        if (this.timestamp != that.timestamp) return false;

        return this.text.equals(that.text);
    }

    @Override
    public int hashCode() {
        int result = this.text.hashCode();
        result = 31 * result + ((int) (this.timestamp ^ (this.timestamp >>> 32)));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes text, then timestamp; the Parcel constructor reads them back in the same order.
        dest.writeString(this.text);
        dest.writeLong(this.timestamp);
    }

    public TabInfoTrash(Parcel in) {
        this.text = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Creator<TabInfoTrash> CREATOR = new Creator<TabInfoTrash>() {
        @Override
        public TabInfoTrash createFromParcel(Parcel source) {
            return new TabInfoTrash(source);
        }

        @Override
        public TabInfoTrash[] newArray(int size) {
            return new TabInfoTrash[size];
        }
    };
}
