/*
 * Handles Firebase Cloud Messaging callbacks. A new token goes to kx1.l2. A data message carrying
 * "sync" and "sync_device_count" stores the device count, publishes it through
 * syncDeviceCountData, and may then schedule an immediate sync run, once the sync flag, the
 * MultiSync feature and automatic Google Drive sync all allow it.
 */
package com.melsavo.renvovo.notification;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.lifecycle.MutableLiveData;

import app.sync.w;
import g.g.b.b.j.a.kx1;
import com.google.firebase.messaging.RemoteMessage;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.billing.BusinessUtils;
import app.billing.Feature;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Static, so observers anywhere in the process see counts from every message; postValue may be
     * called from any thread and delivers the value on the main thread.
     */
    public final static MutableLiveData<Integer> syncDeviceCountData = new MutableLiveData<>();

    @Override
    public void onNewToken(String token)
    {
        kx1.l2(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if (!kx1.u1())
        {
            return;
        }

        Map<String, String> data = remoteMessage.getData();
        if (data.isEmpty())
        {
            return;
        }

        String enableSyncString = data.get("sync");
        String syncDeviceCountString = data.get("sync_device_count");
        // Both keys must be present and non-blank, even though the count is stored whatever the
        // sync flag says.
        if (AppUtils.isBlank(enableSyncString) || AppUtils.isBlank(syncDeviceCountString))
        {
            return;
        }
        // A non-numeric count such as "two" is dropped silently, and the sync checks below still
        // run.
        try
        {
            int syncDeviceCount = Integer.parseInt(syncDeviceCountString);
            RenvoVoOptions.setSyncDeviceCount(syncDeviceCount);

            syncDeviceCountData.postValue(syncDeviceCount);
        }
        catch (NumberFormatException ignore)
        {
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes" ends
        // processing here.
        boolean enableSync = Boolean.parseBoolean(enableSyncString);
        if (!enableSync)
        {
            return;
        }

        if (!BusinessUtils.hasFeature(Feature.MultiSync))
        {
            return;
        }

        if (!RenvoVoOptions.getAutoSyncToGoogleDrive())
        {
            return;
        }

        // apply() changes the in-memory preferences at once and writes them to disk in the
        // background.
        RenvoVoApplication.instance.preferences.edit()
            .putBoolean("SYNC_PUSH_NOTIFICATION", true)
            .apply();

        w.scheduleSyncWorker(0, 0, false);
    }
}
