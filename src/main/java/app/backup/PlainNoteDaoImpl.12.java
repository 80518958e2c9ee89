/*
 * Reads and writes rows of the plain_note table through the RoomDatabase held in database. Each
 * single-row write takes a statement from one of the SharedSQLiteStatement holders, binds
 * arguments by position, and runs it between database.c() and database.i(), calling n() only when
 * the run returns normally. The two bulk updates put the NoteRepository superclass method inside
 * that same bracket. The three observe-style methods return LiveData backed by a Callable that
 * reruns a fixed query each time it is called. The two list loaders read the cursor twice: the
 * first pass collects note ids into two LongSparseArray maps, the attachment and recording loaders
 * fill those maps, and the second pass builds one NoteItem per row.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.note.model.AttachmentFile;
import app.note.model.ExportFormatCodec;
import app.note.model.ImageAttachment;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;
import app.links2.NoteWrapper;
import app.links2.NoteWrapperCopy;
import app.dortario.DortaRio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides NoteRepository operations with SQL on plain_note; for the two bulk updates it keeps
 * the superclass logic and only wraps it with the database calls.
 */
public final class PlainNoteDaoImpl extends NoteRepository {
  /**
   * Every method goes through this one database; the anonymous Callables in the LiveData methods
   * read it when call() runs, which can be well after the method that built them has returned.
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<NoteEvent> attachmentInsertionAdapter3;

  /**
   * Used only by updateNoteDetails, which binds 13 positional arguments to it and puts the row id
   * last.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Used only by updateNoteDetailsAt, with the same 13-position layout as deleteAllStatement but a
   * long day-of-week value at position 9.
   */
  public final SharedSQLiteStatement pinNoteStatement;

  /**
   * Used only by setNoteSynced, which binds three arguments: the synced flag, the synced timestamp
   * and the id.
   */
  public final SharedSQLiteStatement unpinNoteStatement;

  /**
   * Used only by setNoteArchivedTime, which binds two arguments: the archive timestamp and the id.
   */
  public final SharedSQLiteStatement lockNoteStatement;

  public final SharedSQLiteStatement archiveUpdate;

  public final SharedSQLiteStatement updateOrderStatement;

  public final SharedSQLiteStatement updateColorStatement;

  public final SharedSQLiteStatement updateReminderStatement;

  public final SharedSQLiteStatement clearReminderStatement;

  public final SharedSQLiteStatement updateOrderStatement2;

