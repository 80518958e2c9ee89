/*
 * Holds the reminder settings of a note: a type, a repeat, start and end timestamps, a repeat
 * count in frequency, and a weekday pattern. It supports Parcel transport and value equality. The
 * public constructor checks the rules that tie these fields together. The Parcel constructor reads
 * the six fields back in the order writeToParcel wrote them, with no checks. The setters replace
 * repeat or weekdays after construction and reject only null.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import app.note.model.ReminderDefaults;
import app.options.AppUtils;

import java.util.Objects;

public class NoteMode implements Parcelable
{
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match the Parcel constructor: type, repeat, timestamp, endTimestamp,
        // frequency, weekdays.
        dest.writeParcelable(type, flags);
        dest.writeParcelable(repeat, flags);
        dest.writeLong(timestamp);
        dest.writeLong(endTimestamp);
        dest.writeInt(frequency);
        dest.writeParcelable(weekdays, flags);
    }

    public NoteMode(Parcel in)
    {
        type = in.readParcelable(ReminderType.class.getClassLoader());
        repeat = in.readParcelable(ReminderRepeat.class.getClassLoader());
        timestamp = in.readLong();
        endTimestamp = in.readLong();
        frequency = in.readInt();
        // Uses the class loader of ReminderDefaults, the declared type of weekdays.
        weekdays = in.readParcelable(ReminderDefaults.class.getClassLoader());
    }

    public static final Creator<NoteMode> CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel source)
        {
            return new NoteMode(source);
        }

        @Override
        public Object[] newArray(int i)
        {
            return new NoteMode[i];
        }
    };

    /**
     * Static factory that runs the same checks as the public constructor.
     */
    public static NoteMode create(ReminderType type, ReminderRepeat repeat, long dateTimeMillis, long endMillis, int repeatCount, ReminderDefaults repeatPattern)
    {
        return new NoteMode(type, repeat, dateTimeMillis, endMillis, repeatCount, repeatPattern);
    }

    public NoteMode(ReminderType type, ReminderRepeat repeat, long dateTimeMillis, long endMillis, int repeatCount, ReminderDefaults repeatPattern)
    {
        this.type = type;
        this.repeat = repeat;
        this.timestamp = dateTimeMillis;
        this.endTimestamp = endMillis;
        this.frequency = repeatCount;
        this.weekdays = repeatPattern;

        // The fields are assigned before the checks run; endMillis is not checked at all.
        AppUtils.checkState(type != null);

        AppUtils.checkState(repeat != null);

        AppUtils.checkState(repeatPattern != null);

        // Type and repeat are either both None or both something else, so DateTime combined with
        // ReminderRepeat.None fails.
        AppUtils.checkState(((type == ReminderType.None) && (repeat == ReminderRepeat.None)) ||
                ((type != ReminderType.None) && (repeat != ReminderRepeat.None)));

        // Having no reminder needs a timestamp of exactly 0, and any reminder type needs a
        // positive one, so AllDay with timestamp 0 fails.
        AppUtils.checkState(((type == ReminderType.None) && (dateTimeMillis == 0)) ||
                ((type != ReminderType.None) && (dateTimeMillis > 0)));

        // The repeat count is 0 exactly when ReminderUtils.isNotRepeating reports the repeat as
        // non-repeating, and positive otherwise.
        AppUtils.checkState((ReminderUtils.isNotRepeating(repeat) && (repeatCount == 0)) ||
                (!ReminderUtils.isNotRepeating(repeat) && (repeatCount > 0)));
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if ((o == null) || (NoteMode.class != o.getClass()))
        {
            return false;
        }

        NoteMode other = (NoteMode) o;

        // Primitives are compared first, then the enums by identity, then weekdays through
        // Objects.equals, which also allows null.
        if (timestamp != other.timestamp)
        {
            return false;
        }

        if (endTimestamp != other.endTimestamp)
        {
            return false;
        }

        if (frequency != other.frequency)
        {
            return false;
        }

        if (type != other.type)
        {
            return false;
        }

        if (repeat != other.repeat)
        {
            return false;
        }

        return (Objects.equals(weekdays, other.weekdays));
    }

    @Override
    public int hashCode()
    {
        // Hashes the same six fields that equals compares, so equal objects get equal hashes.
        int result = (type != null ? type.hashCode() : 0);
        result = (31 * result) + (repeat != null ? repeat.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XORing its two halves.
        result = (31 * result) + ((int) (timestamp ^ (timestamp >>> 32)));
        result = (31 * result) + ((int) (endTimestamp ^ (endTimestamp >>> 32)));
        result = (31 * result) + frequency;
        result = (31 * result) + (weekdays != null ? weekdays.hashCode() : 0);
        return result;
    }

    public void setRepeat(ReminderRepeat newValue)
    {
        // Only null is rejected; the type and repeat pairing that the constructor requires is not
        // checked again here.
        AppUtils.checkState(newValue != null);
        repeat = newValue;
    }

    public void setWeekdays(ReminderDefaults newValue)
    {
        AppUtils.checkState(newValue != null);
        weekdays = newValue;
    }

    /**
     * Kind of reminder. Each constant has a code of 0, 1 or 2, but parceling writes its name, not
     * its code.
     */
    public enum ReminderType implements Parcelable
    {
        None(0),
        DateTime(1),
        AllDay(2);

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(name());
        }

        public static final Creator<ReminderType> CREATOR = new Creator()
        {
            @Override
            public Object createFromParcel(Parcel source)
            {
                return ReminderType.valueOf(source.readString());
            }

            @Override
            public Object[] newArray(int i)
            {
                return new ReminderType[i];
            }
        };

        ReminderType(int code)
        {
            this.code = code;
        }

        public final int code;
    }

    public ReminderType type;
    public ReminderRepeat repeat;
    public long timestamp;
    public long endTimestamp;
    public int frequency;
    public ReminderDefaults weekdays;
}
