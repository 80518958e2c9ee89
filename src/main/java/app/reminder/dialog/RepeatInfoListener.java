/*
 * Callback the repeat dialog uses to hand back its edited NoteMode.
 */
package app.reminder.dialog;

public interface RepeatInfoListener {

    void onRepeatInfoChanged(NoteMode Reminder);
}
