/*
 * Reads and writes notes in a Room database by overriding the NoteRepository operations. Each
 * single-row write takes a shared statement from one of the final fields and binds its long
 * arguments by 1-based index. It runs the statement between database.c() and database.i(),
 * reaching database.n() only if nothing throws, and resets the statement's flag in finally. Batch
 * writes hand the work to the superclass inside that same c()/n()/i() sequence. Reads build a
 * fresh RoomSQLiteQuery per call; the two note-list queries pass over the cursor twice, first to
 * key per-note attachment and recording maps, then to turn each row into a NoteItem.
 */
package app.backup;

import android.database.Cursor;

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
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.Note;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;
import app.dortario.DortaRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides NoteRepository's data methods. Some write or query directly through the fields below.
 * Others wrap the superclass version in the database.c()/n()/i() sequence, so several inherited
 * steps run under one outer pair.
 */
public final class PlainNoteDaoImpl extends NoteRepository {
  /**
   * Shared by every method here; each write and each two-pass query brackets its work with this
   * object's c() and i() calls.
   */
  public final RoomDatabase database;
  /**
   * Used only by deleteNote, which binds the note id as the single argument at index 1.
   */
  public final SharedSQLiteStatement deleteNoteStatement;

  /**
   * Used by setNoteModifiedTimes, which binds the modified timestamp, then the synced timestamp,
   * then the note id at indices 1 to 3.
   */
  public final SharedSQLiteStatement updateSyncedStatement;

  /**
   * Used by saveNoteState with ten arguments: nine values, then the note id last at index 10.
   */
  public final SharedSQLiteStatement updateReminderStatement;

  /**
   * Used by setNoteReminder, which binds the sticky flag as 1 or 0, the icon code, the modified
   * timestamp and the note id at indices 1 to 4.
   */
  public final SharedSQLiteStatement clearReminderStatement;

  /**
   * Room insertion adapter typed to AttachmentFile rows.
   */
  public final EntityInsertionAdapter<AttachmentFile> attachmentInsertionAdapter2;

  /**
   * Used by deleteNoteById, which binds its single id argument at index 1.
   */
  public final SharedSQLiteStatement deleteTrashOlderThanStatement;

  /**
   * Used by setNoteSyncTimes, with the same three-argument binding order as updateSyncedStatement:
   * modified, synced, then note id.
   */
  public final SharedSQLiteStatement statementUpdateChecked;

  /**
   * Used by setNoteTrashTime, which binds the time at index 1 and the note id at index 2.
   */
  public final SharedSQLiteStatement archiveUpdate;

