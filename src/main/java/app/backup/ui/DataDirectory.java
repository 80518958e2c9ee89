/*
 * Names the subfolders under the backup directory and lets each constant travel in a Parcel by its
 * constant name.
 */
package app.backup.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public enum DataDirectory implements Parcelable {
    Database("database"),
    Attachment("attachment"),
    Recording("recording"),
    Export("export"),
    Import("import");

    public final String directory;

    DataDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Appends the folder and a trailing separator directly to BackupManager.getBackupDirectory(),
     * without inserting a separator between them.
     */
    public String getPath() {
        return BackupManager.getBackupDirectory() + this.directory + File.separator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DataDirectory> CREATOR = new Parcelable.Creator<DataDirectory>() {
        public DataDirectory createFromParcel(Parcel in) {
            return DataDirectory.valueOf(in.readString());
        }

        public DataDirectory[] newArray(int size) {
            return new DataDirectory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name(), not directory, and createFromParcel reads it back with valueOf. Renaming
        // a constant therefore breaks parcels that carry the old name, and an unknown name throws
        // IllegalArgumentException.
        dest.writeString(name());
    }
}
