/*
 * Handles the dismiss broadcast for an all-day reminder by reading the notification id from the
 * intent extras and passing it to NoteAlarmTask.cancelNotification.
 */
package com.melsavo.renvovo.reminder.all_day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.reminder.NoteAlarmTask;

public class DismissAllDayReminderBroadcastReceiver extends BroadcastReceiver {

    public static String ACTION_DISMISS = "com.melsavo.renvovo.reminder.all_day.action.DISMISS";

    public static String EXTRA_NOTIFICATION_ID = "INTENT_EXTRA_NOTIFICATION_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getLong returns 0 when the extra is absent or not stored as a long.
        long notificationId = bundle.getLong(EXTRA_NOTIFICATION_ID);
        NoteAlarmTask.cancelNotification(notificationId);
    }
}
