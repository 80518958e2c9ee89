/*
 * Lists the note list layouts, each pairing a numeric code with an icon, an icon selector and a
 * label string resource. Parcelling writes the constant name and reading looks it up with valueOf,
 * so both sides must use the same constant names. The numeric code plays no part in parcelling.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

public enum LayoutType implements Parcelable {

    Grid(0, R.drawable.ic_view_grid_white_24dp, R.drawable.grid_icon_selector, R.string.grid),
    CompactGrid(1, R.drawable.ic_view_compact_grid_white_24dp, R.drawable.compact_grid_icon_selector, R.string.compact_grid),
    List(2, R.drawable.ic_view_agenda_white_24dp, R.drawable.list_icon_selector, R.string.list),
    CompactList(3, R.drawable.ic_view_sequential_white_24dp, R.drawable.compact_list_icon_selector, R.string.compact_list),
    StaggeredGrid(4, R.drawable.ic_view_dashboard_white_24dp, R.drawable.staggered_grid_icon_selector, R.string.staggered_grid);

    /**
     * The code is an explicit number separate from ordinal(). Here 0–4 match declaration order,
     * but reordering constants would change ordinal() and leave code unchanged.
     */
    public final int code;
    public final int iconResourceId;
    public final int iconSelectorResourceId;
    public final int stringResourceId;

    /**
     * Parameter names differ from the fields they fill: commandIdParameter becomes code and
     * resourceIdParameter becomes iconResourceId.
     */
    LayoutType(int commandIdParameter, int resourceIdParameter, int iconSelectorResourceIdParameter, int stringResourceIdParameter) {
        this.code = commandIdParameter;
        this.iconResourceId = resourceIdParameter;
        this.iconSelectorResourceId = iconSelectorResourceIdParameter;
        this.stringResourceId = stringResourceIdParameter;
    }

    public static final Creator<LayoutType> CREATOR = new Creator<LayoutType>() {
        @Override
        public LayoutType createFromParcel(Parcel in) {
            // valueOf throws for a null string or an unknown name.
            return LayoutType.valueOf(in.readString());
        }

        @Override
        public LayoutType[] newArray(int size) {
            return new LayoutType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

}
