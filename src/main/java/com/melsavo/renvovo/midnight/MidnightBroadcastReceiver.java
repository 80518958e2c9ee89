/*
 * On any broadcast, cancels queued work that carries the worker's tag and enqueues one fresh run
 * of MidnightBroadcastReceiverWorker under that same tag, so a repeated broadcast replaces queued
 * runs instead of adding to them.
 */
package com.melsavo.renvovo.midnight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.options.AppUtils;

public class MidnightBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager workManager = AppUtils.getWorkManager();
        // This string must match the tag added below, or the cancel would not find earlier
        // requests.
        workManager.cancelAllWorkByTag("com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker");

        WorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(MidnightBroadcastReceiverWorker.class);
        workRequestBuilder.addTag("com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker");

        workManager.enqueue((OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) workRequestBuilder).build());
    }
}
