/*
 * On each broadcast it receives, cancels any queued boot job under its tag and enqueues a fresh
 * BootBroadcastReceiverWorker run with no delay. Repeated broadcasts therefore replace earlier
 * queued jobs, and the rescheduling itself happens in the worker.
 */
package com.melsavo.renvovo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.options.AppUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager workManager = AppUtils.getWorkManager();
        String workTag = "com.melsavo.renvovo.reminder." + BootBroadcastReceiverWorker.class.getSimpleName();
        workManager.cancelAllWorkByTag(workTag);
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(BootBroadcastReceiverWorker.class);
        requestBuilder.addTag(workTag);
        OneTimeWorkRequest request = requestBuilder
                .build();
        workManager.enqueue(request);
    }
}
