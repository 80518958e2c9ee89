/*
 * Receives a confirmed deletion; BackupFragment treats a null backup as delete-all.
 */
package app.backup.ui;

import app.note.model.BackupEntry;

public interface OnDeleteBackupListener {
    void onDeleteBackup(BackupEntry backup);
}
