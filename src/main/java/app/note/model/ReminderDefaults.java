/*
 * Stores a set of weekdays as a 7-bit mask, with Monday in bit 0 through Sunday in bit 6. It is
 * immutable: withDay and withoutDay return new instances. The public constructor keeps the mask
 * within 0 to 127, while the Parcel constructor reads the int without that check. Gson uses the
 * key "bitwise" for the mask.
 */
package app.note.model;

import org.threeten.bp.DayOfWeek;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.options.AppUtils;

public class ReminderDefaults implements Parcelable {
    @SerializedName("bitwise")
    public final int bits;

    public static final ReminderDefaults EMPTY = new ReminderDefaults(0);

    public ReminderDefaults(int bits) {
        this.bits = bits;

        // (1 << 7) - 1 is 127, meaning all seven day bits are set; EMPTY uses 0, meaning no days.
        AppUtils.checkState(this.bits >= 0 && this.bits <= ((1 << 7) - 1));
    }

    public boolean hasDay(DayOfWeek day) {
        // DayOfWeek.getValue runs from 1 for Monday to 7 for Sunday, so position is 0 to 6. For
        // example, WEDNESDAY gives position 2 and bit value 4, so bits 5 holds Monday and
        // Wednesday.
        int position = day.getValue() - DayOfWeek.MONDAY.getValue();
        return (this.bits & (1 << position)) != 0;
    }

    public ReminderDefaults withoutDay(DayOfWeek day) {
        int position = day.getValue() - DayOfWeek.MONDAY.getValue();
        return new ReminderDefaults(this.bits & ~(1 << position));
    }

    public ReminderDefaults withDay(DayOfWeek day) {
        int position = day.getValue() - DayOfWeek.MONDAY.getValue();
        return new ReminderDefaults(this.bits | (1 << position));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ReminderDefaults.class != o.getClass()) return false;

        ReminderDefaults that = (ReminderDefaults) o;

        return this.bits == that.bits;
    }

    @Override
    public int hashCode() {
        return bits;
    }

    public ReminderDefaults(Parcel in) {
        bits = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bits);
    }

    public static final Creator<ReminderDefaults> CREATOR = new Creator<ReminderDefaults>() {
        @Override
        public ReminderDefaults createFromParcel(Parcel in) {
            return new ReminderDefaults(in);
        }

        @Override
        public ReminderDefaults[] newArray(int size) {
            return new ReminderDefaults[size];
        }
    };
}
