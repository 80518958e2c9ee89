/*
 * Runs one automatic Drive sync on the IntentService thread while showing a foreground
 * notification; SyncWorker starts it when notifications are allowed. The attempt count and
 * multi-device flag come from intent extras, defaulting to 0 and true. After the sync, the
 * auto-sync error flag set by runSync decides what follows: if it is clear nothing more happens;
 * if it is set and success was reported, auto-sync is switched off and the account signed out;
 * otherwise a delayed retry may be scheduled. The finally block drops the foreground state on
 * every path.
 */
package com.melsavo.renvovo.sync;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.core.app.NotificationCompat.Builder;

import app.sync.w;

import app.options.RenvoVoOptions;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncForegroundIntentService extends IntentService
{
    public SyncForegroundIntentService()
    {
        super("com.melsavo.renvovo.sync.SyncIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        final int attempts;
        final boolean multiDevicesSync;
        // A null intent gets the same defaults as missing extras.
        if (intent == null) {
            attempts = 0;
            multiDevicesSync = true;
        } else {
            attempts = intent.getIntExtra(
                    "INTENT_EXTRA_CUSTOM_RUN_ATTEMPT_COUNT", 0);
            multiDevicesSync = intent.getBooleanExtra("INTENT_EXTRA_MULTI_DEVICES_SYNC", true);
        }
        Integer.toString(attempts);

        try {
            {
                Context context = RenvoVoApplication.instance;
                Context applicationContext = context.getApplicationContext();

                {
                    // The channel is created before the builder refers to its id. The id matches
                    // the channel SyncWorker checks.
                    w.createSyncNotificationChannel();
                    Builder builder = new Builder(applicationContext, "com.melsavo.renvovo.sync");
                    Notification notification;
                    {
                        builder.setSmallIcon(R.drawable.ic_stat_name);
                        builder.setAutoCancel(false);
                        String contentTitle = context.getString(R.string.auto_sync);
                        builder.setContentTitle(contentTitle);
                        String contentText = context.getString(R.string.auto_sync_with_google_drive_in_progress);
                        builder.setContentText(contentText);
                        builder.setAutoCancel(false);
                        builder.setSound(null);
                        builder.setVibrate(null);
                        builder.setDefaults(-8);
                        notification = builder.build();
                    }
                    // The service is promoted to foreground before the sync starts, with 1 as the
                    // notification id.
                    startForeground(1, notification);
                }
            }
            AtomicBoolean success = SyncWorker.runSync(true, multiDevicesSync);
            // runSync clears this flag when the sync returned true. A clean run therefore ends
            // here, and finally removes the notification.
            if (!RenvoVoOptions.getAutoSyncErrorFlag())
                return;

            // If no success was reported, the retry works like this: attempts 0 gives 1 < 2, so a
            // worker is scheduled 5400000 ms (90 minutes) later with attempt count 1. That run
            // gives 2 < 2, so nothing more is scheduled.
            if (success.get()) {
                RenvoVoOptions.setAutoSyncToGoogleDrive(false);
                RenvoVoOptions.setSyncMessageSectionNextShownTimestamp(System.currentTimeMillis());
                RenvoVoOptions.setSyncMessageSectionMaxShownCount(0);
                w.getGoogleSignInClient().signOut();
            } else {
                // Retry only while the attempt limit has not been reached.
                if (attempts + 1 < 2)
                    w.scheduleSyncWorker(5400000L, attempts + 1,
                            multiDevicesSync);
            }
        } catch (Exception ex) {
            // Any exception from notification setup or from the sync is recorded as an auto-sync
            // error and not rethrown.
            RenvoVoOptions.setAutoSyncErrorFlag(true);
            ex.getMessage();
            return;
        } finally {
            // Runs on every exit path, including the early return and the exception path. Passing
            // true also removes the notification.
            stopForeground(true);
        }

        return;
    }
}
