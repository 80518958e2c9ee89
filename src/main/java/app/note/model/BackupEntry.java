/*
 * Describes one backup record (its mode, interval and two timestamps) plus a uuid that is fixed
 * once the entry is built. The first constructor draws a new uuid from AppUtils.newUuid, and the
 * second takes the uuid it is given; neither sets backupId, which stays 0 until assigned. The
 * entry is Parcelable, and its nested BackupMode enum parcels itself by name while keeping a
 * separate integer code that BackupModeCodec maps back to a constant.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.options.AppUtils;

public class BackupEntry
        implements Parcelable {

    public static final Creator<BackupEntry> CREATOR = new Creator<BackupEntry>() {
        @Override
        public BackupEntry createFromParcel(Parcel parcel) {
            return new BackupEntry(parcel);
        }

        @Override
        public BackupEntry[] newArray(int i) {
            return new BackupEntry[i];
        }
    };

    public long backupId;
    public BackupMode mode;
    public int interval;
    public long createdAt;
    public long updatedAt;
    public final String uuid;

    public BackupEntry(BackupMode mode, int interval, long createdAt, long updatedAt) {
        String uuid = AppUtils.newUuid();
        this.mode = mode;
        this.interval = interval;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.uuid = uuid;
    }

    public BackupEntry(BackupMode mode, int interval, long createdAt, long updatedAt, String uuid) {
        this.mode = mode;
        this.interval = interval;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BackupEntry.class != o.getClass()) return false;

        BackupEntry that = (BackupEntry) o;

        // backupId takes part in equality, so two entries with the same data compare unequal once
        // they carry different ids.
        if (backupId != that.backupId) return false;
        if (interval != that.interval) return false;
        if (createdAt != that.createdAt) return false;
        if (updatedAt != that.updatedAt) return false;
        if (mode != that.mode) return false;
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (backupId ^ (backupId >>> 32));
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + interval;
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeLong(backupId);
        // The mode goes through its own writeToParcel, which stores only its name; the Parcel
        // constructor needs the enum's class loader to find its CREATOR.
        out.writeParcelable(mode, flags);
        out.writeInt(interval);
        out.writeLong(createdAt);
        out.writeLong(updatedAt);
        out.writeString(uuid);

    }

    public BackupEntry(Parcel in) {

        this.backupId = in.readLong();
        this.mode = in.readParcelable(BackupMode.class.getClassLoader());
        this.interval = in.readInt();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        // uuid is final, so this read is its only assignment on this path.
        this.uuid = in.readString();
    }

    /**
     * Each constant has two identities: its name, which parcels carry, and its code, which
     * BackupModeCodec uses; changing either changes what the matching side reads back.
     */
    public static enum BackupMode implements Parcelable {

        Auto(0),
        Manual(1);

        public static final Creator<BackupMode> CREATOR = new Creator<BackupMode>() {
            @Override
            public BackupMode createFromParcel(Parcel parcel) {
                // valueOf throws IllegalArgumentException if the parcel holds a name that no
                // constant has.
                return BackupMode.valueOf(parcel.readString());
            }

            @Override
            public BackupMode[] newArray(int i) {
                return new BackupMode[i];
            }
        };
        public final int code;

        BackupMode(int code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            out.writeString(this.name());
        }
    }
}
