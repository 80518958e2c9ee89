/*
 * Lists the actions a password prompt can guard, and makes the enum Parcelable by name so it can
 * travel in fragment arguments.
 */
package app.lock.setup;

import android.os.Parcel;
import android.os.Parcelable;

public enum EditMode implements Parcelable {
    Lock,
    Unlock,
    Edit,
    ChangePassword,
    Share,
    RestoreBackup;

    /**
     * Reads the name written by writeToParcel; a name that no constant matches makes valueOf throw
     * IllegalArgumentException.
     */
    public static final Creator<EditMode> CREATOR = new Creator<EditMode>() {
        @Override
        public EditMode createFromParcel(Parcel in) {
            String name = in.readString();
            return EditMode.valueOf(name);
        }

        @Override
        public EditMode[] newArray(int size) {
            return new EditMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the name rather than the ordinal keeps parcels readable if constants are
        // reordered.
        dest.writeString(name());
    }
}
