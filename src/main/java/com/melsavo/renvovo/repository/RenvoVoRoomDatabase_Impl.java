/*
 * Defines the concrete Room database: it creates, checks, empties and drops eleven SQLite tables
 * and hands each caller a DAO built once and reused. Room calls createOpenHelper once, and the
 * RoomOpenHelper built there drives the delegate hooks below (table creation on a new file, the
 * pre-migrate hook, schema checks, and onOpen on each open) using the version number and schema
 * hashes passed with the delegate. createInvalidationTracker, createAllTables, dropAllTables and
 * clearAllTables each name the same eleven tables, so a table added to one list must be added to
 * all four and to onValidateSchema. Each DAO accessor caches its instance in a volatile field and
 * locks on this database the first time it builds one.
 */
package com.melsavo.renvovo.repository;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.room.util.DBUtil;
import android.content.Context;
import android.os.Build;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.backup.CalendarConfigDao;
import app.backup.CalendarConfigDao2;
import app.backup.CalendarDaoBase;
import app.backup.AttachmentDaoAltImpl;
import app.backup.AttachmentPathRebaser;
import app.backup.DaoBase;
import app.backup.DrawingPathRebaser;
import app.backup.NoteListConfigDao;
import app.backup.NoteListConfigDaoImpl;
import app.backup.NoteRepository;
import app.backup.PasswordDao;
import app.backup.PasswordDaoAltImpl;
import app.backup.PlainNoteDaoImpl;
import app.backup.RecordingDaoAlt;
import app.backup.Repository;
import app.backup.TabDaoImpl;
import app.backup.TabInfoDao;
import app.backup.ImaginaryUuidDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Every DAO built here gets this database instance, so all of them share the one open helper and
 * invalidation tracker that the base class holds.
 */
public final class RenvoVoRoomDatabase_Impl extends RenvoVoRoomDatabase {
  /**
   * Each volatile field starts null and is set at most once, inside the synchronized block of its
   * accessor; volatile lets the unlocked first check see an instance that another thread finished
   * building.
   */
  public volatile NoteRepository noteRepository;

  public volatile AttachmentPathRebaser attachmentPathRebaser;

  public volatile DrawingPathRebaser drawingPathRebaser;

  public volatile TabInfoDao tabInfoDao;

  public volatile DaoBase daoBase;

  public volatile PasswordDao passwordDao;

  public volatile Repository repository;

  public volatile CalendarConfigDao calendarConfigDao;

  public volatile CalendarDaoBase calendarDaoBase;