  /**
   * Writes two timestamps for one note through statementUpdateChecked. All three arguments are
   * bound before database.c() is called, so the try block only runs the statement and marks
   * success.
   */
  @Override
  public void setNoteSyncTimes(final long noteId, final long modifiedTimestamp,
      final long syncedTimestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = statementUpdateChecked.a();
    int _argIndex = 1;
    // Bind indices are 1-based. They must match the order of the statement's placeholders, so
    // reordering these calls would swap the stored values.
    _stmt.b.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, noteId);
    // The try begins right after c(), so i() in finally pairs with it even when d() throws.
    database.c();
    try {
      _stmt.d();
      // Reached only when d() returns normally; an exception skips n() and goes straight to the
      // finally block.
      database.n();
    } finally {
      database.i();
      // Frees the shared statement for the next caller
      if (_stmt == statementUpdateChecked.c) {
        statementUpdateChecked.a.set(false);
      }
    }
  }

  /**
   * Same shape as setNoteSyncTimes but runs updateSyncedStatement: modified timestamp at 1, synced
   * timestamp at 2, note id at 3.
   */
  @Override
  public void setNoteModifiedTimes(final long noteId, final long modifiedTimestamp,
      final long syncedTimestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = updateSyncedStatement.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, noteId);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      // The flag is reset only when the statement a() returned is the very object held in field c,
      // since this is an identity comparison, not equals.
      if (_stmt == updateSyncedStatement.c) {
        updateSyncedStatement.a.set(false);
      }
    }
  }

  /**
   * Stores colour and reminder fields for one note in one statement. The int parameters are
   * widened to long for binding, so a colorIndex of 3 is stored as 3L. The query methods read the
   * day-of-week column back with getInt and wrap it in ReminderDefaults.
   */
  @Override
  public void saveNoteState(final long noteId, final int colorIndex, final int customColor,
      final long reminderTimestamp, final long endTimestamp, final long activeTimestamp,
      final long lastTimestamp, final int repeatFrequency, final int dayOfWeekBitwise,
      final long modifiedTimestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = updateReminderStatement.a();
    int _argIndex = 1;
    // colorIndex and customColor are ints passed to bindLong; the widening keeps negative values
    // such as a packed colour intact.
    _stmt.b.bindLong(_argIndex, colorIndex);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, customColor);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, reminderTimestamp);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex, endTimestamp);
    _argIndex = 5;
    _stmt.b.bindLong(_argIndex, activeTimestamp);
    _argIndex = 6;
    _stmt.b.bindLong(_argIndex, lastTimestamp);
    _argIndex = 7;
    _stmt.b.bindLong(_argIndex, repeatFrequency);
    _argIndex = 8;
    _stmt.b.bindLong(_argIndex, dayOfWeekBitwise);
    _argIndex = 9;
    // modifiedTimestamp sits at index 9, just before the id; swapping these two binds would turn
    // the timestamp into the row match value.
    _stmt.b.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 10;
    // The note id is bound last, at index 10, after all nine stored values.
    _stmt.b.bindLong(_argIndex, noteId);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      if (_stmt == updateReminderStatement.c) {
        updateReminderStatement.a.set(false);
      }
    }
  }

  /**
   * Writes a sticky flag, an icon code and a modified timestamp for one note, using
   * clearReminderStatement.
   */
  @Override
  public void setNoteReminder(final long noteId, final boolean sticky, final DortaRio dortaRio,
      final long modifiedTimestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = clearReminderStatement.a();
    int _argIndex = 1;
    // Booleans are stored as 1 or 0; the query methods read them back as true for any nonzero
    // value.
    _stmt.b.bindLong(_argIndex, sticky ? 1L : 0L);
    _argIndex = 2;
    // The DortaRio value is stored as the number ExportFormatCodec.toCode returns. The query
    // methods turn the sticky_icon column back into a value with ExportFormatCodec.fromCode.
    _stmt.b.bindLong(_argIndex, ExportFormatCodec.toCode(dortaRio));
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex, noteId);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      if (_stmt == clearReminderStatement.c) {
        clearReminderStatement.a.set(false);
      }
    }
  }

  /**
   * Runs the inherited saveNote inside the c()/n()/i() sequence and returns its long result. The
   * result is returned only after n(), and i() runs in finally either way.
   */
  @Override
  public long saveNote(final NoteItem note, final boolean hasCheckedItems) {
    database.c();
    try {
      // If the superclass call throws, _result is never returned, n() is skipped and the exception
      // leaves through finally.
      long _result = super.saveNote(note, hasCheckedItems);
      database.n();
      return _result;
    } finally {
      database.i();
    }
  }

  /**
   * Applies the given position changes and then saves the note, both inside one outer c()/i()
   * pair. The returned value is whatever saveNote returns.
   */
  @Override
  public long insertNote(final NoteItem note, final List<IdPositionPair> newOrders) {
    database.c();
    try {
      // Positions are applied before the save, so the note is saved after the other rows' order
      // values have been updated.
      applyNotePositions(newOrders);
      // Calls this class's own saveNote, which opens its own c()/i() pair inside the outer one,
      // and always passes false for hasCheckedItems.
      long _result = saveNote(note, false);
      database.n();
      return _result;
    } finally {
      database.i();
    }
  }

  /**
   * Wraps the superclass saveNotes in the c()/n()/i() sequence. If any inherited step throws, n()
   * is never reached.
   */
  @Override
  public void saveNotes(final List<NoteItem> pinnedNotes, final List<IdPositionPair> unpinnedIds) {
    database.c();
    try {
      // The two lists are passed through unchanged; this override adds only the surrounding
      // sequence.
      super.saveNotes(pinnedNotes, unpinnedIds);
      database.n();
    } finally {
      database.i();
    }
  }

  /**
   * Reads every row of the trash table into NoteEvent objects built from the uuid and
   * synced_timestamp columns; other columns are ignored. With no rows, it returns an empty list.
   */
  @Override
  public List<NoteEvent> getNoteCheckItems() {
    // No WHERE clause and no ORDER BY, so the result order is whatever SQLite returns.
    final String _sql = "SELECT * FROM trash";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    database.b();
    // Unlike the two note-list queries, this passes false here and runs without a database.c()/i()
    // pair around the read.
    final Cursor _cursor = DBUtil.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      // Pre-sized to the row count, so a table of 12 rows gives a list of capacity 12 that never
      // grows during the loop.
      final List<NoteEvent> _result = new ArrayList<NoteEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoteEvent _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpSyncedTimestamp;
        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        // One NoteEvent per row, so duplicate uuids in the table produce duplicate entries.
        _item = new NoteEvent(_tmpUuid,_tmpSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  /**
   * Returns trashed notes whose trashed_timestamp is strictly less than the argument, each with
   * its attachments and recordings. With an argument of 1000, a note trashed at 999 is included
   * and one trashed at 1000 is not.
   */
  @Override
  public List<NoteItem> getNotesByTimestamp(final long timestamp) {
    // order is quoted because it is an SQL keyword; rows come back in ascending order value.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 AND trashed_timestamp < ? ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    database.b();
    // The read, both cursor passes and the attachment loads all run between this c() and the i()
    // in the outer finally.
    database.c();
    try {
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        // Column positions are looked up once by name before the loops, so the row loops use plain
        // integer indices.
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
        final int _cursorIndexOfNoteType = a.I(_cursor, "type");
        final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        final int _cursorIndexOfIsLocked = a.I(_cursor, "locked");
        final int _cursorIndexOfIsPinned = a.I(_cursor, "pinned");
        final int _cursorIndexOfIsChecked = a.I(_cursor, "checked");
        final int _cursorIndexOfTheme = a.I(_cursor, "theme");
        final int _cursorIndexOfIsArchived = a.I(_cursor, "archived");
        final int _cursorIndexOfIsTrashed = a.I(_cursor, "trashed");
        final int _cursorIndexOfIsSticky = a.I(_cursor, "sticky");
        final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        final int _cursorIndexOfOrder = a.I(_cursor, "order");
        final int _cursorIndexOfKey = a.I(_cursor, "key");
        final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        final int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        final int _cursorIndexOfEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        final int _cursorIndexOfActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        final int _cursorIndexOfLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        final int _cursorIndexOfRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // Keyed by note id. Each value list is created in the first pass and then reused by the
        // second pass for every row with that id.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: collect the note ids so attachments and recordings load in bulk
        while (_cursor.moveToNext()) {
          // Rows with a null id add no key, so later they receive a fresh empty list instead.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey);
            // A list is created only when the lookup returns null, so two rows with the same id
            // share one list rather than one replacing the other.
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.i(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          // The same keying is done a second time for recordings, with a separate map so the two
          // kinds are kept apart.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.i(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinds to before the first row so the next moveToNext starts the second pass at row 0
        // again.
        _cursor.moveToPosition(-1);
        // Both maps are handed over after every id is keyed and before any NoteItem is built, so
        // each row picks up the lists these calls received.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        // Sized to the cursor's row count; every row adds exactly one NoteItem, even one whose
        // Note is null.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // The Note is left null only when all 31 mapped columns are null; a single non-null
          // column, even just uuid, makes a Note with the other columns read as they are.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfIsLocked) && _cursor.isNull(_cursorIndexOfIsPinned) && _cursor.isNull(_cursorIndexOfIsChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfIsArchived) && _cursor.isNull(_cursorIndexOfIsTrashed) && _cursor.isNull(_cursorIndexOfIsSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfEndTimestamp) && _cursor.isNull(_cursorIndexOfActiveTimestamp) && _cursor.isNull(_cursorIndexOfLastTimestamp) && _cursor.isNull(_cursorIndexOfRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // uuid goes to the constructor, while every other column is assigned afterwards by
            // field or setter.
            final Note _result_1 = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _result_1.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
            _result_1.noteLabel = _tmpNoteLabel;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result_1.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _result_1.setBody(_tmpBody);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNoteType);
            // type is stored as an int and turned back into a value by ItemTypeCodec.fromCode.
            _result_1.noteType = ItemTypeCodec.fromCode(_tmp);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _result_1.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _result_1.setCustomColor(_tmpCustomColor);
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocked);
            // Any nonzero integer counts as true, so a stored 2 reads back the same as 1.
            _tmpIsLocked = _tmp_1 != 0;
            _result_1.locked = _tmpIsLocked;
            final boolean _tmpIsPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_2 != 0;
            _result_1.pinned = _tmpIsPinned;
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _result_1.checked = _tmpIsChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _result_1.theme = _tmpTheme;
            final boolean _tmpIsArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_4 != 0;
            _result_1.archived = _tmpIsArchived;
            final boolean _tmpIsTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTrashed);
            _tmpIsTrashed = _tmp_5 != 0;
            _result_1.trashed = _tmpIsTrashed;
            final boolean _tmpIsSticky;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSticky);
            _tmpIsSticky = _tmp_6 != 0;
            _result_1.sticky = _tmpIsSticky;
            final DortaRio _tmpDortaRio;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            // sticky_icon holds the code written by setNoteReminder through
            // ExportFormatCodec.toCode.
            _tmpDortaRio = ExportFormatCodec.fromCode(_tmp_7);
            _result_1.dortaRio = _tmpDortaRio;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result_1.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _result_1.key = _tmpKey_2;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _result_1.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            // reminder_type and reminder_repeat are ints turned back into values by SpanTypeCodec
            // and ListOrderCodec.
            _result_1.reminderType = SpanTypeCodec.fromCode(_tmp_8);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _result_1.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _result_1.reminderRepeat = ListOrderCodec.fromCode(_tmp_9);
            final long _tmpEndTimestamp;
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
            _result_1.endTimestamp = _tmpEndTimestamp;
            final long _tmpActiveTimestamp;
            _tmpActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTimestamp);
            _result_1.activeTimestamp = _tmpActiveTimestamp;
            final long _tmpLastTimestamp;
            _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
            _result_1.lastTimestamp = _tmpLastTimestamp;
            final int _tmpRepeatFrequency;
            _tmpRepeatFrequency = _cursor.getInt(_cursorIndexOfRepeatFrequency);
            _result_1.repeatFrequency = _tmpRepeatFrequency;
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            // The stored bitmask int is wrapped in a new ReminderDefaults for each row.
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
            _result_1.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _result_1.createdTimestamp = _tmpCreatedTimestamp;
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _result_1.modifiedTimestamp = _tmpModifiedTimestamp;
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _result_1.trashedTimestamp = _tmpTrashedTimestamp;
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _result_1.syncedTimestamp = _tmpSyncedTimestamp;
            _tmpPlainNote = _result_1;
          }
          // Looks up the list keyed in the first pass, or uses null when the id is null.
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachment.e(_tmpKey_3);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_2;
          // Falls back to a new empty list, so NoteItem.attachments is never null even for a null
          // id or a missing key.
          if (_tmpAttachmentsCollection_1 != null) {
            _tmpAttachmentsCollection_2 = _tmpAttachmentsCollection_1;
          } else {
            _tmpAttachmentsCollection_2 = new ArrayList<ImageAttachment>();
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecording.e(_tmpKey_4);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_2;
          // The same fallback for recordings keeps NoteItem.recordings non-null.
          if (_tmpRecordingsCollection_1 != null) {
            _tmpRecordingsCollection_2 = _tmpRecordingsCollection_1;
          } else {
            _tmpRecordingsCollection_2 = new ArrayList<AttachmentFile>();
          }
          // The NoteItem bundles the possibly null Note with its two lists; rows that share an id
          // also share the same list objects.
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection_2;
          _item.recordings = _tmpRecordingsCollection_2;
          _result.add(_item);
        }
        // Reached only after every row has mapped without an exception.
        database.n();
        return _result;
      } finally {
        // The inner finally closes the cursor before the outer finally calls database.i().
        _cursor.close();
        _statement.f();
      }
    } finally {
      // Pairs with the database.c() call before the outer try and runs even when the query or the
      // mapping throws.
      database.i();
    }
  }

  /**
   * Returns every note with trashed = 1, sorted by ascending order value, each with its
   * attachments and recordings. It uses the same two-pass mapping as getNotesByTimestamp, just
   * without the timestamp filter.
   */
  @Override
  public List<NoteItem> getTrashNotes() {
    // Takes no arguments, so the query is built with 0 bind slots and nothing is bound.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    database.b();
    database.c();
    try {
      // The read happens inside the c()/i() pair so that the attachment and recording loads run
      // within the same bracket.
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
        final int _cursorIndexOfNoteType = a.I(_cursor, "type");
        final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        final int _cursorIndexOfIsLocked = a.I(_cursor, "locked");
        final int _cursorIndexOfIsPinned = a.I(_cursor, "pinned");
        final int _cursorIndexOfIsChecked = a.I(_cursor, "checked");
        final int _cursorIndexOfTheme = a.I(_cursor, "theme");
        final int _cursorIndexOfIsArchived = a.I(_cursor, "archived");
        final int _cursorIndexOfIsTrashed = a.I(_cursor, "trashed");
        final int _cursorIndexOfIsSticky = a.I(_cursor, "sticky");
        final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        final int _cursorIndexOfOrder = a.I(_cursor, "order");
        final int _cursorIndexOfKey = a.I(_cursor, "key");
        final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        final int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        final int _cursorIndexOfEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        final int _cursorIndexOfActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        final int _cursorIndexOfLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        final int _cursorIndexOfRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: collect the note ids so attachments and recordings load in bulk
        while (_cursor.moveToNext()) {
          // Null ids add no key here, so those rows later get new empty lists.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            // A list is created only on a null lookup, so repeated ids keep sharing one list.
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.i(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.i(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinds so the mapping loop below starts again from the first row.
        _cursor.moveToPosition(-1);
        // Both maps are filled with keys before these calls, and the mapping loop below reads the
        // lists back from them.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // A null Note results only when all 31 columns are null; otherwise a Note is always
          // built.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfIsLocked) && _cursor.isNull(_cursorIndexOfIsPinned) && _cursor.isNull(_cursorIndexOfIsChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfIsArchived) && _cursor.isNull(_cursorIndexOfIsTrashed) && _cursor.isNull(_cursorIndexOfIsSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfEndTimestamp) && _cursor.isNull(_cursorIndexOfActiveTimestamp) && _cursor.isNull(_cursorIndexOfLastTimestamp) && _cursor.isNull(_cursorIndexOfRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // A Note is built from uuid first, then the remaining columns are copied in.
            final Note _result_1 = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _result_1.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
            _result_1.noteLabel = _tmpNoteLabel;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result_1.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _result_1.setBody(_tmpBody);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNoteType);
            _result_1.noteType = ItemTypeCodec.fromCode(_tmp);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _result_1.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _result_1.setCustomColor(_tmpCustomColor);
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            _result_1.locked = _tmpIsLocked;
            final boolean _tmpIsPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_2 != 0;
            _result_1.pinned = _tmpIsPinned;
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _result_1.checked = _tmpIsChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _result_1.theme = _tmpTheme;
            final boolean _tmpIsArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_4 != 0;
            _result_1.archived = _tmpIsArchived;
            final boolean _tmpIsTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTrashed);
            _tmpIsTrashed = _tmp_5 != 0;
            _result_1.trashed = _tmpIsTrashed;
            final boolean _tmpIsSticky;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSticky);
            _tmpIsSticky = _tmp_6 != 0;
            _result_1.sticky = _tmpIsSticky;
            final DortaRio _tmpDortaRio;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpDortaRio = ExportFormatCodec.fromCode(_tmp_7);
            _result_1.dortaRio = _tmpDortaRio;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result_1.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _result_1.key = _tmpKey_2;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _result_1.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            _result_1.reminderType = SpanTypeCodec.fromCode(_tmp_8);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _result_1.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _result_1.reminderRepeat = ListOrderCodec.fromCode(_tmp_9);
            final long _tmpEndTimestamp;
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
            _result_1.endTimestamp = _tmpEndTimestamp;
            final long _tmpActiveTimestamp;
            _tmpActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTimestamp);
            _result_1.activeTimestamp = _tmpActiveTimestamp;
            final long _tmpLastTimestamp;
            _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
            _result_1.lastTimestamp = _tmpLastTimestamp;
            final int _tmpRepeatFrequency;
            _tmpRepeatFrequency = _cursor.getInt(_cursorIndexOfRepeatFrequency);
            _result_1.repeatFrequency = _tmpRepeatFrequency;
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
            _result_1.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _result_1.createdTimestamp = _tmpCreatedTimestamp;
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _result_1.modifiedTimestamp = _tmpModifiedTimestamp;
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _result_1.trashedTimestamp = _tmpTrashedTimestamp;
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _result_1.syncedTimestamp = _tmpSyncedTimestamp;
            _tmpPlainNote = _result_1;
          }
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachment.e(_tmpKey_3);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_2;
          // A missing key or null id falls back to a fresh empty list.
          if (_tmpAttachmentsCollection_1 != null) {
            _tmpAttachmentsCollection_2 = _tmpAttachmentsCollection_1;
          } else {
            _tmpAttachmentsCollection_2 = new ArrayList<ImageAttachment>();
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecording.e(_tmpKey_4);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_2;
          // Recordings fall back to a fresh empty list the same way, so neither list in the
          // NoteItem is null.
          if (_tmpRecordingsCollection_1 != null) {
            _tmpRecordingsCollection_2 = _tmpRecordingsCollection_1;
          } else {
            _tmpRecordingsCollection_2 = new ArrayList<AttachmentFile>();
          }
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection_2;
          _item.recordings = _tmpRecordingsCollection_2;
          _result.add(_item);
        }
        // Reached only if every row mapped; an exception goes straight to the finally blocks.
        database.n();
        return _result;
      } finally {
        _cursor.close();
        _statement.f();
      }
    } finally {
      // Runs after the cursor has been closed by the inner finally.
      database.i();
    }
  }

  /**
   * Returns true when at least one plain_note row has locked = 1, and false otherwise, including
   * when the table is empty.
   */
  @Override
  public boolean hasNotes() {
    boolean _result = false;
    // EXISTS yields exactly one row holding 0 or 1, and LIMIT 1 lets the inner scan stop at the
    // first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plain_note WHERE locked = 1 LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    database.b();
    final Cursor _cursor = DBUtil.b(database, _statement, false, null);
    try {
      // The result stays false if the cursor has no first row or the value is 0.
      if (_cursor.moveToFirst() && _cursor.getInt(0) != 0) {
        _result = true;
      }
    } finally {
      _cursor.close();
      _statement.f();
    }
    // Returned after the finally has closed the cursor, so no open cursor escapes this method.
    return _result;
  }

  /**
   * Writes one time value for one note through archiveUpdate, binding the time at index 1 and the
   * note id at index 2.
   */
  @Override
  public void setNoteTrashTime(final long noteId, final long time) {
    database.b();
    final FrameworkSQLiteStatement _stmt = archiveUpdate.a();
    int _argIndex = 1;
    // Time comes first and the id second; swapping them would write the id as the time value.
    _stmt.b.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, noteId);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      if (_stmt == archiveUpdate.c) {
        archiveUpdate.a.set(false);
      }
    }
  }

  /**
   * Wraps the superclass setNotesReminder so the update for every listed id runs inside one
   * c()/n()/i() sequence.
   */
  @Override
  public void setNotesReminder(final List<Long> noteIds, final boolean sticky,
      final DortaRio icon, final long modifiedTimestamp) {
    database.c();
    try {
      // If the inherited call throws partway through the list, n() is skipped and i() still runs.
      super.setNotesReminder(noteIds, sticky, icon, modifiedTimestamp);
      database.n();
    } finally {
      database.i();
    }
  }

  /**
   * Runs the superclass moveNotesToTrash inside the c()/n()/i() sequence. The three arguments are
   * passed through unchanged.
   */
  @Override
  public void moveNotesToTrash(final List<Long> pinnedNotes, final List<IdPositionPair> unpinnedIds,
      final long modifiedTimestamp) {
    database.c();
    try {
      // Any exception from the inherited steps skips n() and leaves through finally.
      super.moveNotesToTrash(pinnedNotes, unpinnedIds, modifiedTimestamp);
      database.n();
    } finally {
      database.i();
    }
  }

  /**
   * Runs deleteNoteStatement for the given id, using the same acquire, bind, run and reset steps
   * as the other single-row writes.
   */
  @Override
  public void deleteNote(final long noteId) {
    database.b();
    final FrameworkSQLiteStatement _stmt = deleteNoteStatement.a();
    int _argIndex = 1;
    // The id is the only argument, bound at index 1.
    _stmt.b.bindLong(_argIndex, noteId);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      if (_stmt == deleteNoteStatement.c) {
        deleteNoteStatement.a.set(false);
      }
    }
  }

  /**
   * Runs deleteTrashOlderThanStatement with the single value passed in, bound at index 1.
   */
  @Override
  public void deleteNoteById(final long id) {
    database.b();
    final FrameworkSQLiteStatement _stmt = deleteTrashOlderThanStatement.a();
    int _argIndex = 1;
    // The value is bound as given, with no check on its range.
    _stmt.b.bindLong(_argIndex, id);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      if (_stmt == deleteTrashOlderThanStatement.c) {
        // Resets the flag only when the statement from a() is the cached object in c, matching the
        // other write methods.
        deleteTrashOlderThanStatement.a.set(false);
      }
    }
  }
}
