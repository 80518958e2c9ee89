/*
 * Robolectric tests that drive the app's Room databases through their DAOs and the app's note
 * action helpers, running every database call on BackupManager.executor through onExecutor. Both
 * database singletons and the external files path are cleared before and after each test, so no
 * test reuses another's open instance. The migration tests first write an older-schema "renvovo"
 * file with a plain open helper, then let the app's database open it and check that the seeded
 * rows survive at version 19. The note, image and recording helpers build unsaved fixtures with
 * fixed sizes and timestamps that the assertions compare against.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.checklist.ChecklistItem;
import app.note.model.AttachmentFile;
import app.note.model.BackupEntry;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.database.migration.*;
import app.options.AppUtils;
import app.options.SortInfo;
import app.reminder.dialog.ReminderRepeat;

import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {

    @Before
    public void freshDatabases() {
        // Clearing the statics makes the first getInstance call in a test build its database
        // instead of returning one left open by an earlier test.
        RenvoVoRoomDatabase.instance = null;
        LocalBackupRoomDatabase.instance = null;
        // Reset together with the instances so that code depending on this path starts every test
        // from the same unset state.
        AppUtils.externalFilesDirPath = null;
    }

    @After
    public void closeDatabases() {
        // Each instance is closed before its reference is dropped, which releases its connection.
        // The null checks cover tests that never opened one of the two databases.
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        if (LocalBackupRoomDatabase.instance != null) LocalBackupRoomDatabase.instance.close();
        RenvoVoRoomDatabase.instance = null;
        LocalBackupRoomDatabase.instance = null;
        AppUtils.externalFilesDirPath = null;
    }

    /** Room refuses the main thread: the app runs its database work on BackupManager.executor. */
    static <T> T onExecutor(Callable<T> job) throws Exception {
        // get() blocks the test thread until the job ends. Any exception thrown by the job comes
        // back wrapped in ExecutionException, which aReminderWithoutRepeatIsNotSaved expects.
        return BackupManager.executor.submit(job).get();
    }

    /**
     * Builds an unsaved note with both timestamps set to 1000 and no id, so saveNote inserts a new
     * row and returns its id.
     */
    static NoteItem note(Note.NoteType type, String title, String body, String label) {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = type;
        item.plainNote.setTitle(title);
        item.plainNote.setBody(body);
        item.plainNote.noteLabel = label;
        // The searched string is derived from the body the same way assertOldRowsKept expects
        // migrated checklists to carry it.
        item.plainNote.setSearchedString(AppUtils.checklistTextOf(type, false, body));
        item.plainNote.createdTimestamp = item.plainNote.modifiedTimestamp = 1000;
        return item;
    }

    static ImageAttachment image(String name) {
        ImageAttachment a = new ImageAttachment();
        a.fileName = name;
        a.filePath = "/attachment/" + name;
        a.width = 40;
        a.height = 30;
        a.imageSize = 1234;
        // Takes the first declared ImageType, so the fixture does not depend on the constants'
        // names.
        a.type = ImageAttachment.ImageType.values()[0];
        return a;
    }

    static AttachmentFile recording(String name) {
        AttachmentFile r = new AttachmentFile();
        r.fileName = name;
        r.filePath = "/recording/" + name;
        // fileLength 5000 is checked after reading back; fileSize 800 is only stored.
        r.fileLength = 5000;
        r.fileSize = 800;
        return r;
    }

    @Test
    public void noteAndChecklistSavedAndReadBackWithAttachmentsRecordingsAndLabel() throws Exception {
        // The "Work" label is handed to the database only through the updateNoteOrder call below,
        // with an empty note list; the exists check at the end of the test depends on that call.
        TabInfo work = TabInfo.create(TabInfo.LabelType.Custom, "Work", 2, 0, 0);
        NoteItem text = note(Note.NoteType.Text, "Shopping", "milk and bread", "Work");
        text.attachments.add(image("a.jpg"));
        text.recordings.add(recording("r.m4a"));
        // The checklist body is the JSON from serializeChecklist; the second item, "tea", is
        // checked, and both facts are asserted after the round trip.
        String json = AppUtils.serializeChecklist(Arrays.asList(
                new ChecklistItem(1, "eggs", false), new ChecklistItem(2, "tea", true)));
        NoteItem checklist = note(Note.NoteType.Checklist, "List", json, null);
        checklist.attachments.add(image("b.png"));

        // Both notes are saved in one job; the array keeps save order, so ids[0] is the text note
        // and ids[1] the checklist.
        long[] ids = onExecutor(() -> {
            NoteStore.INSTANCE.updateNoteOrder(work, Collections.emptyList());
            NoteRepository dao = RenvoVoRoomDatabase.getInstance().noteDao();
            return new long[] {dao.saveNote(text, false), dao.saveNote(checklist, false)};
        });

        NoteItem readText = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(ids[0]));
        assertEquals("Shopping", readText.plainNote.noteTitle);
        assertEquals("milk and bread", readText.plainNote.noteBody);
        assertEquals("Work", readText.plainNote.noteLabel);
        // The stored uuid matches the one on the in-memory item after saving, so the item passed
        // to saveNote carries the uuid that ends up in its row.
        assertEquals(text.plainNote.uuid, readText.plainNote.uuid);
        assertEquals(1, readText.attachments.size());
        assertEquals("a.jpg", readText.attachments.get(0).fileName);
        assertEquals(40, readText.attachments.get(0).width);
        // The attachment row points back at the id saveNote returned, showing that child rows are
        // linked to the new note row.
        assertEquals(ids[0], readText.attachments.get(0).plainNoteId);
        assertEquals(1, readText.recordings.size());
        assertEquals("r.m4a", readText.recordings.get(0).fileName);
        assertEquals(5000, readText.recordings.get(0).fileLength);

        NoteItem readList = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(ids[1]));
        assertEquals(Note.NoteType.Checklist, readList.plainNote.noteType);
        List<ChecklistItem> items = readList.plainNote.getChecklistItems();
        assertEquals(2, items.size());
        assertEquals("tea", items.get(1).text);
        assertTrue(items.get(1).checked);
        assertEquals("b.png", readList.attachments.get(0).fileName);
        assertTrue(readList.recordings.isEmpty());

        // Only the text note carries a label (the checklist's is null), so exactly one note comes
        // back for "Work".
        List<NoteItem> labelled = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotesByLabel("Work"));
        assertEquals(1, labelled.size());
        assertEquals(ids[0], labelled.get(0).plainNote.noteId);
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().tabInfoDao().exists("Work")));
        // countNotes covers both saved notes, text and checklist.
        assertEquals(2, (int) onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().countNotes()));
    }

    @Test
    public void trashAndRestoreAtTheDaoLevel() throws Exception {
        NoteItem item = note(Note.NoteType.Text, "Old", "body", null);
        // Pinned on purpose: trashing must clear the pin, which is asserted below.
        item.plainNote.pinned = true;
        long id = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().saveNote(item, false));
        List<Long> ids = Collections.singletonList(id);

        // the list's "delete" (kx1.F1 / NoteTasks.trashNotes)
        onExecutor(() -> { NoteActions.updateNotesTimestamps(ids, 5000L, 6000L); return null; });
        // After updateNotesTimestamps(ids, 5000, 6000) the note is trashed and unpinned, and its
        // trashed timestamp is the first value, 5000.
        NoteItem trashed = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(id));
        assertTrue(trashed.plainNote.trashed);
        assertFalse(trashed.plainNote.pinned);
        assertEquals(5000, trashed.plainNote.trashedTimestamp);
        // A trashed note moves from getNotes to getTrashNotes.
        assertEquals(1, onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getTrashNotes()).size());
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotes()).isEmpty());

        // the trash screen's "restore"
        onExecutor(() -> { NoteActions.reorderNotesByDate(ids, 7000L); return null; });
        // reorderNotesByDate with 7000 acts as restore: trashed goes back to false and the trashed
        // timestamp is reset to 0.
        NoteItem restored = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(id));
        assertFalse(restored.plainNote.trashed);
        assertEquals(0, restored.plainNote.trashedTimestamp);
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getTrashNotes()).isEmpty());
        assertEquals(1, onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotes()).size());
    }

    /**
     * A one-item checklist JSON ("eggs", unchecked). It is inserted as note 2's raw body in the
     * version 1 rows and later compared with what the migrated row reads back.
     */
    static final String CHECKLIST = AppUtils.serializeChecklist(Arrays.asList(new ChecklistItem(1, "eggs", false)));

    /** Version 1: the tables that no migration creates, without the columns that later steps add. */
    static final String[] VERSION_1 = {
        "CREATE TABLE `plain_note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `title` TEXT, `body` TEXT, `type` INTEGER, `color_index` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `theme` TEXT, `archived` INTEGER NOT NULL, `trashed` INTEGER NOT NULL, `order` INTEGER NOT NULL, `key` TEXT, `searched_string` TEXT, `created_timestamp` INTEGER NOT NULL, `modified_timestamp` INTEGER NOT NULL, `trashed_timestamp` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)",
        "CREATE INDEX `index_plain_note_label` ON `plain_note` (`label`)",
        "CREATE INDEX `index_plain_note_archived` ON `plain_note` (`archived`)",
        "CREATE INDEX `index_plain_note_trashed` ON `plain_note` (`trashed`)",
        "CREATE INDEX `index_plain_note_uuid` ON `plain_note` (`uuid`)",
        "CREATE TABLE `attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `size` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX `index_attachment_plain_note_id` ON `attachment` (`plain_note_id`)",
        "CREATE TABLE `tab_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `name` TEXT, `color_index` INTEGER NOT NULL, `icon_index` INTEGER NOT NULL, `order` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)",
        "CREATE TABLE `trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
        "CREATE TABLE `tab_info_trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
        "INSERT INTO plain_note (id, label, title, body, type, color_index, locked, pinned, checked, archived, trashed, `order`, created_timestamp, modified_timestamp, trashed_timestamp, synced_timestamp, uuid) VALUES (1, 'Home', 'Old note', 'kept text', 0, 3, 0, 1, 0, 0, 0, 0, 100, 200, 0, 300, 'u-1')",
        "INSERT INTO plain_note (id, title, body, type, color_index, locked, pinned, checked, archived, trashed, `order`, created_timestamp, modified_timestamp, trashed_timestamp, synced_timestamp, uuid) VALUES (2, 'Old list', '" + CHECKLIST + "', 1, 0, 0, 0, 0, 1, 0, 1, 100, 200, 0, 300, 'u-2')",
        "INSERT INTO attachment (path, name, size, plain_note_id) VALUES ('/attachment/old.jpg', 'old.jpg', 99, 1)",
        "INSERT INTO tab_info (type, name, color_index, icon_index, `order`, synced_timestamp, uuid) VALUES (2, 'Home', 1, 0, 0, 300, 't-1')",
    };

    /**
     * Creates the app's database file at the given version without Room: onCreate builds the
     * VERSION_1 tables and rows, then applies the passed migrations, and the helper stamps the
     * version. getWritableDatabase forces that open and close releases it, so the app's database
     * later opens the file itself and must upgrade it to version 19.
     */
    static void createOldDatabase(int version, Migration... upTo) throws Exception {
        new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name("renvovo")
                .callback(new SupportSQLiteOpenHelper.Callback(version) {
                    @Override public void onCreate(SupportSQLiteDatabase db) {
                        for (String sql : VERSION_1) db.execSQL(sql);
                        // Steps run in argument order, so callers list consecutive migrations
                        // starting from version 1.
                        for (Migration step : upTo) step.migrate(db);
                    }
                    // Left empty because this helper only creates the old file; upgrading is the
                    // app database's job.
                    @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) { }
                }).build()).getWritableDatabase().close();
    }

    /**
     * Shared checks for both migration tests. getNotesList must return note 1 ("Old note",
     * labelled Home, pinned, one attachment) before note 2 (the archived checklist).
     */
    static void assertOldRowsKept() throws Exception {
        List<NoteItem> notes = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotesList());
        assertEquals(2, notes.size());
        Note text = notes.get(0).plainNote;
        assertEquals("Old note", text.noteTitle);
        assertEquals("kept text", text.noteBody);
        assertEquals("Home", text.noteLabel);
        assertTrue(text.pinned);
        assertEquals("u-1", text.uuid);
        // Version 1 has no reminder columns, so the migrated row must read back with
        // ReminderRepeat.None.
        assertEquals(ReminderRepeat.None, text.reminderRepeat);
        ImageAttachment old = notes.get(0).attachments.get(0);
        assertEquals("old.jpg", old.fileName);
        // The version 1 attachment table has no type column; the migrated old.jpg must read back
        // as ImageType.Image.
        assertEquals(ImageAttachment.ImageType.Image, old.type);
        Note list = notes.get(1).plainNote;
        assertTrue(list.archived);
        assertEquals("eggs", list.getChecklistItems().get(0).text);
        // The version 1 insert for note 2 leaves searched_string out, so this checks that the
        // upgrade derives it from the checklist body.
        assertEquals(AppUtils.checklistTextOf(Note.NoteType.Checklist, false, CHECKLIST), list.searchedString);
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().tabInfoDao().exists("Home")));
    }

    @Test
    public void version1DatabaseMigratesTo19WithItsRows() throws Exception {
        // With no migrations passed, the file holds only the VERSION_1 schema and the app's
        // database must run every step up to 19.
        createOldDatabase(1);
        assertOldRowsKept();
        // getVersion reads the version stamped on the open file after the app's database has
        // upgraded it.
        assertEquals(19, RenvoVoRoomDatabase.getInstance().getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void version14DatabaseMigratesTo19WithItsRows() throws Exception {
        // Thirteen steps, one per version from 1 to 14, applied in order, leave the file at
        // version 14.
        createOldDatabase(14, new Migration1To2(), new Migration2To3(), new Migration3To4(),
                new StickyNoteConfigMigration(), new ReminderRepeatMigration(), new ImaginaryUuidMigration(),
                new PasswordIdMigration(), new AttachmentTypeMigration(), new RecordingMigration(),
                new Migration10To11(), new Migration11To12(), new Migration12To13(), new Migration13To14());
        // Opened with plain SQLiteDatabase to add rows to tables that exist only after the
        // migrations above; it is closed before the app's database opens the file.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("renvovo").getPath(), null, 0);
        // Widget config 7 stores the Alphabet sort code in sort_info; after the upgrade the same
        // row is read back through sort_option and theme.
        old.execSQL("INSERT INTO note_list_config (app_widget_id, type, name, alpha, font_type, text_size, layout, list_view_row, visible_attachment_count, sort_info) VALUES (7, 2, 'Home', 200, 0, 1, 0, 3, 2, " + SortInfo.Alphabet.code + ")");
        // A recording of length 1500 for note 1, read back below as fileLength.
        old.execSQL("INSERT INTO recording (path, name, length, size, plain_note_id) VALUES ('/recording/r.m4a', 'r.m4a', 1500, 60, 1)");
        old.close();

        assertOldRowsKept();
        assertEquals(1500, onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(1)).recordings.get(0).fileLength);
        try (Cursor c = RenvoVoRoomDatabase.getInstance().query("SELECT name, sort_option, theme FROM note_list_config WHERE app_widget_id = 7", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Home", c.getString(0));
            // The expected sort_option comes from the app's own conversion of the sort option
            // built from Alphabet, so the check follows that conversion rather than a fixed
            // number.
            assertEquals(g.g.b.b.j.a.kx1.o2(AppUtils.newSortOption(SortInfo.Alphabet)), c.getLong(1));
            // The migrated theme column must hold the theme code currently set in RenvoVoOptions.
            assertEquals(app.options.RenvoVoOptions.INSTANCE.theme.code, c.getInt(2));
        }
    }

    @Test
    public void backupIndexDatabaseStoresABackupRow() throws Exception {
        List<BackupEntry> rows = onExecutor(() -> {
            // Creates the backup directories before the backup index database is first used.
            app.backup.ui.BackupManager.createBackupDirectories();
            ListItemDao dao = LocalBackupRoomDatabase.getInstance().backupDao();
            dao.insertItem(new BackupEntry(BackupEntry.BackupMode.Manual, 3, 4096, 1000));
            dao.insertItem(new BackupEntry(BackupEntry.BackupMode.Auto, 1, 2048, 2000));
            return dao.getItems();
        });
        assertEquals(2, rows.size());
        // getItems lists the Auto row, inserted second with 2000 as its last constructor argument,
        // ahead of the Manual row.
        assertEquals(BackupEntry.BackupMode.Auto, rows.get(0).mode);
        assertEquals(BackupEntry.BackupMode.Manual, rows.get(1).mode);
        assertEquals(3, rows.get(1).interval);
        // The constructor's second and third arguments land in interval (3) and createdAt (4096).
        assertEquals(4096, rows.get(1).createdAt);
        // backupId is generated on insert, so it is positive even though the entry was built
        // without one.
        assertTrue(rows.get(1).backupId > 0);
        // After the inserts, the path from getLocalBackupPath names an existing file.
        assertTrue(new java.io.File(BackupManager.getLocalBackupPath()).isFile());
    }

    @Test
    public void deletedNotesAreRememberedForSyncAndNeverSavedAgainUnderTheirUuid() throws Exception {
        NoteItem item = note(Note.NoteType.Text, "Gone", "body", null);
        // The attachment shows that deletion also removes child rows, and that saving again
        // re-inserts them.
        item.attachments.add(image("c.jpg"));
        long id = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().saveNote(item, false));
        String uuid = item.plainNote.uuid;

        // The note is re-read by id inside the job so deleteNotes gets the stored row.
        onExecutor(() -> { NoteActions.INSTANCE.deleteNotes(Collections.singletonList(
                RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(id))); return null; });
        // The deleted note's uuid is recorded for sync.
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().isTrashLabel(uuid)));
        // No attachment rows remain after the note is deleted.
        assertTrue(onExecutor(() -> RenvoVoRoomDatabase.getInstance().attachmentDao().getAttachments()).isEmpty());

        // The same in-memory item is saved again while its uuid is still recorded as deleted.
        long again = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().saveNote(item, false));
        NoteItem saved = onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(again));
        // The re-saved note gets a uuid different from the deleted one, while its title and
        // attachment are kept.
        assertFalse(uuid.equals(saved.plainNote.uuid));
        assertEquals("Gone", saved.plainNote.noteTitle);
        assertEquals(1, saved.attachments.size());
    }

    @Test(expected = java.util.concurrent.ExecutionException.class)
    public void aReminderWithoutRepeatIsNotSaved() throws Exception {
        NoteItem item = note(Note.NoteType.Text, "Call", "", null);
        item.plainNote.reminderType = app.reminder.dialog.NoteMode.ReminderType.DateTime;
        item.plainNote.reminderTimestamp = 5000;
        onExecutor(() -> RenvoVoRoomDatabase.getInstance().noteDao().saveNote(item, false));
    }
}
