package com.melsavo.renvovo.midnight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import f.d0.m_2;
import f.d0.t;
import f.d0.u;

import app.options.AppUtils;

public class MidnightBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        t workManager = AppUtils.getWorkManager();
        // This string must stay identical to the tag added to the builder below, because both name
        // the same worker.
        workManager.a("com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker");

        u.a workRequestBuilder = new m_2.a(MidnightBroadcastReceiverWorker.class);
        workRequestBuilder.d.add("com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker");

        workManager.b((m_2) ((m_2.a) workRequestBuilder).a());
    }
}
