/*
 * Carries a LocalDate that may be null through a Parcel. The write side puts a null-flag byte
 * first and then, for a present date only, year, month and day as three ints. The Parcel
 * constructor reads the same fields in the same order and rebuilds the date with LocalDate.of, so
 * both sides must change together.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;

public class LocalDateParcel implements Parcelable
{
    public final boolean isNull;
    public final LocalDate date;

    public LocalDateParcel(LocalDate date)
    {
        this.date = date;
        this.isNull = (date == null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // 1 marks null; the reader treats any non-zero byte as null.
        dest.writeByte(this.isNull ? (byte) 1 : (byte) 0);
        if (!isNull)
        {
            int year = date.getYear();
            // Month (1 to 12) and day (1 to 31) fit in a short, and both are widened back to int
            // when written.
            short month = (short) date.getMonthValue();
            short dayOfMonth = (short) date.getDayOfMonth();
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(dayOfMonth);
        }
    }

    public LocalDateParcel(Parcel in)
    {
        this.isNull = in.readByte() != 0;
        if (this.isNull)
        {
            this.date = null;
        }
        else
        {
            int year = in.readInt();
            int month = in.readInt();
            int dayOfMonth = in.readInt();
            // LocalDate.of throws on out-of-range fields, such as month 13 or February 30.
            this.date = LocalDate.of(year, month, dayOfMonth);
        }
    }

    public static final Creator<LocalDateParcel> CREATOR = new Creator<LocalDateParcel>()
    {
        @Override
        public LocalDateParcel createFromParcel(Parcel source)
        {
            return new LocalDateParcel(source);
        }

        @Override
        public LocalDateParcel[] newArray(int size)
        {
            return new LocalDateParcel[size];
        }
    };
}
