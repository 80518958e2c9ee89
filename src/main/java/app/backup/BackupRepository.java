/*
 * Removes backups from the local backup database and from disk. The static methods do the work:
 * delete the row, close the backup's database file, then delete its files and run the cleanups.
 * The instance methods wrap those steps in a transaction on the same database.
 */
package app.backup;

import androidx.room.RoomDatabase;

import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;

import app.sync.w;

import app.attachment.AttachmentFiles;
import app.backup.ui.BackupManager;
import app.backup.ui.DataDirectory;
import app.note.model.BackupEntry;
import app.options.AppUtils;

public enum BackupRepository {
    INSTANCE;

    public static void deleteBackup(BackupEntry backupEntry) {
        LocalBackupRoomDatabase.getInstance().backupDao().deleteItem(backupEntry);
        final String path = BackupManager.getBackupDatabaseFile(backupEntry);
        // The file is closed through the pool before its directory is deleted on the next line.
        DatabasePool2.INSTANCE.closeDatabase(path);

        AppUtils.deleteFile(BackupManager.getBackupDatabaseDir(backupEntry));
        AttachmentFiles.deleteOrphanFiles();
        w.deleteOrphanRecordings();
    }

    public static void deleteAllBackups() {
        LocalBackupRoomDatabase.getInstance().backupDao().deleteAll();
        // All pooled databases are closed before the data directories that hold them are deleted.
        DatabasePool2.INSTANCE.closeAll();
        AppUtils.deleteFile(DataDirectory.Database.getPath());
        AppUtils.deleteFile(DataDirectory.Attachment.getPath());
        AppUtils.deleteFile(DataDirectory.Recording.getPath());
    }

    public void deleteWithTransaction(BackupEntry backupEntry) {
        RoomDatabase localDatabase = LocalBackupRoomDatabase.getInstance();
        // The DAO's own transaction nests inside this one, so the row delete commits only if every
        // later step returns. File deletions already done are not undone on rollback.
        localDatabase.beginTransaction();
        try {
            deleteBackup(backupEntry);
            localDatabase.setTransactionSuccessful();
        } finally {
            localDatabase.endTransaction();
        }
    }

    public final void deleteAllWithTransaction() {
        RoomDatabase localDatabase = LocalBackupRoomDatabase.getInstance();
        localDatabase.beginTransaction();
        try {
            deleteAllBackups();
            localDatabase.setTransactionSuccessful();
        } finally {
            localDatabase.endTransaction();
        }
    }

    public void clearAll() {
        deleteAllWithTransaction();
    }

    public void removeBackup(BackupEntry backupEntry) {
        deleteWithTransaction(backupEntry);
    }
}
