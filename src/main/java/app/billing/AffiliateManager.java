/*
 * Keeps the affiliate points record and a per-install unique id in a private SharedPreferences
 * file. The points record is stored as Gson JSON and cached in a static field, so after the first
 * successful load or any save, reads come from memory.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavo.renvovo.RenvoVoApplication;

import com.google.gson.Gson;
import app.options.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AffiliateManager {
    public static final Object lock = new Object();
    public static final SharedPreferences prefs;
    public static volatile PointsInfo cachedAffiliate;

    static {
        // Runs on first use of the class, so RenvoVoApplication.instance must already be set by
        // then.
        prefs = RenvoVoApplication.instance.getSharedPreferences("com.melsavo.renvovo.billing.Affiliater", Context.MODE_PRIVATE);
    }

    public static PointsInfo loadAffiliate() {
        if (cachedAffiliate != null) {
            return cachedAffiliate;
        }

        // A missing or blank value, or JSON that fails to parse, returns null and leaves the cache
        // empty, so the next call reads preferences again.
        String json = prefs.getString("SHARED_PREFERENCES_AFFILIATE", null);
        if (AppUtils.isBlank(json)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            cachedAffiliate = gson.fromJson(json, PointsInfo.class);
            return cachedAffiliate;
        } catch (Exception e) {
            e.getMessage();
        }

        return null;
    }

    public static void saveAffiliate(PointsInfo affiliate) {
        // The cache is set before the asynchronous apply() write, so loadAffiliate sees the new
        // value at once.
        cachedAffiliate = affiliate;
        String json = new Gson().toJson(affiliate);
        prefs.edit().putString("SHARED_PREFERENCES_AFFILIATE", json).apply();
    }

    public static String getOrCreateUniqueId() {
        String uuid = prefs.getString("SHARED_PREFERENCES_UNIQUE_ID", null);
        // Created and stored only when absent or blank; later calls return the same stored id.
        if (AppUtils.isBlank(uuid)) {
            uuid = AppUtils.newUuid();
            prefs.edit().putString("SHARED_PREFERENCES_UNIQUE_ID", uuid).apply();
        }

        return uuid;
    }
}
