/*
 * Restores reminder state in the background after BootBroadcastReceiver queues it. For each note
 * the query returns, it reschedules against the current time and compares the note's active and
 * last timestamps before and after. It saves only values that are positive and changed. It then
 * records today's start-of-day in the options, reposts sticky-note notifications and schedules the
 * midnight alarm. doWork holds a static lock, so runs of this worker in one process never overlap.
 */
package com.melsavo.renvovo.reminder;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.sync.w;

import app.options.RenvoVoOptions;
import app.backup.NoteActions;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.reminder.dialog.ReminderUtils;
import app.dortario.NoteReminderCleaner;

import java.util.List;

public class BootBroadcastReceiverWorker extends Worker {

    /**
     * Shared by every instance, so the lock serializes all runs in the process, not just one
     * worker object.
     */
    public static final Object lock = new Object();

    public BootBroadcastReceiverWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        synchronized (lock) {
            return runBootWork();
        }
    }

    public ListenableWorker.Result runBootWork() {
        final long now = System.currentTimeMillis();

        // The query receives both the current time and today's start-of-day.
        List<NoteItem> activeNotes = RenvoVoRoomDatabase.getInstance().noteDao().getNotesInLabel(now, ReminderUtils.getStartOfDayMillis(now));
        for (NoteItem noteItem : activeNotes) {
            Note note = noteItem.plainNote;
            final long noteId = note.noteId;

            // The old values are kept because reschedule changes the same note object, and the new
            // values are read from it afterwards.
            final long existingActiveTimestamp = note.reminderActiveTimestamp;
            final long existingLastTimestamp = note.reminderLastTimestamp;

            ReminderUtils.reschedule(noteItem, now);

            final long nextActiveTimestamp = note.reminderActiveTimestamp;
            final long nextLastTimestamp = note.reminderLastTimestamp;

            // A write happens only for a positive, changed value. An active time of 1000 that
            // stays 1000, or becomes 0, is not written.
            if (nextActiveTimestamp > 0 && nextActiveTimestamp != existingActiveTimestamp) {
                NoteActions.INSTANCE.updateNoteTimes(noteId, nextActiveTimestamp, now);
            }
            if (nextLastTimestamp > 0 && nextLastTimestamp != existingLastTimestamp) {
                NoteActions.INSTANCE.updateNoteDates(noteId, nextLastTimestamp, now);
            }
        }

        long startOfDay = ReminderUtils.getStartOfDayMillis(now);
        // Today's start-of-day is stored after the rescheduling loop.
        RenvoVoOptions.setLastAllDayReminderStartOfDayTimestamp(startOfDay);

        List<NoteItem> notes = RenvoVoRoomDatabase.getInstance().noteDao().getStickyNotes();
        for (NoteItem noteItem : notes) {
            NoteReminderCleaner.showStickyNotification(noteItem);
        }

        w.scheduleMidnightAlarm();

        return ListenableWorker.Result.success();
    }
}
