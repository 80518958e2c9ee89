/*
 * Implements the Room database for this package: it creates, checks and clears an SQLite schema of
 * eleven tables and hands out cached data-access objects. createOpenHelper wraps a RoomOpenHelper
 * delegate around the configured SQLite factory, and the Room runtime then calls the delegate's
 * hooks. createAllTables and onCreate run when the file is first created, onValidateSchema runs to
 * check an existing or migrated schema, dropAllTables runs on a destructive reset, and onOpen runs
 * on every open. The hooks share the superclass fields mDatabase and mCallbacks. The DAO accessors
 * build each implementation at most once per instance and cache it in a volatile field.
 */
package com.melsavo.renvovo.repository;

import android.os.Build;

import app.backup.AttachmentPathRebaser;
import app.backup.AttachmentDaoAltImpl;
import app.backup.DrawingPathRebaser;
import app.backup.RecordingDaoAlt;
import app.backup.PasswordDao;
import app.backup.PasswordDaoAltImpl;
import app.backup.NoteRepository;
import app.backup.PlainNoteDaoImpl;
import app.backup.CalendarConfigDao;
import app.backup.TabDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the concrete schema, invalidation tracker and DAO instances behind the abstract
 * accessors declared by RenvoVoNamedRoomDatabase; each DAO is constructed with this instance as
 * its argument.
 */
public final class RenvoVoNamedRoomDatabase_Impl extends RenvoVoNamedRoomDatabase {
  /**
   * Cache for noteDao. The field is volatile so that a reference written inside the synchronized
   * block is fully visible to threads that read it on the unlocked fast path.
   */
  public volatile NoteRepository _plainNoteDao;

  /**
   * Cache for attachmentDao; it is filled lazily under the same volatile and lock rules as the
   * field above.
   */
  public volatile AttachmentPathRebaser _attachmentDao;

  /**
   * Cache for tabInfoDao, which stores a TabDaoImpl here under the CalendarConfigDao type.
   */
  public volatile CalendarConfigDao _reminderDao;

  /**
   * Cache for passwordDao, which stores a PasswordDaoAltImpl.
   */
  public volatile PasswordDao _folderDao;

