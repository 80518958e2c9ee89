/*
 * Receives a confirmed restore of the given backup.
 */
package app.backup.ui;

import app.note.model.BackupEntry;

public interface OnRestoreBackupListener {
    void onRestoreBackup(BackupEntry backup);
}
