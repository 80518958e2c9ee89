package util;

import android.content.SharedPreferences;

/**
 * Writes one value to a preferences file and applies it asynchronously.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        // apply() changes the in-memory value at once and writes to disk later. It returns
        // nothing, so a failed write goes unreported here.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putLong(SharedPreferences preferences, String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
