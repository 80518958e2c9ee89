/*
 * Recomputes and saves the next reminder time for each note in the query's result. Each note is
 * checked to be a repeating date-time reminder. ReminderUtils.rescheduleNext gets the note's
 * stored schedule fields, the current time and 0 as its final argument. Only positive results are
 * written through NoteActions. doWork holds a static lock, so two runs of this worker in one
 * process never interleave.
 */
package com.melsavo.renvovo.reminder;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.options.AppUtils;
import app.backup.NoteActions;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;

import java.util.List;

public class RepeatedReminderSchedulerWorker extends Worker {

    /**
     * Static, so it serializes all instances of this worker within the process.
     */
    public static final Object lock = new Object();

    public RepeatedReminderSchedulerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        synchronized (lock) {
            return runScheduling();
        }
    }

    public Result runScheduling() {

        List<NoteItem> repeatingReminderNotes = RenvoVoRoomDatabase.getInstance().noteDao().getNotesFinalList();

        for (NoteItem noteItem : repeatingReminderNotes) {
            Note note = noteItem.plainNote;
            final long noteId = note.noteId;

            NoteMode.ReminderType reminderType = note.reminderType;
            ReminderRepeat reminderRepeat = note.reminderRepeat;

            // Both conditions are checked for each note before its next time is computed.
            AppUtils.checkState(reminderType == NoteMode.ReminderType.DateTime);
            AppUtils.checkState(reminderRepeat != ReminderRepeat.None && reminderRepeat != ReminderRepeat.NotRepeat);

            // The current time is read separately for the computation and for the update timestamp
            // below.
            long time = ReminderUtils.rescheduleNext(
                    noteItem,
                    reminderType,
                    reminderRepeat,
                    note.reminderRepeatFrequency,
                    note.reminderDayOfWeekBitwise,
                    note.reminderTimestamp,
                    note.reminderEndTimestamp,
                    note.reminderActiveTimestamp,
                    System.currentTimeMillis(),
                    0);
            // A result of 0 or below leaves the stored reminder time unchanged.
            if (time > 0) {
                NoteActions.INSTANCE.updateNoteTimes(noteId, time, System.currentTimeMillis());
            }
        }

        return ListenableWorker.Result.success();
    }
}
