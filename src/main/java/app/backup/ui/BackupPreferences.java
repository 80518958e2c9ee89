package app.backup.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavo.renvovo.RenvoVoApplication;

import app.base.common.util.CommonUtils;

/**
 * Backup-related flags, stored in a private preferences file under its own name. The file name
 * must stay the same or values already stored are lost.
 */
public class BackupPreferences {
    public static final SharedPreferences preferences = RenvoVoApplication.instance.getSharedPreferences(
        "com.melsavo.renvovo.backup.Backuper",
        Context.MODE_PRIVATE);

    public static void setAndroidQMigrationDone(boolean value) {
        CommonUtils.putBoolean(preferences, "ANDROID_Q_BACKUP_MIGRATION_DONE", value);
    }
}
