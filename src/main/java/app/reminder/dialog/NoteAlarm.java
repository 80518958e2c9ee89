package app.reminder.dialog;

/**
 * The all-day reminder notifications under the names their callers use: NoteAlarm.INSTANCE and
 * NoteAlarm.NoteAlarmTask stand for app.reminder.NoteAlarmTask.
 */
public enum NoteAlarm {
    INSTANCE;

    public void cancelNotification(long noteId) {
        app.reminder.NoteAlarmTask.cancelNotification(noteId);
    }

    public static class NoteAlarmTask extends app.reminder.NoteAlarmTask {
    }
}
