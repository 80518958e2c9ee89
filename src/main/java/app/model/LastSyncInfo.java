/*
 * An immutable pair of a timestamp and a size that can be written to a Parcel and that Gson maps
 * to the JSON keys "timestamp" and "size". Two instances are equal only when both fields match,
 * and hashCode combines both.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

public final class LastSyncInfo implements Parcelable {

    public static final Creator<LastSyncInfo> CREATOR = new Creator<LastSyncInfo>() {

        @Override
        public LastSyncInfo createFromParcel(Parcel source) {
            return new LastSyncInfo(source);
        }

        @Override
        public LastSyncInfo[] newArray(int size) {
            return new LastSyncInfo[size];
        }
    };

    @SerializedName("timestamp")
    public final long timestamp;

    @SerializedName("size")
    public final long size;

    /**
     * Reads timestamp and then size, the same order writeToParcel writes them; changing either
     * order alone would swap the fields on the round trip.
     */
    public LastSyncInfo(Parcel parcel) {
        timestamp = parcel.readLong();
        size = parcel.readLong();
    }

    public static LastSyncInfo create(long timestamp, long size) {
        return new LastSyncInfo(timestamp, size);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LastSyncInfo.class != o.getClass()) {
            return false;
        }
        LastSyncInfo other = (LastSyncInfo) o;
        if (timestamp != other.timestamp) {
            return false;
        }
        return size == other.size;
    }

    @Override
    public int hashCode() {
        // Each long is folded by XOR-ing its high and low 32 bits. Example: timestamp 1 and size 2
        // give 1 * 31 + 2 = 33.
        return (int) (timestamp ^ timestamp >>> 32) * 31 + (int) (size ^ size >>> 32);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeLong(size);
    }

    public LastSyncInfo(long timestamp, long size) {
        this.timestamp = timestamp;
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
