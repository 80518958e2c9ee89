/*
 * Immutable value holder for an id, a count, a reminder type and a timestamp, all set once by the
 * constructor.
 */
package app.backup;

import app.reminder.dialog.NoteMode;

public class ScheduleEntry {

    public final long id;
    public final int count;
    public final NoteMode.ReminderType type;
    public final long timestamp;

    public ScheduleEntry(long id, int count, NoteMode.ReminderType type, long timestamp) {
        this.id = id;
        this.count = count;
        this.type = type;
        this.timestamp = timestamp;
    }
}
