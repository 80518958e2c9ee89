/*
 * Converts between ReminderType constants and their integer codes through a map filled once from
 * every constant at class load; fromCode returns null for an unknown code.
 */
package app.note.model;

import android.util.SparseArray;

import app.reminder.dialog.NoteMode.ReminderType;

public class SpanTypeCodec {
    public static final SparseArray<ReminderType> codeMap = new SparseArray();

    static {
        for (ReminderType reminderType : ReminderType.values()) {
            codeMap.put(reminderType.code, reminderType);
        }
    }

    public static int toCode(ReminderType reminderType) {
        return reminderType.code;
    }

    public static ReminderType fromCode(int i) {
        return (ReminderType) codeMap.get(i);
    }
}
