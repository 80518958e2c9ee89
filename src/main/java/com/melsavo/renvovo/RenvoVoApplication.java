/*
 * Application object that stores itself in a static field, sets up AndroidThreeTen and the default
 * SharedPreferences, then observes the whole process lifecycle. When the app comes to the
 * foreground (onStart) it raises the syncing, loading and shared flags, cancels the background
 * work that onStop schedules, and refreshes reminders and widget configs. When the app leaves the
 * foreground (onStop) it saves options, schedules backup, cleanup and sync work, and refreshes
 * widgets. The flags are cleared in a finally block, so they drop even if one of those steps
 * throws.
 */
package com.melsavo.renvovo;

import androidx.lifecycle.ProcessLifecycleOwner;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.jakewharton.threetenabp.AndroidThreeTen;

import app.options.AppUtils;
import app.options.SingleLiveEvent;
import app.options.SharedFlags;
import app.options.RenvoVoOptions;
import app.attachment.AttachmentFiles;
import app.backup.ui.BackupManager;
import app.billing.BusinessUtils;
import app.reminder.dialog.ReminderUtils;
import app.sync.w;

public class RenvoVoApplication extends MultiDexApplication implements
        DefaultLifecycleObserver,
        Configuration.Provider {

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static RenvoVoApplication instance;

    public SharedPreferences preferences;

    public final SingleLiveEvent<Boolean> syncingFlag = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> loadingFlag = new SingleLiveEvent<>();

    public static RenvoVoApplication getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Removing before adding keeps the application registered only once even if this method runs
     * again.
     */
    public final void registerObservers() {
        Lifecycle lifecycle = ProcessLifecycleOwner.get()
                .getLifecycle();
        lifecycle.removeObserver(this);
        lifecycle.addObserver(this);
    }

    public void resetSyncFlag() {

        syncingFlag.setValue(false);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set before the rest of the setup so code run by the later steps can already reach
        // getInstance.
        instance = this;

        AndroidThreeTen.init(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        registerObservers();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {

        // Supplies default WorkManager settings through Configuration.Provider.
        return new Configuration.Builder().build();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

        DefaultLifecycleObserver.super.onDestroy(owner);
    }
    @Override
    public void onStop(LifecycleOwner owner) {

        // Saves state and schedules background work while the app is no longer visible.
        try {
            BusinessUtils.revertPremiumThemes();
            RenvoVoOptions.INSTANCE.saveOnExit();
            BackupManager.scheduleBackupWork();
            w.scheduleOrphanRecordingsWorker();
            ReminderUtils.cleanUpOnStop();
            AppUtils.clampFutureTimestamps();
            w.updateCalendarWidgets();
            w.updateNoteListWidgets();
            w.updateStickyNoteWidgets();
            w.updateQuickAddWidgets();
        } finally {
            loadingFlag.setValue(false);
            syncingFlag.setValue(false);
            SharedFlags.setFlagOne(false);
        }
        // These three calls run only if the try block finished without throwing, because an
        // exception propagates once the finally block completes.
        AttachmentFiles.scheduleOrphanCleanup();
        w.scheduleTrashCleanupWorker();
        w.scheduleAutoSync();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {

        // flagOne stays true while the app is in the foreground; DeleteOrphanAttachmentsWorker
        // skips its purge while it is set.
        SharedFlags.setFlagOne(true);
        syncingFlag.setValue(true);
        loadingFlag.setValue(true);
        RenvoVoOptions.initFirstLaunch();
        RenvoVoOptions.incrementAppLaunchedCount();
        ReminderUtils.prepareOnStart();
        w.scheduleMidnightAlarm();
        // Cancels the backup, sync, orphan and trash work that onStop schedules, so it does not
        // run while the app is visible.
        BackupManager.cancelBackupWork();
        w.cancelSyncWorker();
        ReminderUtils.refreshOnStart();
        w.updateStickyNoteWidgetConfigs();
        w.updateNoteListWidgetConfigs();
        w.updateCalendarWidgetConfigs();
        AttachmentFiles.cancelOrphanCleanup();
        w.cancelOldTrashWorkers();
        w.cancelOrphanRecordingsWorker();
    }

    @Override
    public void onPause(LifecycleOwner owner) {

        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {

        DefaultLifecycleObserver.super.onResume(owner);
    }
}
