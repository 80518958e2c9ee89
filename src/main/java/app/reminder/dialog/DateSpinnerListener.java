/*
 * Handles a selection in the reminder date spinner. A fixed choice copies its precomputed date
 * into the host dialog and asks the host to sync its spinners. The Custom choice instead opens a
 * date picker seeded with that item's date and targeted at the host fragment.
 */
package app.reminder.dialog;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

public class DateSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public DateSpinnerListener(@NonNull ReminderDialogFragment host)
    {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ReminderDate date = (ReminderDate) parent.getItemAtPosition(position);
        if (date.choice == ReminderDate.RepeatItemType.Custom)
        {
            // The picker takes a zero-based month while LocalDate months run from 1 to 12, hence
            // the minus one: March, month 3, is passed as 2.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(date.date.getYear(),
                                                                             date.date.getMonthValue() - 1,
                                                                             date.date.getDayOfMonth());
            // Links the picker back to the host fragment, with request code 0.
            datePickerDialog.setTargetFragment(host, 0);
            // If show throws IllegalStateException, getActivity is not called and the host date is unchanged.
            try
            {
                datePickerDialog.show(host.getParentFragmentManager(), "DATE_PICKER_DIALOG_FRAGMENT");
                host.getActivity();
            }
            catch (IllegalStateException illegalStateException)
            {
                illegalStateException.getMessage();
            }
        }
        else
        {
            host.date = date.date;
            host.syncSpinners();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    public final ReminderDialogFragment host;
}
