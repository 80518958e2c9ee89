/*
 * Receives the year, zero-based month and day chosen in DatePickerDialog.
 */
package app.reminder.dialog;

public interface OnDateSetListener
{
    void onDateSet(int y, int m, int d);
}
