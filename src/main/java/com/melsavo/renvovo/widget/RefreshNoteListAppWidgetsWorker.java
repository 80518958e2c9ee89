/*
 * A WorkManager job that calls w.updateNoteListWidgets inside a lock shared by every instance, so
 * overlapping runs in one process execute one after another, then reports success.
 */
package com.melsavo.renvovo.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sync.w;

public class RefreshNoteListAppWidgetsWorker extends Worker
{
    public final static Object lock = new Object();

    public RefreshNoteListAppWidgetsWorker(
        Context context,
        WorkerParameters params)
    {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        synchronized (lock)
        {
            w.updateNoteListWidgets();
            return Result.success();
        }
    }
}