  /**
   * Builds the SQLite open helper whose callback is the RoomOpenHelper below; Room calls it once
   * while setting up the database, and the helper opens no file until a connection is first
   * requested.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 19 is the schema version; when the version stored in the file differs, RoomOpenHelper
    // runs the registered migrations or the configured fallback and then checks the result with
    // onValidateSchema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already has some of
        // the tables leaves them and their rows unchanged; the column list, types and NOT NULL
        // flags must match the plain_note entry in onValidateSchema exactly, or opening the
        // database fails. For example, adding a column here without adding it there gives a
        // mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plain_note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `title` TEXT, `body` TEXT, `type` INTEGER, `color_index` INTEGER NOT NULL, `custom_color` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `theme` TEXT, `archived` INTEGER NOT NULL, `trashed` INTEGER NOT NULL, `sticky` INTEGER NOT NULL, `sticky_icon` INTEGER NOT NULL, `order` INTEGER NOT NULL, `key` TEXT, `searched_string` TEXT, `reminder_type` INTEGER, `reminder_timestamp` INTEGER NOT NULL, `reminder_repeat` INTEGER, `reminder_end_timestamp` INTEGER NOT NULL, `reminder_active_timestamp` INTEGER NOT NULL, `reminder_last_timestamp` INTEGER NOT NULL, `reminder_repeat_frequency` INTEGER NOT NULL, `reminder_day_of_week_bitwise` INTEGER, `created_timestamp` INTEGER NOT NULL, `modified_timestamp` INTEGER NOT NULL, `trashed_timestamp` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_label` ON `plain_note` (`label`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_archived` ON `plain_note` (`archived`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_trashed` ON `plain_note` (`trashed`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_uuid` ON `plain_note` (`uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_sticky` ON `plain_note` (`sticky`)");
        // ON DELETE CASCADE removes a note's attachment rows when the note row is deleted, but
        // only while foreign keys are on, which onOpen turns on for each connection; plain_note_id
        // is NOT NULL, so each attachment must name a note.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER, `mime_type` TEXT, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_plain_note_id` ON `attachment` (`plain_note_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_name` ON `attachment` (`name`)");
        // Recording rows follow the same rule as attachments: they cascade with their note and
        // must name one through plain_note_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `length` INTEGER NOT NULL, `size` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recording_plain_note_id` ON `recording` (`plain_note_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recording_name` ON `recording` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `name` TEXT, `color_index` INTEGER NOT NULL, `custom_color` INTEGER NOT NULL, `icon_index` INTEGER NOT NULL, `order` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)");
        // trash and tab_info_trash are keyed by uuid alone, so inserting the same uuid twice
        // breaks the primary key unless the DAO uses a replace or ignore strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_info_trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // The password id is a plain primary key without AUTOINCREMENT, so callers must supply it;
        // value is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `password` (`id` INTEGER NOT NULL, `value` TEXT NOT NULL, `type` INTEGER, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // plain_note_id here carries no foreign key, so deleting a note neither cascades to nor is
        // blocked by a sticky_note_config row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticky_note_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, `show_title_bar` INTEGER NOT NULL, `show_control_button` INTEGER NOT NULL, `show_attachments` INTEGER NOT NULL, `alpha` INTEGER NOT NULL)");
        // The unique index allows at most one config row per app_widget_id; note_list_config and
        // calendar_config below keep the same rule for their own widget ids.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sticky_note_config_app_widget_id` ON `sticky_note_config` (`app_widget_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note_list_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `alpha` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `sort_option` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_note_list_config_app_widget_id` ON `note_list_config` (`app_widget_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `imaginary_uuid` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `selected_date` INTEGER NOT NULL, `show_lunar_calendar` INTEGER NOT NULL, `auto_switch_to_today` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `calendar_size` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calendar_config_app_widget_id` ON `calendar_config` (`app_widget_id`)");
        // room_master_table holds a single row with id 42; RoomOpenHelper reads its identity_hash
        // on open and compares it with the hash given to its constructor to find out whether the
        // file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one row with id 42, so running this again never adds a
        // second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93e269b92abcc8e419b4c78ff32711fc')");
      }

      // Removes all eleven tables but not room_master_table. RoomOpenHelper calls this when a
      // destructive fallback replaces the schema and then calls createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // plain_note is dropped first; with foreign keys on, the implicit delete that DROP TABLE
        // performs cascades to attachment and recording rows before those tables are dropped too.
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
        // The callbacks have no destructive-migration work; only a missing callback fails here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs after the tables are first created on a new file; it performs no SQL, so any seed
      // data must come from elsewhere.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks have no create work; only a missing callback fails here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs on every open of the file, after any create or migration work, and fixes the order:
      // record the connection, enable foreign keys, start change tracking, and only then notify
      // callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The base class keeps this connection in mDatabase, so it is set before anything that
        // might query through the database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking table and triggers the InvalidationTracker uses to learn which of
        // the eleven tables changed, so observers of queries can be told to refresh.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a connection that already enforces foreign keys and
        // reports changes.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing runs after migrations; the schema check that follows is done by RoomOpenHelper
      // through onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Removes Room's full-text-search sync triggers before migration SQL runs, so migrations can
      // change tables without those triggers in place.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table, reads the real one from the file, and returns a
      // failure for the first table that differs, in the order plain_note, attachment, recording,
      // tab_info, trash, tab_info_trash, password, sticky_note_config, note_list_config,
      // imaginary_uuid, calendar_config; later tables are not checked once one fails. Room then
      // refuses to open the database and reports the message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 31 matches the number of plain_note columns listed below.
        final HashMap<String, TableInfo.Column> _columnsPlainNote = new HashMap<String, TableInfo.Column>(31);
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // when not part of it), default value, and origin. For example, id is NOT NULL and first
        // in the key, while label is nullable and outside the key; each must agree with
        // createAllTables.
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
        // plain_note has no foreign keys of its own, so the expected set is empty; the foreign
        // keys that point at it belong to attachment and recording.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlainNote = new HashSet<TableInfo.ForeignKey>(0);
        // The five indexes are non-unique, matching the plain CREATE INDEX statements in
        // createAllTables; a UNIQUE index in the file would fail this check.
        final HashSet<TableInfo.Index> _indicesPlainNote = new HashSet<TableInfo.Index>(5);
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_label", false, Arrays.asList("label")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_archived", false, Arrays.asList("archived")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_trashed", false, Arrays.asList("trashed")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_uuid", false, Arrays.asList("uuid")));
        _indicesPlainNote.add(new TableInfo.Index("index_plain_note_sticky", false, Arrays.asList("sticky")));
        final TableInfo _infoPlainNote = new TableInfo("plain_note", _columnsPlainNote, _foreignKeysPlainNote, _indicesPlainNote);
        // TableInfo.read queries the live file for this table's columns, foreign keys and indexes;
        // a table missing from the file gives an info with no columns, which never equals the
        // expected one.
        final TableInfo _existingPlainNote = TableInfo.read(_db, "plain_note");
        // equals compares the column, foreign-key and index sets as values, so the order in which
        // they were added here does not matter.
        if (!_infoPlainNote.equals(_existingPlainNote)) {
          // The message puts the expected and found descriptions side by side so a schema drift
          // can be read straight from the error.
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
        // ForeignKey arguments are the referenced table, the delete action, the update action, the
        // local columns and the referenced columns, matching ON DELETE CASCADE and ON UPDATE NO
        // ACTION in the CREATE statement.
        _foreignKeysAttachment.add(new TableInfo.ForeignKey("plain_note", "CASCADE", "NO ACTION", Arrays.asList("plain_note_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(2);
        _indicesAttachment.add(new TableInfo.Index("index_attachment_plain_note_id", false, Arrays.asList("plain_note_id")));
        _indicesAttachment.add(new TableInfo.Index("index_attachment_name", false, Arrays.asList("name")));
        final TableInfo _infoAttachment = new TableInfo("attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "attachment");
        if (!_infoAttachment.equals(_existingAttachment)) {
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
        // Same rule as for attachments: recording rows must point at plain_note id and cascade on
        // delete.
        _foreignKeysRecording.add(new TableInfo.ForeignKey("plain_note", "CASCADE", "NO ACTION", Arrays.asList("plain_note_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRecording = new HashSet<TableInfo.Index>(2);
        _indicesRecording.add(new TableInfo.Index("index_recording_plain_note_id", false, Arrays.asList("plain_note_id")));
        _indicesRecording.add(new TableInfo.Index("index_recording_name", false, Arrays.asList("name")));
        final TableInfo _infoRecording = new TableInfo("recording", _columnsRecording, _foreignKeysRecording, _indicesRecording);
        final TableInfo _existingRecording = TableInfo.read(_db, "recording");
        if (!_infoRecording.equals(_existingRecording)) {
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
        // tab_info has no indexes or foreign keys, so lookups by uuid here scan the table, unlike
        // plain_note, which indexes uuid.
        final HashSet<TableInfo.Index> _indicesTabInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabInfo = new TableInfo("tab_info", _columnsTabInfo, _foreignKeysTabInfo, _indicesTabInfo);
        final TableInfo _existingTabInfo = TableInfo.read(_db, "tab_info");
        if (!_infoTabInfo.equals(_existingTabInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tab_info(com.melsavo.renvovo.model.TabInfo).\n"
                  + " Expected:\n" + _infoTabInfo + "\n"
                  + " Found:\n" + _existingTabInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTrash = new HashMap<String, TableInfo.Column>(2);
        // A text primary key column is marked NOT NULL and first in the key, matching the NOT NULL
        // uuid declared for trash.
        _columnsTrash.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        _columnsTrash.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrash = new TableInfo("trash", _columnsTrash, _foreignKeysTrash, _indicesTrash);
        final TableInfo _existingTrash = TableInfo.read(_db, "trash");
        if (!_infoTrash.equals(_existingTrash)) {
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
        if (!_infoTabInfoTrash.equals(_existingTabInfoTrash)) {
          return new RoomOpenHelper.ValidationResult(false, "tab_info_trash(com.melsavo.renvovo.model.TabInfoTrash).\n"
                  + " Expected:\n" + _infoTabInfoTrash + "\n"
                  + " Found:\n" + _existingTabInfoTrash);
        }
        final HashMap<String, TableInfo.Column> _columnsPassword = new HashMap<String, TableInfo.Column>(4);
        _columnsPassword.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // value is expected NOT NULL, so a file where it is nullable fails validation even if all
        // other columns agree.
        _columnsPassword.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        _columnsPassword.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsPassword.put("synced_timestamp", new TableInfo.Column("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPassword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPassword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPassword = new TableInfo("password", _columnsPassword, _foreignKeysPassword, _indicesPassword);
        final TableInfo _existingPassword = TableInfo.read(_db, "password");
        if (!_infoPassword.equals(_existingPassword)) {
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
        // The true flag expects the unique app_widget_id index; without it in the file, the check
        // fails for this table.
        _indicesStickyNoteConfig.add(new TableInfo.Index("index_sticky_note_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final TableInfo _infoStickyNoteConfig = new TableInfo("sticky_note_config", _columnsStickyNoteConfig, _foreignKeysStickyNoteConfig, _indicesStickyNoteConfig);
        final TableInfo _existingStickyNoteConfig = TableInfo.read(_db, "sticky_note_config");
        if (!_infoStickyNoteConfig.equals(_existingStickyNoteConfig)) {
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
        _indicesNoteListConfig.add(new TableInfo.Index("index_note_list_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final TableInfo _infoNoteListConfig = new TableInfo("note_list_config", _columnsNoteListConfig, _foreignKeysNoteListConfig, _indicesNoteListConfig);
        final TableInfo _existingNoteListConfig = TableInfo.read(_db, "note_list_config");
        if (!_infoNoteListConfig.equals(_existingNoteListConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "note_list_config(com.melsavo.renvovo.model.NoteListConfig).\n"
                  + " Expected:\n" + _infoNoteListConfig + "\n"
                  + " Found:\n" + _existingNoteListConfig);
        }
        // imaginary_uuid has one column, which is its whole primary key.
        final HashMap<String, TableInfo.Column> _columnsImaginaryUuid = new HashMap<String, TableInfo.Column>(1);
        _columnsImaginaryUuid.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImaginaryUuid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImaginaryUuid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImaginaryUuid = new TableInfo("imaginary_uuid", _columnsImaginaryUuid, _foreignKeysImaginaryUuid, _indicesImaginaryUuid);
        final TableInfo _existingImaginaryUuid = TableInfo.read(_db, "imaginary_uuid");
        if (!_infoImaginaryUuid.equals(_existingImaginaryUuid)) {
          return new RoomOpenHelper.ValidationResult(false, "imaginary_uuid(com.melsavo.renvovo.model.ImaginaryUuid).\n"
                  + " Expected:\n" + _infoImaginaryUuid + "\n"
                  + " Found:\n" + _existingImaginaryUuid);
        }
        // The capacity of 15 matches the number of calendar_config columns listed below.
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
        _indicesCalendarConfig.add(new TableInfo.Index("index_calendar_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final TableInfo _infoCalendarConfig = new TableInfo("calendar_config", _columnsCalendarConfig, _foreignKeysCalendarConfig, _indicesCalendarConfig);
        final TableInfo _existingCalendarConfig = TableInfo.read(_db, "calendar_config");
        if (!_infoCalendarConfig.equals(_existingCalendarConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar_config(com.melsavo.renvovo.model.CalendarConfig).\n"
                  + " Expected:\n" + _infoCalendarConfig + "\n"
                  + " Found:\n" + _existingCalendarConfig);
        }
        // Reached only when all eleven tables match; the null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "93e269b92abcc8e419b4c78ff32711fc", "c9d5ab92a0fe3cd63b3a97bc4c11e16d");
    // Context and name come from the configuration Room's builder produced; the name is the
    // database file name.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Without a context the open helper cannot locate the database file, so this fails before any
    // helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper becomes the SQLite callback, so create, upgrade and open events from the
    // platform helper reach the delegate above; noBackupDirectory(false) keeps the file in the
    // normal databases directory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).noBackupDirectory(false).build();
    // The factory from the configuration decides which SupportSQLiteOpenHelper implementation is
    // returned.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Creates the tracker that maps table changes to query observers; the base class calls it during
   * setup.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no table here has a full-text-search shadow table and no view depends on
    // these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the eleven listed tables are tracked; a new table left out here would change without
    // telling its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "plain_note","attachment","recording","tab_info","trash","tab_info_trash","password","sticky_note_config","note_list_config","imaginary_uuid","calendar_config");
  }

  /**
   * Empties every table in one transaction, then checkpoints and compacts the file. It must not
   * run on the main thread, and it deletes rows rather than dropping tables, so the schema and
   * room_master_table stay.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any SQL runs, unless the configuration allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 and above foreign-key checks are deferred inside the transaction; below that,
    // enforcement is switched off for the whole clear.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys postpones constraint checks until commit, so the deletes can run in any
      // order without failing on rows that are removed later in the same transaction.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting plain_note first also cascades to attachment and recording when foreign keys are
      // enforced; the explicit deletes that follow still clear any rows left behind.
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
      // If any delete throws, this line is skipped and endTransaction in the finally block rolls
      // everything back, so either all eleven tables are emptied or none are.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, committing only when setTransactionSuccessful was
      // reached.
      super.endTransaction();
      // Turns enforcement back on for older devices even after a failure, so the connection is not
      // left without foreign keys.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      // SQLite refuses VACUUM inside a transaction, so it only runs when the caller did not wrap
      // this call in an outer transaction; VACUUM rebuilds the file to return the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the one PlainNoteDaoImpl kept in noteRepository. The unlocked read answers every call
   * after the first; on the first calls, threads queue on this database's lock and the second null
   * check makes sure only one instance is built.
   */
  @Override
  public NoteRepository noteDao() {
    if (noteRepository != null) {
      return noteRepository;
    } else {
      // Locking on this database is shared by all nine accessors, so two first calls to different
      // accessors also wait on each other.
      synchronized(this) {
        if(noteRepository == null) {
          noteRepository = new PlainNoteDaoImpl(this);
        }
        return noteRepository;
      }
    }
  }

