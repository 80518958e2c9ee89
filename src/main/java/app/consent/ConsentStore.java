/*
 * Keeps the data-protection consent flag and its timestamp in one private SharedPreferences file,
 * which is opened once when the class loads. Reads go straight to the preferences and writes go
 * through PreferenceUtils.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavo.renvovo.RenvoVoApplication;

import util.PreferenceUtils;

public class ConsentStore {
    public static final SharedPreferences preferences = RenvoVoApplication.instance.getSharedPreferences("com.melsavo.renvovo.consent.Consenter", Context.MODE_PRIVATE);

    /**
     * Returns false until a value has been stored, so a fresh install counts as not consented.
     */
    public static boolean isDataProtectionConsented() {
        return preferences.getBoolean("DATA_PROTECTION_CONSENT", false);
    }

    public static void setDataProtectionConsented(boolean consented) {
        PreferenceUtils.putBoolean(preferences, "DATA_PROTECTION_CONSENT", consented);
    }

    public static void setConsentTimestamp(long consentTimestamp) {
        PreferenceUtils.putLong(preferences, "DATA_PROTECTION_CONSENT_TIMESTAMP", consentTimestamp);
    }
}
