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
        // Computed from the repeat start so that the picker can use it as a lower bound on the
        // date.
        final long startOfDay = ReminderUtils.getZonedStartOfDay(host.repeatInfo.startTimestamp).F().I();

        final LocalDate date = ReminderUtils.toLocalDate(host.defaultEndTimestamp);
        // The month is passed zero-based.
        final DatePickerDialog dialog = DatePickerDialog.newInstance(
                date.b_3,
                date.O().x() - 1,
                date.d_3,
                startOfDay);
        dialog.o2(host, 0);
        dialog.z2(host.g1(), "DATE_PICKER_DIALOG_FRAGMENT");

        // Runs after the picker is shown.
        host.W0();
    }
}
