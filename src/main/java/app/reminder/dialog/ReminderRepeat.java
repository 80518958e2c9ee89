/*
 * Lists the repeat choices a reminder can have. Each carries a numeric code plus string resource
 * ids for its label, its drop-down label and a description template, where 0 means no resource. It
 * parcels by name: writeToParcel writes name() and CREATOR restores it with valueOf, so renaming a
 * constant makes older parcels fail to read.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

public enum ReminderRepeat implements Parcelable {
    /**
     * None has no strings at all, which the adapters use to show it as the Custom option.
     */
    None(0, 0, 0, 0),
    /**
     * NotRepeat has labels but no template resource.
     */
    NotRepeat(1, R.string.does_not_repeat, R.string.does_not_repeat, 0),
    Daily(2, R.string.repeats_daily, R.string.daily, R.string.repeats_daily_template),
    Weekly(3, R.string.repeats_weekly, R.string.weekly, R.string.repeats_weekly_template),
    Monthly(4, R.string.repeats_monthly, R.string.monthly, R.string.repeats_monthly_template),
    Yearly(5, R.string.repeats_yearly, R.string.yearly, R.string.repeats_yearly_template);

    public static final Creator<ReminderRepeat> CREATOR = new Creator<ReminderRepeat>() {
        @Override
        public ReminderRepeat createFromParcel(Parcel source) {
            return ReminderRepeat.valueOf(source.readString());
        }

        @Override
        public ReminderRepeat[] newArray(int size) {
            return new ReminderRepeat[size];
        }
    };

    public final int code;
    public final int stringResourceId;
    public final int dropDownStringResourceId;
    public final int templateStringResourceId;

    ReminderRepeat(int code, int stringResourceId, int dropDownStringResourceId, int templateStringResourceId) {
        this.code = code;
        this.stringResourceId = stringResourceId;
        this.dropDownStringResourceId = dropDownStringResourceId;
        this.templateStringResourceId = templateStringResourceId;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
