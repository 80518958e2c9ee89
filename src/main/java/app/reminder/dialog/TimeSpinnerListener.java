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
        // Custom opens a time picker. AllDay clears the time. Any other option applies its preset
        // time.
        if (timeOfDay == ReminderOption.TimeOfDay.Custom)
        {
            FragmentManager fragmentManager = host.g1();
            byte hourOfDay;
            byte minute;
            // A Custom option without a time seeds the picker with the current hour and minute.
            if (time == null)
            {
                LocalTime now = LocalTime.D();
                hourOfDay = now.b_3;
                minute = now.c;
            }
            else
            {
                hourOfDay = time.b_3;
                minute = time.c;
            }

            TimePickerFragment timePickerFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_EXTRA_DEFAULT_HOUR_OF_DAY", hourOfDay);
            bundle.putInt("INTENT_EXTRA_DEFAULT_MINUTE", minute);
            timePickerFragment.h2(bundle);

            timePickerFragment.o2(host, 0);
            // If z2 throws IllegalStateException, W0 is not called and host.time is unchanged.
            try
            {
                timePickerFragment.z2(fragmentManager, "TIME_PICKER_DIALOG_FRAGMENT");
                host.W0();
            }
            catch (IllegalStateException illegalStateException)
            {
                illegalStateException.getMessage();
            }
        }
        else if (timeOfDay == ReminderOption.TimeOfDay.AllDay)
        {
            // AllDay options carry no time.
            AppUtils.assertTrue(time == null);
            // Without the AllDay feature, spinners are refreshed before the shop dialog is shown,
            // and host.time is left as it was.
            if (!BusinessUtils.hasFeature(Feature.AllDay))
            {
                ReminderDialogFragment.refreshSpinners(host);
                BusinessUtils.showShopDialog(host.g1(), Product.AllDayLite, null);
                return;
            }

            // A null time marks the reminder as all-day.
            host.time = null;
            host.syncSpinners();
        }
        else
        {
            // Only the hour and minute fields of the preset are passed on.
            host.time = LocalTime.E(time.b_3, time.c);
            host.syncSpinners();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    public final ReminderDialogFragment host;
}
