package com.melsavo.renvovo.notification;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import shared.build.outline.StringUtils;
import app.sync.w;
import g.g.b.b.j.a.kx1;
import com.google.firebase.messaging.RemoteMessage;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.billing.BusinessUtils;
import app.billing.Feature;

import java.util.Map;

/**
 * Receives push messages that can update the stored sync device count and, when sync is on and
 * allowed, request a sync.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    public final static MutableLiveData<Integer> syncDeviceCountData = new MutableLiveData<>();

    @Override
    public void onNewToken(String token)
    {
        kx1.l2(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Without this check every message is dropped before its data is read.
        if (!kx1.u1())
        {
            return;
        }

        // Build the data map from the message bundle on first access.
        if (remoteMessage.c == null)
        {
            Bundle bundle = remoteMessage.b;
            ArrayMap<String, String> map = new ArrayMap<>();
            for (String key : bundle.keySet())
            {
                Object value = bundle.get(key);
                if (value instanceof String)
                {
                    String stringValue = (String) value;
                    // Only plain string entries count as data; delivery metadata keys such as
                    // "google.*", "gcm.*", "from", "message_type" and "collapse_key" are left out.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                        && !key.equals("message_type") && !key.equals("collapse_key"))
                    {
                        map.put(key, stringValue);
                    }
                }
            }
            // Cached on the message so later reads reuse the same map.
            remoteMessage.c = map;
        }

        Map<String, String> data = remoteMessage.c;
        if (data.isEmpty())
        {
            return;
        }

        String enableSyncString = data.get("sync");
        String syncDeviceCountString = data.get("sync_device_count");
        // Both keys must be present and non-empty, or nothing is updated.
        if (AppUtils.isNullOrEmpty(enableSyncString) || AppUtils.isNullOrEmpty(syncDeviceCountString))
        {
            return;
        }
        try
        {
            // A non-numeric count is ignored, yet the sync flag below is still processed.
            int syncDeviceCount = Integer.parseInt(syncDeviceCountString);
            RenvoVoOptions.setSyncDeviceCount(syncDeviceCount);

            syncDeviceCountData.i(syncDeviceCount);
        }
        catch (NumberFormatException ignore)
        {
        }

        // Any value other than "true" (case-insensitive) counts as false.
        boolean enableSync = Boolean.parseBoolean(enableSyncString);
        if (!enableSync)
        {
            return;
        }

        if (!BusinessUtils.hasFeature(Feature.MultiSync))
        {
            return;
        }

        if (!RenvoVoOptions.isSyncEnabled())
        {
            return;
        }

        // Flag set before the sync request so the sync can tell it came from a push.
        StringUtils.putBoolean(
            RenvoVoApplication.instance.preferences,
            "SYNC_PUSH_NOTIFICATION",
            true);

        w.i0(0, 0, false);
    }
}
