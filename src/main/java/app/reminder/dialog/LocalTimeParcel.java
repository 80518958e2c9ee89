/*
 * Carries a LocalTime that may be null through a Parcel. A null-flag byte comes first, then, for a
 * present time, hour, minute, second and nanosecond as four ints. The Parcel constructor reads
 * them back in the same order. Seconds and nanos are kept, so times that differ only below the
 * minute stay distinct after a round trip.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalTime;

public class LocalTimeParcel implements Parcelable
{
    public final boolean isNull;
    public final LocalTime time;

    public LocalTimeParcel(LocalTime time)
    {
        this.time = time;
        this.isNull = (time == null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte(this.isNull ? (byte) 1 : (byte) 0);
        if (!isNull)
        {
            // Hour (0 to 23) and minute and second (0 to 59) fit in a byte; nano, up to
            // 999,999,999, needs the int.
            byte hour = (byte) time.getHour();
            byte minute = (byte) time.getMinute();
            byte second = (byte) time.getSecond();
            int nano = time.getNano();
            dest.writeInt(hour);
            dest.writeInt(minute);
            dest.writeInt(second);
            dest.writeInt(nano);
        }
    }

    public LocalTimeParcel(Parcel in)
    {
        this.isNull = in.readByte() != 0;
        if (this.isNull)
        {
            this.time = null;
        }
        else
        {
            int hour = in.readInt();
            int minute = in.readInt();
            int second = in.readInt();
            int nano = in.readInt();
            // LocalTime.of throws on out-of-range values, such as hour 24.
            this.time = LocalTime.of(hour, minute, second, nano);
        }
    }

    public static final Creator<LocalTimeParcel> CREATOR = new Creator<LocalTimeParcel>()
    {
        @Override
        public LocalTimeParcel createFromParcel(Parcel source)
        {
            return new LocalTimeParcel(source);
        }

        @Override
        public LocalTimeParcel[] newArray(int size)
        {
            return new LocalTimeParcel[size];
        }
    };
}
