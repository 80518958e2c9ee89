/*
 * Shows the platform time picker inside a DialogFragment. It starts from the hour and minute that
 * newInstance stored in its arguments and uses the 24-hour setting from the options. The picked
 * time goes to the target fragment only when that fragment implements DateSetListener. The target
 * request code is sent with it, so one fragment can tell which of its pickers answered.
 */
package app.reminder.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import app.options.RenvoVoOptions;

import androidx.fragment.app.DialogFragment;

public class TimePickerFragment
    extends DialogFragment
    implements TimePickerDialog.OnTimeSetListener
{

    public TimePickerFragment()
    {
        super();
    }

    public static TimePickerFragment newInstance(int hourOfDay, int minute)
    {
        TimePickerFragment result = new TimePickerFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("INTENT_EXTRA_DEFAULT_HOUR_OF_DAY", hourOfDay);
        arguments.putInt("INTENT_EXTRA_DEFAULT_MINUTE", minute);
        result.setArguments(arguments);

        return result;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        Fragment f = getTargetFragment();
        if (f instanceof DateSetListener) {
            // The request code given with the target fragment is passed through unchanged.
            int requestCode = getTargetRequestCode();
            ((DateSetListener)f).onTimePicked(hourOfDay, minute, requestCode);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle arguments = this.getArguments();

        int hourOfDay = arguments.getInt("INTENT_EXTRA_DEFAULT_HOUR_OF_DAY");
        int minute = arguments.getInt("INTENT_EXTRA_DEFAULT_MINUTE");

        return new TimePickerDialog(getActivity(), this, hourOfDay, minute, RenvoVoOptions.get24HourClock());
    }

}
