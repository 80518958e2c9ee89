/*
 * Robolectric tests for local backups and Google Drive sync, run against the app's real Room
 * databases and screens. Notes with a photo and a recording are saved on BackupManager's executor,
 * and the settings and backup screens are opened as a user would open them. Each action is checked
 * in the live database, the backup database copies and the backup folders: back up now, auto
 * backup through WorkManager, browsing and partial restore, whole restore and delete, zip export
 * and import, and pruning old backups. settle drains the executor and main looper between steps;
 * freshState and closeDatabases clear and close the static database handles so each test starts
 * from its own Application.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.ListJobsTest;
import app.backup.ui.BackupFragment;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import app.backup.ui.BackupViewFragment;
import app.note.model.AttachmentFile;
import app.note.model.BackupEntry;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.RenvoVoOptions;
import app.options.SortOption;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupFragmentActivity;
import com.melsavo.renvovo.backup.BackupViewFragmentActivity;
import com.melsavo.renvovo.backup.BackupWorker;
import com.melsavo.renvovo.preference.PreferenceFragmentActivity;
import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * The current test's Application, set in freshState and used for resources and the WorkManager
     * setup.
     */
    Application application;

    @Before
    public void freshState() {
        // The static singletons are nulled so the next getInstance opens databases for this test's
        // Application; the pools forget copies opened in earlier tests.
        application = RuntimeEnvironment.getApplication();
        RenvoVoRoomDatabase.instance = null;
        LocalBackupRoomDatabase.instance = null;
        AppUtils.externalFilesDirPath = null;
        DatabasePool.INSTANCE.pool.clear();
        DatabasePool2.INSTANCE.pool.clear();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app's static handles outlive a test's Application: leave none behind. */
    @After
    public void closeDatabases() throws Exception {
        // Blocks on an empty job so the executor has reached it before anything is closed.
        BackupManager.executor.submit(() -> { }).get();
        // Closes the backup-copy databases, then the live and local-backup databases, and clears
        // the handles so the next test reopens them.
        DatabasePool2.INSTANCE.closeAll();
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        if (LocalBackupRoomDatabase.instance != null) LocalBackupRoomDatabase.instance.close();
        RenvoVoRoomDatabase.instance = null;
        LocalBackupRoomDatabase.instance = null;
        AppUtils.externalFilesDirPath = null;
        // Removes the WorkManager delegate that the auto-backup test installs.
        WorkManagerImpl.setDelegate(null);
        // Layout and sort choices made while browsing a backup are kept in the options singleton;
        // clearing and restoring them keeps one test's choices out of the next.
        RenvoVoOptions.INSTANCE.layouts.clear();
        RenvoVoOptions.INSTANCE.backupSortOption = backupSortOption;
    }

    /**
     * Captured when JUnit creates the test instance, before freshState runs, so closeDatabases can
     * put back the sort option the test started with.
     */
    private final SortOption backupSortOption = RenvoVoOptions.INSTANCE.backupSortOption;

    static <T> T onExecutor(Callable<T> job) throws Exception {
        // Runs the job on BackupManager's executor and blocks for its result, so DAO calls run off
        // the main thread; an exception from the job comes back wrapped in ExecutionException.
        return BackupManager.executor.submit(job).get();
    }

    /** Lets the app's executor, Room's observers and the main looper run until all are quiet. */
    static void settle() throws Exception {
        // Eight rounds of waiting on the executor, sleeping 25 ms and running the main looper, at
        // least 200 ms in all, so work that passes between the executor, Room observers and the
        // main thread can finish over several hand-offs.
        for (int i = 0; i < 8; i++) {
            BackupManager.executor.submit(() -> { }).get();
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static File writeFile(String path, String content) throws Exception {
        // Creates missing parent folders and writes the text as UTF-8, replacing any existing
        // file.
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** A note with a photo and a recording whose files stand where the editor puts them. */
    static long saveNoteWithFiles(String title) throws Exception {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        item.plainNote.setBody(title + " body");
        // Both files go into the live BackupPaths folders and are named after the title, so "trip"
        // gives trip.jpg holding "jpeg trip" and trip.m4a holding "m4a trip".
        ImageAttachment photo = new ImageAttachment();
        photo.fileName = title + ".jpg";
        photo.filePath = writeFile(BackupPaths.Attachment.getPath() + photo.fileName, "jpeg " + title).getPath();
        photo.type = ImageAttachment.ImageType.Photo;
        item.attachments.add(photo);
        AttachmentFile recording = new AttachmentFile();
        recording.fileName = title + ".m4a";
        recording.filePath = writeFile(BackupPaths.Recording.getPath() + recording.fileName, "m4a " + title).getPath();
        // fileLength is set directly to 3000 instead of being measured from the file.
        recording.fileLength = 3000;
        item.recordings.add(recording);
        // Saves on the executor and returns saveNote's long result, which the tests use as the
        // note id.
        return onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().saveNote(item, false));
    }

    static List<BackupEntry> backups() throws Exception {
        // Reads the backup entries from the local backup database on the executor.
        return onExecutor(() -> LocalBackupRoomDatabase.getInstance().backupDao().getItems());
    }

    /** Settings → "Backup" → the backup screen, as the user opens it. */
    ActivityController<BackupFragmentActivity> openBackupScreen() throws Exception {
        ActivityController<PreferenceFragmentActivity> settings =
                Robolectric.buildActivity(PreferenceFragmentActivity.class).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.get().getSupportFragmentManager().findFragmentById(R.id.content);
        Preference backup = fragment.findPreference("_BACKUP");
        // Calls the preference's click listener directly instead of clicking a view, then checks
        // that it started BackupFragmentActivity.
        backup.getOnPreferenceClickListener().onPreferenceClick(backup);
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(BackupFragmentActivity.class.getName(), started.getComponent().getClassName());
        // The backup screen is built from the started intent and settled so its list has loaded.
        ActivityController<BackupFragmentActivity> screen =
                Robolectric.buildActivity(BackupFragmentActivity.class, started).setup();
        settle();
        return screen;
    }

    static BackupFragment fragmentOf(ActivityController<BackupFragmentActivity> screen) {
        return screen.get().getBackupFragment();
    }

    @Test
    public void backUpNowCopiesNotesAttachmentsAndRecordings() throws Exception {
        saveNoteWithFiles("trip");
        // stray.jpg sits in the attachment folder but no note references it, so the backup must
        // not copy it.
        writeFile(BackupPaths.Attachment.getPath() + "stray.jpg", "no note has it");
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();

        fragmentOf(screen).backupNowButton.performClick();
        settle();

        // Exactly one entry, in Manual mode with interval 1.
        List<BackupEntry> list = backups();
        assertEquals(1, list.size());
        BackupEntry entry = list.get(0);
        assertEquals(BackupEntry.BackupMode.Manual, entry.mode);
        assertEquals(1, entry.interval);
        // The copy is a separate database file, opened through DatabasePool2 on the executor.
        String copy = app.backup.ui.BackupManager.getBackupDatabaseFile(entry);
        assertTrue(new File(copy).isFile());
        NoteItem saved = onExecutor(() -> DatabasePool2.INSTANCE.getDatabase(copy).noteDao().getNotesList().get(0));
        assertEquals("trip", saved.plainNote.noteTitle);
        String attachmentDir = app.backup.ui.DataDirectory.Attachment.getPath();
        // In the copy the note's paths point into the backup's DataDirectory folders, and the
        // files exist there.
        assertEquals(attachmentDir + "trip.jpg", saved.attachments.get(0).filePath);
        assertTrue(new File(attachmentDir + "trip.jpg").isFile());
        String recordingDir = app.backup.ui.DataDirectory.Recording.getPath();
        assertEquals(recordingDir + "trip.m4a", saved.recordings.get(0).filePath);
        assertTrue(new File(recordingDir + "trip.m4a").isFile());
        assertFalse(new File(attachmentDir + "stray.jpg").exists());
        // Success is reported in the screen's snackbar.
        assertEquals(application.getString(R.string.backup_success), lastSnackbarText(screen));
    }

    static String lastSnackbarText(ActivityController<BackupFragmentActivity> screen) {
        // Looks up the Material snackbar's text view in the activity; returns null when no
        // snackbar is showing.
        android.widget.TextView text = screen.get().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : String.valueOf(text.getText());
    }

    @Test
    public void autoBackupRunsEvery36HoursThroughTheWorker() throws Exception {
        // Installs a WorkManagerImpl built from the application's own WorkManager configuration,
        // with one background thread for its tasks; closeDatabases removes it again.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(application,
                ((Configuration.Provider) application).getWorkManagerConfiguration(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
        saveNoteWithFiles("daily");
        ActivityController<PreferenceFragmentActivity> settings =
                Robolectric.buildActivity(PreferenceFragmentActivity.class).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.get().getSupportFragmentManager().findFragmentById(R.id.content);
        ((SwitchPreferenceCompat) fragment.findPreference("AUTO_BACKUP")).setChecked(true);

        // the app goes to the background: the host calls the process-lifecycle observer
        settings.pause().stop();
        ((RenvoVoApplication) application).onStop(ProcessLifecycleOwner.get());
        // Going to the background must have enqueued exactly one work item tagged with
        // BackupWorker's canonical class name.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(application);
        List<WorkInfo> work = workManager.getWorkInfosByTag(BackupWorker.class.getCanonicalName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        String id = work.get(0).getId().toString();
        // The WorkSpec is read from WorkManager's own database on the executor.
        WorkSpec spec = onExecutor(() -> workManager.getWorkDatabase().workSpecDao().getWorkSpec(id));
        // 36 hours in milliseconds: 36 × 60 × 60 × 1000 = 129,600,000.
        assertEquals(36L * 60 * 60 * 1000, spec.intervalDuration);

        // the system's job scheduler fires the periodic work
        workManager.getProcessor().startWork(id);
        // Polls every 50 ms, idling the main looper, for up to 10 seconds until the worker has
        // written an entry.
        List<BackupEntry> list = backups();
        for (long end = System.currentTimeMillis() + 10_000; list.isEmpty() && System.currentTimeMillis() < end; list = backups()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.size());
        // The worker's entry is marked Auto, and its recording copy exists.
        assertEquals(BackupEntry.BackupMode.Auto, list.get(0).mode);
        assertTrue(new File(app.backup.ui.DataDirectory.Recording.getPath() + "daily.m4a").isFile());
    }

    /** The row's tap opens a context menu; this picks one of its items the way a tap would. */
    static void chooseFromRowMenu(View row, int titleRes) throws Exception {
        // ContextMenuBuilder is a hidden platform class, so it is built by reflection with the
        // row's context.
        ContextMenu menu = ReflectionHelpers.callConstructor(
                (Class<ContextMenu>) Class.forName("com.android.internal.view.menu.ContextMenuBuilder"),
                ReflectionHelpers.ClassParameter.from(Context.class, row.getContext()));
        // createContextMenu lets the row's own listener fill the menu.
        row.createContextMenu(menu);
        String title = row.getContext().getString(titleRes);
        // Items are matched by their displayed title and the first match is run through its hidden
        // invoke method; a title that is not found fails the test.
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ReflectionHelpers.callInstanceMethod(menu.getItem(i), "invoke");
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The list rows that show a backup (the header and footer carry no backup tag). */
    static List<View> backupRows(ActivityController<BackupFragmentActivity> screen) {
        // Only children attached to the RecyclerView are seen, that is, rows laid out on screen; a
        // row counts when it has a tag under R.id.backup.
        RecyclerView list = fragmentOf(screen).recyclerView;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag(R.id.backup) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void listOpenBrowseAndRestoreChosenNotes() throws Exception {
        long keptId = saveNoteWithFiles("kept");
        long lostId = saveNoteWithFiles("lost");
        // The lost note gets the label Trip, and its uuid is read in the same executor job for the
        // later check.
        String lostUuid = onExecutor(() -> {
            RenvoVoRoomDatabase.getInstance().noteDao().updateNoteLabel(lostId, "Trip", 1);
            return RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(lostId).plainNote.uuid;
        });
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();
        fragmentOf(screen).backupNowButton.performClick();
        settle();
        // After the backup the lost note is deleted from the live database.
        onExecutor(() -> { NoteActions.INSTANCE.deleteNotes(Collections.singletonList(
                RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(lostId))); return null; });

        List<View> rows = backupRows(screen);
        assertEquals(1, rows.size());
        // The one backup row reports 2 notes.
        assertEquals("2", String.valueOf(((TextView) rows.get(0).findViewById(R.id.count_text_view)).getText()));
        chooseFromRowMenu(rows.get(0), R.string.action_view_backup);
        Intent view = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BackupViewFragmentActivity.class.getName(), view.getComponent().getClassName());

        ActivityController<BackupViewFragmentActivity> browse =
                Robolectric.buildActivity(BackupViewFragmentActivity.class, view).setup();
        settle();
        BackupViewFragment fragment = browse.get().getBackupViewFragment();
        assertEquals(2, fragment.normalList.size());
        RecyclerView notes = fragment.recyclerView;
        View lostRow = null;
        // Finds the lost note's row: positions of -1 (NO_POSITION) are skipped, rows outside
        // notesSection are ignored, and the position within the section indexes normalList.
        for (int i = 0; i < notes.getChildCount(); i++) {
            int position = notes.getChildAdapterPosition(notes.getChildAt(i));
            if (position >= 0 && fragment.adapter.getSectionForPosition(position) == fragment.notesSection
                    && "lost".equals(fragment.normalList.get(fragment.adapter.getPositionInSection(position)).plainNote.noteTitle)) {
                lostRow = notes.getChildAt(i);
            }
        }
        assertNotNull(lostRow);
        // A long click starts action mode, and restore is run from its menu by id.
        lostRow.performLongClick();
        assertTrue(browse.get().isActionModeActive());
        browse.get().actionMode.getMenu().performIdentifierAction(R.id.action_restore_backup, 0);
        settle();

        List<NoteItem> live = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotesList());
        assertEquals(2, live.size());
        // getNotesList's order is not relied on: the restored note is whichever of the two does
        // not have keptId.
        NoteItem restored = live.get(0).plainNote.noteId == keptId ? live.get(1) : live.get(0);
        assertEquals("lost", restored.plainNote.noteTitle);
        assertTrue(new File(restored.attachments.get(0).filePath).isFile());
        // The restored files come back into the live BackupPaths folders.
        assertTrue(restored.attachments.get(0).filePath.startsWith(BackupPaths.Attachment.getPath()));
        assertTrue(new File(restored.recordings.get(0).filePath).isFile());
        assertFalse(browse.get().isActionModeActive());
        // the deleted note's uuid stays deleted for sync: the copy gets a new one, and its label a tab
        assertFalse(lostUuid.equals(restored.plainNote.uuid));
        assertEquals("Trip", restored.plainNote.noteLabel);
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().tabInfoDao().exists("Trip")));
    }

    @Test
    public void aBackupIsViewedInTheChosenSortAndLayoutAndKeepsThem() throws Exception {
        // Three notes saved as Banana, Apple, Cherry; the browse list shows them in that order
        // before any sort is chosen.
        for (String title : new String[] {"Banana", "Apple", "Cherry"}) saveNoteWithFiles(title);
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();
        fragmentOf(screen).backupNowButton.performClick();
        settle();
        chooseFromRowMenu(backupRows(screen).get(0), R.string.action_view_backup);
        Intent view = shadowOf(screen.get()).getNextStartedActivity();
        ActivityController<BackupViewFragmentActivity> browse =
                Robolectric.buildActivity(BackupViewFragmentActivity.class, view).setup();
        settle();
        BackupViewFragment fragment = browse.get().getBackupViewFragment();
        assertEquals("[Banana, Apple, Cherry]", ListJobsTest.titles(fragment.normalList).toString());

        // The sort and layout dialogs are answered by their displayed labels through
        // ListJobsTest.pickInDialog.
        shadowOf(browse.get()).clickMenuItem(R.id.action_sort);
        ListJobsTest.pickInDialog(browse.get().getSupportFragmentManager(), "SORT_DIALOG_FRAGMENT",
                browse.get().getString(R.string.alphabet));
        assertEquals("[Apple, Banana, Cherry]", ListJobsTest.titles(fragment.normalList).toString());
        shadowOf(browse.get()).clickMenuItem(R.id.action_layout);
        ListJobsTest.pickInDialog(browse.get().getSupportFragmentManager(), "LAYOUT_DIALOG_FRAGMENT",
                browse.get().getString(R.string.list));
        assertEquals(LinearLayoutManager.class, fragment.recyclerView.getLayoutManager().getClass());

        // A fresh activity from the same intent must come back with the alphabetical sort and the
        // list layout already applied.
        browse = Robolectric.buildActivity(BackupViewFragmentActivity.class, view).setup();
        settle();
        fragment = browse.get().getBackupViewFragment();
        assertEquals("[Apple, Banana, Cherry]", ListJobsTest.titles(fragment.normalList).toString());
        assertEquals(LinearLayoutManager.class, fragment.recyclerView.getLayoutManager().getClass());
    }

    /** Confirms the dialog that a row's menu item opened. */
    static void confirm(ActivityController<BackupFragmentActivity> screen, String tag) throws Exception {
        // Idles first so the dialog fragment opened by the menu item is in the fragment manager
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void restoreAWholeBackupThenDeleteIt() throws Exception {
        saveNoteWithFiles("before");
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();
        fragmentOf(screen).backupNowButton.performClick();
        settle();
        // after the backup: the note is deleted with its files and another is written
        onExecutor(() -> { NoteActions.INSTANCE.deleteNotes(RenvoVoRoomDatabase.getInstance().noteDao().getNotesList()); return null; });
        saveNoteWithFiles("after");
        // Deleting the note also removed its photo from the live folder.
        assertFalse(new File(BackupPaths.Attachment.getPath() + "before.jpg").exists());
        // A password is stored after the backup, so a whole restore has to remove it.
        onExecutor(() -> RenvoVoRoomDatabase.getInstance().passwordDao().insertPassword(
                new Password(Password.PasswordType.values()[0], "1234")));

        chooseFromRowMenu(backupRows(screen).get(0), R.string.action_restore_backup);
        confirm(screen, "CONFIRM_RESTORE_BACKUP_DIALOG_FRAGMENT");

        // Only the backed-up note is left, its files are back in the live folders and the later
        // note's photo is gone.
        List<NoteItem> live = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotesList());
        assertEquals(1, live.size());
        assertEquals("before", live.get(0).plainNote.noteTitle);
        assertEquals(BackupPaths.Attachment.getPath() + "before.jpg", live.get(0).attachments.get(0).filePath);
        assertTrue(new File(BackupPaths.Attachment.getPath() + "before.jpg").isFile());
        assertTrue(new File(BackupPaths.Recording.getPath() + "before.m4a").isFile());
        assertFalse(new File(BackupPaths.Attachment.getPath() + "after.jpg").exists());
        assertNull("the backup had no password", onExecutor(() -> RenvoVoRoomDatabase.getInstance().passwordDao().getPassword()));
        assertEquals(application.getString(R.string.restore_success), lastSnackbarText(screen));

        // The entry is read before deletion so its database folder can be checked afterwards.
        BackupEntry entry = backups().get(0);
        chooseFromRowMenu(backupRows(screen).get(0), R.string.action_delete_backup);
        confirm(screen, "CONFIRM_DELETE_BACKUP_DIALOG_FRAGMENT");
        assertTrue(backups().isEmpty());
        // Deleting removes the entry, its database folder and its attachment copy, and the backup
        // list shows the empty state.
        assertFalse(new File(app.backup.ui.BackupManager.getBackupDatabaseDir(entry)).exists());
        assertFalse(new File(app.backup.ui.DataDirectory.Attachment.getPath() + "before.jpg").exists());
        assertEquals(Section.State.EMPTY, fragmentOf(screen).statusAdapter.getState());
    }

    @Test
    public void exportABackupZipAndImportItBack() throws Exception {
        saveNoteWithFiles("away");
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();
        fragmentOf(screen).backupNowButton.performClick();
        settle();

        // Export builds a zip and shares it through a chooser whose EXTRA_INTENT is typed
        // application/zip.
        chooseFromRowMenu(backupRows(screen).get(0), R.string.action_export);
        settle();
        Intent chooser = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", share.getType());
        // The zip is read straight from the export folder as renvovo.zip.
        File zip = new File(app.backup.ui.DataDirectory.Export.getPath() + "renvovo.zip");
        List<String> entries = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(zipFile.entries())) entries.add(e.getName());
        }
        long id = backups().get(0).backupId;
        // The backup id is both folder and file name, so id 7 gives database/7/7; the full entry
        // list serves as the failure message.
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("local-backup",
                "database/" + id + "/" + id, "attachment/away.jpg", "recording/away.m4a")));

        // the zip leaves the app; every backup is emptied; the zip is picked again
        File picked = new File(application.getCacheDir(), "picked.zip");
        Files.copy(zip.toPath(), picked.toPath());
        // With every backup deleted the backup copy of away.jpg is gone, so the import has to
        // bring it back.
        onExecutor(() -> { BackupRepository.deleteAllBackups(); return null; });
        assertFalse(new File(app.backup.ui.DataDirectory.Attachment.getPath() + "away.jpg").exists());
        shadowOf(screen.get()).clickMenuItem(R.id.action_import_backup);
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the GET_CONTENT request with a file Uri for the copied zip.
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();

        List<BackupEntry> list = backups();
        assertEquals(1, list.size());
        // The imported backup is the only entry, with interval 1, and its note and files resolve.
        assertEquals(1, list.get(0).interval);
        String copy = app.backup.ui.BackupManager.getBackupDatabaseFile(list.get(0));
        NoteItem imported = onExecutor(() -> DatabasePool2.INSTANCE.getDatabase(copy).noteDao().getNotesList().get(0));
        assertEquals("away", imported.plainNote.noteTitle);
        assertTrue(new File(imported.attachments.get(0).filePath).isFile());
        assertTrue(new File(imported.recordings.get(0).filePath).isFile());
        assertEquals(application.getString(R.string.import_backup_success), lastSnackbarText(screen));
    }

    @Test
    public void driveSyncFromTheMainScreenEndsWithTheSignInFailure() throws Exception {
        // Tabs are set up as after an earlier launch, and a plain note is inserted before the main
        // screen opens.
        com.melsavo.renvovo.StartAppTest.tabsOfAnEarlierLaunch();
        NoteItem item = com.melsavo.renvovo.StartAppTest.note("kept", "text", false, null);
        onExecutor(() -> { RenvoVoRoomDatabase.getInstance().noteDao().insertNote(item, new ArrayList<>()); return null; });
        ActivityController<com.melsavo.renvovo.MainActivity> main =
                Robolectric.buildActivity(com.melsavo.renvovo.MainActivity.class).setup();
        settle();
        // the list's banner: its link starts the sync
        List<TextView> banner = new ArrayList<>();
        // Searches the window's whole view tree for the banner text and clicks the first clickable
        // span in it.
        findTexts(main.get().getWindow().getDecorView(), "avoid data loss", banner);
        android.text.Spanned text = (android.text.Spanned) banner.get(0).getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(banner.get(0));
        settle();

        // nobody is signed in: the sync ends with the code's failure message, and nothing was synced
        TextView message = main.get().findViewById(com.google.android.material.R.id.snackbar_text);
        // The failure template is formatted with an empty detail and trimmed, so any message that
        // begins with its fixed part matches, whatever detail follows.
        String failed = application.getString(R.string.sync_with_google_drive_failed_template, "");
        assertTrue(String.valueOf(message.getText()), String.valueOf(message.getText()).startsWith(failed.trim()));
        // No sync completed, so lastSyncInfo keeps timestamp 0.
        assertEquals(0, app.options.RenvoVoOptions.INSTANCE.lastSyncInfo.timestamp);
    }

    static void findTexts(View view, String part, List<TextView> found) {
        // Checks the view itself, then recurses into each child of a ViewGroup in order, adding
        // every TextView whose text contains part; matches come out in tree order.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(part)) {
            found.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                findTexts(((android.view.ViewGroup) view).getChildAt(i), part, found);
            }
        }
    }

    @Test
    public void driveSyncFromSettingsStopsAtTheSignInGate() throws Exception {
        ActivityController<PreferenceFragmentActivity> settings =
                Robolectric.buildActivity(PreferenceFragmentActivity.class).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.get().getSupportFragmentManager().findFragmentById(R.id.content);
        Preference tapToSync = fragment.findPreference("_TAP_TO_SYNC");
        // Calls the preference's listener directly, then idles so the consent dialog has been
        // added.
        tapToSync.getOnPreferenceClickListener().onPreferenceClick(tapToSync);
        shadowOf(Looper.getMainLooper()).idle();
        // first the data protection consent, then the sync starts and finds nobody signed in
        DialogFragment consent = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("DATA_PROTECTION_CONFIRM_DIALOG_FRAGMENT");
        ((AlertDialog) consent.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Nobody is signed in, so SignInHubActivity is started for result; the test answers it
        // with RESULT_CANCELED.
        ShadowActivity.IntentForResult signIn = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(settings.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        settle();
        TextView message = settings.get().findViewById(com.google.android.material.R.id.snackbar_text);
        // The failed sign-in shows unable_log_in_to_google_drive, the preference is enabled again,
        // auto sync stays off and no sync time is recorded.
        assertEquals(application.getString(R.string.unable_log_in_to_google_drive), String.valueOf(message.getText()));
        assertTrue(tapToSync.isEnabled());
        assertFalse(app.options.RenvoVoOptions.getAutoSyncToGoogleDrive());
        assertEquals(0, app.options.RenvoVoOptions.INSTANCE.lastSyncInfo.timestamp);
    }

    @Test
    public void importRejectsAZipWithoutABackupEntry() throws Exception {
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();
        File zip = new File(application.getCacheDir(), "photos.zip");
        // A zip with a single attachment entry and no local-backup entry.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("attachment/x.jpg"));
            out.write(1);
        }
        shadowOf(screen.get()).clickMenuItem(R.id.action_import_backup);
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        settle();

        // Nothing is imported, the Import folder is gone afterwards, x.jpg was not copied and the
        // failure snackbar is shown.
        assertTrue(backups().isEmpty());
        assertFalse(new File(app.backup.ui.DataDirectory.Import.getPath()).exists());
        assertFalse(new File(app.backup.ui.DataDirectory.Attachment.getPath() + "x.jpg").exists());
        assertEquals(application.getString(R.string.import_backup_failed), lastSnackbarText(screen));
    }

    @Test
    public void backupsBeyondTheRetainCountAreRemovedOnlyInTheBackground() throws Exception {
        saveNoteWithFiles("kept");
        ActivityController<BackupFragmentActivity> screen = openBackupScreen();
        // Three manual backups, with the main looper clock advanced by one second after each.
        for (int i = 0; i < 3; i++) {
            fragmentOf(screen).backupNowButton.performClick();
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        List<BackupEntry> all = backups();
        app.options.RenvoVoOptions.setRetainBackupCount(2);

        app.options.SharedFlags.setFlagOne(true); // the app is in front
        // With flagOne on, deleteOldBackups keeps all three even though the retain count is 2.
        onExecutor(() -> { app.backup.ui.BackupManager.deleteOldBackups(); return null; });
        assertEquals(3, backups().size());

        app.options.SharedFlags.setFlagOne(false);
        // With the flag off it keeps two: the first two of the earlier list, in the same order,
        // and the database folder of the third is removed.
        onExecutor(() -> { app.backup.ui.BackupManager.deleteOldBackups(); return null; });
        List<BackupEntry> left = backups();
        assertEquals(Arrays.asList(all.get(0).backupId, all.get(1).backupId),
                Arrays.asList(left.get(0).backupId, left.get(1).backupId));
        assertFalse(new File(app.backup.ui.BackupManager.getBackupDatabaseDir(all.get(2))).exists());
        // kept.jpg in the backup attachment folder stays while backups that include it remain.
        assertTrue(new File(app.backup.ui.DataDirectory.Attachment.getPath() + "kept.jpg").isFile());
    }
}
