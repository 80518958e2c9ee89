/*
 * A WorkManager job that holds SyncWorker.SYNC_LOCK while it runs, so it cannot overlap with code
 * synchronised on the same lock. It does nothing when SharedFlags.flagOne or flagTwo is set. It
 * clears the should-delete option only when the folder could be listed and neither flag came on
 * during the scan; otherwise the option stays set. Every path reports success.
 */
package com.melsavo.renvovo.recording;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsavo.renvovo.sync.SyncWorker;

import app.sync.w;
import app.options.BackupPaths;
import app.options.RenvoVoOptions;
import app.options.SharedFlags;

import java.io.File;

/**
 * Deletes recording files that w.isNotRecordingFile reports as orphaned, under the sync lock.
 */
public class DeleteOrphanRecordingsWorker extends Worker
{
    public DeleteOrphanRecordingsWorker(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @Override
    public Result doWork()
    {
        synchronized (SyncWorker.SYNC_LOCK)
        {
            return this.deleteOrphanRecordings();
        }
    }

    public Result deleteOrphanRecordings()
    {
        if (SharedFlags.flagOne ||
            SharedFlags.flagTwo)
        {
            return new Result.Success();
        }

        String folderName = BackupPaths.Recording.getPath();

        boolean done;
        // listFiles returns null when the path is not a readable directory, and that case leaves
        // done false.
        File[] files = (new File(folderName)).listFiles();
        if (files != null)
        {
            done = true;
            int deleteCount = 0;
            for (File file : files)
            {
                // Skip files while another task is running; the run then counts as incomplete.
                if ((SharedFlags.flagOne ||
                    SharedFlags.flagTwo))
                {
                    done = false;
                }
                else if (w.isNotRecordingFile(file))
                {
                    file.delete();
                    ++deleteCount;
                }
            }

            Integer.toString(deleteCount);
        }
        else
        {
            done = false;
        }

        if (done)
        {
            RenvoVoOptions.setShouldDeleteOrphanRecordings(false);
        }

        return new Result.Success();
    }
}
