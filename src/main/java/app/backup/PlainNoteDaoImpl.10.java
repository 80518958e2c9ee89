/*
 * Reads notes from a Room database: two single-row existence checks, on plain_note and on trash,
 * and two list queries that turn every plain_note row into a NoteItem holding its Note plus
 * attachment and recording lists. Both list paths run the same two-pass cursor walk inside a
 * transaction. The first pass gathers each row id into two LongSparseArray maps, the maps go to
 * loadAttachmentsForNotes and loadRecordingsForNotes, and the second pass builds items and reads
 * their lists back from those maps. getNotesList runs once and returns all rows; observeNotesList
 * runs the same work, minus trashed rows, as LiveData that reruns when attachment, recording or
 * plain_note change.
 */
package app.backup;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import e.a.a.a.a;

import app.note.model.AttachmentFile;
import app.note.model.ExportFormatCodec;
import app.note.model.ImageAttachment;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.NoteEvent;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlainNoteDaoImpl extends NoteRepository {
  // Every query in this class runs against this one database handle, which also supplies the
  // transaction calls and the invalidation tracker behind observeNotesList, so all methods share
  // its connection and transaction state.
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<Note> __insertionAdapterOfNote;
  public final EntityInsertionAdapter<AttachmentFile> __insertionAdapterOfAttachmentFile;
  public final EntityInsertionAdapter<NoteEvent> __insertionAdapterOfNoteEvent;
  public final SharedSQLiteStatement __firstPreparedStmt;
  public final SharedSQLiteStatement __secondPreparedStmt;
  public final SharedSQLiteStatement __thirdPreparedStmt;
  public final SharedSQLiteStatement __fourthPreparedStmt;
  public final SharedSQLiteStatement __fifthPreparedStmt;
  public final SharedSQLiteStatement __sixthPreparedStmt;
  public final SharedSQLiteStatement __seventhPreparedStmt;
  public final SharedSQLiteStatement __eighthPreparedStmt;
  public final SharedSQLiteStatement __ninthPreparedStmt;
  public final SharedSQLiteStatement __tenthPreparedStmt;
  public final SharedSQLiteStatement __eleventhPreparedStmt;
  public final SharedSQLiteStatement __twelfthPreparedStmt;
  public final SharedSQLiteStatement __thirteenthPreparedStmt;
  public final SharedSQLiteStatement __fourteenthPreparedStmt;
  public final SharedSQLiteStatement __fifteenthPreparedStmt;
  public final SharedSQLiteStatement __sixteenthPreparedStmt;
  public final SharedSQLiteStatement __seventeenthPreparedStmt;
  public final SharedSQLiteStatement __eighteenthPreparedStmt;
  public final SharedSQLiteStatement __nineteenthPreparedStmt;

  // Returns true when a plain_note row with this id exists.
  @Override
  public boolean noteExists(final long id) {
    // EXISTS yields exactly one row holding 1 or 0, so the caller gets a boolean without loading
    // the note; LIMIT 1 lets the inner scan stop at the first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plain_note WHERE id = ? LIMIT 1)";
    // acquire hands out a pooled query sized for one bind argument; it must be given back with
    // release, which the finally block below does on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind positions are 1-based, so the id fills the single placeholder at index 1.
    _statement.bindLong(_argIndex, id);
    // Room's guard that fails fast when this blocking read is called from inside a suspending
    // transaction; it runs before the query so nothing is opened in that case.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An EXISTS select always returns one row, so the else branch only answers false for an
      // unexpected empty cursor. Example: a stored id 42 makes column 0 read 1 and the method
      // return true; an absent id reads 0 and gives false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally keeps a throwing read
      // from leaking either one.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one NoteItem per plain_note row, trashed or not, sorted by the order column ascending;
  // order is quoted because ORDER is an SQL keyword. Unlike the existence checks, the work sits in
  // a transaction so the note query and the follow-up attachment and recording loads read one
  // state of the database.
  @Override
  public List<NoteItem> getNotesList() {
    final String _sql = "SELECT * FROM plain_note ORDER BY \"order\" ASC";
    // The query has no placeholders, so the pooled statement is acquired with an argument count of
    // 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction opens only after the suspend check passes and is closed by the outer
    // finally; setTransactionSuccessful is reached only after every row is built, so any exception
    // ends it unsuccessfully.
    __db.beginTransaction();
    try {
      // This cursor is walked twice: once to collect note ids, then again to build items after the
      // related rows have been handed to the loaders.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The ints obtained here for each column name are kept and reused as cursor column
        // positions in both passes, so the per-row code never looks columns up again.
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
        // The sticky_icon column feeds the Note field named dortaRio; variables follow the field
        // name, so sticky_icon appears only here and in the matching line of observeNotesList.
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
        // Both maps are keyed by note id and start with room for 10 entries, growing as ids are
        // added; each holds one list per id for the loaders to work on.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: register an empty list for every non-null id in both maps. Rows with a NULL
        // id are skipped entirely, and because get is checked before put, a repeated id keeps the
        // list it got first instead of receiving a second one.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.get(_tmpKey);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.put(_tmpKey, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts at row 0; without
        // it the loop would begin past the end and the method would return an empty list.
        _cursor.moveToPosition(-1);
        // The loaders get the maps after the id pass and before the item pass, because items take
        // their lists straight out of these maps; calling them after the loop below would hand out
        // lists the loaders had not yet seen.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        // Capacity equals the row count since exactly one NoteItem is added per row, including
        // rows whose Note ends up null.
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // Each of the 31 columns is tested for NULL so the check below can tell an all-NULL row
          // from a real one.
          final boolean _tmp_id = _cursor.isNull(_cursorIndexOfId);
          final boolean _tmp_label = _cursor.isNull(_cursorIndexOfLabel);
          final boolean _tmp_title = _cursor.isNull(_cursorIndexOfTitle);
          final boolean _tmp_body = _cursor.isNull(_cursorIndexOfBody);
          final boolean _tmp_type = _cursor.isNull(_cursorIndexOfType);
          final boolean _tmp_colorIndex = _cursor.isNull(_cursorIndexOfColorIndex);
          final boolean _tmp_customColor = _cursor.isNull(_cursorIndexOfCustomColor);
          final boolean _tmp_locked = _cursor.isNull(_cursorIndexOfLocked);
          final boolean _tmp_pinned = _cursor.isNull(_cursorIndexOfPinned);
          final boolean _tmp_checked = _cursor.isNull(_cursorIndexOfChecked);
          final boolean _tmp_theme = _cursor.isNull(_cursorIndexOfTheme);
          final boolean _tmp_archived = _cursor.isNull(_cursorIndexOfArchived);
          final boolean _tmp_trashed = _cursor.isNull(_cursorIndexOfTrashed);
          final boolean _tmp_sticky = _cursor.isNull(_cursorIndexOfSticky);
          final boolean _tmp_dortaRio = _cursor.isNull(_cursorIndexOfDortaRio);
          final boolean _tmp_order = _cursor.isNull(_cursorIndexOfOrder);
          final boolean _tmp_key = _cursor.isNull(_cursorIndexOfKey);
          final boolean _tmp_searchedString = _cursor.isNull(_cursorIndexOfSearchedString);
          final boolean _tmp_reminderType = _cursor.isNull(_cursorIndexOfReminderType);
          final boolean _tmp_reminderTimestamp = _cursor.isNull(_cursorIndexOfReminderTimestamp);
          final boolean _tmp_reminderRepeat = _cursor.isNull(_cursorIndexOfReminderRepeat);
          final boolean _tmp_reminderEndTimestamp = _cursor.isNull(_cursorIndexOfReminderEndTimestamp);
          final boolean _tmp_reminderActiveTimestamp = _cursor.isNull(_cursorIndexOfReminderActiveTimestamp);
          final boolean _tmp_reminderLastTimestamp = _cursor.isNull(_cursorIndexOfReminderLastTimestamp);
          final boolean _tmp_reminderRepeatFrequency = _cursor.isNull(_cursorIndexOfReminderRepeatFrequency);
          final boolean _tmp_reminderDayOfWeekBitwise = _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise);
          final boolean _tmp_createdTimestamp = _cursor.isNull(_cursorIndexOfCreatedTimestamp);
          final boolean _tmp_modifiedTimestamp = _cursor.isNull(_cursorIndexOfModifiedTimestamp);
          final boolean _tmp_trashedTimestamp = _cursor.isNull(_cursorIndexOfTrashedTimestamp);
          final boolean _tmp_syncedTimestamp = _cursor.isNull(_cursorIndexOfSyncedTimestamp);
          final boolean _tmp_uuid = _cursor.isNull(_cursorIndexOfUuid);
          // A Note is built when at least one of the 31 columns is non-NULL; if all are NULL the
          // item is still added, with plainNote left null. Example: a row with only title set
          // still yields a Note whose numeric columns read as 0 and whose other string columns
          // read as null.
          if (_tmp_id && _tmp_label && _tmp_title && _tmp_body && _tmp_type && _tmp_colorIndex && _tmp_customColor && _tmp_locked && _tmp_pinned && _tmp_checked && _tmp_theme && _tmp_archived && _tmp_trashed && _tmp_sticky && _tmp_dortaRio && _tmp_order && _tmp_key && _tmp_searchedString && _tmp_reminderType && _tmp_reminderTimestamp && _tmp_reminderRepeat && _tmp_reminderEndTimestamp && _tmp_reminderActiveTimestamp && _tmp_reminderLastTimestamp && _tmp_reminderRepeatFrequency && _tmp_reminderDayOfWeekBitwise && _tmp_createdTimestamp && _tmp_modifiedTimestamp && _tmp_trashedTimestamp && _tmp_syncedTimestamp && _tmp_uuid) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            // uuid is read first because it is the Note constructor's only argument; every other
            // column is assigned onto the built object afterwards.
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.noteLabel = _tmpNoteLabel;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            // Title, body, color index, custom color, searched string and reminder day-of-week go
            // through setters, while the rest are written straight to fields; a change to either
            // kind must be matched in observeNotesList.
            _tmpPlainNote.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _tmpPlainNote.setBody(_tmpBody);
            final int _tmpNoteType;
            _tmpNoteType = _cursor.getInt(_cursorIndexOfType);
            // type is stored as an int code and turned into the note's type through ItemTypeCodec.
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _tmpPlainNote.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _tmpPlainNote.setCustomColor(_tmpCustomColor);
            final boolean _tmpLocked;
            final int _tmp;
            // Flags are stored as integers and read as non-zero means true: 1 or 2 give true,
            // while 0 or a NULL column, which getInt reads as 0, gives false.
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp != 0;
            _tmpPlainNote.locked = _tmpLocked;
            final boolean _tmpPinned;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp_1 != 0;
            _tmpPlainNote.pinned = _tmpPinned;
            final boolean _tmpChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_2 != 0;
            _tmpPlainNote.checked = _tmpChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.theme = _tmpTheme;
            final boolean _tmpArchived;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_3 != 0;
            _tmpPlainNote.archived = _tmpArchived;
            final boolean _tmpTrashed;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
            _tmpTrashed = _tmp_4 != 0;
            _tmpPlainNote.trashed = _tmpTrashed;
            final boolean _tmpSticky;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_5 != 0;
            _tmpPlainNote.sticky = _tmpSticky;
            final int _tmpDortaRio;
            _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
            // The sticky_icon int code is decoded through ListOrderCodec before landing in
            // dortaRio.
            _tmpPlainNote.dortaRio = ListOrderCodec.fromCode(_tmpDortaRio);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.order = _tmpOrder;
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.key = _tmpKey_1;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _tmpPlainNote.setSearchedString(_tmpSearchedString);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            // The reminder type code is decoded through SpanTypeCodec; the reminder repeat code a
            // few lines down goes through ExportFormatCodec instead.
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            // Reminder and lifecycle timestamps are read as longs and stored without conversion,
            // so a NULL timestamp becomes 0.
            _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmpReminderRepeat;
            _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _tmpPlainNote.reminderRepeat = ExportFormatCodec.fromCode(_tmpReminderRepeat);
            final long _tmpReminderEndTimestamp;
            _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderEndTimestamp = _tmpReminderEndTimestamp;
            final long _tmpReminderActiveTimestamp;
            _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _tmpReminderActiveTimestamp;
            final long _tmpReminderLastTimestamp;
            _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _tmpReminderLastTimestamp;
            final int _tmpReminderRepeatFrequency;
            _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            _tmpPlainNote.reminderRepeatFrequency = _tmpReminderRepeatFrequency;
            final int _tmpReminderDayOfWeekBitwise;
            _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            // The raw reminder_day_of_week_bitwise integer is wrapped in a new ReminderDefaults
            // before being set, unlike reminderRepeatFrequency just above, which is stored as a
            // plain int.
            _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.createdTimestamp = _tmpCreatedTimestamp;
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _tmpModifiedTimestamp;
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.trashedTimestamp = _tmpTrashedTimestamp;
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _tmpPlainNote.syncedTimestamp = _tmpSyncedTimestamp;
          }
          // Lists are looked up by the same id used in the first pass. A NULL id, or a lookup that
          // returns null, falls back to a fresh empty list, so attachments and recordings are
          // never null on a returned item.
          ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachment.get(_tmpKey_2);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          if (_tmpAttachmentsCollection_1 == null) {
            _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecording.get(_tmpKey_3);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          if (_tmpRecordingsCollection_1 == null) {
            _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
          }
          // Each item joins the three parts; plainNote may be null under the all-NULL rule above,
          // but the two lists are always set.
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection_1;
          _item.recordings = _tmpRecordingsCollection_1;
          _result.add(_item);
        }
        // Marked successful only after the last row; returning then runs the inner finally,
        // closing the cursor and releasing the statement, before the outer finally ends the
        // transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs on every exit path, including exceptions, so the transaction opened above is never
      // left open.
      __db.endTransaction();
    }
  }

  // Checks the trash table for a row whose uuid matches, in the same EXISTS form as noteExists. A
  // null argument is bound as SQL NULL, and uuid = NULL is never true in SQL, so a null uuid
  // always yields false.
  @Override
  public boolean isTrashLabel(final String uuid) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM trash WHERE uuid = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The string must be bound with bindNull or bindString depending on whether it is null, so the
    // nullable argument is branched on here.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // As in noteExists, column 0 holds the 0 or 1 EXISTS result and any non-zero value is
      // reported as true.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Live form of getNotesList limited to rows with trashed = 0: a note with trashed = 1 appears in
  // getNotesList but not here. Rows are mapped the same way; only the filter, the rerun triggering
  // and the statement's lifetime differ.
  @Override
  public LiveData<List<NoteItem>> observeNotesList() {
    // Only rows whose trashed column is exactly 0 pass the filter; a NULL trashed fails the
    // comparison and is left out.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 ORDER BY \"order\" ASC";
    // The statement is acquired once per call to observeNotesList and shared by every rerun of the
    // callable, which is why the callable never releases it after a query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's invalidation tracker reruns the callable whenever any of the three listed tables
    // changes and publishes the returned list as the LiveData's new value; the true argument asks
    // it to run the callable inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // The callable also opens its own transaction around the query and both loaders, so each
        // emitted list comes from one state of the three tables.
        __db.beginTransaction();
        try {
          // A new cursor is opened on each rerun and walked twice, with the same rewind between
          // passes as in getNotesList.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are obtained again on each run because each run gets its own
            // cursor.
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
            // New maps per run, so lists handed out in an earlier emission are never reused or
            // changed by a later one.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // Id pass: one empty list per distinct non-null id in each map, with NULL-id rows
            // skipped.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
                if (_tmpAttachmentsCollection == null) {
                  _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.get(_tmpKey);
                if (_tmpRecordingsCollection == null) {
                  _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                  _collectionRecording.put(_tmpKey, _tmpRecordingsCollection);
                }
              }
            }
            // The rewind is needed here too; skipping it would make every emission an empty list.
            _cursor.moveToPosition(-1);
            // The loaders are called with the maps before items are built, in the same order as
            // getNotesList.
            loadAttachmentsForNotes(_collectionAttachment);
            loadRecordingsForNotes(_collectionRecording);
            final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              final boolean _tmp_id = _cursor.isNull(_cursorIndexOfId);
              final boolean _tmp_label = _cursor.isNull(_cursorIndexOfLabel);
              final boolean _tmp_title = _cursor.isNull(_cursorIndexOfTitle);
              final boolean _tmp_body = _cursor.isNull(_cursorIndexOfBody);
              final boolean _tmp_type = _cursor.isNull(_cursorIndexOfType);
              final boolean _tmp_colorIndex = _cursor.isNull(_cursorIndexOfColorIndex);
              final boolean _tmp_customColor = _cursor.isNull(_cursorIndexOfCustomColor);
              final boolean _tmp_locked = _cursor.isNull(_cursorIndexOfLocked);
              final boolean _tmp_pinned = _cursor.isNull(_cursorIndexOfPinned);
              final boolean _tmp_checked = _cursor.isNull(_cursorIndexOfChecked);
              final boolean _tmp_theme = _cursor.isNull(_cursorIndexOfTheme);
              final boolean _tmp_archived = _cursor.isNull(_cursorIndexOfArchived);
              final boolean _tmp_trashed = _cursor.isNull(_cursorIndexOfTrashed);
              final boolean _tmp_sticky = _cursor.isNull(_cursorIndexOfSticky);
              final boolean _tmp_dortaRio = _cursor.isNull(_cursorIndexOfDortaRio);
              final boolean _tmp_order = _cursor.isNull(_cursorIndexOfOrder);
              final boolean _tmp_key = _cursor.isNull(_cursorIndexOfKey);
              final boolean _tmp_searchedString = _cursor.isNull(_cursorIndexOfSearchedString);
              final boolean _tmp_reminderType = _cursor.isNull(_cursorIndexOfReminderType);
              final boolean _tmp_reminderTimestamp = _cursor.isNull(_cursorIndexOfReminderTimestamp);
              final boolean _tmp_reminderRepeat = _cursor.isNull(_cursorIndexOfReminderRepeat);
              final boolean _tmp_reminderEndTimestamp = _cursor.isNull(_cursorIndexOfReminderEndTimestamp);
              final boolean _tmp_reminderActiveTimestamp = _cursor.isNull(_cursorIndexOfReminderActiveTimestamp);
              final boolean _tmp_reminderLastTimestamp = _cursor.isNull(_cursorIndexOfReminderLastTimestamp);
              final boolean _tmp_reminderRepeatFrequency = _cursor.isNull(_cursorIndexOfReminderRepeatFrequency);
              final boolean _tmp_reminderDayOfWeekBitwise = _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise);
              final boolean _tmp_createdTimestamp = _cursor.isNull(_cursorIndexOfCreatedTimestamp);
              final boolean _tmp_modifiedTimestamp = _cursor.isNull(_cursorIndexOfModifiedTimestamp);
              final boolean _tmp_trashedTimestamp = _cursor.isNull(_cursorIndexOfTrashedTimestamp);
              final boolean _tmp_syncedTimestamp = _cursor.isNull(_cursorIndexOfSyncedTimestamp);
              final boolean _tmp_uuid = _cursor.isNull(_cursorIndexOfUuid);
              // Same all-NULL rule as getNotesList: such a row still yields an item, with
              // plainNote null.
              if (_tmp_id && _tmp_label && _tmp_title && _tmp_body && _tmp_type && _tmp_colorIndex && _tmp_customColor && _tmp_locked && _tmp_pinned && _tmp_checked && _tmp_theme && _tmp_archived && _tmp_trashed && _tmp_sticky && _tmp_dortaRio && _tmp_order && _tmp_key && _tmp_searchedString && _tmp_reminderType && _tmp_reminderTimestamp && _tmp_reminderRepeat && _tmp_reminderEndTimestamp && _tmp_reminderActiveTimestamp && _tmp_reminderLastTimestamp && _tmp_reminderRepeatFrequency && _tmp_reminderDayOfWeekBitwise && _tmp_createdTimestamp && _tmp_modifiedTimestamp && _tmp_trashedTimestamp && _tmp_syncedTimestamp && _tmp_uuid) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                // The remaining columns are copied in the same order and through the same codecs
                // as in getNotesList, so a change to one mapper has to be mirrored in the other.
                _tmpPlainNote = new Note(_tmpUuid);
                final long _tmpNoteId;
                _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteId = _tmpNoteId;
                final String _tmpNoteLabel;
                _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.noteLabel = _tmpNoteLabel;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _tmpPlainNote.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _tmpPlainNote.setBody(_tmpBody);
                final int _tmpNoteType;
                _tmpNoteType = _cursor.getInt(_cursorIndexOfType);
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
                final int _tmpColorIndex;
                _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                _tmpPlainNote.setColorIndex(_tmpColorIndex);
                final int _tmpCustomColor;
                _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                _tmpPlainNote.setCustomColor(_tmpCustomColor);
                final boolean _tmpLocked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                _tmpLocked = _tmp != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final boolean _tmpPinned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                _tmpPinned = _tmp_1 != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final boolean _tmpChecked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                _tmpChecked = _tmp_2 != 0;
                _tmpPlainNote.checked = _tmpChecked;
                final String _tmpTheme;
                _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                _tmpPlainNote.theme = _tmpTheme;
                final boolean _tmpArchived;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp_3 != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final boolean _tmpTrashed;
                final int _tmp_4;
                // Because the query keeps only rows where trashed is exactly 0, this reads 0 and
                // leaves trashed false on every Note built here.
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                _tmpTrashed = _tmp_4 != 0;
                _tmpPlainNote.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                _tmpSticky = _tmp_5 != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                final int _tmpDortaRio;
                _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                _tmpPlainNote.dortaRio = ListOrderCodec.fromCode(_tmpDortaRio);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.order = _tmpOrder;
                final String _tmpKey_1;
                _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.key = _tmpKey_1;
                final String _tmpSearchedString;
                _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                _tmpPlainNote.setSearchedString(_tmpSearchedString);
                final int _tmpReminderType;
                _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
                final long _tmpReminderTimestamp;
                _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                final int _tmpReminderRepeat;
                _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
                _tmpPlainNote.reminderRepeat = ExportFormatCodec.fromCode(_tmpReminderRepeat);
                final long _tmpReminderEndTimestamp;
                _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderEndTimestamp = _tmpReminderEndTimestamp;
                final long _tmpReminderActiveTimestamp;
                _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _tmpReminderActiveTimestamp;
                final long _tmpReminderLastTimestamp;
                _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _tmpReminderLastTimestamp;
                final int _tmpReminderRepeatFrequency;
                _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                _tmpPlainNote.reminderRepeatFrequency = _tmpReminderRepeatFrequency;
                final int _tmpReminderDayOfWeekBitwise;
                _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                final long _tmpCreatedTimestamp;
                _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.createdTimestamp = _tmpCreatedTimestamp;
                final long _tmpModifiedTimestamp;
                _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _tmpModifiedTimestamp;
                final long _tmpTrashedTimestamp;
                _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.trashedTimestamp = _tmpTrashedTimestamp;
                final long _tmpSyncedTimestamp;
                _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                _tmpPlainNote.syncedTimestamp = _tmpSyncedTimestamp;
              }
              // Attachment and recording lists fall back to empty when the id is NULL or the map
              // lookup returns null.
              ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2;
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection_1 = _collectionAttachment.get(_tmpKey_2);
              } else {
                _tmpAttachmentsCollection_1 = null;
              }
              if (_tmpAttachmentsCollection_1 == null) {
                _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3;
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection_1 = _collectionRecording.get(_tmpKey_3);
              } else {
                _tmpRecordingsCollection_1 = null;
              }
              if (_tmpRecordingsCollection_1 == null) {
                _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
              }
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpAttachmentsCollection_1;
              _item.recordings = _tmpRecordingsCollection_1;
              _result.add(_item);
            }
            // Committed only after the full list is built; any exception before this point leaves
            // the transaction unsuccessful.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed per run; the statement stays alive for the next rerun.
            _cursor.close();
          }
        } finally {
          // Ends the transaction on every path, including a throw from the loaders or the row
          // mapping.
          __db.endTransaction();
        }
      }

      // Releases the shared statement when the callable object is garbage-collected, because no
      // single run can tell whether it is the last. The JVM calls finalize at an unspecified time,
      // so the pooled statement can stay held for a while after the LiveData is no longer used.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
