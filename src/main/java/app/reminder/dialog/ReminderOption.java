/*
 * A selectable time-of-day entry for the time spinner: each option holds a TimeOfDay kind and a
 * LocalTime, which is null for all day. It renders as an all-day label or as a clock time in
 * 24-hour or AM/PM form, depending on the stored setting. TimeOfDay parcels itself by constant
 * name.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import java.util.Objects;

import app.options.RenvoVoOptions;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class ReminderOption {

    /**
     * Per-thread formatters are created on the first get: "HH:mm" renders quarter past two in the
     * afternoon as 14:15, and "h:mm a" renders it as 2:15 PM.
     */
    public static final ThreadLocal<DateTimeFormatter> twentyFourHourFormatter = new ThreadLocal<DateTimeFormatter>() {
        @Override
        public DateTimeFormatter initialValue() {
            return DateTimeFormatter.ofPattern("HH:mm");
        }
    };

    public static final ThreadLocal<DateTimeFormatter> amPmFormatter = new ThreadLocal<DateTimeFormatter>() {
        @Override
        public DateTimeFormatter initialValue() {
            return DateTimeFormatter.ofPattern("h:mm a");
        }
    };

    public final TimeOfDay type;
    public LocalTime time;

    /**
     * Custom starts at the current time, AllDay has no time, and each preset takes its default
     * time from ReminderUtils.
     */
    public ReminderOption(TimeOfDay type) {
        this.type = type;
        if (type == TimeOfDay.Custom) {
            time = LocalTime.now();
        } else if (type == TimeOfDay.AllDay) {
            time = null;
        } else {
            time = ReminderUtils.getReminderDefaultLocalTime(type);
        }
    }

    /**
     * Either the AllDay kind or a null time yields the all-day label.
     */
    public String getDisplayText() {
        if (type == TimeOfDay.AllDay) {
            return RenvoVoApplication.instance.getString(R.string.all_day);
        } else if (time == null) {
            return RenvoVoApplication.instance.getString(R.string.all_day);
        } else {
            if (RenvoVoOptions.get24HourClock()) {
                DateTimeFormatter formatter = twentyFourHourFormatter.get();
                Objects.requireNonNull(formatter, "formatter");
                return formatter.format(time);

            } else {
                DateTimeFormatter formatter = amPmFormatter.get();
                Objects.requireNonNull(formatter, "formatter");
                return formatter.format(time);
            }
        }
    }

    public String getSummary() {
        return getDisplayText();
    }

    /**
     * Declaration order matters: onCreateDialog walks values() from Morning to Night to find the
     * first default time still ahead today.
     */
    public enum TimeOfDay implements Parcelable {

        Morning(R.string.morning),
        Afternoon(R.string.afternoon),
        Evening(R.string.evening),
        Night(R.string.night),
        AllDay(R.string.all_day),
        Custom(R.string.pick_a_time);

        public static final Parcelable.Creator<TimeOfDay> CREATOR =
                new Parcelable.Creator<TimeOfDay>() {
                    @Override
                    public TimeOfDay createFromParcel(Parcel in) {
                        // writeToParcel writes the name; valueOf throws IllegalArgumentException
                        // for a name that is not a constant.
                        String value = in.readString();
                        return TimeOfDay.valueOf(value);
                    }

                    @Override
                    public TimeOfDay[] newArray(int size) {
                        return new TimeOfDay[size];
                    }
                };
        public final int stringResourceId;

        TimeOfDay(int stringResourceId) {
            this.stringResourceId = stringResourceId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name());
        }
    }
}
