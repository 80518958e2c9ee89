/*
 * Deletes notes older than a thirty-day cutoff, together with their files, as a WorkManager job.
 * doWork holds SyncWorker.SYNC_LOCK for the whole run, so this cleanup cannot overlap any code
 * that synchronizes on the same lock. deleteExpiredTrashedNotes returns early when either shared
 * flag is set. Otherwise it asks the note DAO for notes at or before the cutoff time and deletes
 * them inside one Room transaction. Every path reports success.
 */
package com.melsavo.renvovo.trash;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.backup.NoteActions;
import app.note.model.NoteItem;
import app.options.SharedFlags;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.sync.SyncWorker;

import androidx.room.RoomDatabase;

import java.util.List;

public class TrashedNoteCleanupWorker extends Worker {

    public TrashedNoteCleanupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The lock is held across the query and the delete, so code that synchronizes on
        // SyncWorker.SYNC_LOCK sees either no deletion or the whole one.
        synchronized (SyncWorker.SYNC_LOCK) {
            return deleteExpiredTrashedNotes();
        }
    }

    @WorkerThread
    @NonNull
    public final ListenableWorker.Result deleteExpiredTrashedNotes() {

        // Reporting success rather than retry means WorkManager does not rerun this job early just
        // because a flag was set.
        if (SharedFlags.flagOne || SharedFlags.flagTwo) {
            return ListenableWorker.Result.success();
        }

        // Notes that have stayed in the trash for more than 30 days.
        long cutoffTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 30;
        // With the current time at T, the cutoff is T minus 30 × 86,400,000 = 2,592,000,000 ms.
        List<NoteItem> noteItems = RenvoVoRoomDatabase.getInstance().noteDao().getNotesByTimestamp(cutoffTime);

        if (!noteItems.isEmpty()) {

            RoomDatabase database = RenvoVoRoomDatabase.getInstance();
            // Writes done by deleteNotesAndFiles commit together. endTransaction in the finally
            // block rolls them back if an exception skips setTransactionSuccessful.
            database.beginTransaction();
            try {
                NoteActions.deleteNotesAndFiles(noteItems);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            Integer.toString(noteItems.size());
        } else {
            Integer.toString(noteItems.size());
        }

        return ListenableWorker.Result.success();
    }
}
