/*
 * Maps rows of the plain_note table into NoteItem objects, each holding a Note plus a list of
 * ImageAttachment and a list of AttachmentFile, and passes lists of entities to two of the
 * insertion adapters. getActiveNotes builds its list inside the method body, while observeAllNotes
 * and observeNotesWithLabel put the same mapping code into a Callable handed to database.e_3.b and
 * return the LiveData it yields. Each reader walks its cursor twice. The first pass fills two
 * id-keyed LongSparseArray maps, which then go to loadAttachmentsForNotes and
 * loadRecordingsForNotes. The second pass builds each Note and takes its lists back out of those
 * maps. Every method works through the single database field and ends with database.i() in a
 * finally block.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Reads plain notes together with their attachments and recordings from the database,
// and holds the database handle, insertion adapters and prepared statements it uses.
// Declared elsewhere in this class and used here:
//   public final void loadAttachmentsForNotes(e_2<ArrayList<ImageAttachment>> attachmentsByNoteId)
//   public final void loadRecordingsForNotes(e_2<ArrayList<AttachmentFile>> recordingsByNoteId)
public final class PlainNoteDaoImpl extends PlainNoteDao {
  /**
   * The one handle all methods here use. getActiveNotes, insertChecklistItems and insertNoteEvents
   * call b() then c() on it before any work. The Callables in the observe methods call only c().
   * Every method calls n() only after its work completes without throwing, and calls i() in a
   * finally block so it runs on every exit.
   */
  public final RoomDatabase database;
  public final EntityInsertionAdapter<Note> noteInsertionAdapter;

  /**
   * Typed for AttachmentFile. insertChecklistItems passes its whole list here in one call and
   * returns the List<Long> this adapter hands back.
   */
  public final EntityInsertionAdapter<AttachmentFile> attachmentInsertionAdapter2;

  /**
   * Typed for NoteEvent. insertNoteEvents passes its whole list here in one call and reads nothing
   * back from it.
   */
  public final EntityInsertionAdapter<NoteEvent> attachmentInsertionAdapter3;

  public final SharedSQLiteStatement deleteByUuidStatement;

  public final SharedSQLiteStatement deleteNoteStatement2;

  public final SharedSQLiteStatement clearTrashStatement;

  public final SharedSQLiteStatement archiveNoteStatement;

  public final SharedSQLiteStatement archiveNoteStatement2;

  public final SharedSQLiteStatement pinNoteStatement;

  public final SharedSQLiteStatement unpinNoteStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  public final SharedSQLiteStatement lockNoteStatement;

  public final SharedSQLiteStatement updateOrderStatement;

  public final SharedSQLiteStatement updateColorStatement;

  public final SharedSQLiteStatement updateReminderStatement;

  public final SharedSQLiteStatement clearReminderStatement;

  public final SharedSQLiteStatement clearReminderStatement2;

  public final SharedSQLiteStatement updateOrderStatement2;

  public final SharedSQLiteStatement deleteSyncedStatement;

  public final SharedSQLiteStatement checkNoteStatement;

  public final SharedSQLiteStatement renameLabelStatement;

  public final SharedSQLiteStatement updateSyncedStatement;

  /**
   * Returns a NoteItem for every plain_note row whose locked column equals 1. The list is built
   * before the method returns. With no matching rows the result is an empty list, not null. The
   * query has no ORDER BY, so items come back in whatever order SQLite yields the rows.
   */
  @Override
  public List<NoteItem> getActiveNotes() {
    final String _sql = "SELECT * FROM plain_note where locked = 1";
    // No placeholders, hence the argument count of 0. A new statement is built on every call and
    // passed to f() in the inner finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // b() and c() open the sequence that n() and i() finish further down. The outer try begins
    // only after both calls have returned.
    database.b();
    database.c();
    try {
      // The cursor this yields is closed in the inner finally on every exit, including when a
      // codec or setter throws partway through a row.
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        // Each a.I result is used below as the column position for isNull, getLong, getInt and
        // getString on this cursor. The 31 names must match the cursor's columns as spelled.
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
        final int _cursorIndexOfType = a.I(_cursor, "type");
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
        // order is only a column name string here. It needs quoting only inside SQL text, as the
        // observe queries do.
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
        final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // Both maps are keyed by the row's id, start with room for 10 entries and exist only for
        // this call. Keys come only from rows whose id is non-null.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: no Note is built yet. For each non-null id, a new list is created and passed
        // to the map under that id only when the lookup for that id returns null. A row with a
        // null id is skipped and later falls back to empty lists.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachments = _collectionAttachments.e(_tmpKey);
            if (_tmpAttachments == null) {
              _tmpAttachments = new ArrayList<ImageAttachment>();
              _collectionAttachments.i(_tmpKey, _tmpAttachments);
            }
          }
          // The recordings map goes through the same id check. Both maps therefore see the same
          // set of ids before the loaders run.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordings = _collectionRecordings.e(_tmpKey_1);
            if (_tmpRecordings == null) {
              _tmpRecordings = new ArrayList<AttachmentFile>();
              _collectionRecordings.i(_tmpKey_1, _tmpRecordings);
            }
          }
        }
        // Rewinds to before the first row, because the first loop left the cursor past the last
        // one. Without this, the second loop's first moveToNext would fail and the result would be
        // empty.
        _cursor.moveToPosition(-1);
        // Both loaders are called once, between the two passes, with maps that already cover every
        // non-null id in the result. The second pass hands out whatever the lists hold after these
        // calls.
        loadAttachmentsForNotes(_collectionAttachments);
        loadRecordingsForNotes(_collectionRecordings);
        // Presized to the cursor's row count, since exactly one NoteItem is added per row. This
        // includes rows whose Note ends up null.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // True only when all 31 columns are null. A single non-null column, such as a uuid with
          // everything else null, is enough for a Note to be built.
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid);
          if (_tmpIsNull) {
            // The row still yields a NoteItem, with plainNote left null and the two lists filled
            // in below. Callers can therefore receive items without a note.
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // The uuid is the only value passed to the Note constructor. Every other column is
            // copied in afterwards, some through setters and some straight into public fields.
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
            // Columns stored as ints are turned back through a codec each: type via ItemTypeCodec,
            // sticky_icon via ExportFormatCodec, reminder_type via SpanTypeCodec and
            // reminder_repeat via ListOrderCodec.
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            // Flags are stored as ints and any non-zero value reads as true, so both 1 and 2 give
            // locked = true. The same rule applies to pinned, checked, archived, trashed and
            // sticky.
            _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            // dortaRio is filled from the sticky_icon column, so the field and the column carry
            // different names.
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
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            // The whole int from reminder_day_of_week_bitwise is wrapped in one ReminderDefaults
            // object. Nothing here splits it into separate days.
            _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp));
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          // Attachments come from the id-keyed map. A null id, or a lookup that returns null,
          // leads to a fresh empty list, so item.attachments is never null.
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_2);
          } else {
            _tmpAttachmentsCollection = null;
          }
          if (_tmpAttachmentsCollection == null) {
            _item = new NoteItem();
            _item.plainNote = _tmpPlainNote;
            _item.attachments = new ArrayList<ImageAttachment>();
          } else {
            _item = new NoteItem();
            _item.plainNote = _tmpPlainNote;
            _item.attachments = _tmpAttachmentsCollection;
          }
          // Same fallback for recordings, so item.recordings is never null either, even for a row
          // whose id is null.
          final ArrayList<AttachmentFile> _tmpRecordingsCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_3);
          } else {
            _tmpRecordingsCollection = null;
          }
          if (_tmpRecordingsCollection == null) {
            _item.recordings = new ArrayList<AttachmentFile>();
          } else {
            _item.recordings = _tmpRecordingsCollection;
          }
          _result.add(_item);
        }
        // Reached only after every row has been mapped. An exception from a cursor read, codec or
        // setter skips n() and goes through both finally blocks.
        database.n();
        return _result;
      } finally {
        // The cursor is closed before f() is called on the statement. Both steps run whether the
        // method returns or throws.
        _cursor.close();
        _statement.f();
      }
    } finally {
      // Runs last, after the inner finally, whether or not n() was reached.
      database.i();
    }
  }

  /**
   * Passes the whole items list to attachmentInsertionAdapter2 in one call, inside the same b(),
   * c(), n(), i() sequence used by getActiveNotes, and returns the List<Long> the adapter gives
   * back. If the adapter throws, n() is skipped and the exception leaves after i().
   */
  @Override
  public List<Long> insertChecklistItems(List<AttachmentFile> items) {
    database.b();
    database.c();
    try {
      final List<Long> _result = attachmentInsertionAdapter2.h(items);
      database.n();
      return _result;
    } finally {
      database.i();
    }
  }

  /**
   * Reads every plain_note row, sorted by the order column ascending, and maps each one exactly as
   * getActiveNotes does. The reading sits in call() of the Callable passed to database.e_3.b
   * rather than in this method's body.
   */
  @Override
  public LiveData<List<NoteItem>> observeAllNotes() {
    // order is quoted because ORDER is an SQL keyword. Rows with equal order values come back in
    // whatever order SQLite picks.
    final String _sql = "SELECT * FROM plain_note ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // Three table names are passed with the Callable: plain_note, which this query reads, and
    // attachment and recording alongside it. observeNotesWithLabel passes the same three names.
    return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // Unlike getActiveNotes, call() invokes only c() before opening the cursor, not b(). n()
        // and i() finish the sequence as they do there.
        database.c();
        try {
          // Each run of call() opens its own cursor on the shared _statement and closes it in the
          // inner finally.
          final Cursor _cursor = DBUtil.b(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfLabel = a.I(_cursor, "label");
            final int _cursorIndexOfTitle = a.I(_cursor, "title");
            final int _cursorIndexOfBody = a.I(_cursor, "body");
            final int _cursorIndexOfType = a.I(_cursor, "type");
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
            final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
            final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
            final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
            final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
            final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // New maps are made on every run of call(), so lists filled during an earlier run are
            // never handed out again.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass, as in getActiveNotes: only rows with a non-null id lead to lists in the
            // two maps.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachments = _collectionAttachments.e(_tmpKey);
                if (_tmpAttachments == null) {
                  _tmpAttachments = new ArrayList<ImageAttachment>();
                  _collectionAttachments.i(_tmpKey, _tmpAttachments);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordings = _collectionRecordings.e(_tmpKey_1);
                if (_tmpRecordings == null) {
                  _tmpRecordings = new ArrayList<AttachmentFile>();
                  _collectionRecordings.i(_tmpKey_1, _tmpRecordings);
                }
              }
            }
            // Same rewind as in getActiveNotes. Without it, the second loop would start past the
            // last row and build nothing.
            _cursor.moveToPosition(-1);
            // Qualified with PlainNoteDaoImpl.this because this code runs inside the anonymous
            // Callable, while both loaders belong to the outer class.
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionRecordings);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              // Same all-31-columns test. A null plainNote results only when every column of the
              // row is null.
              final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid);
              if (_tmpIsNull) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                // Non-zero ints read as true here, as in getActiveNotes.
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                // The day-of-week int is wrapped whole, without being split into days.
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp));
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_2);
              } else {
                _tmpAttachmentsCollection = null;
              }
              // A missing attachment list is replaced by an empty one, so every item carries
              // non-null lists.
              if (_tmpAttachmentsCollection == null) {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = new ArrayList<ImageAttachment>();
              } else {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = _tmpAttachmentsCollection;
              }
              final ArrayList<AttachmentFile> _tmpRecordingsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_3);
              } else {
                _tmpRecordingsCollection = null;
              }
              if (_tmpRecordingsCollection == null) {
                _item.recordings = new ArrayList<AttachmentFile>();
              } else {
                _item.recordings = _tmpRecordingsCollection;
              }
              _result.add(_item);
            }
            // n() runs only once the full list is built. An exception skips it but still reaches
            // the cursor close and i().
            database.n();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement is not given to f(), so every run of
            // call() reuses the same _statement.
            _cursor.close();
          }
        } finally {
          database.i();
        }
      }

      // f() on the shared statement is tied to this Callable being finalized, not to the end of
      // any single run of call().
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * Hands the whole events list to attachmentInsertionAdapter3 in one call, inside the b(), c(),
   * n(), i() sequence. An exception from the adapter skips n() but still reaches i().
   */
  @Override
  public void insertNoteEvents(List<NoteEvent> events) {
    database.b();
    database.c();
    try {
      attachmentInsertionAdapter3.e(events);
      database.n();
    } finally {
      database.i();
    }
  }

  /**
   * Matches text against title, searched_string or body; the label column plays no part in the
   * filter. Results are sorted by order ascending and mapped into NoteItems as in observeAllNotes.
   */
  @Override
  public LiveData<List<NoteItem>> observeNotesWithLabel(String text) {
    // Any row can match on title regardless of type or lock. Rows of type 1 can also match on
    // searched_string, and rows of type 0 on body, but only while locked = 0, so a locked row is
    // found by title alone. Example: with text '%milk%', an unlocked type 0 row whose body
    // contains milk matches even if its title does not.
    final String _sql = "SELECT * FROM plain_note WHERE ((title LIKE ?) OR (type = 1 AND locked = 0 AND searched_string LIKE ?) OR (type = 0 AND locked = 0 AND body LIKE ?)) ORDER BY \"order\" ASC";
    // Three placeholders, hence the count of 3. All three are given the same text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 3);
    // The text is bound exactly as passed, with no % added. So 'milk' matches only a column equal
    // to milk, ignoring ASCII case under SQLite's LIKE. A null text binds NULL to all three
    // placeholders, every LIKE then yields NULL, and no row matches.
    if (text == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, text);
    }
    if (text == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, text);
    }
    if (text == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, text);
    }
    // The Callable captures the already bound _statement and never rebinds it. The filter text is
    // therefore fixed for the life of the returned LiveData.
    return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // Only c() runs before the cursor opens, as in observeAllNotes.
        database.c();
        try {
          final Cursor _cursor = DBUtil.b(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfLabel = a.I(_cursor, "label");
            final int _cursorIndexOfTitle = a.I(_cursor, "title");
            final int _cursorIndexOfBody = a.I(_cursor, "body");
            final int _cursorIndexOfType = a.I(_cursor, "type");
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
            final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
            final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
            final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
            final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
            final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // Fresh id-keyed maps on every run, so one run's lists never leak into the next.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: rows with a null id add nothing to either map.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachments = _collectionAttachments.e(_tmpKey);
                if (_tmpAttachments == null) {
                  _tmpAttachments = new ArrayList<ImageAttachment>();
                  _collectionAttachments.i(_tmpKey, _tmpAttachments);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordings = _collectionRecordings.e(_tmpKey_1);
                if (_tmpRecordings == null) {
                  _tmpRecordings = new ArrayList<AttachmentFile>();
                  _collectionRecordings.i(_tmpKey_1, _tmpRecordings);
                }
              }
            }
            // Rewind so the second loop starts again at the first matching row.
            _cursor.moveToPosition(-1);
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionRecordings);
            // One NoteItem per matching row, so the list is presized to the row count.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              // plainNote becomes null only when every one of the 31 columns is null.
              final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid);
              if (_tmpIsNull) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                // Flags read as true for any non-zero stored int.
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp));
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // A null id or a null lookup gives an empty attachment list rather than null.
              final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_2);
              } else {
                _tmpAttachmentsCollection = null;
              }
              if (_tmpAttachmentsCollection == null) {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = new ArrayList<ImageAttachment>();
              } else {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = _tmpAttachmentsCollection;
              }
              // The recordings fallback works the same way, so item.recordings is never null.
              final ArrayList<AttachmentFile> _tmpRecordingsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_3);
              } else {
                _tmpRecordingsCollection = null;
              }
              if (_tmpRecordingsCollection == null) {
                _item.recordings = new ArrayList<AttachmentFile>();
              } else {
                _item.recordings = _tmpRecordingsCollection;
              }
              _result.add(_item);
            }
            // n() is reached only after every row is mapped; i() runs in the finally below in all
            // cases.
            database.n();
            return _result;
          } finally {
            // Only the cursor is closed here. _statement, with its three bound values, stays alive
            // for the next run of call().
            _cursor.close();
          }
        } finally {
          database.i();
        }
      }

      // The one place the captured statement is passed to f(), tied to this Callable being
      // finalized.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }
}
