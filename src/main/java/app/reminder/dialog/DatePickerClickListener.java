/*
 * On click, opens a date picker for the repeat end date, preselected on the host's default end
 * timestamp. Days before the start of the repeat's own day cannot be picked. The picker is shown
 * through the host's parent fragment manager and targets the host with request code 0.
 */
package app.reminder.dialog;

import android.view.View;

import org.threeten.bp.LocalDate;

public class DatePickerClickListener implements View.OnClickListener {
    public final RepeatDialogFragment host;

    public DatePickerClickListener(RepeatDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The minimum is the zoned start of the timestamp's day in epoch millis, so the start day
        // itself stays selectable.
        final long startOfDay = ReminderUtils.getZonedStartOfDay(host.repeatInfo.timestamp).toInstant().toEpochMilli();

        final LocalDate date = ReminderUtils.toLocalDate(host.defaultEndTimestamp);
        // The month is passed zero-based.
        final DatePickerDialog dialog = DatePickerDialog.newInstanceWithMinDate(
                date.getYear(),
                date.getMonth().getValue() - 1,
                date.getDayOfMonth(),
                startOfDay);
        dialog.setTargetFragment(host, 0);
        dialog.show(host.getParentFragmentManager(), "DATE_PICKER_DIALOG_FRAGMENT");

        host.getActivity();
    }
}
