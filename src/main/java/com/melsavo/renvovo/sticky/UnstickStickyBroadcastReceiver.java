/*
 * Handles the unstick action for a note. It reads the note id from the intent extras, cancels that
 * note's notification, and asynchronously turns off the note's reminder with DortaRio.None, using
 * the current time as the change timestamp.
 */
package com.melsavo.renvovo.sticky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.backup.NoteActions;
import app.dortario.NoteReminderCleaner;
import app.dortario.DortaRio;

import java.util.Arrays;

public class UnstickStickyBroadcastReceiver extends BroadcastReceiver
{
    public static String ACTION_UNSTICK = "com.melsavo.renvovo.sticky.action.UNSTICK";
    public static String EXTRA_ID_KEY = "INTENT_EXTRA_ID";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        // The key literal has the same text as EXTRA_ID_KEY. Bundle.getLong returns 0 when the key
        // is absent.
        long id = bundle.getLong("INTENT_EXTRA_ID");
        NoteReminderCleaner.cancelNotification(id);
        NoteActions noteActions = NoteActions.INSTANCE;
        DortaRio dortaRio = DortaRio.None;
        long resultTimestamp = System.currentTimeMillis();
        // Arrays.asList boxes the single id into a one-element list for the batch method.
        noteActions.setNotesReminderAsync(Arrays.asList(id), false, dortaRio, resultTimestamp);
    }
}
