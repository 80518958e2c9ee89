/*
 * Sort keys for note lists, each with a numeric code, an icon, an icon selector and a label string
 * resource. ModifiedTime and TrashedTime share one icon but differ in selector and label.
 * Constants are parcelled by name, so SortOption's parcel form depends on these names.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

public enum SortInfo implements Parcelable {
    ModifiedTime(0, R.drawable.ic_query_builder_white_24dp, R.drawable.modified_time_icon_selector, R.string.modified_time),
    TrashedTime(1, R.drawable.ic_query_builder_white_24dp, R.drawable.trashed_time_icon_selector, R.string.deleted_time),
    CreatedTime(2, R.drawable.ic_query_builder_plus_white_24dp, R.drawable.created_time_icon_selector, R.string.created_time),
    Alphabet(3, R.drawable.ic_sort_by_alpha_white_24dp, R.drawable.alphabet_icon_selector, R.string.alphabet),
    Color(4, R.drawable.ic_palette_white_24dp, R.drawable.color_icon_selector, R.string.color),
    Reminder(5, R.drawable.ic_alarm_white_24dp, R.drawable.reminder_icon_selector, R.string.reminder),
    None(6, R.drawable.none_24, R.drawable.none_icon_selector, R.string.none);

    /**
     * The code is an explicit 0–6 numbering apart from ordinal(). It matches declaration order
     * now, but reordering constants changes ordinal() and not code.
     */
    public final int code;
    public final int iconResourceId;
    public final int iconSelectorResourceId;
    public final int stringResourceId;

    /**
     * Parameter names differ from the fields they fill: commandIdParameter becomes code and
     * resourceIdParameter becomes iconResourceId.
     */
    SortInfo(int commandIdParameter, int resourceIdParameter, int iconSelectorResourceIdParameter, int stringResourceIdParameter) {
        this.code = commandIdParameter;
        this.iconResourceId = resourceIdParameter;
        this.iconSelectorResourceId = iconSelectorResourceIdParameter;
        this.stringResourceId = stringResourceIdParameter;
    }

    public static final Creator<SortInfo> CREATOR = new Creator<SortInfo>() {
        @Override
        public SortInfo createFromParcel(Parcel in) {
            // valueOf throws for a null string or an unknown name.
            return SortInfo.valueOf(in.readString());
        }

        @Override
        public SortInfo[] newArray(int size) {
            return new SortInfo[size];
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
