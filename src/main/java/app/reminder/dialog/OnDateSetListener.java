package app.reminder.dialog;

public interface OnDateSetListener
{
    /**
     * m is zero-based, passed through unchanged from DatePicker.
     */
    void onDatePicked(int y, int m, int d);
}
