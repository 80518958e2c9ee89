/*
 * Runs the note app's backup workflows. It creates a backup by copying referenced images and
 * recordings plus a database copy into backup storage, exports one backup as a zip, imports such a
 * zip as a new backup, restores a backup or selected notes into live data, and migrates the legacy
 * external-storage backup. Each run* wrapper does its work while holding SyncWorker.syncLock and
 * reports to the UI only through messages and the loading flag on the view models. Every backup
 * uses one layout: a folder named by backupId under the Database path, holding a file also named
 * by that id, beside shared Attachment and Recording folders. The local backup database lists the
 * entries, and export writes this layout into a zip that importBackup reads back under the same
 * entry names.
 */
package app.backup.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupWorker;
import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.sync.SyncWorker;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.room.RoomDatabase;

import app.note.model.BackupEntry;
import app.note.model.BackupViewModel;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.AttachmentFile;
import app.note.model.TabInfo;
import app.note.model.TextSearchViewModel;
import app.note.model.ToggleViewModel;
import app.options.SharedFlags;
import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.MutableFlag;
import app.options.RenvoVoOptions;
import app.backup.ListItemDao;
import app.backup.BackupRepository;
import app.backup.DatabasePool;
import app.backup.IdPositionPair;
import app.backup.NameCheckStore;
import app.backup.NoteActions;
import app.backup.DatabasePool2;
import app.backup.NoteStore;
import app.backup.RoomExistenceChecker;
import app.attachment.AttachmentFiles;
import app.display.ThemeHelper;
import app.sync.w;
import app.fileutil.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BackupManager {

    /**
     * Cached legacy root, filled lazily by getExternalBackupRoot and reused once computed;
     * volatile so a value written on one worker thread is visible to the others.
     */
    @Deprecated // Used by the Legacy backup system.
    public static volatile String backupRootPath;

    /**
     * Loading is turned on before the task is queued, so progress shows from the moment of the
     * call; runRestoreNotes turns it off when the queued task ends, even on exception.
     */
    public static void restoreNotesInBackground(TextSearchViewModel textSearchViewModel, List<NoteItem> noteItems) {
        textSearchViewModel.loading.postValue(true);
        // The executor comes from the BackupManager in the app.backup package, not from this
        // class.
        app.backup.BackupManager.executor.execute(() -> runRestoreNotes(textSearchViewModel, noteItems));
    }

    /**
     * The restore runs under SyncWorker.syncLock so it cannot overlap other code holding that
     * lock. Only a successful restore, meaning at least one note was fully copied, marks a sync as
     * required.
     */
    public static void runRestoreNotes(TextSearchViewModel textSearchViewModel, List<NoteItem> noteItems) {
        try {
            boolean restoreSuccess;
            synchronized (SyncWorker.syncLock) {
                restoreSuccess = restoreNotes(textSearchViewModel, noteItems);
            }
            if (restoreSuccess) {
                RenvoVoOptions.setSyncRequired(true);
            }
            Boolean.toString(restoreSuccess);
        } finally {
            // Placed in finally so an exception thrown by restoreNotes still clears the loading
            // indicator.
            textSearchViewModel.loading.postValue(false);
        }
    }

    /**
     * Unlike the other wrappers, loading is cleared only after a normal return; an exception from
     * migrateLegacyBackup skips the postValue.
     */
    public static void runLegacyMigration(ToggleViewModel toggleViewModel) {
        boolean success;
        synchronized (SyncWorker.syncLock) {
            success = migrateLegacyBackup();
        }
        Boolean.toString(success);
        toggleViewModel.loading.postValue(false);
    }

    /**
     * Same pattern as runRestoreNotes: the work runs under the sync lock and loading is cleared in
     * finally, but no sync flag is set here.
     */
    public static void runBackup(BackupViewModel backupViewModel, BackupEntry.BackupMode backupMode) {
        try {
            boolean backupSuccess;
            synchronized (SyncWorker.syncLock) {
                backupSuccess = performBackup(backupViewModel, backupMode);
            }
            Boolean.toString(backupSuccess);
        } finally {
            backupViewModel.loading.postValue(false);
        }
    }

    /**
     * Export runs under the sync lock; the zip file and its entry reach the UI through
     * pendingBackup, which exportBackup posts.
     */
    public static void runExport(BackupViewModel backupViewModel, BackupEntry backupEntry) {
        try {
            boolean exportSuccess;
            synchronized (SyncWorker.syncLock) {
                exportSuccess = exportBackup(backupViewModel, backupEntry);
            }
            Boolean.toString(exportSuccess);
        } finally {
            backupViewModel.loading.postValue(false);
        }
    }

    /**
     * Import runs under the sync lock; importBackup itself inserts the new backup row and posts
     * the outcome message.
     */
    public static void runImport(BackupViewModel backupViewModel, Uri uri) {
        try {
            boolean importSuccess;
            synchronized (SyncWorker.syncLock) {
                importSuccess = importBackup(backupViewModel, uri);
            }
            Boolean.toString(importSuccess);
        } finally {
            backupViewModel.loading.postValue(false);
        }
    }

    /**
     * restoreBackup changes live data, so success marks a sync as required, the same way
     * runRestoreNotes does.
     */
    public static void runRestoreBackup(BackupViewModel backupViewModel, BackupEntry backupEntry) {
        try {
            boolean restoreSuccess;
            synchronized (SyncWorker.syncLock) {
                restoreSuccess = restoreBackup(backupViewModel, backupEntry);
            }
            if (restoreSuccess) {
                RenvoVoOptions.setSyncRequired(true);
            }
            Boolean.toString(restoreSuccess);
        } finally {
            backupViewModel.loading.postValue(false);
        }
    }

    /**
     * Before API 16 (Jelly Bean) the read permission had no separate runtime check, so it is
     * reported as held; otherwise any result other than PERMISSION_GRANTED gives false.
     */
    @Deprecated
    public static boolean hasReadStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }

        int permission = ContextCompat.checkSelfPermission(RenvoVoApplication.instance, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Checked against the application instance, with no SDK gate, unlike the read check above.
     */
    @Deprecated
    public static boolean hasWriteStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(RenvoVoApplication.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    @Deprecated
    public static void requestStoragePermissions(Activity activity) {
        // Requests write and read together with request code 15, so the result arrives at the
        // activity's permission callback with that code.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
    }

    @Deprecated
    public static void requestStoragePermissionsFromFragment(Fragment fragment) {
        // Fragment variant of the same request, so the result is delivered to the fragment with
        // request code 15.
        fragment.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
    }

    public static void scheduleBackupWork() {
        // Cancelling by tag first means a repeated call replaces the schedule instead of adding a
        // second periodic job, and turning auto backup off leaves no job at all.
        AppUtils.getWorkManager().cancelAllWorkByTag(BackupWorker.class.getCanonicalName());
        if (!RenvoVoOptions.getAutoBackup()) {
            return;
        }
        // Periodic backup every 36 hours.
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(BackupWorker.class, 129600000L, TimeUnit.MILLISECONDS)
                .setInitialDelay(4000L, TimeUnit.MILLISECONDS);
        // Tagged with the worker's canonical class name, the same tag that both cancel calls use;
        // the initial delay set above is 4000 ms, which is four seconds.
        builder.addTag(BackupWorker.class.getCanonicalName());
        PeriodicWorkRequest workRequest = (PeriodicWorkRequest) builder.build();
        AppUtils.getWorkManager().enqueue(workRequest);
    }

    /**
     * Removes every job carrying the worker's tag, which is the tag scheduleBackupWork puts on its
     * periodic request.
     */
    public static void cancelBackupWork() {
        AppUtils.getWorkManager().cancelAllWorkByTag(BackupWorker.class.getCanonicalName());
    }

    /**
     * Returns true and marks the migration done in three cases: there is nothing to migrate, the
     * new backup directory already holds files, or the copy and database restore both succeed.
     * Every failure path after the directories are created calls deleteFileOrDir on the new backup
     * directory before returning false, and in those cases the done flag is not set.
     */
    public static boolean migrateLegacyBackup() {
        // Nothing to migrate if there is no old local backup.
        String externalPath = getLocalBackupPath();
        if (!new File(externalPath).exists()) {
            BackupPreferences.setAndroidQMigrationDone(true);
            return true;
        }

        // Do not overwrite backups if they already exist.
        String backupRootDir = getBackupDirectory();
        // The directory counts as occupied only when list() returns at least one name; a missing
        // directory, a plain file or an empty directory lets the migration go on.
        boolean backupRootDirExists = false;
        File backupRootFile = new File(backupRootDir);
        if (backupRootFile.isDirectory()) {
            String[] files = backupRootFile.list();
            if (files != null && files.length > 0) {
                backupRootDirExists = true;
            }
        }
        if (backupRootDirExists) {
            BackupPreferences.setAndroidQMigrationDone(true);
            return true;
        }

        boolean success = false;
        try {
            // Create app storage directories.
            success = createBackupDirectories();
            // success always holds the result of the latest step, so the finally block deletes the
            // new directory on any early return or exception that leaves it false.
            if (!success) {
                return false;
            }

            // Copy the old attachment and recording directories.
            String attachmentDir = DataDirectory.Attachment.getPath();
            String recordingDir = DataDirectory.Recording.getPath();
            // The legacy source folders sit beside the legacy backup path, for example "<legacy
            // backup path><attachment dir name>/". A missing source folder is skipped, not treated
            // as an error.
            String sourceAttachmentDir = getLocalBackupPath() + DataDirectory.Attachment.directory + File.separator;
            String sourceRecordingDir = getLocalBackupPath() + DataDirectory.Recording.directory + File.separator;
            File sourceAttachmentFile = new File(sourceAttachmentDir);
            if (sourceAttachmentFile.exists()) {
                success = AppUtils.copyRecursively(sourceAttachmentFile, new File(attachmentDir));
                if (!success) {
                    return false;
                }
            }
            File sourceRecordingFile = new File(sourceRecordingDir);
            if (sourceRecordingFile.exists()) {
                success = AppUtils.copyRecursively(sourceRecordingFile, new File(recordingDir));
                if (!success) {
                    return false;
                }
            }

            // Restore to app storage.
            LocalBackupRoomDatabase backupDatabase = LocalBackupRoomDatabase.getInstance();
            // restoreState starts true; restoreLocalDatabases sets it false when a backup folder
            // cannot be created. The transaction is committed in either case, so the entries it
            // inserted stay.
            MutableFlag restoreState = new MutableFlag();
            restoreState.value = true;
            // Clearing and refilling the backup table happens in one transaction on the local
            // backup database.
            backupDatabase.beginTransaction();
            try {
                restoreLocalDatabases(backupDatabase, restoreState);
                backupDatabase.setTransactionSuccessful();
            } finally {
                backupDatabase.endTransaction();
            }

            // Only a complete restore removes the legacy backup. The legacy external root is then
            // deleted as well, but only when it is left empty.
            if (restoreState.value) {
                // Obsolete old local backup.
                AppUtils.deleteFile(externalPath);
                String externalRootDir = getExternalBackupRoot();
                boolean externalRootDirEmpty = false;
                File externalRootFile = new File(externalRootDir);
                if (externalRootFile.isDirectory()) {
                    String[] externalFiles = externalRootFile.list();
                    // A null listing (unreadable root) is not treated as empty, so the root stays
                    // in place.
                    if (externalFiles != null && externalFiles.length == 0) {
                        externalRootDirEmpty = true;
                    }
                }
                if (externalRootDirEmpty) {
                    AppUtils.deleteFile(getExternalBackupRoot());
                }
                BackupPreferences.setAndroidQMigrationDone(true);
                return true;
            }

            // A partial restore removes the new backup directory and returns false without setting
            // the migration-done flag.
            AppUtils.deleteFileOrDir(backupRootDir, false);
            return false;
        } finally {
            if (!success) {
                AppUtils.deleteFileOrDir(backupRootDir, false);
            }
        }
    }

    /**
     * Root of the new backup layout; createBackupDirectories makes it before the Attachment,
     * Recording and Database folders.
     */
    public static String getBackupDirectory() {
        return BackupPaths.Backup.getPath();
    }

    @Deprecated // Used by the Legacy backup system.
    public static String getLocalBackupPath() {
        // The legacy path is the external root plus "backup" and a separator, for example
        // "<root>backup/"; a null root passes through as null.
        String externalBackupRoot = getExternalBackupRoot();
        if (externalBackupRoot == null) {
            return null;
        }
        return externalBackupRoot + "backup" + File.separator;
    }

    @Deprecated // Used by the Legacy backup system.
    public static String getExternalBackupRoot() {
        // Computed only once: the external storage directory is resolved to its canonical path,
        // then a separator and an app folder name are appended. When the storage directory is null
        // or getCanonicalPath throws, null is returned and the field stays null, so the next call
        // tries again.
        if (backupRootPath == null) {

            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir == null) {
                return null;
            }
            try {
                backupRootPath = externalDir.getCanonicalPath();
            } catch (IOException e) {
                // Leave the path null to represent failure.
            }
            if (backupRootPath == null) {
                return null;
            }

            backupRootPath = AppUtils.appendSeparator(backupRootPath) + "com.melsavo.renvovo" + File.separator;
        }
        return backupRootPath;
    }

    @Deprecated // Used by the Legacy backup system.
    public static String getBackupDatabasePath(BackupEntry backupEntry) {
        // In the legacy layout the file sits in a folder of the same id: "<legacy backup
        // path><database dir>/<id>/<id>", so id 7 gives ".../7/7". A non-positive id fails
        // checkState.
        long backupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(backupId));
        long checkedBackupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(checkedBackupId));

        String backupPath = getLocalBackupPath();
        backupPath += DataDirectory.Database.directory + File.separator;
        backupPath += checkedBackupId + File.separator;
        backupPath += backupId;

        return backupPath;
    }

    /**
     * Makes the backup root first, then its attachment, recording and database folders, and stops
     * at the first mkdirs that fails; folders made before the failure are left in place.
     */
    public static boolean createBackupDirectories() {
        String attachmentDir = DataDirectory.Attachment.getPath();
        String recordingDir = DataDirectory.Recording.getPath();
        String databaseDir = DataDirectory.Database.getPath();
        if (!AppUtils.mkdirs(getBackupDirectory())) {
            return false;
        }

        if (!AppUtils.mkdirs(attachmentDir)) {
            return false;
        }

        if (!AppUtils.mkdirs(recordingDir)) {
            return false;
        }

        if (!AppUtils.mkdirs(databaseDir)) {
            return false;
        }

        return true;
    }

    /**
     * Compares item by item in order using equals. Lists holding the same items in a different
     * order compare unequal, and two empty lists compare equal.
     */
    public static boolean areNoteItemsEqual(List<NoteItem> noteItems, List<NoteItem> otherNoteItems) {
        int size = noteItems.size();
        if (size != otherNoteItems.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!noteItems.get(i).equals(otherNoteItems.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A single file named "local-backup" in the export folder; exportBackup zips it under that
     * same name, and importBackup opens it by that name under the Import folder.
     */
    public static String getLocalBackupExportPath() {
        return DataDirectory.Export.getPath() + "local-backup";
    }

    /**
     * The per-backup folder is named by the id, so id 12 gives "<Database path>12/". checkState
     * rejects ids that are not positive, so this cannot be used before the row is inserted and has
     * its id.
     */
    public static String getBackupDatabaseDir(BackupEntry backupEntry) {
        long backupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(backupId));

        return DataDirectory.Database.getPath() + backupId + File.separator;
    }

    /**
     * The file inside that folder is also named by the id, for example "<Database path>12/12".
     */
    public static String getBackupDatabaseFile(BackupEntry backupEntry) {
        long backupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(backupId));

        return getBackupDatabaseDir(backupEntry) + backupId;
    }

    /**
     * Mirror of the per-backup folder inside the Export folder: "<Export path><database dir
     * name>/<id>/".
     */
    public static String getExportDatabaseDir(BackupEntry backupEntry) {
        long backupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(backupId));

        return DataDirectory.Export.getPath()
                + DataDirectory.Database.directory
                + File.separator
                + backupId
                + File.separator;
    }

    /**
     * Rebuilds, under the Import folder, the zip entry name that exportBackup wrote for the
     * database, "<database dir name>/<id>/<id>". The id comes from the entry read out of the
     * archive, not from the newly inserted local row.
     */
    public static String getImportDatabaseFile(BackupEntry backupEntry) {
        long backupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(backupId));

        long checkedBackupId = backupEntry.backupId;
        AppUtils.checkState(AppUtils.isPositive(checkedBackupId));

        return DataDirectory.Import.getPath()
                + DataDirectory.Database.directory
                + File.separator
                + checkedBackupId
                + File.separator + backupId;
    }

    @Deprecated // Used by the Legacy backup system.
    public static boolean isLocalBackupAvailable() {
        return getLocalBackupPath() != null;
    }

    /**
     * Copies every live image and recording that the stores know into the shared backup folders,
     * then inserts a row, writes a database copy into the row's folder, rebases its media paths
     * and stores the statistics. If any step fails, the outer finally closes and deletes the row's
     * folder and runs the orphan-file cleanups.
     */
    public static boolean performBackup(BackupViewModel backupViewModel, BackupEntry.BackupMode backupMode) {
        if (!createBackupDirectories()) {
            String message = RenvoVoApplication.instance.getString(R.string.backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }

        String attachmentDir = DataDirectory.Attachment.getPath();
        String recordingDir = DataDirectory.Recording.getPath();
        BackupEntry backupEntry = null;
        boolean backupSuccess = false;
        try {
            long backupDataSize = 0;
            // Scans the live attachment folder. listFiles returns null when the folder is missing
            // or unreadable, and in that case the loop is simply skipped.
            File sourceAttachmentDirFile = new File(BackupPaths.Attachment.getPath());
            File[] attachmentFiles = sourceAttachmentDirFile.listFiles();
            if (attachmentFiles != null) {
                for (File attachmentFile : attachmentFiles) {
                    if (AttachmentFiles.isImageExtension(attachmentFile.getName())) {
                        if (NameCheckStore.INSTANCE.exists(attachmentFile.getName())) {
                            // Only back up images known to the database.
                            String targetAttachmentFilePath = attachmentDir + attachmentFile.getName();
                            File targetAttachmentFile = new File(targetAttachmentFilePath);
                            // A file already in the backup folder under the same name is reused
                            // instead of copied again. Its length still counts toward the backup
                            // size, so images of 100 and 250 bytes add 350.
                            if (!targetAttachmentFile.exists()) {
                                if (!w.copyFile(attachmentFile, targetAttachmentFile)) {
                                    String message = RenvoVoApplication.instance.getString(R.string.backup_failed);
                                    backupViewModel.message.postValue(message);
                                    return false;
                                }
                            }
                            backupDataSize += targetAttachmentFile.length();
                        }
                    }
                }
            }

            File sourceRecordingDirFile = new File(BackupPaths.Recording.getPath());
            File[] recordingFiles = sourceRecordingDirFile.listFiles();
            if (recordingFiles != null) {
                for (File recordingFile : recordingFiles) {
                    // Recordings follow the same rules, filtered by w.isM4aName and checked
                    // against RoomExistenceChecker instead of NameCheckStore.
                    if (w.isM4aName(recordingFile.getName())) {
                        if (RoomExistenceChecker.INSTANCE.exists(recordingFile.getName())) {
                            // Only back up recordings known to the database.
                            String targetRecordingFilePath = recordingDir + recordingFile.getName();
                            File targetRecordingFile = new File(targetRecordingFilePath);
                            if (!targetRecordingFile.exists()) {
                                if (!w.copyFile(recordingFile, targetRecordingFile)) {
                                    String message = RenvoVoApplication.instance.getString(R.string.backup_failed);
                                    backupViewModel.message.postValue(message);
                                    return false;
                                }
                            }
                            backupDataSize += targetRecordingFile.length();
                        }
                    }
                }
            }

            // Insert the new backup into the database and create the directory.
            long backupCreatedAt = System.currentTimeMillis();
            // The row starts with 0 for both statistics; the real values are filled in once the
            // database copy exists.
            backupEntry = new BackupEntry(backupMode, 0, 0, backupCreatedAt);
            LocalBackupRoomDatabase localBackupRoomDatabase = LocalBackupRoomDatabase.getInstance();
            // The row insert and its later update share one transaction, so an early return inside
            // it ends without setTransactionSuccessful and the row is rolled back.
            localBackupRoomDatabase.beginTransaction();
            try {
                // Create the backup.
                long backupId = backupViewModel.insertBackup(backupEntry);
                if (!AppUtils.isPositive(backupId)) {
                    String message = RenvoVoApplication.instance.getString(R.string.backup_failed);
                    backupViewModel.message.postValue(message);
                    return false;
                }
                // The id is set at once so the outer finally can find and delete the folder if a
                // later step fails.
                backupEntry.backupId = backupId;

                // Create the database backup file.
                String backupDatabaseDir = getBackupDatabaseDir(backupEntry);
                // Any leftover folder for this id is cleared before it is made again.
                AppUtils.deleteFileOrDir(backupDatabaseDir, false);
                if (!AppUtils.mkdirs(backupDatabaseDir)) {
                    String message = RenvoVoApplication.instance.getString(R.string.backup_failed);
                    backupViewModel.message.postValue(message);
                    return false;
                }
                String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
                app.backup.BackupManager.restoreDatabase(backupDatabaseFile, false);

                // Point the media paths of the copy at the backup directories.
                updateMediaPaths(backupDatabaseFile);
                // The note count is read from the copy after its paths are rebased. The total size
                // is the media bytes counted above plus the length of the database file.
                int backupCount = DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).noteDao().countNotes();
                long dataSize = backupDataSize + new File(backupDatabaseFile).length();

                // Update the database with the statistics.
                backupEntry.interval = backupCount;
                // interval receives the note count and createdAt receives the byte total;
                // insertBackup is then called again with the filled-in entry.
                backupEntry.createdAt = dataSize;
                backupViewModel.insertBackup(backupEntry);

                localBackupRoomDatabase.setTransactionSuccessful();
                // Set only after setTransactionSuccessful, so every earlier return or exception
                // leads to cleanup in the outer finally.
                backupSuccess = true;
            } finally {
                localBackupRoomDatabase.endTransaction();
            }
            String message = RenvoVoApplication.instance.getString(R.string.backup_success);
            backupViewModel.message.postValue(message);
            return true;
        } finally {
            // On failure, the copy's pooled database handle is closed before its folder is
            // deleted, and then the orphan cleanups for attachments and recordings run.
            if (!backupSuccess) {
                if (backupEntry != null) {
                    if (AppUtils.isPositive(backupEntry.backupId)) {
                        String backupDatabaseDir = getBackupDatabaseDir(backupEntry);
                        String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
                        DatabasePool2.INSTANCE.closeDatabase(backupDatabaseFile);
                        AppUtils.deleteFile(backupDatabaseDir);
                    }
                }
                AttachmentFiles.deleteOrphanFiles();
                w.deleteOrphanRecordings();
            }
        }
    }

    /**
     * Builds a fresh export tree holding a one-entry local-backup database, a copy of the backup
     * database, and every image and recording that the backup references. All of it is zipped into
     * one archive, which is posted with the entry through pendingBackup. On failure the open
     * databases are closed and the export folder is deleted.
     */
    public static boolean exportBackup(BackupViewModel backupViewModel, BackupEntry backupEntry) {
        boolean exportSuccess = false;

        String exportDir = DataDirectory.Export.getPath();
        String exportDatabaseDir = getExportDatabaseDir(backupEntry);
        String exportDirectoryNotIncludingExtension = DataDirectory.Export.getPath();
        String exportAttachmentDir = exportDirectoryNotIncludingExtension + DataDirectory.Attachment.directory + File.separator;
        String exportRecordingDir = exportDirectoryNotIncludingExtension + DataDirectory.Recording.directory + File.separator;
        String exportDatabaseDirectoryNotIncludingBackupId = exportDirectoryNotIncludingExtension + DataDirectory.Database.directory + File.separator;
        // The export folder and its database subfolder are passed to deleteFileOrDir before the
        // tree is rebuilt.
        AppUtils.deleteFileOrDir(exportDir, false);
        AppUtils.deleteFileOrDir(exportDatabaseDir, false);
        AppUtils.deleteFileOrDir(exportDirectoryNotIncludingExtension, false);
        // If any folder cannot be made, export_failed is posted and the method returns before any
        // database is opened.
        if (!AppUtils.mkdirs(exportDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.export_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(exportDatabaseDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.export_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(exportAttachmentDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.export_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(exportRecordingDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.export_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(exportDatabaseDirectoryNotIncludingBackupId)) {
            String message = RenvoVoApplication.instance.getString(R.string.export_failed);
            backupViewModel.message.postValue(message);
            return false;
        }

        String localBackupExportPath = getLocalBackupExportPath();
        String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
        boolean isPositive;
        long backupId = backupEntry.backupId;
        isPositive = AppUtils.isPositive(backupId);
        AppUtils.checkState(isPositive);
        // The exported database file is "<export db dir><id>", which matches the zip entry name
        // built below.
        String exportDatabaseFile = getExportDatabaseDir(backupEntry);
        exportDatabaseFile += backupId;

        try {
            // Save the backup entry to the temp database, allowing it to be imported again.
            DatabasePool.INSTANCE.getDatabase(localBackupExportPath).backupDao().insertItem(backupEntry);

            ArrayList<AppUtils.ZipSource> filesAndEntryNames = new ArrayList<>();

            // Add the backup database to be zipped.
            File localBackupExportFile = new File(getLocalBackupExportPath());
            AppUtils.ZipSource localBackup = new AppUtils.ZipSource(
                    localBackupExportFile,
                    "local-backup");
            filesAndEntryNames.add(localBackup);

            // Separate backup files for the exported backup.
            app.backup.BackupManager.copyDatabase(backupDatabaseFile, exportDatabaseFile);
            File exportDatabase = new File(exportDatabaseFile);
            // The entry name "<database dir>/<id>/<id>" matches the path getImportDatabaseFile
            // rebuilds after unzipping.
            String exportedDatabaseEntryName = DataDirectory.Database.directory + File.separator + backupEntry.backupId + File.separator + backupEntry.backupId;
            AppUtils.ZipSource exportedDatabase = new AppUtils.ZipSource(
                    exportDatabase,
                    exportedDatabaseEntryName);
            filesAndEntryNames.add(exportedDatabase);

            // Add all attachments to be zipped.
            HashSet<String> imageFileNames = new HashSet<>();
            // The media lists come from the backup's own database, so only files that backup
            // references are exported.
            List<ImageAttachment> backupDatabaseImages = DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).attachmentDao().getAttachments();
            for (ImageAttachment image : backupDatabaseImages) {
                String fileName = image.fileName;
                // The set skips repeated file names, because two rows can name the same file and a
                // zip cannot hold two entries with the same name.
                if (imageFileNames.contains(fileName)) {
                    continue;
                }
                imageFileNames.add(fileName);
                File imageFile = new File(exportAttachmentDir + fileName);
                // The target must resolve inside the export attachment folder before copying; a
                // name such as "../x" fails the check and the whole export stops with
                // export_failed.
                if (!isInsideDirectory(imageFile, exportAttachmentDir) || !w.copyFile(new File(image.filePath), imageFile)) {
                    String message = RenvoVoApplication.instance.getString(R.string.export_failed);
                    backupViewModel.message.postValue(message);
                    return false;
                }
                String imageEntryName = DataDirectory.Attachment.directory + File.separator + fileName;
                AppUtils.ZipSource imageSource = new AppUtils.ZipSource(imageFile, imageEntryName);
                filesAndEntryNames.add(imageSource);
            }

            // Add all recordings to be zipped.
            HashSet<String> registeredRecordingFileNames = new HashSet<>();
            List<AttachmentFile> backupDatabaseAudioList = DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).recordingDao().getAttachments();
            for (AttachmentFile audio : backupDatabaseAudioList) {
                String fileName = audio.fileName;
                if (registeredRecordingFileNames.contains(fileName)) {
                    continue;
                }
                registeredRecordingFileNames.add(fileName);
                File recordingFile = new File(exportRecordingDir + fileName);
                // Recordings follow the same rules, checked against the export recording folder.
                if (!isInsideDirectory(recordingFile, exportRecordingDir) || !w.copyFile(new File(audio.filePath), recordingFile)) {
                    String message = RenvoVoApplication.instance.getString(R.string.export_failed);
                    backupViewModel.message.postValue(message);
                    return false;
                }
                String recordingEntryName = DataDirectory.Recording.directory + File.separator + fileName;
                AppUtils.ZipSource recordingSource = new AppUtils.ZipSource(recordingFile, recordingEntryName);
                filesAndEntryNames.add(recordingSource);
            }

            // Close the databases before zipping their files.
            DatabasePool.INSTANCE.closeDatabase(localBackupExportPath);
            DatabasePool2.INSTANCE.closeDatabase(backupDatabaseFile);
            DatabasePool2.INSTANCE.closeDatabase(exportDatabaseFile);

            // A null result from zipFiles counts as failure; pendingBackup is posted in either
            // case, carrying a null file when zipping failed.
            File backup = AppUtils.zipFiles(filesAndEntryNames, new File(DataDirectory.Export.getPath() + "renvovo.zip"));
            backupViewModel.pendingBackup.postValue(new Pair<>(backup, backupEntry));
            exportSuccess = backup != null;

            return exportSuccess;
        } finally {
            // On failure the three database handles are closed again and the export folder is
            // deleted. On success the folder is kept, because the zip lives inside it.
            if (!exportSuccess) {
                DatabasePool.INSTANCE.closeDatabase(localBackupExportPath);
                DatabasePool2.INSTANCE.closeDatabase(backupDatabaseFile);
                DatabasePool2.INSTANCE.closeDatabase(exportDatabaseFile);
                AppUtils.deleteFile(DataDirectory.Export.getPath());
            }
        }
    }

    /**
     * Copies the picked archive to a temp file, unzips it into the Import folder, and checks that
     * it holds exactly one backup entry. It then adds a new row in a transaction, copies the
     * archived database into the row's folder, fills in missing media files and rebases paths. The
     * outer finally always ends the transaction and removes the temp and import files; on failure
     * it also deletes the new folder and runs the orphan cleanups.
     */
    public static boolean importBackup(BackupViewModel backupViewModel, Uri uri) {
        if (uri == null) {
            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }

        // The picked file's extension is reused for the temp file; a blank extension stops the
        // import before any folder is touched.
        String extension = AppUtils.getFileExtension(uri);
        if (AppUtils.isBlank(extension)) {
            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }

        String importDir = DataDirectory.Import.getPath();
        String importLocalBackupPath = DataDirectory.Import.getPath() + "local-backup";
        String importAttachmentDir = importDir + DataDirectory.Attachment.directory + File.separator;
        String importRecordingDir = importDir + DataDirectory.Recording.directory + File.separator;
        String backupAttachmentDir = DataDirectory.Attachment.getPath();
        String backupRecordingDir = DataDirectory.Recording.getPath();
        String backupDatabaseDir = DataDirectory.Database.getPath();
        // The import folder is cleared for this run, while the shared backup media and database
        // folders are only passed to mkdirs, because existing backups use them.
        AppUtils.deleteFileOrDir(importDir, false);
        if (!AppUtils.mkdirs(importDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(backupAttachmentDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(backupRecordingDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }
        if (!AppUtils.mkdirs(backupDatabaseDir)) {
            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
            backupViewModel.message.postValue(message);
            return false;
        }

        boolean importSuccess = false;
        LocalBackupRoomDatabase localBackupRoomDatabase = LocalBackupRoomDatabase.getInstance();
        BackupEntry backupEntry = null;
        File file = null;
        try {
            // The transaction opens before any other work, so endTransaction rolls back the row
            // inserted below unless every step succeeds.
            localBackupRoomDatabase.beginTransaction();
            try {
                file = File.createTempFile("7db33681-6c38-4335-bd7a-fd53a61b32e7", "." + extension);
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
            if (file == null) {
                String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            // deleteOnExit is only a fallback; the finally block deletes the temp file directly.
            file.deleteOnExit();

            // Copy the picked file into the temporary file.
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = RenvoVoApplication.instance.getContentResolver().openInputStream(uri);
                fileOutputStream = new FileOutputStream(file);
                // The stream is copied in 8192-byte chunks. Read errors are swallowed, so a
                // partial copy shows up only when unzipping fails.
                byte[] buffer = new byte[8192];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
            } catch (IOException ignore) {
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            boolean unzipSuccess;
            try {
                // Extracts the whole archive into the import folder; a temp file that cannot be
                // opened counts as an unzip failure.
                unzipSuccess = w.unzipToDirectory(new FileInputStream(file), importDir);
            } catch (FileNotFoundException exception) {
                exception.getMessage();
                unzipSuccess = false;
            }
            if (!unzipSuccess) {
                String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                backupViewModel.message.postValue(message);
                return false;
            }

            // Retrieve the backup entries.
            List<BackupEntry> backupEntries = DatabasePool.INSTANCE.getDatabase(importLocalBackupPath).backupDao().getItems();
            // A valid archive holds exactly one entry in its local-backup database, as
            // exportBackup writes it; zero or several entries stop the import.
            if (backupEntries.size() != 1) {
                String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            BackupEntry importedBackupEntry = backupEntries.get(0);

            // Insert the new backup into the database.
            long backupCreatedAt = System.currentTimeMillis();
            // The mode is always Manual and the fourth value is the current time, while the two
            // statistics are copied from the imported entry.
            backupEntry = new BackupEntry(
                    BackupEntry.BackupMode.Manual,
                    importedBackupEntry.interval,
                    importedBackupEntry.createdAt,
                    backupCreatedAt);
            long id = localBackupRoomDatabase.backupDao().insertItem(backupEntry);
            backupEntry.backupId = id;

            // Import the backup file.
            if (!AppUtils.isPositive(id)) {
                String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                backupViewModel.message.postValue(message);
                return false;
            }

            // The source uses the imported entry's old id and the destination uses the new id, so
            // an archive from id 4 imported as id 9 copies ".../4/4" to "<Database path>9/9".
            String importDatabaseFile = getImportDatabaseFile(importedBackupEntry);
            String backupDatabaseDirAndId = getBackupDatabaseDir(backupEntry);
            String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
            AppUtils.deleteFileOrDir(backupDatabaseDirAndId, false);
            if (!AppUtils.mkdirs(backupDatabaseDirAndId)) {
                String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            if (!w.copyFile(new File(importDatabaseFile), new File(backupDatabaseFile))) {
                String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                backupViewModel.message.postValue(message);
                return false;
            }

            // Archived media are copied into the shared backup folders only when no file of that
            // name exists there yet; an existing file is kept as it is.
            File[] imageFiles = new File(importAttachmentDir).listFiles();
            if (imageFiles != null) {
                for (File imageFile : imageFiles) {
                    String backupAttachmentFilePath = backupAttachmentDir + imageFile.getName();
                    File backupAttachmentFile = new File(backupAttachmentFilePath);
                    if (!backupAttachmentFile.exists()) {
                        if (!w.copyFile(imageFile, backupAttachmentFile)) {
                            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                            backupViewModel.message.postValue(message);
                            return false;
                        }
                    }
                }
            }

            File[] recordingFiles = new File(importRecordingDir).listFiles();
            if (recordingFiles != null) {
                for (File recordingFile : recordingFiles) {
                    String backupRecordingFilePath = backupRecordingDir + recordingFile.getName();
                    File backupRecordingFile = new File(backupRecordingFilePath);
                    if (!backupRecordingFile.exists()) {
                        if (!w.copyFile(recordingFile, backupRecordingFile)) {
                            String message = RenvoVoApplication.instance.getString(R.string.import_backup_failed);
                            backupViewModel.message.postValue(message);
                            return false;
                        }
                    }
                }
            }

            // The new copy's stored media paths are rebased to the backup folders before the
            // transaction is marked successful.
            updateMediaPaths(backupDatabaseFile);
            localBackupRoomDatabase.setTransactionSuccessful();

            importSuccess = true;
        } finally {
            // Runs on every path. It ends the transaction, which rolls back unless marked
            // successful, removes the temp file, closes the archive's local-backup database and
            // deletes the import folder.
            localBackupRoomDatabase.endTransaction();
            if (file != null) {
                file.delete();
            }
            DatabasePool.INSTANCE.closeDatabase(importLocalBackupPath);
            AppUtils.deleteFile(importDir);
            if (!importSuccess) {
                if (backupEntry != null) {
                    if (AppUtils.isPositive(backupEntry.backupId)) {
                        String backupDatabasePath = getBackupDatabaseDir(backupEntry);
                        String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
                        DatabasePool2.INSTANCE.closeDatabase(backupDatabaseFile);
                        AppUtils.deleteFile(backupDatabasePath);
                    }
                }
                AttachmentFiles.deleteOrphanFiles();
                w.deleteOrphanRecordings();
            }
        }
        // Reached only when the try block completes, because every failure returns from inside it.
        String message = RenvoVoApplication.instance.getString(R.string.import_backup_success);
        backupViewModel.message.postValue(message);
        return true;
    }

    /**
     * Stages each image and recording that the backup database references into the restore
     * folders, then passes the backup database file to restoreBackupTransaction. The staging
     * folders are deleted in finally, whatever the outcome.
     */
    public static boolean restoreBackup(BackupViewModel backupViewModel, BackupEntry backupEntry) {
        if (!AppUtils.hasExternalFilesDir()) {
            String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
            backupViewModel.message.postValue(message);
            return false;
        }

        try {
            String restoreAttachmentDir = BackupPaths.RestoreAttachment.getPath();
            if (!AppUtils.mkdirs(restoreAttachmentDir)) {
                String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            // The staging folder is made and then passed to deleteFileOrDir; a false result from
            // either call stops the restore with restore_failed.
            if (!AppUtils.deleteFileOrDir(restoreAttachmentDir, false)) {
                String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
            List<ImageAttachment> imageAttachmentList = DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).attachmentDao().getAttachments();
            for (ImageAttachment imageAttachment : imageAttachmentList) {
                String fileName = imageAttachment.fileName;
                File backupFile = new File(restoreAttachmentDir + fileName);
                // Each target must resolve inside the staging folder before its file is copied; a
                // failing check or copy stops the whole restore.
                if (!isInsideDirectory(backupFile, restoreAttachmentDir) || !w.copyFile(new File(imageAttachment.filePath), backupFile)) {
                    String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
                    backupViewModel.message.postValue(message);
                    return false;
                }
            }
            String restoreRecordingDir = BackupPaths.RestoreRecording.getPath();
            if (!AppUtils.mkdirs(restoreRecordingDir)) {
                String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            if (!AppUtils.deleteFileOrDir(restoreRecordingDir, false)) {
                String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
                backupViewModel.message.postValue(message);
                return false;
            }
            List<AttachmentFile> recordingList = DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).recordingDao().getAttachments();
            for (AttachmentFile recordingFile : recordingList) {
                String fileName = recordingFile.fileName;
                File backupFile = new File(restoreRecordingDir + fileName);
                if (!isInsideDirectory(backupFile, restoreRecordingDir) || !w.copyFile(new File(recordingFile.filePath), backupFile)) {
                    String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
                    backupViewModel.message.postValue(message);
                    return false;
                }
            }
            // Called only after every referenced media file has been staged.
            app.backup.BackupManager.restoreBackupTransaction(backupDatabaseFile);
        } finally {
            // The staging folders are removed on success, on failure and on exception.
            AppUtils.deleteFile(BackupPaths.RestoreAttachment.getPath());
            AppUtils.deleteFile(BackupPaths.RestoreRecording.getPath());
        }
        String message = RenvoVoApplication.instance.getString(R.string.restore_success);
        backupViewModel.message.postValue(message);
        return true;
    }

    /**
     * Saves each given note as a new live note. Its images and recordings are copied under fresh
     * names, a missing label tab is created, and the archived, trashed or active lists that
     * received notes are re-sorted. The posted message counts the notes whose media were all
     * copied.
     */
    public static boolean restoreNotes(TextSearchViewModel textSearchViewModel, List<NoteItem> noteItems) {
        if (!AppUtils.hasExternalFilesDir()) {
            String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
            textSearchViewModel.message.postValue(message);
            return false;
        }

        boolean archivedOrder = false;
        boolean trashedOrder = false;
        boolean activeOrder = false;
        int success = 0;
        // The three flags record which lists received notes, so only those lists are re-sorted
        // after the loop; a note that is both archived and trashed counts as archived.
        for (NoteItem noteItem : noteItems) {
            {
                Note note = noteItem.plainNote;
                if (note.archived) {
                    archivedOrder = true;
                } else if (note.trashed) {
                    trashedOrder = true;
                } else {
                    activeOrder = true;
                }
            }

            NoteItem internalNoteItem = new NoteItem();
            // Each note is copied into a fresh NoteItem, and only that copy is changed and saved.
            app.backup.BackupManager.copyNoteKeepingTime(noteItem, internalNoteItem);

            List<ImageAttachment> imageAttachmentList = internalNoteItem.attachments;
            List<ImageAttachment> copyImages = new ArrayList<>();
            // The attachment folder is made only when the note has images.
            if (!imageAttachmentList.isEmpty()) {
                AppUtils.mkdirs(BackupPaths.Attachment.getPath());
            }
            HashSet<String> fileNameCache = new HashSet<>();
            for (ImageAttachment importedImageAttachment : imageAttachmentList) {
                String filePath = importedImageAttachment.filePath;
                String fileName = importedImageAttachment.fileName;

                // Only the extension of the stored name is kept. A blank result skips the
                // attachment, which makes the success count below treat the note as partial.
                fileName = PathUtils.getExtension(fileName);
                if (AppUtils.isBlank(fileName)) {
                    continue;
                }

                String uniqueName;
                // A random prefix is drawn again until the name is unknown both to the store and
                // to this note's own batch. The batch set catches duplicates among files copied
                // for the same note that are not yet recorded anywhere. Example: "a.png" becomes
                // "<uuid>.png".
                do {
                    uniqueName = AppUtils.newUuid() + "." + fileName;
                } while (NameCheckStore.INSTANCE.exists(uniqueName)
                        || fileNameCache.contains(uniqueName));
                fileNameCache.add(uniqueName);
                String targetFilePath = BackupPaths.Attachment.getPath() + uniqueName;
                // A failed copy drops the attachment from the saved note; an entry gets its new
                // name and path only when the file was copied to that path.
                if (w.copyFile(new File(filePath), new File(targetFilePath))) {
                    importedImageAttachment.fileName = uniqueName;
                    importedImageAttachment.filePath = targetFilePath;
                    copyImages.add(importedImageAttachment);
                }
            }
            internalNoteItem.attachments = copyImages;

            List<AttachmentFile> importedAudioList = internalNoteItem.recordings;
            List<AttachmentFile> copyAudio = new ArrayList<>();
            if (!importedAudioList.isEmpty()) {
                AppUtils.mkdirs(BackupPaths.Recording.getPath());
            }
            // Cleared so recordings are checked against their own batch and not against the image
            // names.
            fileNameCache.clear();
            for (AttachmentFile importedAudioAttachment : importedAudioList) {
                String filePath = importedAudioAttachment.filePath;
                String fileName = importedAudioAttachment.fileName;

                fileName = PathUtils.getExtension(fileName);
                if (AppUtils.isBlank(fileName)) {
                    continue;
                }

                String uniqueName;
                // The same draw-until-unused loop as for images, checked against
                // RoomExistenceChecker.
                do {
                    uniqueName = AppUtils.newUuid() + "." + fileName;
                } while (RoomExistenceChecker.INSTANCE.exists(uniqueName)
                        || fileNameCache.contains(uniqueName));
                fileNameCache.add(uniqueName);
                String targetFilePath = BackupPaths.Recording.getPath() + uniqueName;
                if (w.copyFile(new File(filePath), new File(targetFilePath))) {
                    importedAudioAttachment.fileName = uniqueName;
                    importedAudioAttachment.filePath = targetFilePath;
                    copyAudio.add(importedAudioAttachment);
                }
            }
            internalNoteItem.recordings = copyAudio;

            Note importedNote = internalNoteItem.plainNote;
            long now = System.currentTimeMillis();

            // Marks the note as synced now; the value is set again below, just before saving.
            importedNote.syncedTimestamp = now;

            String label = importedNote.noteLabel;
            if (!AppUtils.isBlank(label)) {
                // A note whose label has no tab yet gets a new custom tab.
                boolean isLabelExist = RenvoVoRoomDatabase.getInstance().tabInfoDao().exists(label);
                if (!isLabelExist) {
                    List<TabInfo> tabInfoList = NoteStore.INSTANCE.getNoteSummaries();
                    // The tab color continues from the last visible tab: an unset value gives 0,
                    // otherwise the next index wrapping around the color list, so with 8 colors a
                    // last value of 7 becomes 0.
                    int lastTabColor = AppUtils.findLastVisibleOrder(tabInfoList);
                    if (ThemeHelper.isUnset(lastTabColor)) {
                        lastTabColor = 0;
                    } else {
                        lastTabColor += 1;
                        lastTabColor %= TabInfo.tabColorAttrs.length;
                    }
                    TabInfo importedTabInfo = TabInfo.create(TabInfo.LabelType.Custom, label, lastTabColor, 0, -1);
                    importedTabInfo.lastAccess = now;
                    tabInfoList.add(importedTabInfo);

                    // After sorting with special tabs last, positions are renumbered and saved
                    // together with the new tab.
                    Collections.sort(tabInfoList, AppUtils::compareSpecialLast);
                    List<IdPositionPair> idAndPositionPairs = AppUtils.updateCategoryPositions(tabInfoList);
                    NoteStore.INSTANCE.updateNoteOrder(importedTabInfo, idAndPositionPairs);
                }
            }

            {
                now = System.currentTimeMillis();
                importedNote.syncedTimestamp = now;
                // A trashed note's trash time is reset to the moment of the restore.
                if (importedNote.trashed) {
                    importedNote.trashedTimestamp = now;
                }

                RenvoVoRoomDatabase localDatabase = RenvoVoRoomDatabase.getInstance();
                localDatabase.noteDao().saveNote(internalNoteItem, false);
            }
            // A note counts as a success only when every image and recording was copied, but it is
            // saved in either case.
            if (copyImages.size() == imageAttachmentList.size() && copyAudio.size() == importedAudioList.size()) {
                ++success;
            }
        }

        // Each touched list is re-sorted with its own sort option, and positions are written only
        // when the result is not empty.
        if (archivedOrder) {
            List<IdPositionPair> archivedOrders = AppUtils.sortNotes(
                    RenvoVoRoomDatabase.getInstance().noteDao().getArchivedNotes(),
                    RenvoVoOptions.INSTANCE.archiveSortOption);
            if (!archivedOrders.isEmpty()) {
                NoteActions.INSTANCE.updateOrders(archivedOrders);
            }
        }

        if (trashedOrder) {
            List<IdPositionPair> trashedOrders = AppUtils.sortNotes(
                    RenvoVoRoomDatabase.getInstance().noteDao().getTrashNotes(),
                    RenvoVoOptions.INSTANCE.trashSortOption);
            if (!trashedOrders.isEmpty()) {
                NoteActions.INSTANCE.updateOrders(trashedOrders);
            }
        }

        if (activeOrder) {
            List<IdPositionPair> activeOrders = AppUtils.sortNotes(
                    NoteActions.INSTANCE.getNotes(),
                    RenvoVoOptions.INSTANCE.notesSortOption);
            if (!activeOrders.isEmpty()) {
                NoteActions.INSTANCE.updateOrders(activeOrders);
            }
        }

        // For example, 5 notes with 3 full successes post the mixed template with 3 and 2, and 5
        // of 5 post the plain template with 5. With 0 successes, restore_failed is posted and
        // false is returned even though partial notes were saved.
        if (success > 0) {
            int failure = noteItems.size() - success;
            String message = failure > 0
                    ? RenvoVoApplication.instance.getResources().getQuantityString(R.plurals.restore_success_and_failed_template, success, success, failure)
                    : RenvoVoApplication.instance.getResources().getQuantityString(R.plurals.restore_template, success, success);
            textSearchViewModel.message.postValue(message);
            return true;
        }

        String message = RenvoVoApplication.instance.getString(R.string.restore_failed);
        textSearchViewModel.message.postValue(message);
        return false;
    }

    /**
     * Both paths are resolved canonically and a separator is added to the base, so "/x/att/a.png"
     * matches "/x/att/" while "/x/attx/a.png" and "/x/att/../b" do not. An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File file, String directory) {
        try {
            String base = AppUtils.appendSeparator(new File(directory).getCanonicalPath());
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Calls rebasePaths on the attachment and recording DAOs of the database at
     * backupDatabaseFile, with the backup Attachment and Recording folders as the new bases.
     */
    public static void updateMediaPaths(String backupDatabaseFile) {
        // Update absolute file paths.
        String attachmentDir = DataDirectory.Attachment.getPath();
        DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).attachmentDao().rebasePaths(attachmentDir);
        String recordingDir = DataDirectory.Recording.getPath();
        DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).recordingDao().rebasePaths(recordingDir);
    }

    /**
     * Reads the entries from the legacy local-backup database and copies each legacy database file
     * into the new layout. The caller holds a transaction on the destination database.
     */
    public static void restoreLocalDatabases(LocalBackupRoomDatabase localRestoredBackupRoomDatabase, MutableFlag restoreState) {
        // Create a database from the backup.
        String importLocalBackupPath = getLocalBackupPath() + "local-backup";
        try {
            List<BackupEntry> backupEntryList = DatabasePool.INSTANCE.getDatabase(importLocalBackupPath).backupDao().getItems();

            // Insert these values into the current backup table.
            localRestoredBackupRoomDatabase.clearAllTables();
            // The destination's tables are cleared before every legacy entry is inserted, so the
            // table ends up holding exactly the legacy rows.
            ListItemDao backupDao = localRestoredBackupRoomDatabase.backupDao();
            for (BackupEntry backupEntry : backupEntryList) {
                backupDao.insertItem(backupEntry);
            }

            for (BackupEntry backupEntry : backupEntryList) {
                // Stops at the first folder that cannot be made and sets the flag false. Rows for
                // all entries were already inserted, and databases copied earlier stay in place.
                boolean mkdirsSuccess = AppUtils.mkdirs(getBackupDatabaseDir(backupEntry));
                if (!mkdirsSuccess) {
                    // Stop if a backup directory cannot be created.
                    restoreState.value = false;
                    break;
                }
                // Copy each backup file to App Storage.
                String backupDatabaseFile = getBackupDatabaseFile(backupEntry);
                String exportedDatabaseFile = getBackupDatabasePath(backupEntry);
                // Copies the legacy file "<legacy path><db dir>/<id>/<id>" to the new layout
                // "<Database path><id>/<id>".
                app.backup.BackupManager.copyDatabase(exportedDatabaseFile, backupDatabaseFile);

                try {
                    // Each copied database is rebased in its own transaction and closed in
                    // finally, so no handle stays open in the pool.
                    RoomDatabase backupDatabase = DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile);
                    backupDatabase.beginTransaction();
                    try {
                        // Update absolute file paths.
                        updateMediaPaths(backupDatabaseFile);
                        backupDatabase.setTransactionSuccessful();
                    } finally {
                        backupDatabase.endTransaction();
                    }
                } finally {
                    DatabasePool2.INSTANCE.closeDatabase(backupDatabaseFile);
                }
            }
        } finally {
            // The legacy local-backup database is closed even when reading or copying throws.
            DatabasePool.INSTANCE.closeDatabase(importLocalBackupPath);
        }
    }

    /**
     * Returns without deleting anything when either shared flag is set.
     */
    public static void deleteOldBackups() {
        if (SharedFlags.flagOne) {
            return;
        }

        if (SharedFlags.flagTwo) {
            return;
        }

        // -1 means all backups are kept.
        int retainBackups = RenvoVoOptions.getRetainBackupCount();
        if (retainBackups == -1) {
            return;
        }
        // Any retain count other than -1 must be at least 1, or checkState fails.
        AppUtils.checkState(retainBackups >= 1);

        List<BackupEntry> backupEntryList = LocalBackupRoomDatabase.getInstance().backupDao().getItems();
        int backupEntryListSize = backupEntryList.size();
        // Keeps the first retainBackups entries in the order getItems returns them and removes the
        // rest, so keeping 3 of 5 removes indices 3 and 4. Each removal runs in its own
        // transaction, so if a later removal fails, the earlier ones stay committed.
        for (int i = retainBackups; i < backupEntryListSize; i += 1) {
            BackupEntry backupEntry = backupEntryList.get(i);

            RoomDatabase backupDatabase = LocalBackupRoomDatabase.getInstance();
            backupDatabase.beginTransaction();
            try {
                BackupRepository.INSTANCE.removeBackup(backupEntry);
                backupDatabase.setTransactionSuccessful();
            } finally {
                backupDatabase.endTransaction();
            }
        }
    }
}
