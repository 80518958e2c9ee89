/*
 * Lists the two navigation styles, tabs or drawer. Like DrawerItem, a value crosses a Parcel as
 * its constant name and is read back with valueOf, so renaming a constant breaks existing parcels.
 */
package app.drawer;

import android.os.Parcel;
import android.os.Parcelable;

public enum NavigationMode implements Parcelable {
    Tab,
    Drawer,
    ;

    public static final Creator<NavigationMode> CREATOR
            = new Creator<NavigationMode>() {
        @Override
        public NavigationMode createFromParcel(Parcel in) {
            String string = in.readString();
            return valueOf(string);
        }

        @Override
        public NavigationMode[] newArray(int size) {
            return new NavigationMode[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