  @Override
  public void setNoteSynced(long id, boolean synced, long syncedTimestamp) {
    this.database.b();
    FrameworkSQLiteStatement _stmt = unpinNoteStatement.a();
    int _argIndex = 1;
    // Statement placeholders count from 1, and the boolean is stored as 1 or 0 because SQLite has
    // no boolean type.
    _stmt.b.bindLong(_argIndex ,  synced?1l:0l);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex ,  syncedTimestamp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex ,  id);
    // All binding finishes before c() is called, so a failure while binding never reaches the try
    // block or the finally that releases the holder.
    this.database.c();
    try {
      _stmt.d();
      // Reached only when d() returns normally; if d() throws, n() is skipped and control goes
      // straight to the finally block.
      this.database.n();
    } finally {
      // i() runs on every path, success or failure, before the holder check below.
      this.database.i();
      // hand the shared statement back
      if (_stmt == unpinNoteStatement.c) {
        unpinNoteStatement.a.set(false);
      }
    }
  }

  @Override
  public LiveData<Integer> countNotesWithLabel(String label) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e("SELECT count(*) FROM plain_note WHERE label = ?", 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    // The table name array and the Callable are passed together; the query runs only inside
    // call(), so this method itself never opens a cursor.
    return database.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        // A new cursor is opened on every call(), but the same _statement and its bound label are
        // reused each time.
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always returns one row with a non-null value, so this branch gives the count,
          // for example 3 when three rows carry the label; the null paths only cover an empty
          // cursor or a NULL cell.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while _statement stays alive for the next rerun.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public void updateNotesSyncState(List<NoteWrapper> noteList, long syncedTimestamp) {
    this.database.c();
    try {
      super.updateNotesSyncState(noteList,syncedTimestamp);
      this.database.n();
    } finally {
      this.database.i();
    }
  }

  @Override
  public List<NoteItem> getNotesForTimestamp(long timestamp) {
    final String _sql = "SELECT * FROM plain_note WHERE reminder_active_timestamp < ? AND reminder_timestamp != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    // Unlike the single-row writes, the whole read, including both cursor passes and the two
    // loader calls, sits inside the c()/i() bracket.
    this.database.b();
    this.database.c();
    try {
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        // Column positions are looked up once by name before either pass; the names do not always
        // match the fields, since body feeds setBody and sticky_icon feeds dortaRio.
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfNote = a.I(_cursor, "body");
        final int _cursorIndexOfNoteType = a.I(_cursor, "type");
        final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        final int _cursorIndexOfLocked = a.I(_cursor, "locked");
        final int _cursorIndexOfPinned = a.I(_cursor, "pinned");
        final int _cursorIndexOfChecked = a.I(_cursor, "checked");
        final int _cursorIndexOfTheme = a.I(_cursor, "theme");
        final int _cursorIndexOfArchived = a.I(_cursor, "archived");
        final int _cursorIndexOfTrashed = a.I(_cursor, "trashed");
        final int _cursorIndexOfSticky = a.I(_cursor, "sticky");
        final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        final int _cursorIndexOfOrder = a.I(_cursor, "order");
        final int _cursorIndexOfKey = a.I(_cursor, "key");
        final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        final int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        final int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        final int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        final int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        final int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // Both maps are keyed by note id; the starting capacity of 10 is only an initial size and
        // the maps grow with the row count.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: each row with a non-null id gets an empty list in both maps, and a repeated
        // id keeps the list already stored because of the null check.
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          // A NULL id gives no key, so that row adds nothing to either map and later falls back to
          // fresh empty lists.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (_collectionAttachment.e(_tmpKey)==null) {
              _collectionAttachment.i(_tmpKey, new ArrayList<ImageAttachment>());
            }
          }
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_1 != null) {
            if (_collectionRecording.e(_tmpKey_1)==null) {
              _collectionRecording.i(_tmpKey_1, new ArrayList<AttachmentFile>());
            }
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts again at row 0;
        // without this the second pass would see no rows and the result would be empty.
        _cursor.moveToPosition(-1);
        // These calls run between the two passes, and the second pass reads the lists back out of
        // the same maps, so whatever these loaders leave there is what each NoteItem carries.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        // Pre-sized to the cursor's row count, since each row adds exactly one item.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A Note is built unless all 31 mapped columns are NULL; a row with any non-null column
          // produces a Note, and an all-NULL row still adds a NoteItem with a null plainNote.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
            // uuid is the only constructor argument, and the remaining columns are copied in
            // afterwards through fields and setters.
            final String _tmpUuid= _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId= _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.label = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfNote));
            // Integer codes in the type, sticky_icon, reminder_type and reminder_repeat columns
            // are turned into model values by their matching codec.
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            // Flags are stored as integers and any nonzero value reads as true, so a stored 2 also
            // gives locked = true.
            _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            // The reminder_day_of_week_bitwise integer is wrapped in a new ReminderDefaults for
            // each row and passed through the setter, never stored raw.
            final int _tmpReminderDayOfWeek= _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            final ReminderDefaults _tmpReminderDayOfWeek_1;
            _tmpReminderDayOfWeek_1 = new ReminderDefaults(_tmpReminderDayOfWeek);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek_1);
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }  else  {
            _tmpPlainNote = null;
          }
          // Second lookup by the same id; a NULL id or a missing map entry falls back to a new
          // empty list, so attachments is never null on the item.
          ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
          final Long _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_2 != null) {
            _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
          }
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
          }
          // Same fallback for recordings, keeping the recordings list non-null even for rows the
          // first pass skipped.
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          final Long _tmpKey_3;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_3 != null) {
            _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          // One NoteItem per cursor row, kept in cursor order; the SQL has no ORDER BY, so that
          // order is whatever SQLite returns.
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        // Reached only after every row is built; an exception in either pass or in a loader skips
        // n() and goes through both finally blocks.
        this.database.n();
        return _result;
      } finally {
        // Unlike the LiveData queries, this one-shot read releases _statement right after closing
        // the cursor, and the outer finally then runs i().
        _cursor.close();
        _statement.f();
      }
    } finally {
      this.database.i();
    }
  }

  @Override
  public void setNoteArchivedTime(long id, long archiveTimestamp) {
    this.database.b();
    FrameworkSQLiteStatement _stmt = lockNoteStatement.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex ,  archiveTimestamp);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex ,  id);
    this.database.c();
    try {
      // As in setNoteSynced, n() follows only a normal return from d(), and the finally below
      // always runs i() before checking the holder.
      _stmt.d();
      this.database.n();
    } finally {
      this.database.i();
      // hand the shared statement back
      if (_stmt == lockNoteStatement.c) {
        lockNoteStatement.a.set(false);
      }
    }
  }

  @Override
  public LiveData<List<String>> observeLabels() {
    final String _sql = "SELECT label FROM plain_note WHERE archived = 0 AND trashed = 0";
    // No placeholders, so the statement is created with zero arguments and nothing is bound before
    // the Callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    return database.e_3.b(new String[]{"plain_note"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
        try {
          final List<String> _result;
          {
            // Sized to the row count, so each row adds exactly one string in cursor order.
            _result = new ArrayList<String>(_cursor.getCount());
          }
          while(_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only selected column, label.
            _item= _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Same lifetime rule as countNotesWithLabel: the statement outlives each cursor and is
        // released only when the Callable is finalized.
        _statement.f();
      }
    });
  }

  /**
   * Uses the statement held in deleteAllStatement and binds 13 arguments in placeholder order,
   * with id last at 13. Booleans go in as 1 or 0, and dortaRio goes in as its ExportFormatCodec
   * code.
   */
  @Override
  public void updateNoteDetails(long id, boolean locked, int colorIndex, int customColor,
      long strictTimestamp, long endDate, long activeDate, long lastDate, int repeatFrequency,
      int weekDay, boolean repeatDaily, DortaRio dortaRio, long timestamp) {
    // Binding stops at position 13 with the id; for example locked true and colorIndex 4 put 1 at
    // position 1 and 4 at position 2, and repeatDaily false puts 0 at position 10.
    this.database.b();
    FrameworkSQLiteStatement _stmt = deleteAllStatement.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex ,  locked?1l:0l);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex ,  colorIndex);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex ,  customColor);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex ,  strictTimestamp);
    _argIndex = 5;
    _stmt.b.bindLong(_argIndex ,  endDate);
    _argIndex = 6;
    _stmt.b.bindLong(_argIndex ,  activeDate);
    _argIndex = 7;
    _stmt.b.bindLong(_argIndex ,  lastDate);
    _argIndex = 8;
    _stmt.b.bindLong(_argIndex ,  repeatFrequency);
    _argIndex = 9;
    // weekDay is an int widened to long for binding; updateNoteDetailsAt takes this value as a
    // long instead.
    _stmt.b.bindLong(_argIndex ,  weekDay);
    _argIndex = 10;
    _stmt.b.bindLong(_argIndex ,  repeatDaily ? 1L : 0L);
    _argIndex = 11;
    // The enum-like value is stored as its integer code, the inverse of the
    // ExportFormatCodec.fromCode call used when rows are read back.
    _stmt.b.bindLong(_argIndex ,  ExportFormatCodec.toCode(dortaRio));
    _argIndex = 12;
    _stmt.b.bindLong(_argIndex ,  timestamp);
    _argIndex = 13;
    _stmt.b.bindLong(_argIndex ,  id);
    this.database.c();
    try {
      // The write runs only after all 13 values are bound; n() is skipped if d() throws, and the
      // finally still runs i() and releases the holder.
      _stmt.d();
      this.database.n();
    } finally {
      this.database.i();
      // hand the shared statement back
      if (_stmt == deleteAllStatement.c) {
        deleteAllStatement.a.set(false);
      }
    }
  }

  @Override
  public LiveData<Integer> observeNoteTotal() {
    final String _sql = "SELECT count(*) FROM plain_note WHERE locked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // Like the other observers, the count runs inside call() on each rerun, with the same
    // statement and a fresh cursor each time.
    return database.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
        try {
          final Integer _result;
          // The one-row count(*) result is unpacked exactly as in countNotesWithLabel, so an empty
          // cursor would give null rather than 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public void updateNotesDetails(List<NoteWrapperCopy> newList, long timestamp) {
    this.database.c();
    try {
      super.updateNotesDetails(newList,timestamp);
      this.database.n();
    } finally {
      this.database.i();
    }
  }

  @Override
  public List<NoteItem> getNotesAll() {
    final String _sql = "SELECT * FROM plain_note WHERE locked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    this.database.b();
    this.database.c();
    try {
      // Opened inside the c()/i() bracket, so both passes and the two loader calls see the same
      // reads under that bracket.
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfNote = a.I(_cursor, "body");
        final int _cursorIndexOfNoteType = a.I(_cursor, "type");
        final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        final int _cursorIndexOfLocked = a.I(_cursor, "locked");
        final int _cursorIndexOfPinned = a.I(_cursor, "pinned");
        final int _cursorIndexOfChecked = a.I(_cursor, "checked");
        final int _cursorIndexOfTheme = a.I(_cursor, "theme");
        final int _cursorIndexOfArchived = a.I(_cursor, "archived");
        final int _cursorIndexOfTrashed = a.I(_cursor, "trashed");
        final int _cursorIndexOfSticky = a.I(_cursor, "sticky");
        final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        final int _cursorIndexOfOrder = a.I(_cursor, "order");
        final int _cursorIndexOfKey = a.I(_cursor, "key");
        final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        final int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        final int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        final int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        final int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        final int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // Per-id maps for the first pass; a duplicate id keeps the list already stored instead of
        // replacing it.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (_collectionAttachment.e(_tmpKey)==null) {
              _collectionAttachment.i(_tmpKey, new ArrayList<ImageAttachment>());
            }
          }
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_1 != null) {
            if (_collectionRecording.e(_tmpKey_1)==null) {
              _collectionRecording.i(_tmpKey_1, new ArrayList<AttachmentFile>());
            }
          }
        }
        // Rewind required before the second pass, otherwise the loop below would start past the
        // last row and return an empty list.
        _cursor.moveToPosition(-1);
        // These loaders must run after the ids are collected and before items are built, because
        // the items take their lists from these same maps.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // Same rule as the other loader: a Note is built unless all 31 columns are NULL, and an
          // all-NULL row still yields an item with a null note.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
            final String _tmpUuid= _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId= _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.label = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfNote));
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmpReminderDayOfWeek= _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            final ReminderDefaults _tmpReminderDayOfWeek_1;
            _tmpReminderDayOfWeek_1 = new ReminderDefaults(_tmpReminderDayOfWeek);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek_1);
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }  else  {
            _tmpPlainNote = null;
          }
          // A NULL id or a missing map entry gives a fresh empty list, so every item has non-null
          // attachments and recordings.
          ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
          final Long _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_2 != null) {
            _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
          }
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          final Long _tmpKey_3;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_3 != null) {
            _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          // Items are added in cursor order, one per row, with no sorting applied.
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        // Reached only after every item is built; the inner finally closes the cursor and releases
        // the statement, and the outer finally runs i().
        this.database.n();
        return _result;
      } finally {
        _cursor.close();
        _statement.f();
      }
    } finally {
      this.database.i();
    }
  }

  @Override
  public void updateNoteDetailsAt(long id, boolean locked, int colorIndex, int customColor,
      long strictTimestamp, long endDate, long activeDate, long lastDate, int repeatFrequency,
      long dayOfWeek, boolean repeatDaily, DortaRio dortaRio, long timestamp) {
    this.database.b();
    FrameworkSQLiteStatement _stmt = pinNoteStatement.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex ,  locked?1l:0l);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex ,  colorIndex);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex ,  customColor);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex ,  strictTimestamp);
    _argIndex = 5;
    _stmt.b.bindLong(_argIndex ,  endDate);
    _argIndex = 6;
    _stmt.b.bindLong(_argIndex , activeDate);
    _argIndex = 7;
    _stmt.b.bindLong(_argIndex ,  lastDate);
    _argIndex = 8;
    _stmt.b.bindLong(_argIndex ,  repeatFrequency);
    _argIndex = 9;
    _stmt.b.bindLong(_argIndex ,  dayOfWeek);
    _argIndex = 10;
    _stmt.b.bindLong(_argIndex ,  repeatDaily ? 1L : 0L);
    _argIndex = 11;
    // dortaRio is stored as its ExportFormatCodec code, the same encoding updateNoteDetails uses
    // at position 11.
    _stmt.b.bindLong(_argIndex ,  ExportFormatCodec.toCode(dortaRio));
    _argIndex = 12;
    _stmt.b.bindLong(_argIndex ,  timestamp);
    _argIndex = 13;
    _stmt.b.bindLong(_argIndex ,  id);
    this.database.c();
    try {
      // Runs after all 13 values are bound; n() is skipped on failure, while the finally still
      // runs i() and releases the pinNoteStatement holder.
      _stmt.d();
      this.database.n();
    } finally {
      this.database.i();
      // hand the shared statement back
      if (_stmt == pinNoteStatement.c) {
        pinNoteStatement.a.set(false);
      }
    }
  }

}
