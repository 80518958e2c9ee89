/*
 * Fixed file names for captured media, camera.jpg for Camera and mic.m4a for Mic. Constants are
 * parcelled by name and restored with valueOf.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

public enum RecordingFile implements Parcelable {

    Camera("camera.jpg"),
    Mic("mic.m4a");

    /**
     * Base file name only, with no directory part.
     */
    public final String filename;

    RecordingFile(String filenameParameter) {
        this.filename = filenameParameter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<RecordingFile> CREATOR = new Creator<RecordingFile>() {
        @Override
        public RecordingFile createFromParcel(Parcel in) {
            return RecordingFile.valueOf(in.readString());
        }

        @Override
        public RecordingFile[] newArray(int size) {
            return new RecordingFile[size];
        }
    };
}
