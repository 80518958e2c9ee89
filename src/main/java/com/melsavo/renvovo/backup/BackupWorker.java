package com.melsavo.renvovo.backup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.backup.ui.BackupManager;
import app.note.model.BackupEntry;
import app.note.model.BackupViewModel;

/**
 * The automatic backup. BackupManager.scheduleBackupWork enqueues it every 36 hours; each run makes
 * an Auto backup and then removes the backups beyond the retain count.
 */
public class BackupWorker extends Worker {

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Pruning runs only after the new backup has been made.
        BackupManager.runBackup(new BackupViewModel(), BackupEntry.BackupMode.Auto);
        BackupManager.deleteOldBackups();
        // The run always reports success, whatever the backup did.
        return ListenableWorker.Result.success();
    }
}
