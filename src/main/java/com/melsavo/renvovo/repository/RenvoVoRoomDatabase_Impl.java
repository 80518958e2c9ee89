package com.melsavo.renvovo.repository;

import android.content.Context;
import android.os.Build;

import f.w.g_2;
import f.w.j_2;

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
import app.backup.TabInfoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the database's schema creation, validation, clearing and DAO access for the eleven
 * entity tables.
 */
public final class RenvoVoRoomDatabase_Impl extends RenvoVoRoomDatabase {
  /**
   * The fields are volatile so that a DAO published by one thread inside the lock is seen fully
   * built by the unlocked read in another thread.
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
   * Builds the open helper for this database. Schema creation, version checks and validation all
   * run through the callback defined here.
   */
  @Override
  public f.y.a.c h(f.w.a configuration) {
    // Schema version 19 is passed here. The same two hashes follow the callback: the first must
    // match the value written into `room_master_table` during create, or the stored schema is
    // treated as changed.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(19) {
      // Creates the full schema for version 19. Every statement uses IF NOT EXISTS, so running it
      // again on an existing file adds only what is missing.
      @Override
      public void a(f.y.a.b _db) {
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `plain_note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `title` TEXT, `body` TEXT, `type` INTEGER, `color_index` INTEGER NOT NULL, `custom_color` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `theme` TEXT, `archived` INTEGER NOT NULL, `trashed` INTEGER NOT NULL, `sticky` INTEGER NOT NULL, `sticky_icon` INTEGER NOT NULL, `order` INTEGER NOT NULL, `key` TEXT, `searched_string` TEXT, `reminder_type` INTEGER, `reminder_timestamp` INTEGER NOT NULL, `reminder_repeat` INTEGER, `reminder_end_timestamp` INTEGER NOT NULL, `reminder_active_timestamp` INTEGER NOT NULL, `reminder_last_timestamp` INTEGER NOT NULL, `reminder_repeat_frequency` INTEGER NOT NULL, `reminder_day_of_week_bitwise` INTEGER, `created_timestamp` INTEGER NOT NULL, `modified_timestamp` INTEGER NOT NULL, `trashed_timestamp` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_label` ON `plain_note` (`label`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_archived` ON `plain_note` (`archived`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_trashed` ON `plain_note` (`trashed`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_uuid` ON `plain_note` (`uuid`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_plain_note_sticky` ON `plain_note` (`sticky`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER, `mime_type` TEXT, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_plain_note_id` ON `attachment` (`plain_note_id`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_name` ON `attachment` (`name`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `recording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `length` INTEGER NOT NULL, `size` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, FOREIGN KEY(`plain_note_id`) REFERENCES `plain_note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_recording_plain_note_id` ON `recording` (`plain_note_id`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE INDEX IF NOT EXISTS `index_recording_name` ON `recording` (`name`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `tab_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `name` TEXT, `color_index` INTEGER NOT NULL, `custom_color` INTEGER NOT NULL, `icon_index` INTEGER NOT NULL, `order` INTEGER NOT NULL, `synced_timestamp` INTEGER NOT NULL, `uuid` TEXT)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `tab_info_trash` (`uuid` TEXT NOT NULL, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `password` (`id` INTEGER NOT NULL, `value` TEXT NOT NULL, `type` INTEGER, `synced_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `sticky_note_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `plain_note_id` INTEGER NOT NULL, `show_title_bar` INTEGER NOT NULL, `show_control_button` INTEGER NOT NULL, `show_attachments` INTEGER NOT NULL, `alpha` INTEGER NOT NULL)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sticky_note_config_app_widget_id` ON `sticky_note_config` (`app_widget_id`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `note_list_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `alpha` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `sort_option` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_note_list_config_app_widget_id` ON `note_list_config` (`app_widget_id`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `imaginary_uuid` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `calendar_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `selected_date` INTEGER NOT NULL, `show_lunar_calendar` INTEGER NOT NULL, `auto_switch_to_today` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `calendar_size` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calendar_config_app_widget_id` ON `calendar_config` (`app_widget_id`)");
        ((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((f.y.a.f.a) _db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93e269b92abcc8e419b4c78ff32711fc')");
      }

      // Drops every entity table so the schema can be rebuilt from scratch. IF EXISTS keeps this
      // from failing when a table is already missing. `room_master_table` is not dropped; create
      // inserts into it with OR REPLACE.
      @Override
      public void b(f.y.a.b _db) {
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `plain_note`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `attachment`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `recording`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `tab_info`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `trash`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `tab_info_trash`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `password`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `sticky_note_config`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `note_list_config`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `imaginary_uuid`");
        ((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `calendar_config`");
        // The callbacks have no destructive-migration work; only a missing callback fails here.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            if (h.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Called once the tables have been created for a brand-new database.
      @Override
      public void c(f.y.a.b _db) {
        // The callbacks have no create work; only a missing callback fails here.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            if (h.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void d(f.y.a.b _db) {
        // The connection is stored before any callback runs, so code reached from the callbacks
        // already sees the open database.
        a_4 = _db;
        ((f.y.a.f.a) _db).b.execSQL("PRAGMA foreign_keys = ON");
        k(_db);
        // Each callback is invoked in list order with the open connection. A null entry here
        // throws a NullPointerException at the call.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      // Runs before migrations begin. It does nothing here.
      @Override
      public void e(f.y.a.b _db) {
      }

      // Runs before migrations. The database is passed to the helper as it is.
      @Override
      public void f(f.y.a.b _db) {
        f.w.q.b.a(_db);
      }

      // Checks each table as it actually exists against the expected columns, foreign keys and
      // indices. It stops at the first mismatch and returns false with an "Expected / Found" text
      // for that table. Only when all eleven tables match does it return true.
      @Override
      public j_2.b g(f.y.a.b _db) {
        // The capacities given to these maps and sets equal the number of entries added. For
        // `plain_note` that is 31 columns and 5 indices.
        final HashMap<String, f.w.q.d.a> _columnsPlainNote = new HashMap<String, f.w.q.d.a>(31);
        // For "id", the fourth argument is 1 and for the other columns it is 0. This value is the
        // column's position in the primary key, and 0 marks a column outside the key. A composite
        // key would number its columns 1, 2 and so on.
        _columnsPlainNote.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsPlainNote.put("label", new f.w.q.d.a("label", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("title", new f.w.q.d.a("title", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("body", new f.w.q.d.a("body", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("type", new f.w.q.d.a("type", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("color_index", new f.w.q.d.a("color_index", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("custom_color", new f.w.q.d.a("custom_color", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("locked", new f.w.q.d.a("locked", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("pinned", new f.w.q.d.a("pinned", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("checked", new f.w.q.d.a("checked", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("theme", new f.w.q.d.a("theme", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("archived", new f.w.q.d.a("archived", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("trashed", new f.w.q.d.a("trashed", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("sticky", new f.w.q.d.a("sticky", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("sticky_icon", new f.w.q.d.a("sticky_icon", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("order", new f.w.q.d.a("order", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("key", new f.w.q.d.a("key", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("searched_string", new f.w.q.d.a("searched_string", "TEXT", false, 0, null, 1));
        _columnsPlainNote.put("reminder_type", new f.w.q.d.a("reminder_type", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("reminder_timestamp", new f.w.q.d.a("reminder_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_repeat", new f.w.q.d.a("reminder_repeat", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("reminder_end_timestamp", new f.w.q.d.a("reminder_end_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_active_timestamp", new f.w.q.d.a("reminder_active_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_last_timestamp", new f.w.q.d.a("reminder_last_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_repeat_frequency", new f.w.q.d.a("reminder_repeat_frequency", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("reminder_day_of_week_bitwise", new f.w.q.d.a("reminder_day_of_week_bitwise", "INTEGER", false, 0, null, 1));
        _columnsPlainNote.put("created_timestamp", new f.w.q.d.a("created_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("modified_timestamp", new f.w.q.d.a("modified_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("trashed_timestamp", new f.w.q.d.a("trashed_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("synced_timestamp", new f.w.q.d.a("synced_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPlainNote.put("uuid", new f.w.q.d.a("uuid", "TEXT", false, 0, null, 1));
        // `plain_note` declares no foreign keys itself. The two tables that point at it declare
        // theirs below.
        final HashSet<f.w.q.d.b> _foreignKeysPlainNote = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesPlainNote = new HashSet<f.w.q.d.d_2>(5);
        _indicesPlainNote.add(new f.w.q.d.d_2("index_plain_note_label", false, Arrays.asList("label")));
        _indicesPlainNote.add(new f.w.q.d.d_2("index_plain_note_archived", false, Arrays.asList("archived")));
        _indicesPlainNote.add(new f.w.q.d.d_2("index_plain_note_trashed", false, Arrays.asList("trashed")));
        _indicesPlainNote.add(new f.w.q.d.d_2("index_plain_note_uuid", false, Arrays.asList("uuid")));
        _indicesPlainNote.add(new f.w.q.d.d_2("index_plain_note_sticky", false, Arrays.asList("sticky")));
        final f.w.q.d _infoPlainNote = new f.w.q.d("plain_note", _columnsPlainNote, _foreignKeysPlainNote, _indicesPlainNote);
        final f.w.q.d _existingPlainNote = f.w.q.d.a(_db, "plain_note");
        // Comparison is by value. A column's type, nullability and primary-key position must all
        // match, and so must the set of foreign keys and indices. A column added in SQL but not
        // here, or the reverse, fails the check.
        if (!_infoPlainNote.equals(_existingPlainNote)) {
          return new j_2.b(false, "plain_note(com.melsavo.renvovo.model.PlainNote).\n"
                  + " Expected:\n" + _infoPlainNote + "\n"
                  + " Found:\n" + _existingPlainNote);
        }
        final HashMap<String, f.w.q.d.a> _columnsAttachment = new HashMap<String, f.w.q.d.a>(9);
        _columnsAttachment.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsAttachment.put("path", new f.w.q.d.a("path", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("name", new f.w.q.d.a("name", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("width", new f.w.q.d.a("width", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("height", new f.w.q.d.a("height", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("size", new f.w.q.d.a("size", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("type", new f.w.q.d.a("type", "INTEGER", false, 0, null, 1));
        _columnsAttachment.put("mime_type", new f.w.q.d.a("mime_type", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("plain_note_id", new f.w.q.d.a("plain_note_id", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysAttachment = new HashSet<f.w.q.d.b>(1);
        // This must stay in step with the CREATE TABLE above: ON DELETE CASCADE and ON UPDATE NO
        // ACTION, with `plain_note_id` referencing `id`. If either side changes alone, validation
        // fails.
        _foreignKeysAttachment.add(new f.w.q.d.b("plain_note", "CASCADE", "NO ACTION", Arrays.asList("plain_note_id"), Arrays.asList("id")));
        final HashSet<f.w.q.d.d_2> _indicesAttachment = new HashSet<f.w.q.d.d_2>(2);
        _indicesAttachment.add(new f.w.q.d.d_2("index_attachment_plain_note_id", false, Arrays.asList("plain_note_id")));
        _indicesAttachment.add(new f.w.q.d.d_2("index_attachment_name", false, Arrays.asList("name")));
        final f.w.q.d _infoAttachment = new f.w.q.d("attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final f.w.q.d _existingAttachment = f.w.q.d.a(_db, "attachment");
        if (!_infoAttachment.equals(_existingAttachment)) {
          return new j_2.b(false, "attachment(com.melsavo.renvovo.model.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        final HashMap<String, f.w.q.d.a> _columnsRecording = new HashMap<String, f.w.q.d.a>(6);
        _columnsRecording.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsRecording.put("path", new f.w.q.d.a("path", "TEXT", false, 0, null, 1));
        _columnsRecording.put("name", new f.w.q.d.a("name", "TEXT", false, 0, null, 1));
        _columnsRecording.put("length", new f.w.q.d.a("length", "INTEGER", true, 0, null, 1));
        _columnsRecording.put("size", new f.w.q.d.a("size", "INTEGER", true, 0, null, 1));
        _columnsRecording.put("plain_note_id", new f.w.q.d.a("plain_note_id", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysRecording = new HashSet<f.w.q.d.b>(1);
        _foreignKeysRecording.add(new f.w.q.d.b("plain_note", "CASCADE", "NO ACTION", Arrays.asList("plain_note_id"), Arrays.asList("id")));
        final HashSet<f.w.q.d.d_2> _indicesRecording = new HashSet<f.w.q.d.d_2>(2);
        _indicesRecording.add(new f.w.q.d.d_2("index_recording_plain_note_id", false, Arrays.asList("plain_note_id")));
        _indicesRecording.add(new f.w.q.d.d_2("index_recording_name", false, Arrays.asList("name")));
        final f.w.q.d _infoRecording = new f.w.q.d("recording", _columnsRecording, _foreignKeysRecording, _indicesRecording);
        final f.w.q.d _existingRecording = f.w.q.d.a(_db, "recording");
        if (!_infoRecording.equals(_existingRecording)) {
          return new j_2.b(false, "recording(com.melsavo.renvovo.model.Recording).\n"
                  + " Expected:\n" + _infoRecording + "\n"
                  + " Found:\n" + _existingRecording);
        }
        final HashMap<String, f.w.q.d.a> _columnsTabInfo = new HashMap<String, f.w.q.d.a>(9);
        _columnsTabInfo.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsTabInfo.put("type", new f.w.q.d.a("type", "INTEGER", false, 0, null, 1));
        _columnsTabInfo.put("name", new f.w.q.d.a("name", "TEXT", false, 0, null, 1));
        _columnsTabInfo.put("color_index", new f.w.q.d.a("color_index", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("custom_color", new f.w.q.d.a("custom_color", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("icon_index", new f.w.q.d.a("icon_index", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("order", new f.w.q.d.a("order", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("synced_timestamp", new f.w.q.d.a("synced_timestamp", "INTEGER", true, 0, null, 1));
        _columnsTabInfo.put("uuid", new f.w.q.d.a("uuid", "TEXT", false, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysTabInfo = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesTabInfo = new HashSet<f.w.q.d.d_2>(0);
        final f.w.q.d _infoTabInfo = new f.w.q.d("tab_info", _columnsTabInfo, _foreignKeysTabInfo, _indicesTabInfo);
        final f.w.q.d _existingTabInfo = f.w.q.d.a(_db, "tab_info");
        if (!_infoTabInfo.equals(_existingTabInfo)) {
          return new j_2.b(false, "tab_info(com.melsavo.renvovo.model.TabInfo).\n"
                  + " Expected:\n" + _infoTabInfo + "\n"
                  + " Found:\n" + _existingTabInfo);
        }
        // `trash` has a TEXT primary key, so "uuid" is the primary-key column here rather than
        // "id". `tab_info_trash` and `imaginary_uuid` follow the same pattern.
        final HashMap<String, f.w.q.d.a> _columnsTrash = new HashMap<String, f.w.q.d.a>(2);
        _columnsTrash.put("uuid", new f.w.q.d.a("uuid", "TEXT", true, 1, null, 1));
        _columnsTrash.put("synced_timestamp", new f.w.q.d.a("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysTrash = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesTrash = new HashSet<f.w.q.d.d_2>(0);
        final f.w.q.d _infoTrash = new f.w.q.d("trash", _columnsTrash, _foreignKeysTrash, _indicesTrash);
        final f.w.q.d _existingTrash = f.w.q.d.a(_db, "trash");
        if (!_infoTrash.equals(_existingTrash)) {
          return new j_2.b(false, "trash(com.melsavo.renvovo.model.Trash).\n"
                  + " Expected:\n" + _infoTrash + "\n"
                  + " Found:\n" + _existingTrash);
        }
        final HashMap<String, f.w.q.d.a> _columnsTabInfoTrash = new HashMap<String, f.w.q.d.a>(2);
        _columnsTabInfoTrash.put("uuid", new f.w.q.d.a("uuid", "TEXT", true, 1, null, 1));
        _columnsTabInfoTrash.put("synced_timestamp", new f.w.q.d.a("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysTabInfoTrash = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesTabInfoTrash = new HashSet<f.w.q.d.d_2>(0);
        final f.w.q.d _infoTabInfoTrash = new f.w.q.d("tab_info_trash", _columnsTabInfoTrash, _foreignKeysTabInfoTrash, _indicesTabInfoTrash);
        final f.w.q.d _existingTabInfoTrash = f.w.q.d.a(_db, "tab_info_trash");
        if (!_infoTabInfoTrash.equals(_existingTabInfoTrash)) {
          return new j_2.b(false, "tab_info_trash(com.melsavo.renvovo.model.TabInfoTrash).\n"
                  + " Expected:\n" + _infoTabInfoTrash + "\n"
                  + " Found:\n" + _existingTabInfoTrash);
        }
        // `password.id` is an INTEGER primary key without AUTOINCREMENT, so its value comes from
        // the insert rather than being assigned by the database.
        final HashMap<String, f.w.q.d.a> _columnsPassword = new HashMap<String, f.w.q.d.a>(4);
        _columnsPassword.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsPassword.put("value", new f.w.q.d.a("value", "TEXT", true, 0, null, 1));
        _columnsPassword.put("type", new f.w.q.d.a("type", "INTEGER", false, 0, null, 1));
        _columnsPassword.put("synced_timestamp", new f.w.q.d.a("synced_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysPassword = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesPassword = new HashSet<f.w.q.d.d_2>(0);
        final f.w.q.d _infoPassword = new f.w.q.d("password", _columnsPassword, _foreignKeysPassword, _indicesPassword);
        final f.w.q.d _existingPassword = f.w.q.d.a(_db, "password");
        if (!_infoPassword.equals(_existingPassword)) {
          return new j_2.b(false, "password(com.melsavo.renvovo.model.Password).\n"
                  + " Expected:\n" + _infoPassword + "\n"
                  + " Found:\n" + _existingPassword);
        }
        final HashMap<String, f.w.q.d.a> _columnsStickyNoteConfig = new HashMap<String, f.w.q.d.a>(7);
        _columnsStickyNoteConfig.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsStickyNoteConfig.put("app_widget_id", new f.w.q.d.a("app_widget_id", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("plain_note_id", new f.w.q.d.a("plain_note_id", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("show_title_bar", new f.w.q.d.a("show_title_bar", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("show_control_button", new f.w.q.d.a("show_control_button", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("show_attachments", new f.w.q.d.a("show_attachments", "INTEGER", true, 0, null, 1));
        _columnsStickyNoteConfig.put("alpha", new f.w.q.d.a("alpha", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysStickyNoteConfig = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesStickyNoteConfig = new HashSet<f.w.q.d.d_2>(1);
        // `true` marks the index as unique, matching CREATE UNIQUE INDEX. Because of it, a second
        // row with the same `app_widget_id` is rejected instead of added. The same holds for the
        // next two config tables.
        _indicesStickyNoteConfig.add(new f.w.q.d.d_2("index_sticky_note_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final f.w.q.d _infoStickyNoteConfig = new f.w.q.d("sticky_note_config", _columnsStickyNoteConfig, _foreignKeysStickyNoteConfig, _indicesStickyNoteConfig);
        final f.w.q.d _existingStickyNoteConfig = f.w.q.d.a(_db, "sticky_note_config");
        if (!_infoStickyNoteConfig.equals(_existingStickyNoteConfig)) {
          return new j_2.b(false, "sticky_note_config(com.melsavo.renvovo.model.StickyNoteConfig).\n"
                  + " Expected:\n" + _infoStickyNoteConfig + "\n"
                  + " Found:\n" + _existingStickyNoteConfig);
        }
        final HashMap<String, f.w.q.d.a> _columnsNoteListConfig = new HashMap<String, f.w.q.d.a>(12);
        _columnsNoteListConfig.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsNoteListConfig.put("app_widget_id", new f.w.q.d.a("app_widget_id", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("type", new f.w.q.d.a("type", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("name", new f.w.q.d.a("name", "TEXT", false, 0, null, 1));
        _columnsNoteListConfig.put("alpha", new f.w.q.d.a("alpha", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("font_type", new f.w.q.d.a("font_type", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("text_size", new f.w.q.d.a("text_size", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("layout", new f.w.q.d.a("layout", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("list_view_row", new f.w.q.d.a("list_view_row", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("visible_attachment_count", new f.w.q.d.a("visible_attachment_count", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("sort_option", new f.w.q.d.a("sort_option", "INTEGER", true, 0, null, 1));
        _columnsNoteListConfig.put("theme", new f.w.q.d.a("theme", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysNoteListConfig = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesNoteListConfig = new HashSet<f.w.q.d.d_2>(1);
        _indicesNoteListConfig.add(new f.w.q.d.d_2("index_note_list_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final f.w.q.d _infoNoteListConfig = new f.w.q.d("note_list_config", _columnsNoteListConfig, _foreignKeysNoteListConfig, _indicesNoteListConfig);
        final f.w.q.d _existingNoteListConfig = f.w.q.d.a(_db, "note_list_config");
        if (!_infoNoteListConfig.equals(_existingNoteListConfig)) {
          return new j_2.b(false, "note_list_config(com.melsavo.renvovo.model.NoteListConfig).\n"
                  + " Expected:\n" + _infoNoteListConfig + "\n"
                  + " Found:\n" + _existingNoteListConfig);
        }
        final HashMap<String, f.w.q.d.a> _columnsImaginaryUuid = new HashMap<String, f.w.q.d.a>(1);
        _columnsImaginaryUuid.put("uuid", new f.w.q.d.a("uuid", "TEXT", true, 1, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysImaginaryUuid = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesImaginaryUuid = new HashSet<f.w.q.d.d_2>(0);
        final f.w.q.d _infoImaginaryUuid = new f.w.q.d("imaginary_uuid", _columnsImaginaryUuid, _foreignKeysImaginaryUuid, _indicesImaginaryUuid);
        final f.w.q.d _existingImaginaryUuid = f.w.q.d.a(_db, "imaginary_uuid");
        if (!_infoImaginaryUuid.equals(_existingImaginaryUuid)) {
          return new j_2.b(false, "imaginary_uuid(com.melsavo.renvovo.model.ImaginaryUuid).\n"
                  + " Expected:\n" + _infoImaginaryUuid + "\n"
                  + " Found:\n" + _existingImaginaryUuid);
        }
        final HashMap<String, f.w.q.d.a> _columnsCalendarConfig = new HashMap<String, f.w.q.d.a>(15);
        _columnsCalendarConfig.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsCalendarConfig.put("app_widget_id", new f.w.q.d.a("app_widget_id", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("year", new f.w.q.d.a("year", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("month", new f.w.q.d.a("month", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("selected_date", new f.w.q.d.a("selected_date", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("show_lunar_calendar", new f.w.q.d.a("show_lunar_calendar", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("auto_switch_to_today", new f.w.q.d.a("auto_switch_to_today", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("alpha", new f.w.q.d.a("alpha", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("calendar_size", new f.w.q.d.a("calendar_size", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("font_type", new f.w.q.d.a("font_type", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("text_size", new f.w.q.d.a("text_size", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("layout", new f.w.q.d.a("layout", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("list_view_row", new f.w.q.d.a("list_view_row", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("visible_attachment_count", new f.w.q.d.a("visible_attachment_count", "INTEGER", true, 0, null, 1));
        _columnsCalendarConfig.put("theme", new f.w.q.d.a("theme", "INTEGER", true, 0, null, 1));
        final HashSet<f.w.q.d.b> _foreignKeysCalendarConfig = new HashSet<f.w.q.d.b>(0);
        final HashSet<f.w.q.d.d_2> _indicesCalendarConfig = new HashSet<f.w.q.d.d_2>(1);
        _indicesCalendarConfig.add(new f.w.q.d.d_2("index_calendar_config_app_widget_id", true, Arrays.asList("app_widget_id")));
        final f.w.q.d _infoCalendarConfig = new f.w.q.d("calendar_config", _columnsCalendarConfig, _foreignKeysCalendarConfig, _indicesCalendarConfig);
        final f.w.q.d _existingCalendarConfig = f.w.q.d.a(_db, "calendar_config");
        if (!_infoCalendarConfig.equals(_existingCalendarConfig)) {
          return new j_2.b(false, "calendar_config(com.melsavo.renvovo.model.CalendarConfig).\n"
                  + " Expected:\n" + _infoCalendarConfig + "\n"
                  + " Found:\n" + _existingCalendarConfig);
        }
        // Reached only when all eleven tables match their expected shape.
        return new j_2.b(true, null);
      }
    }, "93e269b92abcc8e419b4c78ff32711fc", "c9d5ab92a0fe3cd63b3a97bc4c11e16d");
    // Only a null context is rejected. A null name is passed on as it is.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The final `false` is passed to the helper configuration unchanged.
    final f.y.a.c.b _sqliteConfig = new f.y.a.c.b(_context, _name, _openCallback, false);
    // Opening the file is left to the factory from the configuration. The open callback built
    // above decides create, upgrade and validation.
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public g_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list names the tables whose changes are tracked. A table added to the schema but left
    // out here is not tracked. There are no shadow tables or views, so both maps are empty.
    return new g_2(this, _shadowTablesMap, _viewTables, "plain_note","attachment","recording","tab_info","trash","tab_info_trash","password","sticky_note_config","note_list_config","imaginary_uuid","calendar_config");
  }

  /**
   * Empties all eleven tables but keeps their schema. The WAL checkpoint and VACUUM afterwards
   * push the deletions into the main file and shrink it.
   */
  @Override
  public void d() {
    // This call comes before the database handle is taken and before any transaction starts.
    super.a();
    final f.y.a.b _db = d_3.r();
    // Deferring foreign keys needs SQLite support that is assumed only from API 21 (Lollipop) on.
    // Below that, enforcement is switched off entirely for the clear instead, so `attachment` and
    // `recording` rows are never rejected while `plain_note` is emptied first.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        ((f.y.a.f.a) _db).b.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Every DELETE below runs inside this single transaction, so the tables are cleared together
      // or not at all.
      super.c();
      // `defer_foreign_keys` applies only to the current transaction, so it is set after the
      // transaction opens. Constraint checks then wait until commit, when every table is already
      // empty.
      if (_supportsDeferForeignKeys) {
        ((f.y.a.f.a) _db).b.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `plain_note`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `attachment`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `recording`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `tab_info`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `trash`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `tab_info_trash`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `password`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `sticky_note_config`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `note_list_config`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `imaginary_uuid`");
      ((f.y.a.f.a) _db).b.execSQL("DELETE FROM `calendar_config`");
      // Marks the transaction successful. Without this, ending it in `finally` would roll back
      // every DELETE.
      super.n();
    } finally {
      // The transaction is ended in `finally` so it closes even if a DELETE throws. In that case
      // the success mark was never set, and nothing from the clear is kept.
      super.i();
      // Enforcement is restored outside the transaction for the same reason it was turned off
      // outside it. If this step is skipped, the connection keeps running with foreign keys off
      // after an error.
      if (!_supportsDeferForeignKeys) {
        ((f.y.a.f.a) _db).b.execSQL("PRAGMA foreign_keys = TRUE");
      }
      ((f.y.a.f.a) _db).f(new f.y.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      // VACUUM cannot run inside a transaction. It is skipped while one is still open on this
      // connection, for example when the caller wrapped the clear in its own transaction.
      if (!((f.y.a.f.a) _db).e()) {
        ((f.y.a.f.a) _db).b.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazily creates the DAO once and caches it in a volatile field. The first read skips the lock
   * once the field is set. The check is repeated inside the lock so that two racing threads still
   * create only one instance. Every accessor below follows this same pattern.
   */
  @Override
  public NoteRepository folderDao() {
    if (noteRepository != null) {
      return noteRepository;
    } else {
      synchronized(this) {
        // The second null check is needed because another thread may have set the field while this
        // one waited for the lock.
        if(noteRepository == null) {
          noteRepository = new PlainNoteDaoImpl(this);
        }
        return noteRepository;
      }
    }
  }

  @Override
  public CalendarDaoBase labelDao() {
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

  @Override
  public TabInfoDao reminderDao() {
    if (tabInfoDao != null) {
      return tabInfoDao;
    } else {
      synchronized(this) {
        if(tabInfoDao == null) {
          tabInfoDao = new TabInfoDaoImpl(this);
        }
        return tabInfoDao;
      }
    }
  }

  @Override
  public PasswordDao alarmDao() {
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

  @Override
  public CalendarConfigDao settingsDao() {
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

  @Override
  public DaoBase trashDao() {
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

  @Override
  public DrawingPathRebaser categoryDao() {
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

  @Override
  public AttachmentPathRebaser noteDao() {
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

  @Override
  public Repository drawingDao() {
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
