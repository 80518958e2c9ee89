/*
 * Keeps a local notes database in step with one backup zip held in the Google Drive app-data
 * folder, and gathers helpers for scheduled work, audio recordings, a daily midnight alarm,
 * home-screen widgets, tab ordering, a notification channel, precondition checks and future
 * wrappers. A sync starts in startSync, which raises the loading flag and hands syncWithDrive to
 * BackupManager.executor. syncWithDrive holds SyncWorker.syncLock around syncWithDriveInternal,
 * which signs in and calls syncWithAccount. syncWithAccount finds, downloads and unpacks the
 * remote zip, copies new files, merges the database, builds a fresh zip and uploads it. Every step
 * reports to the caller through the LiveData fields of the DashboardViewModel passed in, and
 * shares the BackupPaths directories and RenvoVoOptions flags.
 */
package app.sync;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.api.ApiException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.firebase.iid.InstanceIdResult;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import androidx.work.WorkRequest;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.ZoneId;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.NetworkType;
import androidx.work.BackoffPolicy;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.util.DBUtil;
import com.google.common.util.concurrent.Uninterruptibles;
import com.google.common.util.concurrent.Futures;
import com.google.android.gms.tasks.Tasks;
import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.lifecycle.LiveData;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.iid.FirebaseInstanceId;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.midnight.MidnightBroadcastReceiver;
import com.melsavo.renvovo.recording.DeleteOrphanRecordingsWorker;
import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.sync.SyncWorker;
import com.melsavo.renvovo.trash.TrashedNoteCleanupWorker;
import com.melsavo.renvovo.widget.CalendarAppWidgetProvider;
import com.melsavo.renvovo.widget.NoteListAppWidgetProvider;
import com.melsavo.renvovo.widget.QuickAddAppWidgetProvider;
import com.melsavo.renvovo.widget.StickyNoteAppWidgetProvider;

import androidx.work.Constraints;
import androidx.work.Data;

import com.google.common.util.concurrent.ExecutionError;
import g.g.b.b.j.a.kx1;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.DefaultTheme;
import app.options.RecordingFile;
import app.options.RenvoVoOptions;
import app.reminder.dialog.ReminderUtils;
import app.backup.BackupManager;
import app.backup.CalendarConfigDao2;
import app.backup.CalendarConfigLoader2;
import app.backup.ReminderFeature;
import app.backup.DatabasePool2;
import app.backup.NameCheckStore;
import app.backup.NoteListConfigDao;
import app.backup.ConfigListQuery;
import app.backup.AppWidgetConfigStore;
import app.backup.RoomExistenceChecker;
import app.backup.NoteListConfigDaoImpl;
import app.backup.NoteWidgetListLoader;
import app.backup.NoteWidgetRepository;
import app.note.model.AttachmentFile;
import app.note.model.BackupEntry;
import app.note.model.CalendarConfig;
import app.note.model.NoteListConfig;
import app.note.model.StickyNoteConfig;
import app.note.model.TabInfo;
import app.fileutil.PathUtils;
import app.attachment.AttachmentFiles;
import app.backup.ui.DataDirectory;
import app.billing.Feature;
import app.billing.FeatureType;
import app.widget.config.DummyLifecycleOwner;
import app.recording.RecordingResult;
import app.model.LastSyncInfo;
import app.model.DashboardViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import org.threeten.bp.Instant;

/**
 * Holds only static methods and no fields, so callers use it without an instance and nothing is
 * carried between calls except through the shared singletons it reads, such as
 * RenvoVoApplication.instance, RenvoVoOptions and the Room databases.
 */
public class w {

    //region Sync with Drive

    /*
     * Returns true if Google Drive sync succeeded, false otherwise.
     */
    public static boolean syncWithDriveInternal(
            DashboardViewModel syncStatus,
            AtomicBoolean abort,
            boolean isRealTimeSync,
            boolean runFirstTimeSyncFeature,
            boolean runMultiDevicesSyncFeature) {

        // The condition reduces to runFirstTimeSyncFeature || !isRealTimeSync, so a real-time sync
        // must also run the first-time feature; any other mix fails the AppUtils.checkState call
        // before any work. onSignInComplete passes true for both and keeps this rule. The method
        // returns the result of syncWithAccount, or false when sign-in fails, and sets abort only
        // when sign-in reports status code 4.
        AppUtils.checkState((!runFirstTimeSyncFeature && !isRealTimeSync) || runFirstTimeSyncFeature);

        // Cleared at the start so that, once the method returns, a true value can only come from
        // one of the status-code-4 branches below.
        abort.set(false);

        // silentSignIn can complete at once from a cached account or finish later, so both a fast
        // path and a blocking path follow.
        Task<GoogleSignInAccount> signInTask = getGoogleSignInClient().silentSignIn();

        // Fast path: the task is already done and successful, so its result is read without
        // waiting.
        if (signInTask.isSuccessful()) {
            // Posted before the long sync work starts, so the observer reacts while the sync is
            // still running.
            syncStatus.scrollToTop.postValue(true);

            boolean result = syncWithAccount(
                    signInTask.getResult(),
                    syncStatus,
                    runFirstTimeSyncFeature,
                    runMultiDevicesSyncFeature);
            if (result) {
                kx1.m2();
            }
            return result;
        }

        try {
            // Tasks.await blocks the calling thread until sign-in finishes and is not allowed on
            // the main thread; startSync reaches this code on BackupManager.executor.
            Tasks.await(signInTask);
            try {
                // The library call below does not declare this checked exception.
                if (false) {
                    throw (ApiException) null;
                }
                // getResult with ApiException.class rethrows the sign-in failure as an
                // ApiException, which the catch below turns into a status message.
                GoogleSignInAccount account = signInTask.getResult(ApiException.class);
                syncStatus.scrollToTop.postValue(true);

                boolean result = syncWithAccount(
                        account,
                        syncStatus,
                        runFirstTimeSyncFeature,
                        runMultiDevicesSyncFeature);
                if (result) {
                    kx1.m2();
                }
                return result;
            } catch (ApiException signInException) {
                signInException.getMessage();
                // Status code 4 sets abort; for a real-time sync it posts showEmpty and returns
                // without a title message, while any other sync falls through and reports the
                // failure text as well.
                if (signInException.getStatusCode() == 4) {
                    abort.set(true);
                    if (isRealTimeSync) {
                        syncStatus.showEmpty.postValue(true);
                        return false;
                    }
                }
                // The template is filled with the exception's localized message; String formatting
                // writes the word null when that message is null.
                String failedString = RenvoVoApplication.instance.getString(
                        R.string.sync_with_google_drive_failed_template,
                        signInException.getLocalizedMessage());
                syncStatus.title.postValue(failedString);
                return false;
            }
        } catch (ExecutionException ee) {
            ee.getMessage();
            // Same rule as the ApiException branch, for the case where Tasks.await wraps the
            // sign-in ApiException in an ExecutionException.
            if (ee.getCause() instanceof ApiException
                    && ((ApiException) ee.getCause()).getStatusCode() == 4) {
                abort.set(true);
                if (isRealTimeSync) {
                    syncStatus.showEmpty.postValue(true);
                    return false;
                }
            }
            String failedString = RenvoVoApplication.instance.getString(
                    R.string.sync_with_google_drive_failed_template,
                    ee.getLocalizedMessage());
            syncStatus.title.postValue(failedString);
        } catch (InterruptedException ie) {
            // An interrupted wait is reported with the same failure template and ends in the
            // shared false return.
            ie.getMessage();
            String failedString = RenvoVoApplication.instance.getString(
                    R.string.sync_with_google_drive_failed_template,
                    ie.getLocalizedMessage());
            syncStatus.title.postValue(failedString);
        }

        // Reached from the ExecutionException and InterruptedException branches; the successful
        // paths return earlier.
        return false;
    }

    /**
     * Synchronizing on SyncWorker.syncLock makes this sync wait for, and exclude, any other code
     * that holds the same lock. A fresh abort flag is made per call and the boolean result is
     * dropped, since callers learn the outcome only through the posted status values.
     */
    public static void syncWithDrive(
            DashboardViewModel syncStatus,
            boolean isRealTimeSync,
            boolean runFirstTimeSyncFeature,
            boolean runMultiDevicesSyncFeature) {
        try {
            AtomicBoolean abort = new AtomicBoolean(false);

            synchronized (SyncWorker.syncLock) {
                syncWithDriveInternal(
                        syncStatus, abort, isRealTimeSync, runFirstTimeSyncFeature, runMultiDevicesSyncFeature);
            }
        } finally {
            // Runs even when the sync throws an unchecked exception, so the loading flag raised by
            // startSync is always lowered again.
            syncStatus.loading.postValue(false /* clear sync in progress */);
        }
    }

