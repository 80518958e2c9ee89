/*
 * Opens one app-wide private SharedPreferences store when the class loads and records whether the
 * Android Q backup migration is done, writing asynchronously through apply.
 */
package app.backup.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavo.renvovo.RenvoVoApplication;


public class BackupPreferences {
    public static final SharedPreferences preferences = RenvoVoApplication.instance.getSharedPreferences(
        "com.melsavo.renvovo.backup.Backuper",
        Context.MODE_PRIVATE);

    public static void setAndroidQMigrationDone(boolean value) {
        preferences.edit().putBoolean("ANDROID_Q_BACKUP_MIGRATION_DONE", value).apply();
    }
}
