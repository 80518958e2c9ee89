/*
 * The three days a week may start on, each wrapping the matching threetenbp day. The enum is
 * parcelable by constant name, so it can travel in Bundles and Intents.
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;


public enum DayOfWeek implements Parcelable {
    Sunday(org.threeten.bp.DayOfWeek.SUNDAY),
    Monday(org.threeten.bp.DayOfWeek.MONDAY),
    Saturday(org.threeten.bp.DayOfWeek.SATURDAY);

    public static final Parcelable.Creator<DayOfWeek> CREATOR =
            new Parcelable.Creator<DayOfWeek>() {
                // Reads the name written by writeToParcel. valueOf throws when no constant has
                // that name, so renaming a constant breaks parcels written with the old name.
                public DayOfWeek createFromParcel(Parcel in) {
                    return DayOfWeek.valueOf(in.readString());
                }

                public DayOfWeek[] newArray(int size) {
                    return new DayOfWeek[size];
                }
            };

    public final org.threeten.bp.DayOfWeek dayOfWeek;

    DayOfWeek(org.threeten.bp.DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
