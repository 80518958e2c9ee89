/*
 * Reads notes from the plain_note table through Room and turns each row into a NoteItem that holds
 * a Note plus a list of ImageAttachment and a list of AttachmentFile, both keyed by the row's id
 * column. Two reads return LiveData built from a Callable that re-runs the whole query each time
 * it is called, one read returns the list straight away, and updateOrder writes the order value of
 * a single row. Every read takes the same path: bind any arguments, open a cursor, walk it once to
 * create one empty list per id, pass those maps to loadAttachments and loadRecordings, rewind, and
 * then walk it again to build the items. All three reads sort by the order column, ascending.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked warnings are silenced for the whole class, which extends NoteRepository and
 * overrides its query and update methods.
 */
@SuppressWarnings("unchecked")
public final class PlainNoteDaoImpl extends NoteRepository {
  /**
   * Every method here runs its SQL through this one RoomDatabase and wraps each read and write
   * between database.c() and database.i().
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Note> noteInsertionAdapter;

  public final EntityInsertionAdapter<AttachmentFile> attachmentInsertionAdapter2;

  public final EntityInsertionAdapter<NoteEvent> attachmentInsertionAdapter3;

  public final SharedSQLiteStatement deleteNoteStatement2;

  public final SharedSQLiteStatement clearTrashStatement;

  public final SharedSQLiteStatement archiveNoteStatement;

  public final SharedSQLiteStatement archiveNoteStatement2;

  public final SharedSQLiteStatement pinNoteStatement;

  public final SharedSQLiteStatement unpinNoteStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  public final SharedSQLiteStatement lockNoteStatement;

  /**
   * Shared statement used by updateOrder, which binds the new order to parameter 1 and the row id
   * to parameter 2 on each call.
   */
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

  public final SharedSQLiteStatement statementUpdateChecked;

