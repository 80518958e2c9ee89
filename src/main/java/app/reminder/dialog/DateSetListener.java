/*
 * Receives the hour, minute and request code chosen in TimePickerFragment.
 */
package app.reminder.dialog;

public interface DateSetListener
{
    void onTimePicked(int hourOfDay, int minute, int requestCode);
}