  /**
   * Cache for recordingDao, which stores a RecordingDaoAlt under the DrawingPathRebaser type.
   */
  public volatile DrawingPathRebaser _drawingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate passes schema version 19 to Room, followed by two hashes after the delegate
    // body. The first hash must equal the value that createAllTables writes into
    // room_master_table, because Room compares the two when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns marked NOT NULL here must line up with the notNull flags in onValidateSchema, or
        // validation reports a mismatch. AUTOINCREMENT makes SQLite hand out ids that are never
        // reused, even after a row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plain_note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `title` TEXT, `body` TEXT, `type` INTEGER, `color_index` INTEGER NOT NULL, `custom_color` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `theme` TEXT, `archived` INTEGER NOT NULL, `trashed` INTEGER NOT NULL, `sticky` INTEGER NOT NULL, `sticky_icon` INTEGER NOT NULL, `order` INTEGER NOT NULL, `key` TEXT, `searched_string` TEXT, `reminder_type` INTEGER, `reminder_timestamp` INTEGER NOT NULL, `reminder_repeat` INTEGER, `reminder_end_timestamp` INTEGER NOT NULL, `reminder_active_timestamp` INTEGER NOT NULL, `reminder_last_timestamp` INTEGER NOT NULL, `reminder_repeat_frequency` INTEGER NOT NULL, `reminder_day_of_week_bitwise` INTEGER, `created_timestamp` INTEGER NOT NULL, `modified_timestamp` INTEGER NOT NULL, `trashed_timestamp` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)");
        // These five single-column indexes are not unique, so several notes can share a label,
        // archived flag, trashed flag, uuid or sticky flag. The same five names are expected again
        // in _indicesPlainNote during validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_label` ON `plain_note` (`label`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_archived` ON `plain_note` (`archived`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_trashed` ON `plain_note` (`trashed`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_uuid` ON `plain_note` (`uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_sticky` ON `plain_note` (`sticky`)");
        // The cascade means that deleting a plain_note row also deletes its attachment rows.
        // SQLite enforces this only while foreign_keys is on, which onOpen sets for each
        // connection.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER, `mime_type` TEXT, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing plain_note_id lets SQLite find the child rows quickly when a cascade runs and
        // when attachments are looked up by note.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_plain_note_id` ON `attachment` (`plain_note_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_name` ON `attachment` (`name`)");
        // Recordings follow the same rule as attachments: each row needs a non-null plain_note_id,
        // and the row goes away when its note is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `length` INTEGER NOT NULL, `size` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recording_plain_note_id` ON `recording` (`plain_note_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recording_name` ON `recording` (`name`)");
        // Unlike plain_note, tab_info has no indexes, and its validation later expects an empty
        // index set to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `name` TEXT, `color_index` INTEGER NOT NULL, `custom_color` INTEGER NOT NULL, `icon_index` INTEGER NOT NULL, `order` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)");
        // The uuid column is the text primary key, so inserting a second row with the same uuid
        // conflicts instead of creating a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Has the same shape as trash: one uuid primary key and one synced_timestamp column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_info_trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // The id column has no AUTOINCREMENT, so whoever inserts a row supplies the id, and a
        // repeated id conflicts on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `password` (`id` INTEGER NOT NULL, `value` TEXT NOT NULL, `type` INTEGER, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The plain_note_id column here is declared without a foreign key, so deleting a note does
        // not cascade into this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticky_note_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, `show_title_bar` INTEGER NOT NULL, `show_control_button` INTEGER NOT NULL, `show_attachments` INTEGER NOT NULL, `alpha` INTEGER NOT NULL)");
        // The unique index allows at most one sticky_note_config row per app_widget_id. A second
        // insert with the same widget id violates it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sticky_note_config_app_widget_id` ON `sticky_note_config` (`app_widget_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note_list_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `alpha` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `sort_option` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        // Applies the same one-row-per-widget rule to note_list_config.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_note_list_config_app_widget_id` ON `note_list_config` (`app_widget_id`)");
        // This table has a single text primary key column and nothing else, so it holds a set of
        // distinct uuid values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `imaginary_uuid` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `selected_date` INTEGER NOT NULL, `show_lunar_calendar` INTEGER NOT NULL, `auto_switch_to_today` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `calendar_size` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        // Applies the same one-row-per-widget rule to calendar_config.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calendar_config_app_widget_id` ON `calendar_config` (`app_widget_id`)");
        // Creates Room's bookkeeping table, which is separate from the entity tables listed in the
        // tracker and in clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running this again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93e269b92abcc8e419b4c78ff32711fc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop sequence mirrors the create sequence. IF EXISTS lets the drop go ahead when
        // some tables were never created.
        _db.execSQL("DROP TABLE IF EXISTS `plain_note`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `recording`");
        _db.execSQL("DROP TABLE IF EXISTS `tab_info`");
        _db.execSQL("DROP TABLE IF EXISTS `trash`");
        _db.execSQL("DROP TABLE IF EXISTS `tab_info_trash`");
        _db.execSQL("DROP TABLE IF EXISTS `password`");
        _db.execSQL("DROP TABLE IF EXISTS `sticky_note_config`");
        _db.execSQL("DROP TABLE IF EXISTS `note_list_config`");
        _db.execSQL("DROP TABLE IF EXISTS `imaginary_uuid`");
        _db.execSQL("DROP TABLE IF EXISTS `calendar_config`");
        // The drop loop runs before these callbacks, so each registered callback sees the database
        // with the entity tables already gone. A null list simply skips the notification.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Room calls this after createAllTables, so the callbacks run on a freshly built schema.
        // It is not called for files that already existed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before any other step, so superclass methods and the callbacks
        // below can reach it through this instance.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker needs the open database to set up its change tracking, and that must happen
        // before callbacks can start queries that observers rely on.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty, so nothing is prepared before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Removes any Room FTS synchronization triggers found in the database after migrations
        // have run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected TableInfo for each table, reads the actual structure from the database
      // and compares the two. Tables are checked in the order they are created, and the first
      // mismatch ends validation with a failure message. Success is returned only after all eleven
      // tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 31 equals the number of plain_note columns put into the map
        // below.
        final HashMap<String, TableInfo.Column> _columnsPlainNote = new HashMap<String, TableInfo.Column>(31);
        // The arguments are the column name, its declared type, the NOT NULL flag, the position in
        // the primary key (0 means not part of it) and the default value. For example, id is
        // INTEGER, not null, and the first key column, while label is nullable and not a key.
        _columnsPlainNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPlainNote.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("color_index", new TableInfo.Column("color_index", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("custom_color", new TableInfo.Column("custom_color", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("trashed", new TableInfo.Column("trashed", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("sticky", new TableInfo.Column("sticky", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("sticky_icon", new TableInfo.Column("sticky_icon", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("searched_string", new TableInfo.Column("searched_string", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("reminder_type", new TableInfo.Column("reminder_type", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("reminder_timestamp", new TableInfo.Column("reminder_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_repeat", new TableInfo.Column("reminder_repeat", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("reminder_end_timestamp", new TableInfo.Column("reminder_end_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_active_timestamp", new TableInfo.Column("reminder_active_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_last_timestamp", new TableInfo.Column("reminder_last_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_repeat_frequency", new TableInfo.Column("reminder_repeat_frequency", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_day_of_week_bitwise", new TableInfo.Column("reminder_day_of_week_bitwise", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("created_timestamp", new TableInfo.Column("created_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("modified_timestamp", new TableInfo.Column("modified_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("trashed_timestamp", new TableInfo.Column("trashed_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        // An empty set is still compared, so a foreign key added to the real plain_note table
        // would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlainNote = new HashSet<TableInfo.ForeignKey>(0);
        // The flag false marks each index as non-unique, which matches the plain CREATE INDEX
        // statements above.
        final HashSet<TableInfo.Index> _indicesPlainNote = new HashSet<TableInfo.Index>(5);
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_label", false, Arrays.asList("label")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_archived", false, Arrays.asList("archived")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_trashed", false, Arrays.asList("trashed")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_uuid", false, Arrays.asList("uuid")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_sticky", false, Arrays.asList("sticky")));
        final TableInfo _infoPlainNote = new TableInfo("plain_note", _columnsPlainNote, _foreignKeysPlainNote, _indicesPlainNote);
        // TableInfo.read inspects the live table and returns what it actually has, and equals then
        // compares its columns, foreign keys and indexes with the expected ones.
        final TableInfo _existingPlainNote = TableInfo.read(_db, "plain_note");
        // On a mismatch, the returned message names the table and the model class, then prints the
        // Expected and Found descriptions one after the other so the difference can be spotted.
        if (! _infoPlainNote.equals(_existingPlainNote)) {
          return new RoomOpenHelper.ValidationResult(false, "plain_note(com.melsavo.renvovo.model.PlainNote).\n"
                  + " Expected:\n" + _infoPlainNote + "\n"
                  + " Found:\n" + _existingPlainNote);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(9);
        _columnsAttachment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttachment.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsAttachment.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("plain_note_id", new TableInfo.Column("plain_note_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. They mirror ON DELETE CASCADE and ON UPDATE NO
        // ACTION in the attachment DDL.
        _foreignKeysAttachment.add(new TableInfo.ForeignKey("plain_note", "CASCADE", "NO ACTION",Arrays.asList("plain_note_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(2);
        _indicesAttachment.add(new TableInfo.Index("index_attachment_plain_note_id", false, Arrays.asList("plain_note_id")));
        _indicesAttachment.add(new TableInfo.Index("index_attachment_name", false, Arrays.asList("name")));
        final TableInfo _infoAttachment = new TableInfo("attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "attachment");
        if (! _infoAttachment.equals(_existingAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment(com.melsavo.renvovo.model.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsRecording = new HashMap<String, TableInfo.Column>(6);
        _columnsRecording.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecording.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsRecording.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRecording.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, 1));
        _columnsRecording.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsRecording.put("plain_note_id", new TableInfo.Column("plain_note_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecording = new HashSet<TableInfo.ForeignKey>(1);
        // Describes the same cascading link from recording.plain_note_id to plain_note.id as the
        // attachment table has.
        _foreignKeysRecording.add(new TableInfo.ForeignKey("plain_note", "CASCADE", "NO ACTION",Arrays.asList("plain_note_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRecording = new HashSet<TableInfo.Index>(2);
        _indicesRecording.add(new TableInfo.Index("index_recording_plain_note_id", false, Arrays.asList("plain_note_id")));
        _indicesRecording.add(new TableInfo.Index("index_recording_name", false, Arrays.asList("name")));
        final TableInfo _infoRecording = new TableInfo("recording", _columnsRecording, _foreignKeysRecording, _indicesRecording);
        final TableInfo _existingRecording = TableInfo.read(_db, "recording");
        if (! _infoRecording.equals(_existingRecording)) {
          return new RoomOpenHelper.ValidationResult(false, "recording(com.melsavo.renvovo.model.Recording).\n"
                  + " Expected:\n" + _infoRecording + "\n"
                  + " Found:\n" + _existingRecording);
        }
        final HashMap<String, TableInfo.Column> _columnsTabInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsTabInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTabInfo.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsTabInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTabInfo.put("color_index", new TableInfo.Column("color_index", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("custom_color", new TableInfo.Column("custom_color", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("icon_index", new TableInfo.Column("icon_index", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabInfo = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set means any index on tab_info, even one added by hand, fails
        // validation.
        final HashSet<TableInfo.Index> _indicesTabInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabInfo = new TableInfo("tab_info", _columnsTabInfo, _foreignKeysTabInfo, _indicesTabInfo);
        final TableInfo _existingTabInfo = TableInfo.read(_db, "tab_info");
        if (! _infoTabInfo.equals(_existingTabInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tab_info(com.melsavo.renvovo.model.TabInfo).\n"
                  + " Expected:\n" + _infoTabInfo + "\n"
                  + " Found:\n" + _existingTabInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTrash = new HashMap<String, TableInfo.Column>(2);
        // The uuid column is TEXT, not null, and primary-key position 1, which matches PRIMARY
        // KEY(`uuid`) in the DDL.
        _columnsTrash.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        _columnsTrash.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrash = new TableInfo("trash", _columnsTrash, _foreignKeysTrash, _indicesTrash);
        final TableInfo _existingTrash = TableInfo.read(_db, "trash");
        if (! _infoTrash.equals(_existingTrash)) {
          return new RoomOpenHelper.ValidationResult(false, "trash(com.melsavo.renvovo.model.Trash).\n"
                  + " Expected:\n" + _infoTrash + "\n"
                  + " Found:\n" + _existingTrash);
        }
        final HashMap<String, TableInfo.Column> _columnsTabInfoTrash = new HashMap<String, TableInfo.Column>(2);
        _columnsTabInfoTrash.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        _columnsTabInfoTrash.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabInfoTrash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabInfoTrash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabInfoTrash = new TableInfo("tab_info_trash", _columnsTabInfoTrash, _foreignKeysTabInfoTrash, _indicesTabInfoTrash);
        final TableInfo _existingTabInfoTrash = TableInfo.read(_db, "tab_info_trash");
        if (! _infoTabInfoTrash.equals(_existingTabInfoTrash)) {
          return new RoomOpenHelper.ValidationResult(false, "tab_info_trash(com.melsavo.renvovo.model.TabInfoTrash).\n"
                  + " Expected:\n" + _infoTabInfoTrash + "\n"
                  + " Found:\n" + _existingTabInfoTrash);
        }
        final HashMap<String, TableInfo.Column> _columnsPassword = new HashMap<String, TableInfo.Column>(4);
        // The id column is expected as position 1 of the primary key without AUTOINCREMENT,
        // because TableInfo compares only the type, nullability and key position.
        _columnsPassword.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // The value column is the only TEXT column in password marked not null, so a row without a
        // value is rejected by SQLite.
        _columnsPassword.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        _columnsPassword.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsPassword.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPassword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPassword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPassword = new TableInfo("password", _columnsPassword, _foreignKeysPassword, _indicesPassword);
        final TableInfo _existingPassword = TableInfo.read(_db, "password");
        if (! _infoPassword.equals(_existingPassword)) {
          return new RoomOpenHelper.ValidationResult(false, "password(com.melsavo.renvovo.model.Password).\n"
                  + " Expected:\n" + _infoPassword + "\n"
                  + " Found:\n" + _existingPassword);
        }
        final HashMap<String, TableInfo.Column> _columnsStickyNoteConfig = new HashMap<String, TableInfo.Column>(7);
        _columnsStickyNoteConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStickyNoteConfig.put("app_widget_id", new TableInfo.Column("app_widget_id", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("plain_note_id", new TableInfo.Column("plain_note_id", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("show_title_bar", new TableInfo.Column("show_title_bar", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("show_control_button", new TableInfo.Column("show_control_button", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("show_attachments", new TableInfo.Column("show_attachments", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("alpha", new TableInfo.Column("alpha", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickyNoteConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickyNoteConfig = new HashSet<TableInfo.Index>(1);
        // The flag true marks this index as unique, matching CREATE UNIQUE INDEX above. A
        // non-unique index under the same name would not be equal.
        _indicesStickyNoteConfig.add(new TableInfo.Index("index_sticky_note_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final TableInfo _infoStickyNoteConfig = new TableInfo("sticky_note_config", _columnsStickyNoteConfig, _foreignKeysStickyNoteConfig, _indicesStickyNoteConfig);
        final TableInfo _existingStickyNoteConfig = TableInfo.read(_db, "sticky_note_config");
        if (! _infoStickyNoteConfig.equals(_existingStickyNoteConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "sticky_note_config(com.melsavo.renvovo.model.StickyNoteConfig).\n"
                  + " Expected:\n" + _infoStickyNoteConfig + "\n"
                  + " Found:\n" + _existingStickyNoteConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsNoteListConfig = new HashMap<String, TableInfo.Column>(12);
        _columnsNoteListConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNoteListConfig.put("app_widget_id", new TableInfo.Column("app_widget_id", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsNoteListConfig.put("alpha", new TableInfo.Column("alpha", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("font_type", new TableInfo.Column("font_type", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("text_size", new TableInfo.Column("text_size", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("layout", new TableInfo.Column("layout", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("list_view_row", new TableInfo.Column("list_view_row", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("visible_attachment_count", new TableInfo.Column("visible_attachment_count", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("sort_option", new TableInfo.Column("sort_option", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("theme", new TableInfo.Column("theme", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoteListConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoteListConfig = new HashSet<TableInfo.Index>(1);
        // Expects the same unique widget-id index on note_list_config.
        _indicesNoteListConfig.add(new TableInfo.Index("index_note_list_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final TableInfo _infoNoteListConfig = new TableInfo("note_list_config", _columnsNoteListConfig, _foreignKeysNoteListConfig, _indicesNoteListConfig);
        final TableInfo _existingNoteListConfig = TableInfo.read(_db, "note_list_config");
        if (! _infoNoteListConfig.equals(_existingNoteListConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "note_list_config(com.melsavo.renvovo.model.NoteListConfig).\n"
                  + " Expected:\n" + _infoNoteListConfig + "\n"
                  + " Found:\n" + _existingNoteListConfig);
        }
        // The expected table has a single column, so an added column would fail the comparison.
        final HashMap<String, TableInfo.Column> _columnsImaginaryUuid = new HashMap<String, TableInfo.Column>(1);
        _columnsImaginaryUuid.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImaginaryUuid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImaginaryUuid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImaginaryUuid = new TableInfo("imaginary_uuid", _columnsImaginaryUuid, _foreignKeysImaginaryUuid, _indicesImaginaryUuid);
        final TableInfo _existingImaginaryUuid = TableInfo.read(_db, "imaginary_uuid");
        if (! _infoImaginaryUuid.equals(_existingImaginaryUuid)) {
          return new RoomOpenHelper.ValidationResult(false, "imaginary_uuid(com.melsavo.renvovo.model.ImaginaryUuid).\n"
                  + " Expected:\n" + _infoImaginaryUuid + "\n"
                  + " Found:\n" + _existingImaginaryUuid);
        }
        final HashMap<String, TableInfo.Column> _columnsCalendarConfig = new HashMap<String, TableInfo.Column>(15);
        _columnsCalendarConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCalendarConfig.put("app_widget_id", new TableInfo.Column("app_widget_id", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("selected_date", new TableInfo.Column("selected_date", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("show_lunar_calendar", new TableInfo.Column("show_lunar_calendar", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("auto_switch_to_today", new TableInfo.Column("auto_switch_to_today", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("alpha", new TableInfo.Column("alpha", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("calendar_size", new TableInfo.Column("calendar_size", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("font_type", new TableInfo.Column("font_type", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("text_size", new TableInfo.Column("text_size", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("layout", new TableInfo.Column("layout", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("list_view_row", new TableInfo.Column("list_view_row", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("visible_attachment_count", new TableInfo.Column("visible_attachment_count", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("theme", new TableInfo.Column("theme", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarConfig = new HashSet<TableInfo.Index>(1);
        // Expects the same unique widget-id index on calendar_config.
        _indicesCalendarConfig.add(new TableInfo.Index("index_calendar_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final TableInfo _infoCalendarConfig = new TableInfo("calendar_config", _columnsCalendarConfig, _foreignKeysCalendarConfig, _indicesCalendarConfig);
        final TableInfo _existingCalendarConfig = TableInfo.read(_db, "calendar_config");
        if (! _infoCalendarConfig.equals(_existingCalendarConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar_config(com.melsavo.renvovo.model.CalendarConfig).\n"
                  + " Expected:\n" + _infoCalendarConfig + "\n"
                  + " Found:\n" + _existingCalendarConfig);
        }
        // Reached only when every one of the eleven comparisons above matched, and carries no
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "93e269b92abcc8e419b4c78ff32711fc", "c9d5ab92a0fe3cd63b3a97bc4c11e16d");
    // Combines the context and database name from the configuration with the RoomOpenHelper
    // callback, so that every create, open and migrate event goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which concrete SQLite helper is built; this class
    // only supplies the configuration it receives.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created above, because the tracker watches only the tables
    // listed here when it tells observers about changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "plain_note","attachment","recording","tab_info","trash","tab_info_trash","password","sticky_note_config","note_list_config","imaginary_uuid","calendar_config");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign keys need API 21; older versions switch foreign keys off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All the deletes run in one transaction, so they are committed together or rolled back
      // together.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With foreign keys on, deleting plain_note rows first also cascades into attachment and
      // recording. The later deletes then empty whatever rows remain.
      _db.execSQL("DELETE FROM `plain_note`");
      _db.execSQL("DELETE FROM `attachment`");
      _db.execSQL("DELETE FROM `recording`");
      _db.execSQL("DELETE FROM `tab_info`");
      _db.execSQL("DELETE FROM `trash`");
      _db.execSQL("DELETE FROM `tab_info_trash`");
      _db.execSQL("DELETE FROM `password`");
      _db.execSQL("DELETE FROM `sticky_note_config`");
      _db.execSQL("DELETE FROM `note_list_config`");
      _db.execSQL("DELETE FROM `imaginary_uuid`");
      _db.execSQL("DELETE FROM `calendar_config`");
      // Marks the transaction to be committed. If an exception escapes before this line,
      // endTransaction rolls back instead.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether the deletes succeeded or
      // threw.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed straight away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if this connection is still in
      // one, for example when clearAllTables was called from within an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking to build the DAO at most once per database instance. Checking
   * without the lock first keeps repeat calls cheap, and checking again inside the lock stops two
   * threads from both creating an instance.
   */
  @Override
  public NoteRepository noteDao() {
    if (_plainNoteDao != null) {
      return _plainNoteDao;
    } else {
      synchronized(this) {
        if(_plainNoteDao == null) {
          // The implementation receives this database, so the queries it runs go through this
          // instance's open helper and transactions.
          _plainNoteDao = new PlainNoteDaoImpl(this);
        }
        // Returning from inside the lock gives a thread that lost the race the instance the
        // winning thread stored.
        return _plainNoteDao;
      }
    }
  }

  /**
   * Follows the same lazy, locked construction as noteDao, caching an AttachmentDaoAltImpl in
   * _attachmentDao.
   */
  @Override
  public AttachmentPathRebaser attachmentDao() {
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      synchronized(this) {
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDaoAltImpl(this);
        }
        return _attachmentDao;
      }
    }
  }

  /**
   * Follows the same pattern and returns the TabDaoImpl cached in _reminderDao.
   */
  @Override
  public CalendarConfigDao tabInfoDao() {
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new TabDaoImpl(this);
        }
        return _reminderDao;
      }
    }
  }

  /**
   * Follows the same pattern and returns the PasswordDaoAltImpl cached in _folderDao.
   */
  @Override
  public PasswordDao passwordDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new PasswordDaoAltImpl(this);
        }
        return _folderDao;
      }
    }
  }

  /**
   * Follows the same pattern and returns the RecordingDaoAlt cached in _drawingDao.
   */
  @Override
  public DrawingPathRebaser recordingDao() {
    if (_drawingDao != null) {
      return _drawingDao;
    } else {
      synchronized(this) {
        if(_drawingDao == null) {
          _drawingDao = new RecordingDaoAlt(this);
        }
        return _drawingDao;
      }
    }
  }
}
