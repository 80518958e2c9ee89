/*
 * Callbacks a target fragment implements to receive a saved or deleted reminder.
 */
package app.reminder.dialog;

public interface ReminderDialogCallbacks {
    void onReminderUpdated(NoteMode reminder);
    void onReminderDeleted();
}
