/*
 * A WorkManager worker that runs automatic Drive syncs, plus the shared runSync routine that
 * SyncForegroundIntentService also calls. The worker reads an attempt count and a multi-device
 * flag from its input data, then checks whether the sync notification channel can show
 * notifications. If it can, the work is handed to the foreground service and reported as success.
 * If not, the sync runs inside the worker, and the auto-sync error flag decides between success,
 * retry and failure. Syncs are serialized on SYNC_LOCK.
 */
package com.melsavo.renvovo.sync;

import androidx.core.content.ContextCompat;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsavo.renvovo.RenvoVoApplication;

import androidx.work.Data;
import androidx.core.app.NotificationManagerCompat;

import app.sync.w;

import app.options.RenvoVoOptions;
import app.model.DashboardViewModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncWorker extends Worker
{
    /**
     * A shared monitor so that only one sync runs at a time across the worker and the foreground
     * service. syncLock refers to the same object.
     */
    public static final Object SYNC_LOCK = new Object();

    public static final Object syncLock = SYNC_LOCK;

    public SyncWorker(Context context, WorkerParameters params)
    {
        super(context, params);
    }

    /**
     * Performs one sync under SYNC_LOCK and records the outcome in the auto-sync error flag: the
     * flag is cleared when syncWithDriveInternal returns true and set when it returns false. On
     * true it also refreshes the calendar, note list and sticky note widgets. It returns the
     * success holder filled by syncWithDriveInternal, which callers check separately from the
     * flag.
     */
    public static AtomicBoolean runSync(boolean createNotification,
                                        boolean multiDevicesSync)
    {
        Boolean.toString(createNotification);

        DashboardViewModel dashboardViewModel = new DashboardViewModel();
        AtomicBoolean success = new AtomicBoolean(false);

        boolean syncResult;
        // Java monitors are reentrant, so calling this from doWork, which already holds SYNC_LOCK,
        // does not block.
        synchronized (SYNC_LOCK) {
            syncResult = w.syncWithDriveInternal(dashboardViewModel, success,
                    false, false, multiDevicesSync);
        }
        Boolean.toString(syncResult);
        success.get();

        if (syncResult) {
            RenvoVoOptions.setAutoSyncErrorFlag(false);
            w.updateCalendarWidgets();
            w.updateNoteListWidgets();
            w.updateStickyNoteWidgets();
        } else {
            RenvoVoOptions.setAutoSyncErrorFlag(true);
        }

        return success;
    }

    @Override
    public ListenableWorker.Result doWork()
    {
        // The lock is held for the whole run, so a worker waits for any sync the service is
        // running in this process.
        synchronized (SYNC_LOCK) {
            return runSyncAndGetResult();
        }
    }

    public final ListenableWorker.Result runSyncAndGetResult()
    {
        int attempts = 0;
        Data data = getInputData();
        {
            // Values are read from the raw map with instanceof checks, so a missing or wrongly
            // typed key keeps the default: 0 attempts and multi-device true.
            Object value = data.getKeyValueMap().get("CUSTOM_RUN_ATTEMPT_COUNT_KEY");
            if (value instanceof Integer) {
                attempts = ((Integer) value).intValue();
            }
        }
        boolean multiDevicesSync = true;
        {
            Object value = data.getKeyValueMap().get("MULTI_DEVICES_SYNC_KEY");
            if (value instanceof Boolean) {
                multiDevicesSync = ((Boolean) value).booleanValue();
            }
        }
        // Takes the larger of the passed count and WorkManager's own run attempt count, so retries
        // through Result.retry() still count. For example, input 0 on the second run gives max(0,
        // 1) = 1.
        attempts = Math.max(attempts, getRunAttemptCount());

        Context context = RenvoVoApplication.instance;

        boolean areNotificationsEnabled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("com.melsavo.renvovo.sync");
            // On Android O and later, the sync channel's importance decides. A channel that has
            // not been created yet counts as enabled.
            if (channel == null) {
                areNotificationsEnabled = true;
            } else {
                areNotificationsEnabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
        } else {
            NotificationManagerCompat nm = NotificationManagerCompat.from(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                areNotificationsEnabled = nm.areNotificationsEnabled();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat no check is made, and notifications count as enabled.
                areNotificationsEnabled = true;
            } else {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                android.content.pm.ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    // From KitKat up to before Nougat, AppOpsManager.checkOpNoThrow is called
                    // through reflection with OP_POST_NOTIFICATION. A result of 0 (MODE_ALLOWED)
                    // means notifications are allowed.
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    areNotificationsEnabled = ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == 0);
                } catch (ClassNotFoundException e) {
                    // Any reflection failure falls back to treating notifications as enabled,
                    // which sends the work to the foreground service.
                    areNotificationsEnabled = true;
                } catch (NoSuchMethodException e) {
                    areNotificationsEnabled = true;
                } catch (NoSuchFieldException e) {
                    areNotificationsEnabled = true;
                } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    areNotificationsEnabled = true;
                }
            }
        }

        if (!areNotificationsEnabled) {
            // With notifications blocked, the sync runs here in the worker instead of in the
            // foreground service.
            AtomicBoolean success = runSync(false, multiDevicesSync);

            if (RenvoVoOptions.getAutoSyncErrorFlag()) {
                // A set flag means syncWithDriveInternal returned false. If it still filled the
                // success holder, auto-sync is switched off, the account is signed out, and the
                // work fails so that it is not retried.
                if (success.get()) {
                    RenvoVoOptions.setAutoSyncToGoogleDrive(false);
                    RenvoVoOptions.setSyncMessageSectionNextShownTimestamp(System.currentTimeMillis());
                    RenvoVoOptions.setSyncMessageSectionMaxShownCount(0);
                    w.getGoogleSignInClient().signOut();
                    return ListenableWorker.Result.failure();
                } else {
                    // Retry only while the attempt limit has not been reached.
                    if (attempts + 1 < 2)
                        return ListenableWorker.Result.retry();
                    // For example, attempts 0 retries because 1 < 2, while attempts 1 fails
                    // because 2 < 2 is false.
                    return ListenableWorker.Result.failure();
                }
            } else {
                return ListenableWorker.Result.success();
            }
        } else { // if the user has not barred display of notifications for this app.
            // The foreground service reruns the sync with the same attempt count and flag. The
            // worker reports success at once, and any retry is then scheduled by the service
            // through scheduleSyncWorker instead of Result.retry().
            Intent serviceIntent = new Intent(RenvoVoApplication.instance, SyncForegroundIntentService.class);
            serviceIntent.putExtra("INTENT_EXTRA_CUSTOM_RUN_ATTEMPT_COUNT", attempts);
            serviceIntent.putExtra("INTENT_EXTRA_MULTI_DEVICES_SYNC", multiDevicesSync);
            ContextCompat.startForegroundService(RenvoVoApplication.instance, serviceIntent);
            return ListenableWorker.Result.success();
        }
    }
}
