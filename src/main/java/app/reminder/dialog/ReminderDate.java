/*
 * Spinner item for a reminder date, holding a choice and the date that choice stands for. The date
 * is set at construction to today plus the choice's day offset, and it stays writable so it can be
 * replaced later. Display text comes from a formatter kept per thread in a ThreadLocal and built
 * from a localized pattern string. The nested choice enum is parceled by constant name.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class ReminderDate
{
    public ReminderDate(RepeatItemType choice)
    {
        this.choice = choice;
        // Offsets are Today 0, Tomorrow 1 and NextWeek 7, so on a Monday NextWeek lands on the
        // following Monday. Custom also uses 0 and starts at today.
        date = LocalDate.now().plusDays(this.choice.daysOffset);
    }

    public String getDisplayText()
    {
        DateTimeFormatter formatter = dateFormatter.get();
        // Fails fast with the message "formatter" if the thread-local ever yields null.
        Objects.requireNonNull(formatter, "formatter");
        return formatter.format(date);
    }

    public LocalDate date;
    public final RepeatItemType choice;

    public enum RepeatItemType implements Parcelable
    {
        Today(0, R.string.today),
        Tomorrow(1, R.string.tomorrow),
        NextWeek(7, R.string.next_week),
        Custom(0, R.string.pick_a_date);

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

        public static final Creator<RepeatItemType> CREATOR = new Creator()
        {
            @Override
            public Object createFromParcel(Parcel source)
            {
                return RepeatItemType.valueOf(source.readString());
            }

            @Override
            public Object[] newArray(int i)
            {
                return new RepeatItemType[i];
            }
        };

        RepeatItemType(int daysOffset, int stringResourceId)
        {
            this.daysOffset = daysOffset;
            this.stringResourceId = stringResourceId;
        }

        public final int daysOffset;
        public final int stringResourceId;
    }

    /**
     * Pattern EEEE gives the full weekday name, such as Monday, in the default locale.
     */
    public static final ThreadLocal<DateTimeFormatter> weekdayFormatter = new ThreadLocal()
    {
        @Override
        public DateTimeFormatter initialValue()
        {
            return DateTimeFormatter.ofPattern("EEEE");
        }
    };

    public static final ThreadLocal<DateTimeFormatter> dateFormatter = new ThreadLocal()
    {
        @Override
        public DateTimeFormatter initialValue()
        {
            // The pattern is read from resources on first use in each thread, so the application
            // instance must exist by then.
            return DateTimeFormatter.ofPattern(RenvoVoApplication.instance.getString(R.string.date_format_for_reminder_date));
        }
    };
}
