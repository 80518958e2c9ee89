/*
 * Defines the fixed drawer menu entries, each pairing an icon drawable with a title string
 * resource. Instances cross a Parcel as the constant's name and are read back with valueOf, so the
 * written form depends only on names, not on declaration order.
 */
package app.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

/**
 * Declaration order is only the enum's own order; MenuFragment chooses which constants each
 * section shows and in what order.
 */
public enum DrawerItem implements Parcelable {
    CalendarV2(R.drawable.baseline_calendar_today_24, R.string.calendar),
    Archive(R.drawable.ic_archive_black_24dp, R.string.nav_archive),
    Trash(R.drawable.ic_delete_black_24dp, R.string.nav_trash),
    Settings(R.drawable.ic_settings_black_24dp, R.string.nav_settings),
    Feedback(R.drawable.ic_feedback_black_24dp, R.string.nav_feedback),
    Shop(R.drawable.baseline_shopping_cart_black_24, R.string.nav_shop), ;

    private DrawerItem(int imageResourceId, int stringResourceId) {
        this.iconResourceId = imageResourceId;
        this.stringResourceId = stringResourceId;
    }

    public final int iconResourceId;

    public final int stringResourceId;

    public static final Creator<DrawerItem> CREATOR
            = new Creator<DrawerItem>() {
        @Override
        public DrawerItem createFromParcel(Parcel in) {
            String string = in.readString();
            // valueOf throws for a name with no matching constant, so renaming a constant breaks
            // reading parcels written under the old name.
            return valueOf(string);
        }

        @Override
        public DrawerItem[] newArray(int size) {
            return new DrawerItem[size];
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