  /**
   * Despite the name, a row also matches on searched_string or body, and not only on title; the
   * result is live and is rebuilt on each run of the Callable below.
   */
  @Override
  public LiveData<List<NoteItem>> observeNotesByTitle(String searchTerm) {
    // Trashed rows are always left out. A title match counts for any row, but body (type 0) and
    // searched_string (type 1) are searched only when locked is 0, so a locked type-0 note whose
    // body holds the term but whose title does not is not returned. "order" is quoted because
    // ORDER is an SQL keyword.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 AND ((title LIKE ?) OR (type = 1 AND locked = 0 AND searched_string LIKE ?) OR (type = 0 AND locked = 0 AND body LIKE ?)) ORDER BY \"order\" ASC";
    // The 3 is the placeholder count in _sql and must stay in step with the three binds below, all
    // of which use searchTerm.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 3);
    int _argIndex = 1;
    // A null term is bound as SQL NULL; x LIKE NULL is NULL, so every branch of the OR is NULL, no
    // row passes the WHERE, and the result is an empty list.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // The same term goes to the second placeholder. LIKE does no substring match of its own, so a
    // caller wanting one must pass the wildcards: '%milk%' matches "buy milk", while 'milk'
    // matches only a value equal to milk (ASCII case ignored by SQLite's LIKE).
    _argIndex = 2;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // The table names attachment, recording and plain_note are passed with the Callable. Each call
    // of the Callable binds nothing new, because the statement was bound once above with
    // searchTerm.
    return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        // Paired with database.i() in the outer finally, so that call runs even when the query or
        // the row mapping throws.
        database.c();
        try {
          // The cursor is closed in the inner finally before the outer finally runs, so the close
          // always comes first.
          final Cursor _cursor = DBUtil.b(database, _statement, true, null);
          try {
            // Each column position is fetched once by name before any row is read; the loops below
            // reuse these ints for every row instead of searching by name per row.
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
            // Both maps are keyed by the row id. 10 is only a starting capacity; they grow as more
            // ids arrive.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: only ids are read here, to prepare one list per id before any Note is
            // built.
            while (_cursor.moveToNext()) {
              // A row whose id is NULL gets no entry; the second pass gives such a row fresh empty
              // lists instead.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                // Look up first and create only on a miss, so a repeated id reuses the list
                // already stored rather than replacing it.
                ArrayList<ImageAttachment> _tmpGrpAttachment = _collectionAttachment.e(_tmpKey);
                if (_tmpGrpAttachment == null) {
                  _tmpGrpAttachment = new ArrayList<ImageAttachment>();
                  _collectionAttachment.i(_tmpKey, _tmpGrpAttachment);
                }
              }
              // The recording map is filled the same way and independently, so both maps end up
              // with the same set of ids.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpGrpRecording = _collectionRecording.e(_tmpKey_1);
                if (_tmpGrpRecording == null) {
                  _tmpGrpRecording = new ArrayList<AttachmentFile>();
                  _collectionRecording.i(_tmpKey_1, _tmpGrpRecording);
                }
              }
            }
            // Rewinds to before the first row; without this the second while loop would start past
            // the end, and every call would return an empty list.
            _cursor.moveToPosition(-1);
            // The two maps are handed over before any item is built, and the lists each item gets
            // are looked up from these maps after both calls return.
            loadAttachments(_collectionAttachment);
            loadRecordings(_collectionRecording);
            // Sized to the row count, since exactly one NoteItem is added per row.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note plainNote;
              // plainNote is null only when every column looked up above is NULL in this row; one
              // non-null column is enough to build a Note, with the other fields read from their
              // columns as they are.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                plainNote = null;
              } else {
                final String _tmpUuid;
                // uuid is read first because the Note constructor takes it; the rest is set on the
                // new object afterwards.
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                plainNote = new Note(_tmpUuid);
                plainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                plainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                plainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                plainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                // The stored int goes through ItemTypeCodec.fromCode, so the column holds a code
                // and not the field's own type.
                plainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                plainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                plainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                // Stored as an integer flag: any nonzero value gives true (1 or 2 both give true),
                // and only 0 gives false; the five flags below follow the same rule.
                plainNote.locked = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                plainNote.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                plainNote.checked = _tmp_2 != 0;
                plainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                plainNote.archived = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                plainNote.trashed = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                plainNote.sticky = _tmp_5 != 0;
                // The sticky_icon column fills the dortaRio field through
                // ExportFormatCodec.fromCode.
                plainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                plainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                plainNote.key = _cursor.getString(_cursorIndexOfKey);
                plainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                // reminder_type and reminder_repeat are also stored as int codes and decoded
                // through SpanTypeCodec and ListOrderCodec.
                plainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                plainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                plainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                plainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                plainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                plainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                plainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmpReminderDayOfWeekBitwise;
                _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                // The day-of-week column is one int that is wrapped in a ReminderDefaults object
                // before it is set on the Note.
                plainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                plainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                plainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                plainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                plainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
              // The id is read again to find this row's list; a NULL id or a missing entry falls
              // back to a new empty list, so item.attachments is never null.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
              }
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
              // Same lookup and fallback for recordings, so item.recordings is never null either.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
              }
              if (_tmpRecordingsCollection == null) {
                _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              // plainNote can be null for an all-NULL row, yet the item is still added, so the
              // list size always equals the cursor's row count.
              _item.plainNote = plainNote;
              _item.attachments = _tmpAttachmentsCollection;
              _item.recordings = _tmpRecordingsCollection;
              _result.add(_item);
            }
            // Reached only after every row is mapped; if mapping throws, this is skipped while the
            // finally blocks still close the cursor and call database.i().
            database.n();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.i();
        }
      }

      // Runs when the garbage collector finalizes this Callable, which is the only place this
      // query's statement gets _statement.f().
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * The SQL selects archived = 1 with no trashed filter, so an archived row that is also trashed
   * is included; there are no arguments, hence the 0 below.
   */
  @Override
  public LiveData<List<NoteItem>> observeNoteList() {
    final String _sql = "SELECT * FROM plain_note WHERE archived = 1 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // Same table list and Callable shape as the search query; each call re-runs the fixed archived
    // query.
    return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        // As in the search query, database.i() in the outer finally balances this call on both
        // success and failure.
        database.c();
        try {
          final Cursor _cursor = DBUtil.b(database, _statement, true, null);
          try {
            // Column positions are resolved once by name per run and reused for each row in both
            // passes.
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
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: collects each non-null id into both maps with an empty list, reusing the
            // list when an id repeats.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpGrpAttachment = _collectionAttachment.e(_tmpKey);
                if (_tmpGrpAttachment == null) {
                  _tmpGrpAttachment = new ArrayList<ImageAttachment>();
                  _collectionAttachment.i(_tmpKey, _tmpGrpAttachment);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpGrpRecording = _collectionRecording.e(_tmpKey_1);
                if (_tmpGrpRecording == null) {
                  _tmpGrpRecording = new ArrayList<AttachmentFile>();
                  _collectionRecording.i(_tmpKey_1, _tmpGrpRecording);
                }
              }
            }
            // Needed so the build loop below sees every row again from the first one.
            _cursor.moveToPosition(-1);
            // The attachment and recording maps are handed over before any Note is built.
            loadAttachments(_collectionAttachment);
            loadRecordings(_collectionRecording);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note plainNote;
              // All looked-up columns NULL gives a null plainNote; any single value present gives
              // a full Note.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                plainNote = null;
              } else {
                final String _tmpUuid;
                // uuid comes first because Note needs it at construction.
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                plainNote = new Note(_tmpUuid);
                plainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                plainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                plainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                plainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                plainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                plainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                plainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                // 0 maps to false and any other int maps to true, here and for the other flag
                // columns below.
                plainNote.locked = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                plainNote.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                plainNote.checked = _tmp_2 != 0;
                plainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                plainNote.archived = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                plainNote.trashed = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                plainNote.sticky = _tmp_5 != 0;
                // Reads sticky_icon into dortaRio through ExportFormatCodec.fromCode, as in the
                // search query.
                plainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                plainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                plainNote.key = _cursor.getString(_cursorIndexOfKey);
                plainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                plainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                plainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                plainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                plainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                plainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                plainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                plainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmpReminderDayOfWeekBitwise;
                _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                // The bitwise day-of-week int is wrapped in ReminderDefaults before it reaches the
                // Note.
                plainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                plainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                plainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                plainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                plainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
              // A NULL id or an id missing from the map falls back to a new empty list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
              }
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
              }
              if (_tmpRecordingsCollection == null) {
                _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              // Added even when plainNote is null, keeping one item per row.
              _item.plainNote = plainNote;
              _item.attachments = _tmpAttachmentsCollection;
              _item.recordings = _tmpRecordingsCollection;
              _result.add(_item);
            }
            // Skipped when mapping throws; the cursor is still closed and database.i() still runs.
            database.n();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.i();
        }
      }

      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * Writes one row's order value. If no row has this id the statement still runs and simply
   * changes nothing, since no result is checked.
   */
  @Override
  public void updateOrder(long id, long order) {
    database.b();
    final FrameworkSQLiteStatement _stmt = updateOrderStatement.a();
    int _argIndex = 1;
    // order goes to parameter 1 and id to parameter 2; swapping these would write the id into the
    // order column of the row whose id equals the order value.
    _stmt.b.bindLong(_argIndex, order);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, id);
    // database.i() in the finally balances this call, so it runs even if _stmt.d() throws.
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      // Kept in the finally so this step runs after both success and failure, and only when the
      // statement used here is the same object as the field's c.
      SharedSQLiteStatement atomicField = updateOrderStatement;
      if (_stmt == atomicField.c) {
        atomicField.a.set(false);
      }
    }
  }

  /**
   * Synchronous form of observeNoteList with the same SQL, archived = 1 with no trashed filter; it
   * runs on the calling thread and returns the list directly.
   */
  @Override
  public List<NoteItem> getArchivedNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE archived = 1 ORDER BY \"order\" ASC";
    // No placeholders, so 0 arguments; the statement is local to this call and released in the
    // inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // Called once before database.c(), unlike the LiveData Callables, which begin directly with
    // database.c().
    database.b();
    database.c();
    try {
      // The cursor and the statement are both closed in the inner finally, and database.i()
      // follows in the outer one.
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        // Positions are fetched once by name and used as column indexes for every row in both
        // passes.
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
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: for an empty result this loop does nothing, both maps stay empty, and the
        // method returns an empty list, not null.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpGrpAttachment = _collectionAttachment.e(_tmpKey);
            if (_tmpGrpAttachment == null) {
              _tmpGrpAttachment = new ArrayList<ImageAttachment>();
              _collectionAttachment.i(_tmpKey, _tmpGrpAttachment);
            }
          }
          // The recording map is built the same way as the attachment map, so both share the same
          // ids.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpGrpRecording = _collectionRecording.e(_tmpKey_1);
            if (_tmpGrpRecording == null) {
              _tmpGrpRecording = new ArrayList<AttachmentFile>();
              _collectionRecording.i(_tmpKey_1, _tmpGrpRecording);
            }
          }
        }
        // Rewinding is what lets the second pass read the same rows again.
        _cursor.moveToPosition(-1);
        // The maps are handed to loadAttachments and loadRecordings before any row is turned into
        // a NoteItem.
        loadAttachments(_collectionAttachment);
        loadRecordings(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note plainNote;
          // A null plainNote results only when every looked-up column in the row is NULL.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            plainNote = null;
          } else {
            final String _tmpUuid;
            // uuid is needed for the Note constructor, so it is read before any other field.
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            plainNote = new Note(_tmpUuid);
            plainNote.noteId = _cursor.getLong(_cursorIndexOfId);
            plainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            plainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            plainNote.setBody(_cursor.getString(_cursorIndexOfBody));
            plainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
            plainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            plainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            plainNote.locked = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
            plainNote.pinned = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            plainNote.checked = _tmp_2 != 0;
            plainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
            plainNote.archived = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
            plainNote.trashed = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
            plainNote.sticky = _tmp_5 != 0;
            // Reads the sticky_icon column into dortaRio through ExportFormatCodec.fromCode.
            plainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            plainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            plainNote.key = _cursor.getString(_cursorIndexOfKey);
            plainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            plainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            plainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            plainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            plainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            plainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            plainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            plainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmpReminderDayOfWeekBitwise;
            _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            // The int read above is the bitwise day-of-week value and is wrapped in
            // ReminderDefaults.
            plainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
            plainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            plainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            plainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            plainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
          // The list comes from the map filled in the first pass; a NULL or unknown id gets a
          // fresh empty list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
          }
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          // Same fallback for recordings, so no item ever holds a null list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = plainNote;
          _item.attachments = _tmpAttachmentsCollection;
          _item.recordings = _tmpRecordingsCollection;
          // One item per row, in the ascending order of the order column that the SQL sets.
          _result.add(_item);
        }
        // Reached only when every row mapped without an exception.
        database.n();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released here right after the cursor closes, whether or not mapping
        // threw, because nothing else holds it after this call.
        _statement.f();
      }
    } finally {
      // Balances database.c() on every exit path, including a throw from the query or the mapping.
      database.i();
    }
  }

}
