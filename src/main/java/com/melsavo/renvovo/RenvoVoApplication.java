package com.melsavo.renvovo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import f.d0.b;
import f.q.c;
import f.q.d;
import f.q.i_2;
import f.q.m_2;
import f.t.f_2;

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
public class RenvoVoApplication extends f_2 implements
        d,
        b.b_2 {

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
        i_2 lifecycle = ((f.q.w) f.q.w.d())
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
    public b g() {

        return new b.a().a();
    }

    @Override
    public void b(m_2 owner) {

        c.b(this, owner);
    }
    @Override
    public void e(m_2 owner) {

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
    public void c(m_2 owner) {

        c.a(this, owner);
    }

    @Override
    public void a(m_2 owner) {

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
    public void f(m_2 owner) {

        c.c(this, owner);
    }

    @Override
    public void h(m_2 owner) {

        c.d(this, owner);
    }
}
