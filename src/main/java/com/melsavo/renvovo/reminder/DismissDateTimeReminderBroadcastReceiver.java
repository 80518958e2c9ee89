/*
 * Handles the Dismiss button of a pinned reminder. It reads the note id that
 * AlarmBroadcastReceiver put in the intent and passes it to ReminderUtils.cancelNotification.
 */
package com.melsavo.renvovo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.reminder.dialog.ReminderUtils;

public class DismissDateTimeReminderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        long noteId = bundle.getLong("INTENT_EXTRA_NOTIFICATION_ID");
        ReminderUtils.cancelNotification(noteId);
    }
}
