/*
 * Background job that deletes attachment files while holding SyncWorker's lock. It purges only
 * when neither shared flag is set and clears the pending-delete option only after a successful
 * purge. It always reports success.
 */
package com.melsavo.renvovo.attachment;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsavo.renvovo.sync.SyncWorker;

import app.options.SharedFlags;
import app.options.RenvoVoOptions;
import app.attachment.AttachmentFiles;

public class DeleteOrphanAttachmentsWorker extends Worker {

    public DeleteOrphanAttachmentsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        synchronized (SyncWorker.SYNC_LOCK) {

            // flagOne is raised while the app is in the foreground, so the purge is skipped then.
            if (!SharedFlags.flagOne
                    && !SharedFlags.flagTwo) {

                boolean success = AttachmentFiles.purgeAttachmentFiles();

                if (success) {

                    RenvoVoOptions.setShouldDeleteOrphanAttachments(false);
                }
            }

            // Success is reported even when the purge was skipped or failed; in those cases the
            // option stays set.
            return ListenableWorker.Result.success();
        }
    }
}