  /**
   * Returns the one CalendarConfigDao2 kept in calendarDaoBase, built with the same double-checked
   * locking as noteDao.
   */
  @Override
  public CalendarDaoBase calendarConfigDao() {
    if (calendarDaoBase != null) {
      return calendarDaoBase;
    } else {
      synchronized(this) {
        if(calendarDaoBase == null) {
          calendarDaoBase = new CalendarConfigDao2(this);
        }
        return calendarDaoBase;
      }
    }
  }

  /**
   * Returns the one ImaginaryUuidDaoImpl kept in the tabInfoDao field, built under the same lock
   * and null checks as the other accessors.
   */
  @Override
  public TabInfoDao pendingDeletionDao() {
    if (tabInfoDao != null) {
      return tabInfoDao;
    } else {
      synchronized(this) {
        if(tabInfoDao == null) {
          tabInfoDao = new ImaginaryUuidDaoImpl(this);
        }
        return tabInfoDao;
      }
    }
  }

  /**
   * Returns the one PasswordDaoAltImpl kept in passwordDao, built on first use under the database
   * lock.
   */
  @Override
  public PasswordDao passwordDao() {
    if (passwordDao != null) {
      return passwordDao;
    } else {
      synchronized(this) {
        if(passwordDao == null) {
          passwordDao = new PasswordDaoAltImpl(this);
        }
        return passwordDao;
      }
    }
  }

