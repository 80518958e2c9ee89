/*
 * Converts between ReminderRepeat constants and their integer codes using a map filled from every
 * constant once at class load; fromCode returns null for any code that no constant carries.
 */
package app.note.model;

import android.util.SparseArray;

import app.reminder.dialog.ReminderRepeat;

public class ListOrderCodec {
    public static final SparseArray<ReminderRepeat> codeMap = new SparseArray();

    static {
        for (ReminderRepeat reminderRepeat : ReminderRepeat.values()) {
            codeMap.put(reminderRepeat.code, reminderRepeat);
        }
    }

    public static int toCode(ReminderRepeat reminderRepeat) {
        return reminderRepeat.code;
    }

    public static ReminderRepeat fromCode(int i) {
        return (ReminderRepeat) codeMap.get(i);
    }
}