    /**
     * Returns the newest Drive file with the fixed backup name and a non-blank id, or null. A null
     * with abort still false means no backup exists yet; a null with abort true means an error
     * whose message is already posted. For a recoverable auth error with isRealTimeSync true, the
     * exception object itself is posted to syncStatus.items instead of a title message.
     */
    public static com.google.api.services.drive.model.File findBackupFile(
            Drive drive,
            DashboardViewModel syncStatus,
            boolean isRealTimeSync,
            AtomicBoolean abort) {
        try {
            // The library calls below do not declare this checked exception.
            if (false) {
                throw (UserRecoverableAuthIOException) null;
            }
            // The appDataFolder space limits the listing to the application's hidden data folder
            // on Drive, the same parent that uploadBackupFile uses when creating the file.
            Drive.Files.List listRequest = drive
                    .files()
                    .list()
                    .setSpaces("appDataFolder");
            // Only id, name and modifiedTime are fetched per file, plus nextPageToken for paging;
            // ordering by modifiedTime descending makes the first usable hit the most recently
            // changed copy, up to 10 files per page.
            Drive.Files.List request = listRequest
                    .setQ("name = '7db33681-6c38-4335-bd7a-fd53a61b32e7.zip'")
                    .setFields("nextPageToken, files(id, name, modifiedTime)")
                    .setOrderBy("modifiedTime desc") /* Sort newest modified files on top */
                    .setPageSize(10);

            // Walks the result pages until one holds a file with a non-blank id or the next-page
            // token is null or empty.
            do {
                FileList result = request.execute();

                com.google.api.services.drive.model.File file = null;
                // Entries with a blank id are skipped, and the first remaining entry wins; with
                // the newest-first order, that is the newest usable file on this page.
                for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
                    if (!AppUtils.isBlank(driveFile.getId())) {
                        file = driveFile;
                        break;
                    }
                }

                if (file != null) {
                    return file;
                }

                // Copying a null or empty token into the request ends the loop through the while
                // condition.
                request.setPageToken(result.getNextPageToken());
            } while (request.getPageToken() != null && request.getPageToken().length() > 0);

            return null;
        } catch (UserRecoverableAuthIOException recoverableException) {
            recoverableException.getMessage();
            abort.set(true);

            if (isRealTimeSync) {
                syncStatus.items.postValue(recoverableException);
            } else {
                String failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                syncStatus.title.postValue(failedString);
            }
            return null;
        } catch (IOException | SecurityException ex) {
            // Network, Drive and permission failures all set abort and post the generic failure
            // text, whatever the sync type.
            ex.getMessage();
            abort.set(true);

            String failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
            syncStatus.title.postValue(failedString);
            return null;
        }
    }

    /**
     * Downloads the Drive file into a new temp zip and returns it, or returns null on any failure.
     * The caller owns the returned file; syncWithAccount deletes it in its finally block.
     */
    public static java.io.File downloadBackupFile(
            Drive drive,
            com.google.api.services.drive.model.File file) {
        try {
            java.io.File backupFile = null;
            FileOutputStream gdriveFileStream = null;
            try {
                    // createTempFile places the file in the default temp directory and inserts a
                    // unique part between the prefix and the .zip suffix, so concurrent downloads
                    // never share a file.
                    backupFile = File.createTempFile("7db33681-6c38-4335-bd7a-fd53a61b32e7", ".zip");
                // Only a fallback for process exit; the explicit delete in syncWithAccount removes
                // the file sooner.
                backupFile.deleteOnExit();
                gdriveFileStream = new FileOutputStream(backupFile);
                drive.files()
                        .get(file.getId())
                        .executeMediaAndDownloadTo(gdriveFileStream);
            } catch (IOException ie) {
                ie.getMessage();
                /* An incomplete download must not be used. */
                backupFile = null;
            } finally {
                // The stream goes to closeQuietly on every path, including success, so the
                // downloaded bytes are written out before the file is returned.
                AppUtils.closeQuietly(gdriveFileStream);
            }
            return backupFile;
        } catch (Exception ex) {
            // Any other exception, unchecked ones included, also makes the download count as
            // failed.
            ex.getMessage();
            return null;
        }
    }

    /**
     * Writes the local zip to Drive: when a remote file exists its content is replaced by id, with
     * null metadata so its name and parent stay as they are; otherwise a new file is created.
     * Returns true only when the request finished without an IOException.
     */
    public static boolean uploadBackupFile(
            Drive drive,
            com.google.api.services.drive.model.File file,
            File backupFile) {
        // FileContent reads backupFile when the request executes, so the file must still exist
        // until execute returns; syncWithAccount deletes it only afterwards.
        FileContent content = new FileContent(
                "application/zip", /* mimeType */
                backupFile);

        try {
            // The library calls below do not declare this checked exception.
            if (false) {
                throw (IOException) null;
            }
            // A null file comes from findBackupFile finding no backup without an error, which is
            // the first upload from any device.
            if (file != null) {
                /* File already exists in Drive, simply update the file content. */
                drive.files().update(
                        file.getId(),
                        /* fileMetadata */null,
                        content).execute();
            } else {
                /* File is not available in Drive, create it. */
                com.google.api.services.drive.model.File gdriveMetadata =
                        new com.google.api.services.drive.model.File();
                    // The name matches the query in findBackupFile, so the next sync on any device
                    // finds this file.
                    gdriveMetadata.setName("7db33681-6c38-4335-bd7a-fd53a61b32e7.zip");
                // Placing the file in appDataFolder keeps it in the space that findBackupFile
                // lists.
                gdriveMetadata.setParents(Collections.singletonList("appDataFolder"));
                gdriveMetadata.setMimeType("application/zip");

                drive.files().create(
                        gdriveMetadata,
                        content).execute();
            }

            return true;
        } catch (IOException ie) {
            ie.getMessage();
            return false;
        }
    }

    /**
     * Runs a full two-way sync for one account: fetch and merge the remote backup if one exists,
     * then build and upload a new backup from the local data. It returns true only after the
     * upload succeeds; every false return has already posted a failure title. SQLiteException and
     * IllegalStateException are turned into messages, while other unchecked exceptions propagate
     * after the finally block has removed the temp files.
     */
    public static boolean syncWithAccount(
            GoogleSignInAccount account,
            DashboardViewModel syncStatus,
            boolean runFirstTimeSyncFeature,
            boolean runMultiDevicesSyncFeature) {
        String failedString;

        // Fails early with the generic message, before any network call, when
        // AppUtils.hasExternalFilesDir reports false.
        if (!AppUtils.hasExternalFilesDir()) {
            failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
            syncStatus.title.postValue(failedString);

            return false;
        }

        RenvoVoApplication context = RenvoVoApplication.instance;
        // The single drive.appdata scope limits the credential to the hidden app-data folder;
        // getGoogleSignInClient requests the same scope at sign-in.
        Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
        com.google.api.client.util.Preconditions.checkArgument(scopes != null && scopes.iterator().hasNext());
        /* Scopes are joined with a space. */
        StringBuilder joinedScopes = new StringBuilder();
        Iterator<String> scopeIterator = scopes.iterator();
        if (scopeIterator.hasNext()) {
            joinedScopes.append(scopeIterator.next());
            while (scopeIterator.hasNext()) {
                joinedScopes.append(' ');
                joinedScopes.append(scopeIterator.next());
            }
        }
        // The credential is bound to the account's email; when the sign-in account has no email, a
        // null account name is set.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, scopes);
        // com.google is the Android account type for Google accounts.
        Account selectedAccount = account.getEmail() == null ? null : new Account(account.getEmail(), "com.google");
        credential.setSelectedAccountName(selectedAccount == null ? null : selectedAccount.name);

        // Builds a Drive client over the plain Java HTTP transport with Jackson for JSON,
        // authorised by the credential above.
        Drive drive = new Drive.Builder(
                new NetHttpTransport(),
                new JacksonFactory(),
                credential)
                .setApplicationName("RenvoVo")
                .build();

        // Stays 0 unless the new zip is built, and is then stored in lastSyncInfo after a
        // successful upload.
        long backupFileSize = 0;

        // Both temp zips are tracked outside the try so the finally block can delete whichever of
        // them was created.
        java.io.File gdriveZipFile = null;
        java.io.File backupAbsoluteZipFile = null;
        try {
            com.google.api.services.drive.model.File gdriveFile;
            {
                // A local abort flag, separate from the one syncWithDriveInternal receives;
                // findBackupFile sets it on errors and has already posted the message.
                AtomicBoolean abort = new AtomicBoolean(false);
                // runFirstTimeSyncFeature is passed as findBackupFile's isRealTimeSync argument,
                // so during a first-time sync a recoverable auth error is posted to
                // syncStatus.items instead of the title.
                gdriveFile = findBackupFile(
                        drive, syncStatus, runFirstTimeSyncFeature, abort);

                // An error stops the sync at once; a null file without error skips the download
                // and merge and goes straight to building and uploading a new backup.
                if (abort.get()) {
                    /* Error occurred. */
                    return false;
                } else if (gdriveFile != null) {
                    gdriveZipFile = downloadBackupFile(drive, gdriveFile);

                    if (gdriveZipFile == null) {
                        failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                        syncStatus.title.postValue(failedString);

                        return false;
                    }

                    // The extract directory is emptied first so that files left by an earlier run
                    // are not copied or merged with the new download.
                    AppUtils.deleteFileOrDir(BackupPaths.Extract.getPath(), false);
                    String extractPath = BackupPaths.Extract.getPath();
                    boolean unzipped;
                    try {
                        // unzipToDirectory closes the FileInputStream itself, on success and on
                        // failure.
                        unzipped = unzipToDirectory(new FileInputStream(gdriveZipFile), extractPath);
                    } catch (FileNotFoundException fe) {
                        fe.getMessage();
                        unzipped = false;
                    }
                    if (!unzipped) {
                        failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                        syncStatus.title.postValue(failedString);

                        return false;
                    }

                    // The attachment folder inside the unpacked zip uses the same directory name
                    // that createBackupZip writes its attachment entries under.
                    String backupExtractAttachmentDirectory = BackupPaths.Extract.getPath()
                            + BackupPaths.Attachment.directory
                            + java.io.File.separator;
                    // listFiles returns null when the zip held no attachment folder, and the whole
                    // attachment step is then skipped.
                    java.io.File[] extractedAttachmentFiles = (new java.io.File(backupExtractAttachmentDirectory)).listFiles();
                    if (extractedAttachmentFiles != null) {
                        // The local attachment directory must exist before any copy, otherwise
                        // each copy would fail.
                        if (!AppUtils.mkdirs(BackupPaths.Attachment.getPath())) {
                            failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                            syncStatus.title.postValue(failedString);

                            return false;
                        }

                        // Only image files are copied, and a local file with the same name is
                        // never overwritten. Each new copy sets the shouldDeleteOrphanAttachments
                        // option, while a single failed copy ends the sync with the generic
                        // message.
                        for (java.io.File extractedFile : extractedAttachmentFiles) {
                            if (!AttachmentFiles.isImageFile(extractedFile)) {
                                continue;
                            }

                            java.io.File copyFile = new java.io.File(BackupPaths.Attachment.getPath() + extractedFile.getName());
                            if (!copyFile.exists()) {
                                if (copyFile(extractedFile, copyFile)) {
                                    RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                                } else {
                                    failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                                    syncStatus.title.postValue(failedString);

                                    return false;
                                }
                            }
                        }
                    }

                    // Recordings follow the same rules as attachments: only .m4a files, no
                    // overwrite of an existing name, the shouldDeleteOrphanRecordings option set
                    // per new copy, and failure on the first copy error.
                    String backupExtractRecordingDirectory = BackupPaths.Extract.getPath()
                            + BackupPaths.Recording.directory
                            + java.io.File.separator;
                    java.io.File[] extractedRecordingFiles = (new java.io.File(backupExtractRecordingDirectory)).listFiles();
                    if (extractedRecordingFiles != null) {
                        if (!AppUtils.mkdirs(BackupPaths.Recording.getPath())) {
                            failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                            syncStatus.title.postValue(failedString);

                            return false;
                        }
                        for (java.io.File extractedFile : extractedRecordingFiles) {
                            if (!isM4aFile(extractedFile)) {
                                continue;
                            }

                            java.io.File copyFile = new java.io.File(BackupPaths.Recording.getPath() + extractedFile.getName());
                            if (!copyFile.exists()) {
                                if (copyFile(extractedFile, copyFile)) {
                                    RenvoVoOptions.setShouldDeleteOrphanRecordings(true);
                                } else {
                                    failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                                    syncStatus.title.postValue(failedString);

                                    return false;
                                }
                            }
                        }
                    }

                    // Runs only when a remote backup was downloaded and unpacked, after its
                    // attachments and recordings have been copied into place.
                    BackupManager.mergeDatabasesTransaction();
                }
            }

            {
                // Runs whether or not a remote backup existed, so every successful sync ends by
                // uploading a backup built from the current local data.
                BackupManager.restoreCurrent();
                {
                    // Both DAOs receive the current attachment and recording directories before
                    // the zip is built.
                    RenvoVoRoomDatabase.getInstance().attachmentDao().rebasePaths(BackupPaths.Attachment.getPath());
                    RenvoVoRoomDatabase.getInstance().recordingDao().rebasePaths(BackupPaths.Recording.getPath());
                }
                // createBackupZip reads the database file at getBackupFilePath, which lies inside
                // the extract directory that the finally block deletes afterwards.
                backupAbsoluteZipFile = createBackupZip();

                if (backupAbsoluteZipFile == null) {
                    failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                    syncStatus.title.postValue(failedString);

                    return false;
                }
            }

            // The size is taken before upload and only saved if the upload succeeds.
            backupFileSize = backupAbsoluteZipFile.length();

            // gdriveFile is still null when no remote backup was found, so uploadBackupFile
            // creates the file instead of updating it.
            if (!uploadBackupFile(drive, gdriveFile, backupAbsoluteZipFile)) {
                failedString = RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_failed);
                syncStatus.title.postValue(failedString);

                return false;
            }
        } catch (SQLiteException sqlException) {
            sqlException.getMessage();

            // A null localized message is replaced with an empty string so the template never
            // shows the word null.
            String localizedMessage = sqlException.getLocalizedMessage();
            failedString = RenvoVoApplication.instance.getString(
                    R.string.sync_with_google_drive_failed_template,
                    localizedMessage != null ? localizedMessage : "");
            syncStatus.title.postValue(failedString);

            return false;
        } catch (IllegalStateException ex) {
            ex.getMessage();

            // IllegalStateException gets its own template,
            // sync_with_google_drive_failed_not_latest_template, rather than the general failure
            // one.
            String localizedMessage = ex.getLocalizedMessage();
            failedString = RenvoVoApplication.instance.getString(
                    R.string.sync_with_google_drive_failed_not_latest_template,
                    localizedMessage != null ? localizedMessage : "");
            syncStatus.title.postValue(failedString);

            return false;
        } finally {
            // Runs on every exit path, including the early false returns, so the extract
            // directory, the new zip and the downloaded zip do not outlive the sync.
            AppUtils.deleteFile(BackupPaths.Extract.getPath());
            if (backupAbsoluteZipFile != null) {
                backupAbsoluteZipFile.delete();
            }

            if (gdriveZipFile != null) {
                gdriveZipFile.delete();
            }
        }

        // Reached only after a successful upload: the sync-required flag and the
        // SYNC_PUSH_NOTIFICATION preference are cleared, which scheduleAutoSync and
        // cancelSyncWorker read later.
        RenvoVoOptions.setSyncRequired(false);
        RenvoVoApplication.instance.preferences.edit().putBoolean("SYNC_PUSH_NOTIFICATION", false).apply();
        // The timestamp stored here is the lastSyncInMillis that scheduleAutoSync adds the sync
        // frequency to.
        RenvoVoOptions.INSTANCE.lastSyncInfo = new LastSyncInfo(
                System.currentTimeMillis(),
                Math.max(0L, backupFileSize));
        syncStatus.title.postValue(RenvoVoApplication.instance.getString(R.string.sync_with_google_drive_success));

        // Runs only when runMultiDevicesSyncFeature is set and kx1.u1() returns true; its outcome
        // does not change the true result returned below.
        if (runMultiDevicesSyncFeature && kx1.u1()) {
            // A null result from kx1.x0 leads to a null token being passed on.
            InstanceIdResult instanceIdResult = kx1.x0(FirebaseInstanceId.getInstance().getInstanceId());
            kx1.i2(
                    account.getId(),
                    account.getIdToken(),
                    account.getEmail(),
                    instanceIdResult == null ? null : instanceIdResult.getToken(),
                    Feature.getKey(FeatureType.MultiSync),
                    true);
        }

        return true;
    }

    /**
     * Raises the loading flag on the calling thread so progress shows at once, then runs the whole
     * sync on BackupManager.executor; syncWithDrive's finally block lowers the flag again.
     */
    public static void startSync(
            DashboardViewModel syncStatus,
            boolean isRealTimeSync,
            boolean runFirstTimeSyncFeature,
            boolean runMultiDevicesSyncFeature) {
        syncStatus.loading.postValue(true);
        BackupManager.executor.execute(() -> syncWithDrive(
                syncStatus,
                isRealTimeSync,
                runFirstTimeSyncFeature,
                runMultiDevicesSyncFeature));
    }

    /**
     * Builds a new sign-in client on each call from the default options, asking for the email, an
     * ID token for the server client ID, and the drive.appdata scope that syncWithAccount also
     * uses for its Drive credential.
     */
    public static GoogleSignInClient getGoogleSignInClient() {
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        checkNotNull(defaultOptions);

        checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(defaultOptions)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();
        RenvoVoApplication application = RenvoVoApplication.instance;
        checkNotNull(signInOptions);
        // The client is bound to the application context, so it is safe to keep beyond the life of
        // any single screen.
        return GoogleSignIn.getClient(application, signInOptions);
    }

    public static void onSignInComplete(
            DashboardViewModel syncStatus,
            Task task) {
        // After an interactive sign-in succeeds, all three flags are true, which meets the
        // precondition that syncWithDriveInternal checks.
        if (task.isSuccessful()) {
            startSync(
                    syncStatus,
                    /* isRealTimeSync */true,
                    /* runFirstTimeSyncFeature */true,
                    /* runMultiDevicesSyncFeature */true);
        } else {
            // On failure no sync is started, so this branch must clear the loading flag itself,
            // since syncWithDrive's finally block will not run.
            Exception exception = task.getException();
            String failedString = RenvoVoApplication.instance.getString(
                    R.string.sync_with_google_drive_failed_template,
                    exception.getLocalizedMessage());
            syncStatus.title.postValue(failedString);
            syncStatus.loading.postValue(false /* clear sync in progress */);
        }
    }

    //endregion

    //region Sync worker

    public static void scheduleSyncWorker(long initialDelayInMillis, int attemptCount, boolean isAutoSync) {
        // Any queued or running work with the sync tag is cancelled first, so each call replaces
        // earlier sync requests instead of adding to them.
        AppUtils.getWorkManager().cancelAllWorkByTag("com.melsavo.renvovo.sync.SyncWorker");

        HashMap<String, Object> inputMap = new HashMap<>();
        // The attempt count and the isAutoSync flag travel to SyncWorker as input data, under
        // CUSTOM_RUN_ATTEMPT_COUNT_KEY and MULTI_DEVICES_SYNC_KEY.
        inputMap.put("CUSTOM_RUN_ATTEMPT_COUNT_KEY", attemptCount);
        inputMap.put("MULTI_DEVICES_SYNC_KEY", isAutoSync);
        Data inputData = new Data.Builder().putAll(inputMap).build();

        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // With the Wi-Fi-only option set the work waits for an unmetered network; otherwise any
        // connected network will do.
        constraintsBuilder.setRequiredNetworkType(RenvoVoOptions.getAutoSyncOnlyOverWifi()
                ? NetworkType.UNMETERED : NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(SyncWorker.class);
        // Only the network constraint is set, so the work runs regardless of battery or idle state
        // once the delay has passed.
        requestBuilder.setConstraints(constraints);
        /* Linear backoff of 90 minutes. */
        OneTimeWorkRequest.Builder delayedRequestBuilder = requestBuilder.setInitialDelay(initialDelayInMillis, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 5400000L, TimeUnit.MILLISECONDS);
        // The tag is what cancelSyncWorker, scheduleAutoSync and the next call of this method
        // cancel by.
        delayedRequestBuilder.addTag("com.melsavo.renvovo.sync.SyncWorker");
        delayedRequestBuilder.setInputData(inputData);
        // With a linear policy WorkManager multiplies 5,400,000 ms by the run attempt, so retries
        // follow after about 90, 180 and 270 minutes.
        OneTimeWorkRequest request = delayedRequestBuilder.build();
        AppUtils.getWorkManager().enqueue(request);
    }

    public static void cancelSyncWorker() {
        // While the push-notification option is on, queued sync work is kept rather than
        // cancelled.
        if (RenvoVoOptions.getSyncPushNotification()) {
            return;
        }
        AppUtils.getWorkManager().cancelAllWorkByTag("com.melsavo.renvovo.sync.SyncWorker");
    }

    public static void scheduleTrashCleanupWorker() {
        // Both trash tags are cancelled first, so only one cleanup request is pending after this
        // call.
        cancelOldTrashWorkers();

        // The 4-second delay and the absence of constraints mean the cleanup runs soon after
        // scheduling, even when offline.
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(TrashedNoteCleanupWorker.class)
                .setInitialDelay(4000L, TimeUnit.MILLISECONDS);
        requestBuilder.addTag("com.melsavo.renvovo.trash.TrashedNoteCleanupWorker");
        OneTimeWorkRequest request = requestBuilder.build();
        AppUtils.getWorkManager().enqueue(request);
    }

    public static void cancelOldTrashWorkers() {
        // The DeleteOldTrashWorker tag is cancelled too, although nothing in this class enqueues
        // work under it.
        String deleteTrashWorkerTag = "com.melsavo.renvovo.trash.DeleteOldTrashWorker";
        String trashCleanupWorkerTag = "com.melsavo.renvovo.trash.TrashedNoteCleanupWorker";

        WorkManager workManager = AppUtils.getWorkManager();

        workManager.cancelAllWorkByTag(deleteTrashWorkerTag);
        workManager.cancelAllWorkByTag(trashCleanupWorkerTag);
    }

    public static void scheduleOrphanRecordingsWorker() {
        // Does nothing unless the shouldDeleteOrphanRecordings option is set, as syncWithAccount
        // does after copying a new recording.
        if (!RenvoVoOptions.getShouldDeleteOrphanRecordings()) {
            return;
        }

        // Cancelling before enqueueing keeps at most one orphan-recording request pending from
        // this method.
        cancelOrphanRecordingsWorker();

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DeleteOrphanRecordingsWorker.class)
                .setInitialDelay(4000L, TimeUnit.MILLISECONDS);
        requestBuilder.addTag("com.melsavo.renvovo.recording.DeleteOrphanRecordingsWorker");
        OneTimeWorkRequest request = requestBuilder.build();
        AppUtils.getWorkManager().enqueue(request);
    }

    public static void cancelOrphanRecordingsWorker() {
        // Cancels by the same tag that scheduleOrphanRecordingsWorker adds.
        AppUtils.getWorkManager().cancelAllWorkByTag("com.melsavo.renvovo.recording.DeleteOrphanRecordingsWorker");
    }

    public static void scheduleAutoSync() {
        // The cancel happens before the checks below, so turning auto-sync off or signing out
        // still removes pending sync work unless push notification is on.
        if (!RenvoVoOptions.getSyncPushNotification()) {
            AppUtils.getWorkManager().cancelAllWorkByTag("com.melsavo.renvovo.sync.SyncWorker");
        }

        if (!RenvoVoOptions.getAutoSyncToGoogleDrive()) {
            return;
        }

        if (!RenvoVoOptions.getSyncRequired()) {
            return;
        }

        // Without a previously signed-in account the worker could not sign in silently, so nothing
        // is scheduled.
        if (GoogleSignIn.getLastSignedInAccount(RenvoVoApplication.instance) == null) {
            return;
        }

        long lastSyncInMillis = RenvoVoOptions.INSTANCE.lastSyncInfo.timestamp;
        long nowInMillis = System.currentTimeMillis();

        // Used as is when no sync has happened yet, a lastSyncInfo timestamp of 0, so the first
        // auto-sync starts after 8 seconds.
        long initialDelayInMillis = 8000L;

        if (lastSyncInMillis > 0 && nowInMillis > 0) {
            // The frequency is stored as a string preference in seconds; a missing value reads as
            // "7200" and an unparsable one falls back to 7200.
            String initialDelayInSecondsStr = RenvoVoApplication.instance.preferences.getString(
                    "AUTO_SYNC_FREQUENCY_IN_SECONDS", Integer.toString(7200));

            int initialDelayInSecondsInt = 7200;
            try {
                initialDelayInSecondsInt = Integer.parseInt(initialDelayInSecondsStr);
            } catch (NumberFormatException ex) {
            }

            /* Frequency is kept between 2 hours and 3 days; the sync never starts sooner than 8 seconds. */
            initialDelayInMillis = Math.max(
                    lastSyncInMillis + Math.min(Math.max(initialDelayInSecondsInt, 7200), 259200) * 1000L,
                    8000L + nowInMillis) - nowInMillis;
        }

        // Each auto-sync starts with attempt count 0 and the multi-device flag set.
        scheduleSyncWorker(initialDelayInMillis, 0, true);
    }
    //endregion

    //region Export
    public static java.io.File createBackupZip() {
        // Collects the database file at the zip root, then image attachments under the attachment
        // directory name and .m4a recordings under the recording directory name, and zips them
        // into a temp file. It returns that file, which the caller must delete, or null when the
        // temp file cannot be made or zipping fails.
        java.io.File backupFile = new java.io.File(getBackupFilePath());
        ArrayList<AppUtils.ZipSource> fileInfoList = new ArrayList<>();
        {
            String fileName = backupFile.getName();
            // The database file goes in under its bare name, so it lands at the root of the zip.
            AppUtils.ZipSource fileInfo = new AppUtils.ZipSource(backupFile, fileName);
            fileInfoList.add(fileInfo);
        }

        /* Add attachments to zip file. */
        {
            String mkdir = BackupPaths.Attachment.getPath();
            java.io.File attachmentDirectory = new java.io.File(mkdir);
            java.io.File[] attachmentFiles = attachmentDirectory.listFiles();
            if (attachmentFiles != null) {
                for (java.io.File file : attachmentFiles) {
                    // Only names with an image extension are added; other files in the attachment
                    // directory are ignored.
                    if (!AttachmentFiles.isImageExtension(file.getName())) {
                        continue;
                    }

                    // Files for which NameCheckStore.INSTANCE.exists reports false are left out of
                    // the backup.
                    if (!NameCheckStore.INSTANCE.exists(file.getName())) {
                        continue;
                    }

                    // The entry path is directory name, separator and file name, the layout that
                    // syncWithAccount expects under the extract directory after unzipping.
                    String fileName = BackupPaths.Attachment.directory + java.io
                            .File.separator
                            + file.getName();
                    AppUtils.ZipSource fileInfo = new AppUtils
                            .ZipSource(file, fileName);
                    fileInfoList.add(fileInfo);
                }
            }
        }

        /* Add recordings to zip file. */
        {
            String recordingDirectoryName = BackupPaths.Recording.getPath();
            java.io.File recordingDirectory = new java.io.File(recordingDirectoryName);
            java.io.File[] recordingFiles = recordingDirectory.listFiles();
            if (recordingFiles != null) {
                for (java.io.File recordingFile : recordingFiles) {
                    // Only .m4a names are added, matching the isM4aFile filter syncWithAccount
                    // applies when restoring recordings.
                    if (!isM4aName(recordingFile.getName())) {
                        continue;
                    }

                    // Recordings whose names RoomExistenceChecker does not know are left out, just
                    // as isNotRecordingFile tests.
                    if (!RoomExistenceChecker.INSTANCE.exists(recordingFile.getName())) {
                        continue;
                    }

                    String fileName = BackupPaths.Recording.directory + java.io
                            .File.separator
                            + recordingFile.getName();
                    AppUtils.ZipSource fileInfo = new AppUtils
                            .ZipSource(recordingFile, fileName);
                    fileInfoList.add(fileInfo);
                }
            }
        }

        java.io.File tempBackupFile = null;
        java.io.File zipFile = null;
        try {
            // createTempFile gives a unique name in the default temp directory; deleteOnExit is
            // only a fallback for files the caller does not remove.
            tempBackupFile = File.createTempFile("7db33681-6c38-4335-bd7a-fd53a61b32e7", ".zip");
            tempBackupFile.deleteOnExit();

            // AppUtils.zipFiles returns null on failure, and then this method also returns null.
            zipFile = AppUtils.zipFiles(fileInfoList, tempBackupFile);
            if (zipFile != null) {
                return zipFile;
            }
        } catch (IOException ie) {
        } finally {
            /* The temp file is only removed when no zip file is returned. */
            if (zipFile == null && tempBackupFile != null) {
                tempBackupFile.delete();
            }
        }

        return null;
    }

    public static String getBackupFilePath() {
        // The name is appended without a separator, like the extract, attachment and recording
        // paths elsewhere in this class, so the result lies inside the directory only when
        // BackupPaths.Extract.getPath ends with a separator.
        return BackupPaths.Extract.getPath() + "renvovo-backup";
    }

    /**
     * Writes each zip entry under directory and returns false at the first IOException, leaving
     * any files already written in place. Entries whose canonical path falls outside the directory
     * are skipped, and an entry with no bytes creates no file. Both streams are closed before the
     * method returns.
     */
    public static boolean unzipToDirectory(InputStream inputStream, String directory) {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);
            // A 1024-byte buffer is reused for every entry.
            byte[] buffer = new byte[1024];
            while (true) {
                FileOutputStream outputStream = null;
                try {
                    ZipEntry entry = zipInputStream.getNextEntry();
                    if (entry == null) {
                        break;
                    }

                    String entryPath;
                    // The separator is added only when directory lacks one, so "out/" and "out"
                    // both give "out/name".
                    if (directory.endsWith(File.separator)) {
                        entryPath = directory + entry.getName();
                    } else {
                        entryPath = directory + File.separator + entry.getName();
                    }

                    /* Skip entries that would be written outside the target directory. */
                    String canonicalDirectory = new File(directory).getCanonicalPath() + File.separator;
                    if (!new File(entryPath).getCanonicalPath().startsWith(canonicalDirectory)) {
                        continue;
                    }

                    // Directory entries only create the folder and write nothing.
                    if (entry.isDirectory()) {
                        AppUtils.mkdirs(entryPath);
                        continue;
                    }

                    // Parents are created because a zip may list a file without a separate entry
                    // for its folder.
                    AppUtils.mkdirs(new File(entryPath).getParent());
                    // The first chunk is read before the output file is opened, so an empty entry
                    // creates no file at all.
                    int read = zipInputStream.read(buffer);
                    if (read <= 0) {
                        continue;
                    }
                    outputStream = new FileOutputStream(entryPath);
                    // ZipInputStream.read returns -1 at the end of the current entry, which ends
                    // this loop.
                    do {
                        outputStream.write(buffer, 0, read);
                        read = zipInputStream.read(buffer);
                    } while (read >= 0);
                } catch (IOException ex) {
                    ex.getMessage();
                    return false;
                } finally {
                    // The finally block also runs on the continue paths, so every entry is closed
                    // before the next getNextEntry call.
                    AppUtils.closeQuietly(outputStream);
                    try {
                        zipInputStream.closeEntry();
                    } catch (IOException ignored) {
                    }
                }
            }
            return true;
        } finally {
            // The source stream is closed directly as well, so it is closed on every exit from the
            // method.
            AppUtils.closeQuietly(zipInputStream);
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies source into destination in 1024-byte chunks, replacing any existing content, and
     * returns false on an IOException, which can leave a partly written destination.
     * syncWithAccount checks that the destination does not exist before calling it.
     */
    public static boolean copyFile(File source, File destination) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int read;
            // A read of -1 at end of file ends the loop.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            AppUtils.closeQuietly(outputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
    //endregion

    //region Recording
    public static boolean isM4aFile(java.io.File file) {
        String fileName = file.getName();
        // Tests only the file's name; it does not check that the file exists or is a regular file.
        return isM4aName(fileName);
    }

    public static boolean isM4aName(String fileName) {
        // Calling equalsIgnoreCase on the literal makes a null extension give false, and makes
        // "M4A" and "m4a" both match.
        return "m4a".equalsIgnoreCase(PathUtils.getExtension(fileName));
    }

    public static void deleteOrphanRecordings() {
        // Uses DataDirectory.Recording, not BackupPaths.Recording. For each file it asks every
        // local backup entry's database whether some recording has that name, and deletes the file
        // only when none does. With no backup entries the inner loop never runs and every file in
        // the directory is deleted.
        String absoluteDirectory = DataDirectory.Recording.getPath();
        java.io.File directory = new java.io.File(absoluteDirectory);
        java.io.File[] files = directory.listFiles();

        if (files == null) {
            return;
        }

        for (java.io.File file : files) {
            boolean isOrphan = true;
            {
                // The backup list is queried again for each file, so the work grows with files
                // times backups, with one database lookup per pair.
                for (BackupEntry entry : LocalBackupRoomDatabase
                        .getInstance()
                        .backupDao()
                        .getItems()) {
                    String databaseFilePath = app.backup.ui.BackupManager.getBackupDatabaseFile(entry);
                    String fileName = file.getName();
                    boolean existed = DatabasePool2.INSTANCE.getDatabase(databaseFilePath)
                            .recordingDao()
                            .hasAttachmentName(fileName);
                    // The first backup that knows the file name stops the search for this file.
                    if (existed) {
                        isOrphan = false;
                        break;
                    }
                }
            }

            if (isOrphan) {
                file.delete();
            }
        }
    }

    public static String getMicRecordingFilePath() {
        // The mic file name is appended straight onto the Mic directory path, so that path needs
        // its own trailing separator.
        return BackupPaths.Mic.getPath()
                + RecordingFile.Mic.filename;
    }

    public static boolean isNotRecordingFile(java.io.File file) {
        String fileName = file.getName();
        // Returns true when the database has no recording of this file's name, whether or not the
        // file exists on disk.
        boolean exists = RoomExistenceChecker.
                INSTANCE.
                exists(fileName);
        return !exists;
    }

    public static boolean containsFileName(List<AttachmentFile> attachmentFiles,
                                           String fileName) {
        // Linear, case-sensitive scan; an empty list gives false.
        for (AttachmentFile attachmentFile : attachmentFiles) {
            if (attachmentFile.fileName.equals(fileName)) {
                return true;
            }
        }

        return false;
    }

    public static AttachmentFile createAttachmentFile(File file, long duration) {
        // Returns null when the canonical path cannot be resolved. Otherwise fileSize holds the
        // byte length read now and fileLength holds the duration passed in, such as the one
        // importRecording measures.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException ex) {
            return null;
        }
        long length = file.length();
        AttachmentFile attachmentFile = new AttachmentFile();
        attachmentFile.fileName = file.getName();
        attachmentFile.filePath = canonicalPath;
        attachmentFile.fileSize = length;
        attachmentFile.fileLength = duration;
        return attachmentFile;
    }

    public static RecordingResult importRecording(List<AttachmentFile> attachmentFiles) {
        // Copies the mic recording into the recording directory under a new unique name, then
        // measures its duration. It returns the new file and duration, or null when no positive
        // duration can be read.
        String micRecordingFileName = getMicRecordingFilePath();
        java.io.File micRecordingFile = new java.io.File(micRecordingFileName);

        String parentDirectoryName = BackupPaths.Recording.getPath();
        AppUtils.mkdirs(parentDirectoryName);
        String extension = PathUtils.getExtension(micRecordingFile.getName());
        // A mic file without an extension is stored as .m4a, the type that isM4aName and
        // createBackupZip accept.
        if (AppUtils.isBlank(extension)) {
            extension = "m4a";
        }
        String uuid;
        // New names are drawn until one is used neither by the pending attachments list nor by a
        // stored recording, so the copy never replaces a file the notes already use.
        do {
            uuid = AppUtils.newUuid() + "." + extension;
        } while (containsFileName(attachmentFiles, uuid) || RoomExistenceChecker.INSTANCE.exists(uuid));
        java.io.File permRecordingFile = new java.io.File(parentDirectoryName, uuid);

        AppUtils.copyFile(micRecordingFile, permRecordingFile);

        Uri audioUri = Uri.fromFile(permRecordingFile);

        // The duration is read from the permanent copy, not the mic file, through a file Uri.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(RenvoVoApplication.instance, audioUri);
        String durationStr = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = 0;
        try {
            // extractMetadata can return null, and Long.parseLong then throws
            // NumberFormatException, leaving duration at 0.
            duration = Long.parseLong(durationStr);
        } catch (NumberFormatException ex) {
        }

        // A zero or negative duration means the audio could not be measured, and null is returned.
        if (duration <= 0) {
            return null;
        }

        return new RecordingResult(permRecordingFile, duration);
    }

    public static String formatDuration(long millis) {
        // Example: 125,000 ms is 125 s, that is 2 minutes and 5 seconds, printed as "2:05";
        // minutes are not capped, so 3,725,000 ms prints "62:05".
        long seconds = (millis / 1000);
        long minutes = seconds / 60;
        seconds %= 60;
        return String.format("%01d:%02d", minutes, seconds);
    }
    //endregion

    //region Midnight
    public static void scheduleMidnightAlarm() {
        Context context = RenvoVoApplication.instance;
        // Cancels any existing alarm for the midnight receiver, then sets a daily inexact wake-up
        // alarm one minute after the coming local midnight. The same request code 0 and intent
        // target are used both times, so both steps refer to the same broadcast.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        new Intent(context, MidnightBroadcastReceiver.class),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            // Failures from cancel are swallowed so the new alarm is still set.
            alarmManager.cancel(pendingIntent);
        } catch (RuntimeException ex) {
            ex.getMessage();
        }

        context = RenvoVoApplication.instance;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        new Intent(context, MidnightBroadcastReceiver.class),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            /* One minute after the coming midnight, then daily. */
            long initialDelayMillis = ReminderUtils.toMillis(getMidnightTime(System.currentTimeMillis()))
                    + DateUtils.MINUTE_IN_MILLIS;
            // RTC_WAKEUP uses wall-clock time and wakes the device; with setInexactRepeating the
            // system may shift each delivery to batch alarms, so the receiver may run some time
            // after 00:01.
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    initialDelayMillis,
                    DateUtils.DAY_IN_MILLIS,
                    pendingIntent);
        } catch (SecurityException se) {
            // When setting the alarm is refused, no alarm exists until the next call.
            se.getMessage();
        }
    }

    /* Start of the next day in the default time zone. */
    public static ZonedDateTime getMidnightTime(long nowInMillis) {
        // Example: at 23:30 local time the result is 00:00 of the following day; at exactly 00:00
        // it is the next midnight, 24 hours later. The system default time zone is read on each
        // call.
        ZoneId zoneId = ZoneId.systemDefault();
        return Instant.ofEpochMilli(nowInMillis).atZone(zoneId).toLocalDate().atStartOfDay(zoneId).plusDays(1L);
    }

    //endregion

    //region App widget
    public static PendingIntent getBroadcastPendingIntent(Context context, Class<?> receiverClass, String action) {
        // With request code 0 and FLAG_UPDATE_CURRENT, intents with the same component and action
        // share one PendingIntent, and its extras are replaced by the latest call.
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getWidgetBroadcastPendingIntent(Context context, Class<?> receiverClass, String action,
                                                                int appWidgetId) {
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);
        // Intent equality ignores extras, so without data every widget's intent would match and
        // reuse one PendingIntent carrying the last widget's id; the URI form includes the extra,
        // so each id yields a separate PendingIntent.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        /* Makes the intent unique per widget. */
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void updateCalendarWidgets() {
        // The provider's pending set is rebuilt to hold exactly the calendar widget ids present
        // now before the update broadcast is sent.
        CalendarAppWidgetProvider.pendingWidgetIds.clear();

        RenvoVoApplication application = RenvoVoApplication.instance;
        for (int appWidgetId : AppWidgetManager.getInstance(application)
                .getAppWidgetIds(new ComponentName(application, CalendarAppWidgetProvider.class))) {
            CalendarAppWidgetProvider.pendingWidgetIds.add(appWidgetId);
        }

        Context context = RenvoVoApplication.instance;
        Intent intent = new Intent(context, CalendarAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName cn = new ComponentName(context, CalendarAppWidgetProvider.class);
        // The ids are read again from AppWidgetManager for the broadcast, so they match the
        // pending set unless a widget was added or removed in between.
        intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(context).getAppWidgetIds(cn));
        context.sendBroadcast(intent);
    }

    public static void updateStickyNoteWidgets() {
        Context context = RenvoVoApplication.instance;
        Intent intent = new Intent(context, StickyNoteAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName name = new ComponentName(context, StickyNoteAppWidgetProvider.class);
        // Every placed sticky-note widget is named in a single update broadcast to its provider;
        // an empty array is sent when none are placed.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(name);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    public static void updateStickyNoteWidget(int appWidgetId) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(RenvoVoApplication.instance);

        Context context = RenvoVoApplication.instance;

        // The widget's state LiveData goes to AppUtils.observeOnce with
        // DummyLifecycleOwner.INSTANCE, and the callback redraws this widget from the emitted
        // state.
        AppUtils.observeOnce(
                StickyNoteAppWidgetProvider.observeWidgetState(appWidgetId),
                DummyLifecycleOwner.INSTANCE,
                stickyNoteWidgetState ->
                        StickyNoteAppWidgetProvider.updateWidgetViews(context, widgetManager, stickyNoteWidgetState));
    }

    public static void updateNoteListWidgets() {
        Context context = RenvoVoApplication.instance;
        Intent intent = new Intent(context, NoteListAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName cn = new ComponentName(context, NoteListAppWidgetProvider.class);
        intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(context).getAppWidgetIds(cn));
        context.sendBroadcast(intent);
    }

    public static void updateCalendarWidget(int appWidgetId) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(RenvoVoApplication.instance);
        Context context = RenvoVoApplication.instance;

        // The redraw waits for the widget's config to be loaded, and then draws that widget from
        // it.
        CalendarAppWidgetProvider.loadWidgetConfig(
                appWidgetId,
                widgetConfig ->
                        CalendarAppWidgetProvider.updateWidgetViews(
                                context,
                                widgetManager,
                                appWidgetId,
                                widgetConfig));
    }

    public static void updateNoteListWidget(int appWidgetId) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(RenvoVoApplication.instance);

        // Unlike the calendar and sticky-note single-widget updates, this call passes only the id
        // and lets the provider load what it needs.
        NoteListAppWidgetProvider.updateWidget(RenvoVoApplication.instance, widgetManager, appWidgetId);
    }

    public static void updateQuickAddWidgets() {
        Context context = RenvoVoApplication.instance;
        Intent intent = new Intent(context, QuickAddAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName cn = new ComponentName(context, QuickAddAppWidgetProvider.class);
        // Sends the same update broadcast as the other providers, for all quick-add widgets at
        // once.
        intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(context).getAppWidgetIds(cn));
        context.sendBroadcast(intent);
    }

    public static void updateCalendarWidgetConfigs() {
        // Deletes stored calendar configs whose widget id is no longer placed. If AppWidgetManager
        // throws while listing ids, nothing is deleted. The LiveData observes the process
        // lifecycle owner, and LiveData.observe must be called on the main thread.
        RenvoVoApplication application = RenvoVoApplication.instance;

        ComponentName componentName = new ComponentName(application, CalendarAppWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(application);
        int[] componentAppWidgetIds;
        try {
            componentAppWidgetIds = widgetManager.getAppWidgetIds(componentName);
        } catch (RuntimeException ex) {
            return;
        }
        // Boxing the ids into a set gives removeStaleCalendarConfigs a constant-time membership
        // check per config.
        Set<Integer> validAppWidgetIds = new HashSet<>();
        for (int i : componentAppWidgetIds) {
            validAppWidgetIds.add(i);
        }

        CalendarConfigDao2 dao = (CalendarConfigDao2) RenvoVoRoomDatabase.getInstance().calendarConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM calendar_config", 0);
        // Room's invalidation tracker builds a LiveData that runs the loader for calendar_config,
        // outside a transaction, and would rerun it when that table changes.
        LiveData liveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"calendar_config"}, false,
                new CalendarConfigLoader2(dao, query));
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // The handler removes its observer on the first delivery, so the stale check runs on one
        // snapshot.
        liveData.observe(owner, (Observer<List>) configs ->
                removeStaleCalendarConfigs(liveData, owner, validAppWidgetIds, configs));
    }

    public static void updateNoteListWidgetConfigs() {
        // Same steps as the calendar version, for note_list_config rows and
        // NoteListAppWidgetProvider ids.
        RenvoVoApplication application = RenvoVoApplication.instance;

        ComponentName componentName = new ComponentName(application, NoteListAppWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(application);
        int[] componentAppWidgetIds;
        try {
            componentAppWidgetIds = widgetManager.getAppWidgetIds(componentName);
        } catch (RuntimeException ex) {
            return;
        }
        Set<Integer> validAppWidgetIds = new HashSet<>();
        for (int i : componentAppWidgetIds) {
            validAppWidgetIds.add(i);
        }

        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM note_list_config", 0);
        LiveData liveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"note_list_config"}, false,
                new ConfigListQuery(dao, query));
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        liveData.observe(owner, (Observer<List>) configs ->
                removeStaleNoteListConfigs(liveData, owner, validAppWidgetIds, configs));
    }

    public static void updateStickyNoteWidgetConfigs() {
        // Same steps as the calendar version, for sticky_note_config rows and
        // StickyNoteAppWidgetProvider ids.
        RenvoVoApplication application = RenvoVoApplication.instance;

        ComponentName componentName = new ComponentName(application, StickyNoteAppWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(application);
        int[] componentAppWidgetIds;
        try {
            componentAppWidgetIds = widgetManager.getAppWidgetIds(componentName);
        } catch (RuntimeException ex) {
            return;
        }
        Set<Integer> validAppWidgetIds = new HashSet<>();
        for (int i : componentAppWidgetIds) {
            validAppWidgetIds.add(i);
        }

        NoteListConfigDaoImpl dao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().stickyNoteConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticky_note_config", 0);
        LiveData liveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"sticky_note_config"}, false,
                new NoteWidgetListLoader(dao, query));
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        liveData.observe(owner, (Observer<List>) configs ->
                removeStaleStickyNoteConfigs(liveData, owner, validAppWidgetIds, configs));
    }

    public static void removeStaleCalendarConfigs(LiveData liveData, LifecycleOwner owner, Set validAppWidgetIds,
                                                  List configs) {
        // Removing observers first turns the LiveData into a one-shot read, so later table
        // changes, including the deletes queued below, do not run this check again.
        liveData.removeObservers(owner);
        for (CalendarConfig config : (List<CalendarConfig>) configs) {
            int appWidgetId = config.appWidgetId;
            if (!validAppWidgetIds.contains(appWidgetId)) {
                // Each stale id is deleted by its own task on BackupManager.executor, keeping the
                // database writes off the main thread where this observer runs.
                BackupManager.executor.execute(() -> ReminderFeature.deleteByWidgetId(appWidgetId));
            }
        }
    }

    public static void removeStaleNoteListConfigs(LiveData liveData, LifecycleOwner owner, Set validAppWidgetIds,
                                                  List configs) {
        // One-shot, as for calendar configs; each note-list config with an unknown widget id is
        // deleted through AppWidgetConfigStore on the executor.
        liveData.removeObservers(owner);
        for (NoteListConfig config : (List<NoteListConfig>) configs) {
            int appWidgetId = config.appWidgetId;
            if (!validAppWidgetIds.contains(appWidgetId)) {
                BackupManager.executor.execute(() -> AppWidgetConfigStore.deleteConfig(appWidgetId));
            }
        }
    }

    public static void removeStaleStickyNoteConfigs(LiveData liveData, LifecycleOwner owner, Set validAppWidgetIds,
                                                    List configs) {
        // One-shot, as for calendar configs; each sticky-note config with an unknown widget id is
        // deleted through NoteWidgetRepository on the executor.
        liveData.removeObservers(owner);
        for (StickyNoteConfig config : (List<StickyNoteConfig>) configs) {
            int appWidgetId = config.appWidgetId;
            if (!validAppWidgetIds.contains(appWidgetId)) {
                BackupManager.executor.execute(() -> NoteWidgetRepository.deleteByWidgetId(appWidgetId));
            }
        }
    }

    /* Deletes sticky note configs whose plain note no longer exists. */
    public static void migrateStickyNoteConfigs() {
        // Runs on the calling thread and blocks on the database: it reads every sticky-note config
        // row, then for each one whose plain note id finds no note, deletes that row in its own
        // transaction.
        NoteListConfigDaoImpl dao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().stickyNoteConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticky_note_config", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        ArrayList<StickyNoteConfig> configs;
        try {
            // Column positions are resolved by name once, before the loop, and reused for every
            // row.
            int idIndex = e.a.a.a.a.I(cursor, "id");
            int appWidgetIdIndex = e.a.a.a.a.I(cursor, "app_widget_id");
            int plainNoteIdIndex = e.a.a.a.a.I(cursor, "plain_note_id");
            int showTitleBarIndex = e.a.a.a.a.I(cursor, "show_title_bar");
            int showControlButtonIndex = e.a.a.a.a.I(cursor, "show_control_button");
            int showAttachmentsIndex = e.a.a.a.a.I(cursor, "show_attachments");
            int alphaIndex = e.a.a.a.a.I(cursor, "alpha");
            // The list is sized from the cursor's row count, so it never grows while filling.
            configs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Flags are stored as integers, and any nonzero value reads as true.
                StickyNoteConfig config = new StickyNoteConfig(
                        cursor.getInt(appWidgetIdIndex),
                        cursor.getLong(plainNoteIdIndex),
                        cursor.getInt(showTitleBarIndex) != 0,
                        cursor.getInt(showControlButtonIndex) != 0,
                        cursor.getInt(showAttachmentsIndex) != 0,
                        cursor.getInt(alphaIndex));
                // The id column is kept on the object, which is later passed to
                // deleteAdapter.handle.
                config.databaseId = cursor.getLong(idIndex);
                configs.add(config);
            }
        } finally {
            // The cursor is closed and the query released before any deletes, even when reading
            // throws.
            cursor.close();
            query.release();
        }

        for (StickyNoteConfig config : configs) {
            // A separate lookup is made for each config, so the cost grows with the number of
            // sticky-note widgets.
            if (RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(config.plainNoteId) == null) {
                NoteListConfigDaoImpl deleteDao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance()
                        .stickyNoteConfigDao();
                deleteDao.database.assertNotSuspendingTransaction();
                // Each delete gets its own transaction; it commits only after
                // setTransactionSuccessful, and an exception from handle makes endTransaction roll
                // that one delete back.
                deleteDao.database.beginTransaction();
                try {
                    deleteDao.deleteAdapter.handle(config);
                    deleteDao.database.setTransactionSuccessful();
                } finally {
                    deleteDao.database.endTransaction();
                }
            }
        }
    }

    //endregion

    //region Tabs and theme
    public static int compareTabInfo(TabInfo left, TabInfo right) {
        // Orders the All tab first and the Calendar tab second, and treats every other pair as
        // equal, so a stable sort keeps the order of the remaining tabs. Example: Label, Calendar,
        // All sorts to All, Calendar, Label.
        TabInfo.LabelType leftType = left.type;
        if (leftType == TabInfo.LabelType.All) {
            return -1;
        }
        TabInfo.LabelType rightType = right.type;
        if (rightType == TabInfo.LabelType.All) {
            return 1;
        }
        if (leftType == TabInfo.LabelType.Calendar) {
            return -1;
        }
        if (rightType == TabInfo.LabelType.Calendar) {
            return 1;
        }
        return 0;
    }

    public static String getTabTitle(TabInfo.LabelType type, String name) {
        // All and Calendar get localized titles, whatever name is passed in.
        if (type == TabInfo.LabelType.All) {
            return RenvoVoApplication.instance.getString(R.string.all);
        }
        if (type == TabInfo.LabelType.Calendar) {
            return RenvoVoApplication.instance.getString(R.string.reminder);
        }
        if (type == TabInfo.LabelType.Settings) {
            // Settings tabs fail the AppUtils.checkState call; other types return name unchanged,
            // which may be null.
            AppUtils.checkState(false);
        }
        return name;
    }

    public static AppTheme resolveDarkTheme(AppTheme theme) {
        // Dark and PureDark are kept; every other theme, including null, maps to
        // DefaultTheme.defaultTheme.
        if (theme == AppTheme.Dark) {
            return AppTheme.Dark;
        }
        if (theme == AppTheme.PureDark) {
            return AppTheme.PureDark;
        }
        return DefaultTheme.defaultTheme;
    }

    public static String createSyncNotificationChannel() {
        // Channels exist only from API 26, so older devices just get the id that notifications can
        // still be built with.
        if (Build.VERSION.SDK_INT < 26) {
            return "com.melsavo.renvovo.sync";
        }
        Context context = RenvoVoApplication.instance;
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelName = context.getString(R.string.default_sync_notification_channel_name);
        String channelDescription = context.getString(R.string.default_sync_notification_channel_description);
        // The channel is quiet: low importance, no lights, vibration or sound, and hidden on the
        // lock screen. On a later call with the same id, the system keeps an existing channel's
        // settings.
        NotificationChannel channel = new NotificationChannel("com.melsavo.renvovo.sync", channelName,
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channelDescription);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
        return "com.melsavo.renvovo.sync";
    }
    //endregion

    //region Preconditions
    public static void checkArgument(boolean expression) {
        if (!expression) {
            // Bare argument check that throws without a message.
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf lets a null message become the text null instead of failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression) {
        // Bare state check that throws without a message.
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            // As with checkArgument, the message object is turned into text only when the check
            // fails.
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkHandlerThread(Handler handler) {
        // Throws unless the calling thread's looper is the handler's looper. The message names
        // both threads and uses null current looper for a thread without a looper; it is built
        // even when the check passes.
        String currentThreadName;
        if (Looper.myLooper() != null) {
            currentThreadName = Looper.myLooper().getThread().getName();
        } else {
            currentThreadName = "null current looper";
        }
        String handlerThreadName = handler.getLooper().getThread().getName();
        String message = "Must be called on " + handlerThreadName + " thread, but got " + currentThreadName + ".";
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkMainThread(String errorMessage) {
        // Passes only on the thread that owns the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotMainThread(String errorMessage) {
        // Fails when called on the main thread; threads without a looper pass.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static String checkNotEmpty(String string) {
        // TextUtils.isEmpty treats both null and "" as empty, and a valid string is returned for
        // inline use.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    public static String checkNotEmpty(String string, Object errorMessage) {
        // Same check, with the caller's message turned into text only on failure.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return string;
    }

    public static <T> T checkNotNull(T reference) {
        // Returns the reference so the check can wrap an expression inline.
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        // The message object is turned into text only when the reference is null.
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference, @NullableDecl String errorMessageTemplate,
                                     @NullableDecl Object errorMessageArg) {
        // The template is formatted with lenientFormat only on failure, so a passing check builds
        // no string.
        if (reference == null) {
            throw new NullPointerException(lenientFormat(errorMessageTemplate, errorMessageArg));
        }
        return reference;
    }

    @NonNullDecl
    public static <T> T requireNonNull(@NonNullDecl T reference) {
        // Same as checkNotNull, but throws with no message.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    @NonNullDecl
    public static <T> T requireNonNull(@NonNullDecl T reference, @NullableDecl Object errorMessage) {
        // Null check whose message object becomes text only on failure.
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    @NonNullDecl
    public static <T> T ensureNotNull(@NonNullDecl T reference) {
        // Same behaviour as requireNonNull without a message.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static int checkElementIndex(int index, int size) {
        // Valid indexes run from 0 to size minus 1. Example: index 3 with size 3 throws "index (3)
        // must be less than size (3)". A negative size with a non-negative index throws
        // IllegalArgumentException, while a negative index is reported before the size is checked.
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            }
            message = lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = lenientFormat("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    public static int checkPositionIndex(int index, int size) {
        // Positions may equal size, one past the last element. Example: index 4 with size 3 fails
        // with "index (4) must not be greater than size (3)".
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
        return index;
    }

    public static String badPositionIndex(int index, int size, @NullableDecl String description) {
        // A negative index is reported first; a negative size is only checked for a non-negative
        // index and then throws IllegalArgumentException instead of returning text.
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", description, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size);
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        // Accepts 0 <= start <= end <= size. Example: start 2, end 1, size 5 reports "end index
        // (1) must not be less than start index (2)", and start -1 reports "start index (-1) must
        // not be negative".
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : badPositionIndex(end, size, "end index")
                    : badPositionIndex(start, size, "start index"));
        }
    }

    public static boolean equal(@NullableDecl Object first, @NullableDecl Object second) {
        // Null-safe equality: two nulls are equal, and otherwise the first object's equals
        // decides.
        return first == second || first != null && first.equals(second);
    }

    public static int hashCodeImpl(Set<?> set) {
        // Sums the element hash codes, with null counting as 0, so the result does not depend on
        // iteration order; int overflow wraps.
        int hashCode = 0;
        for (Object element : set) {
            hashCode = ~~(hashCode + (element != null ? element.hashCode() : 0));
        }
        return hashCode;
    }

    public static String lenientFormat(@NullableDecl String template, @NullableDecl Object... args) {
        // A null template prints as the text null. Each argument is replaced in the args array by
        // its string form; if its toString throws, a warning is logged and a placeholder naming
        // the class and exception is used instead. Example: "%s (%s)" with "index" and 5 gives
        // "index (5)".
        String templateString = String.valueOf(template);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            try {
                arg = String.valueOf(arg);
            } catch (Exception ex) {
                String objectToString = arg.getClass().getName() + '@'
                        + Integer.toHexString(System.identityHashCode(arg));
                Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING,
                        "com.google.common.base.Strings", "lenientToString",
                        "Exception during lenientFormat for " + objectToString, ex);
                arg = "<" + objectToString + " threw " + ex.getClass().getName() + ">";
            }
            args[i] = arg;
        }
        // Reserves room for the template plus about 16 characters per argument to limit
        // reallocations.
        StringBuilder builder = new StringBuilder(templateString.length() + 16 * args.length);
        int templateStart = 0;
        int argIndex = 0;
        for (; argIndex < args.length; argIndex++) {
            // Each %s takes the next argument; when no placeholders remain the loop stops, and the
            // rest of the template is copied after it.
            int placeholderStart = templateString.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(templateString, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
        }
        builder.append(templateString, templateStart, templateString.length());
        /* Arguments without a placeholder are appended in square brackets. */
        if (argIndex < args.length) {
            // Example: template "a %s" with arguments 1 and 2 gives "a 1 [2]".
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
    //endregion

    //region Futures
    public static <V> ListenableFuture<V> withTimeout(ListenableFuture<V> delegate, long time, TimeUnit unit,
                                         ScheduledExecutorService scheduledExecutor) {
        // A future that is already done is returned as is, so no timeout task is scheduled for it.
        if (delegate.isDone()) {
            return delegate;
        }
        return Futures.withTimeout(delegate, time, unit, scheduledExecutor);
    }

    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        // A null callback fails here, before anything is registered on the future.
        if (callback == null) {
            throw new NullPointerException();
        }
        Futures.addCallback(future, callback, executor);
    }

    public static <V> ListenableFuture<V> immediateFuture(@NullableDecl V value) {
        // Returns an already completed future holding the value, which may be null.
        return Futures.immediateFuture(value);
    }

    public static <V> ListenableFuture<V> immediateFailedFuture(Throwable throwable) {
        // A null throwable is rejected before a failed future is built.
        if (throwable == null) {
            throw new NullPointerException();
        }
        return Futures.immediateFailedFuture(throwable);
    }

    public static <V> V getDone(Future<V> future) throws ExecutionException {
        // Throws IllegalStateException unless the future is already done, so the uninterruptible
        // get never blocks; a failed future throws ExecutionException, and a cancelled one throws
        // CancellationException.
        if (!future.isDone()) {
            throw new IllegalStateException(lenientFormat("Future was expected to be done: %s", future));
        }
        return Uninterruptibles.getUninterruptibly(future);
    }

    public static <V> V getUnchecked(Future<V> future) {
        if (future == null) {
            throw new NullPointerException();
        }
        try {
            // The library call below does not declare this checked exception.
            if (false) {
                throw (ExecutionException) null;
            }
            // Blocks until the future is done without giving up on interrupts.
            return Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            // Error causes are wrapped in ExecutionError and all other causes in
            // UncheckedExecutionException, so callers see no checked exception.
            if (cause instanceof Error) {
                throw new ExecutionError((Error) cause);
            }
            throw new UncheckedExecutionException(cause);
        }
    }

    public static <V> Futures.FutureCombiner<V> whenAllSucceed(Iterable<? extends ListenableFuture<? extends V>> futures) {
        // Returns a combiner that fails if any input fails; callers attach the combining step to
        // it.
        return Futures.whenAllSucceed(futures);
    }
    //endregion
}