  /**
   * Returns the one TabDaoImpl kept in the calendarConfigDao field, following the same build-once
   * pattern.
   */
  @Override
  public CalendarConfigDao tabInfoDao() {
    if (calendarConfigDao != null) {
      return calendarConfigDao;
    } else {
      synchronized(this) {
        if(calendarConfigDao == null) {
          calendarConfigDao = new TabDaoImpl(this);
        }
        return calendarConfigDao;
      }
    }
  }

  /**
   * Returns the one NoteListConfigDaoImpl kept in daoBase, built on first use under the database
   * lock.
   */
  @Override
  public DaoBase stickyNoteConfigDao() {
    if (daoBase != null) {
      return daoBase;
    } else {
      synchronized(this) {
        if(daoBase == null) {
          daoBase = new NoteListConfigDaoImpl(this);
        }
        return daoBase;
      }
    }
  }

  /**
   * Returns the one RecordingDaoAlt kept in drawingPathRebaser, following the same build-once
   * pattern.
   */
  @Override
  public DrawingPathRebaser recordingDao() {
    if (drawingPathRebaser != null) {
      return drawingPathRebaser;
    } else {
      synchronized(this) {
        if(drawingPathRebaser == null) {
          drawingPathRebaser = new RecordingDaoAlt(this);
        }
        return drawingPathRebaser;
      }
    }
  }

  /**
   * Returns the one AttachmentDaoAltImpl kept in attachmentPathRebaser, built on first use under
   * the database lock.
   */
  @Override
  public AttachmentPathRebaser attachmentDao() {
    if (attachmentPathRebaser != null) {
      return attachmentPathRebaser;
    } else {
      synchronized(this) {
        if(attachmentPathRebaser == null) {
          attachmentPathRebaser = new AttachmentDaoAltImpl(this);
        }
        return attachmentPathRebaser;
      }
    }
  }

  /**
   * Returns the one NoteListConfigDao kept in the repository field; like the others it is built at
   * most once per database instance and reused on every later call.
   */
  @Override
  public Repository noteListConfigDao() {
    if (repository != null) {
      return repository;
    } else {
      synchronized(this) {
        if(repository == null) {
          repository = new NoteListConfigDao(this);
        }
        return repository;
      }
    }
  }
}
