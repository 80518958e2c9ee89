/*
 * Maps each storage role for backups, capture and restore to a subdirectory name and builds that
 * subdirectory's absolute path under the app's external files directory. Parcelling writes the
 * constant name and reads it back with valueOf.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public enum BackupPaths implements Parcelable {

    Extract("extract"),
    Camera("camera"),
    Mic("mic"),
    Attachment("attachment"),
    Recording("recording"),
    RestoreAttachment("restore_attachment"),
    RestoreRecording("restore_recording"),
    Backup("backup");

    public final String directory;

    BackupPaths(String directoryParameter) {
        this.directory = directoryParameter;
    }

    public String getPath() {
        // A separator is appended only after directory, so any separator between the base path and
        // directory must already end the string from AppUtils.getExternalFilesDirPath; the result
        // always ends with File.separator, e.g. base + "mic" + separator.
        return AppUtils.getExternalFilesDirPath() + directory + File.separator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<BackupPaths> CREATOR = new Creator<BackupPaths>() {
        @Override
        public BackupPaths createFromParcel(Parcel in) {
            // valueOf throws for a null string or one that is not a constant name.
            return BackupPaths.valueOf(in.readString());
        }

        @Override
        public BackupPaths[] newArray(int size) {
            return new BackupPaths[size];
        }
    };

}
