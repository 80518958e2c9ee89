package com.melsavo.renvovo;

import androidx.lifecycle.ProcessLifecycleOwner;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.options.AppUtils;
import app.options.SingleLiveEvent;
import app.SyncState;
import app.options.RenvoVoOptions;
import app.attachment.AttachmentFiles;
import app.backup.ui.BackupManager;
import app.billing.BusinessUtils;
import app.reminder.dialog.ReminderUtils;
import app.sync.w;

/**
 * Holds the process-wide preferences and the syncing and loading flags, and reacts to the process
 * lifecycle it registers with in registerObservers.
 */
public class RenvoVoApplication extends MultiDexApplication implements
        DefaultLifecycleObserver,
        Configuration.Provider {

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

    public final void registerObservers() {
        Lifecycle lifecycle = ((ProcessLifecycleOwner) ProcessLifecycleOwner.d())
                .b();
        lifecycle.c(this);
        lifecycle.a(this);
    }

    public void resetSyncFlag() {

        syncingFlag.l(false);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set before anything else so code reached from the following calls can use getInstance.
        instance = this;

        g.i.a.a.a(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        registerObservers();
    }

    @Override
    public Configuration g() {

        return new Configuration.Builder().a();
    }

    @Override
    public void b(LifecycleOwner owner) {

        DefaultLifecycleObserver.b(this, owner);
    }
    @Override
    public void e(LifecycleOwner owner) {

        // The finally block resets both flags and the syncing state even if one of the clean-up
        // calls throws, so observers are not left showing a sync or load in progress.
        try {
            BusinessUtils.cleanUpOnStop();
            RenvoVoOptions.INSTANCE.cleanUpOnStop();
            BackupManager.cleanUpOnStop();
            w.b();
            ReminderUtils.cleanUpOnStop();
            AppUtils.cleanUpOnStop();
            w.a0();
            w.b0();
            w.d0();
            w.c0();
        } finally {
            loadingFlag.l(false);
            syncingFlag.l(false);
            SyncState.setSyncing(false);
        }
        // These run only when every call above completed; an exception there skips them.
        AttachmentFiles.cleanUpOnStop();
        w.h0();
        w.j0();
    }

    @Override
    public void c(LifecycleOwner owner) {

        DefaultLifecycleObserver.a(this, owner);
    }

    @Override
    public void a(LifecycleOwner owner) {

        // The syncing state and both flags are raised before any start-up work so observers see
        // the busy state for its whole duration.
        SyncState.setSyncing(true);
        syncingFlag.l(true);
        loadingFlag.l(true);
        RenvoVoOptions.prepareOnStart();
        RenvoVoOptions.refreshOnStart();
        ReminderUtils.prepareOnStart();
        w.M();
        BackupManager.prepareOnStart();
        w.d();
        ReminderUtils.refreshOnStart();
        w.w();
        w.v();
        w.u();
        AttachmentFiles.prepareOnStart();
        w.e();
        w.f();
    }

    @Override
    public void f(LifecycleOwner owner) {

        DefaultLifecycleObserver.c(this, owner);
    }

    @Override
    public void h(LifecycleOwner owner) {

        DefaultLifecycleObserver.d(this, owner);
    }
}
