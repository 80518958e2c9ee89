/*
 * Handles a selection in the reminder time spinner, with three outcomes. Custom opens a time
 * picker targeted at the host, seeded with the option's time or, if it has none, the current time.
 * AllDay clears the host time when the AllDay feature is owned; otherwise it refreshes the
 * spinners and opens the shop dialog for AllDayLite. Any other option copies its hour and minute
 * into the host. Both branches that set the host time then call syncSpinners.
 */
package app.reminder.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import androidx.fragment.app.FragmentManager;

import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.options.AppUtils;

import org.threeten.bp.LocalTime;

public class TimeSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public TimeSpinnerListener(@NonNull ReminderDialogFragment reminderDialogFragment)
    {
        host = reminderDialogFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ReminderOption option = (ReminderOption) parent.getItemAtPosition(position);
        LocalTime time = option.time;
        ReminderOption.TimeOfDay timeOfDay = option.type;
        if (timeOfDay == ReminderOption.TimeOfDay.Custom)
        {
            FragmentManager fragmentManager = host.getParentFragmentManager();
            byte hourOfDay;
            byte minute;
            // A Custom option may carry no time, in which case the picker opens at the current
            // clock time.
            if (time == null)
            {
                LocalTime now = LocalTime.now();
                // The byte casts lose nothing, because hours run 0 to 23 and minutes 0 to 59:
                // 14:45 is kept as 14 and 45.
                hourOfDay = (byte) now.getHour();
                minute = (byte) now.getMinute();
            }
            else
            {
                hourOfDay = (byte) time.getHour();
                minute = (byte) time.getMinute();
            }

            TimePickerFragment timePickerFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            // The byte values are widened back to int when put into the bundle.
            bundle.putInt("INTENT_EXTRA_DEFAULT_HOUR_OF_DAY", hourOfDay);
            bundle.putInt("INTENT_EXTRA_DEFAULT_MINUTE", minute);
            timePickerFragment.setArguments(bundle);

            timePickerFragment.setTargetFragment(host, 0);
            // If show throws IllegalStateException, getActivity is not called and host.time is unchanged.
            try
            {
                timePickerFragment.show(fragmentManager, "TIME_PICKER_DIALOG_FRAGMENT");
                host.getActivity();
            }
            catch (IllegalStateException illegalStateException)
            {
                illegalStateException.getMessage();
            }
        }
        else if (timeOfDay == ReminderOption.TimeOfDay.AllDay)
        {
            // An AllDay option must carry no time, since a null host.time is what the AllDay
            // branch stores.
            AppUtils.checkState(time == null);
            if (!BusinessUtils.hasFeature(Feature.AllDay))
            {
                // Without the feature, host.time is left unchanged: the spinners are refreshed and
                // the shop dialog is opened instead.
                ReminderDialogFragment.refreshSpinners(host);
                BusinessUtils.showShopDialog(host.getParentFragmentManager(), Product.AllDayLite, null);
                return;
            }

            host.time = null;
            host.syncSpinners();
        }
        else
        {
            // Seconds and nanos are dropped, so an option at 09:30:15 becomes 09:30.
            host.time = LocalTime.of(time.getHour(), time.getMinute());
            host.syncSpinners();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    public final ReminderDialogFragment host;
}
