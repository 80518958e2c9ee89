/*
 * Shows the platform date picker inside a DialogFragment and passes the chosen date to its target
 * fragment. The factory methods store the default date and a minimum timestamp in the fragment
 * arguments. onCreateDialog reads them back, sets the earliest selectable date and applies the
 * first-day-of-week option. A pick is forwarded only when the target fragment implements this
 * package's OnDateSetListener.
 */
package app.reminder.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import app.options.AppUtils;
import app.options.RenvoVoOptions;

import app.calendar.DayOfWeek;

import androidx.fragment.app.DialogFragment;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class DatePickerDialog extends DialogFragment
    implements android.app.DatePickerDialog.OnDateSetListener
{

    public DatePickerDialog()
    {
        super();
    }

    /**
     * month is zero-based, as android.app.DatePickerDialog takes it, and is shifted by one only
     * for LocalDate.of.
     */
    public static DatePickerDialog newInstance(int year, int month, int dayOfMonth)
    {
        ZoneId zone = ZoneId.systemDefault();
        // The minimum is the earlier of today's start and the default date's start, so a past
        // default stays selectable. A default three days ago makes that day the minimum; a future
        // default makes today the minimum.
        long minTimestamp =
            Math.min(LocalDate.now().atStartOfDay(zone).toInstant().toEpochMilli(), LocalDate.of(year, month + 1, dayOfMonth).atStartOfDay(zone).toInstant().toEpochMilli());

        return newInstanceWithMinDate(year, month, dayOfMonth, minTimestamp);
    }

    public static DatePickerDialog newInstanceWithMinDate(
        int year, int month, int dayOfMonth, long minTimestamp)
    {
        DatePickerDialog result = new DatePickerDialog();

        Bundle arguments = new Bundle();
        arguments.putInt("INTENT_EXTRA_DEFAULT_YEAR", year);
        arguments.putInt("INTENT_EXTRA_DEFAULT_MONTH", month);
        arguments.putInt("INTENT_EXTRA_DEFAULT_DAY_OF_MONTH", dayOfMonth);
        arguments.putLong("INTENT_EXTRA_MIN_TIMESTAMP", minTimestamp);
        result.setArguments(arguments);

        return result;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Fragment f = getTargetFragment();
        // With no target, or a target that does not implement the listener, the pick is dropped.
        if (f instanceof OnDateSetListener) {
            ((OnDateSetListener)f).onDateSet(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle arguments = this.getArguments();

        int year = arguments.getInt("INTENT_EXTRA_DEFAULT_YEAR");
        int month = arguments.getInt("INTENT_EXTRA_DEFAULT_MONTH");
        int dayOfMonth = arguments.getInt("INTENT_EXTRA_DEFAULT_DAY_OF_MONTH");
        // These arguments are expected to have been set by one of the factory methods.
        long minTimestamp = arguments.getLong("INTENT_EXTRA_MIN_TIMESTAMP");

        android.app.DatePickerDialog result = new android.app.DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
        result.getDatePicker().setMinDate(minTimestamp);
        // setFirstDayOfWeek needs API 21; older pickers keep their own first day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DayOfWeek firstDayOfWeek = RenvoVoOptions.INSTANCE.firstDayOfWeek;
            if (firstDayOfWeek == DayOfWeek.Sunday) {
                result.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
            } else if (firstDayOfWeek == DayOfWeek.Monday) {
                result.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
            } else {
                // Any option other than Sunday or Monday is checked to be Saturday before Saturday
                // is applied.
                AppUtils.checkState(firstDayOfWeek == DayOfWeek.Saturday);
                result.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
            }
        }
        return result;
    }

}
