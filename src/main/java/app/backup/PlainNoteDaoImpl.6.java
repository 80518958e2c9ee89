/*
 * Builds lists of NoteItem from the plain_note table and runs trash-flag writes against a Room
 * database. The three read methods each run a fixed SELECT on plain_note and walk the cursor
 * twice. The first walk gathers note ids into two id-keyed list maps, which go to
 * loadAttachmentsForNotes and loadRecordingsForNotes. The cursor is then rewound, and the second
 * walk builds one NoteItem per row holding a Note and the two lists. observeStickyNotes and
 * observeNoteCount put that work in a Callable passed to database.e_3.b and return its LiveData,
 * while getStickyNotes runs it inline. setNoteTrashed binds a trashed flag, a timestamp and an id
 * into the shared clearTrashStatement, and setNotesTrashed wraps the inherited bulk version
 * between database.c() and database.i().
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;
import androidx.room.util.DBUtil;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.note.model.Note;
import app.note.model.ItemTypeCodec;
import app.note.model.AttachmentFile;
import app.note.model.ListOrderCodec;
import app.note.model.SpanTypeCodec;
import app.note.model.ImageAttachment;
import app.note.model.ExportFormatCodec;
import app.note.model.ReminderDefaults;
import app.note.model.NoteItem;
import app.note.model.NoteEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method here works through the database field. The read methods share one row-to-Note
 * mapping, copied in full into each, so a column added to plain_note has to be mapped in all three
 * copies. Otherwise the three read paths will disagree.
 */
public final class PlainNoteDaoImpl extends NoteRepository {
  /**
   * Every query, statement run and c/n/i bracket in this class goes through this one instance. The
   * observe methods also reach its e_3 member to build their LiveData.
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Note> noteInsertionAdapter;

  public final EntityInsertionAdapter<AttachmentFile> attachmentInsertionAdapter2;

  public final EntityInsertionAdapter<NoteEvent> attachmentInsertionAdapter3;

  public final SharedSQLiteStatement deleteNoteStatement2;

  /**
   * setNoteTrashed takes its statement from this field through a() and binds three arguments in
   * this order: trashed flag, trashed timestamp, note id. The finally block in that method
   * compares the taken statement with this field's c member, so both must refer to the same
   * object.
   */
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

  public final SharedSQLiteStatement statementUpdateChecked;

  /**
   * Returns a LiveData whose value is computed by the Callable below. Each run reads every
   * plain_note row with sticky = 1, with its attachment and recording lists. The row mapping
   * matches getStickyNotes line for line; only the bracketing and the release of _statement
   * differ.
   */
  @Override
  public LiveData<List<NoteItem>> observeStickyNotes() {
    // The text has no ? placeholders, so no argument is bound before the query runs, and the same
    // _statement can serve every run of call().
    final String _sql = "SELECT * FROM plain_note WHERE sticky = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // The array names plain_note, which the query reads, plus attachment and recording. These
    // match the two lists each NoteItem carries. The true flag and the Callable are the other two
    // arguments handed over.
    return database.e_3.b(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // database.n() is reached only after every row has been added to _result. If anything
        // throws, including inside loadAttachmentsForNotes or loadRecordingsForNotes, n() is
        // skipped but database.i() still runs in the finally.
        database.c();
        try {
          final Cursor _cursor = DBUtil.b(PlainNoteDaoImpl.this.database, _statement, true, null);
          try {
            // Column positions are resolved by name once, before any row is read, so the loops use
            // fixed indices. The column sticky_icon feeds dortaRio and the column type feeds
            // noteType, as named below.
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfLabel = a.I(_cursor, "label");
            final int _cursorIndexOfTitle = a.I(_cursor, "title");
            final int _cursorIndexOfBody = a.I(_cursor, "body");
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
            final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
            final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
            final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
            final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
            final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // Both maps are keyed by the long note id with an initial capacity of 10. They are
            // filled by the first walk and read back by the second. A row with a null id never
            // gets a key in either map.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionImageAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionAudioAttachments = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: register an empty relation list per note id so they can be filled in bulk
            while (_cursor.moveToNext()) {
              // Only a null result for this id creates a list and stores it. A second row carrying
              // the same id keeps the first list, so both rows later receive the same list object.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = _collectionImageAttachments.e(_tmpKey);
                if (_tmpImageAttachmentsCollection == null) {
                  _tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionImageAttachments.i(_tmpKey, _tmpImageAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection = _collectionAudioAttachments.e(_tmpKey_1);
                if (_tmpAudioAttachmentsCollection == null) {
                  _tmpAudioAttachmentsCollection = new ArrayList<AttachmentFile>();
                  _collectionAudioAttachments.i(_tmpKey_1, _tmpAudioAttachmentsCollection);
                }
              }
            }
            // The first walk leaves the cursor past its last row. Moving to -1 puts it before the
            // first row, so the next moveToNext lands on row 0; without this the second loop would
            // see no rows.
            _cursor.moveToPosition(-1);
            // These two calls sit between the walks because both maps must already hold a list for
            // every non-null id. The second walk also has to come after them, since it copies
            // those list objects straight into the NoteItems.
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionImageAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionAudioAttachments);
            // Sizing by getCount fits the result exactly, because the second walk adds exactly one
            // NoteItem per cursor row, including rows whose Note is null.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note _tmpPlainNote;
              // An embedded note whose columns are all null is read as no note
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                // The Note is created from uuid first, and the remaining fields are then set one
                // by one from the same row, through fields or setters as each member requires.
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                // The stored int in type goes through ItemTypeCodec.fromCode. The column holds the
                // code, and the Note holds whatever fromCode returns for it.
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                // Each flag is true for any nonzero int and false only for 0. A stored value of 2
                // therefore reads as true, just as 1 does.
                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _tmpPlainNote.checked = _tmpChecked;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final boolean _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _tmpPlainNote.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSticky);
                _tmpSticky = _tmp != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                // sticky_icon is stored as an int code and converted with
                // ExportFormatCodec.fromCode before being placed in dortaRio.
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                // reminder_type and reminder_repeat are two separate int codes. The first is
                // converted with SpanTypeCodec.fromCode and the second with
                // ListOrderCodec.fromCode.
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final ReminderDefaults _tmpReminderDayOfWeek;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                // The raw int from reminder_day_of_week_bitwise is passed unchanged to the
                // ReminderDefaults constructor. The resulting object, not the int, is what
                // setReminderDayOfWeek receives.
                _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_1);
                _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // A null id, or an id with no map entry, falls back to a new empty list. As a
              // result, every NoteItem built here has non-null attachments and recordings, even
              // when plainNote is null.
              ArrayList<ImageAttachment> _tmpImageAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpImageAttachmentsCollection_1 = _collectionImageAttachments.e(_tmpKey_2);
              }
              if (_tmpImageAttachmentsCollection_1 == null) {
                _tmpImageAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpAudioAttachmentsCollection_1 = _collectionAudioAttachments.e(_tmpKey_3);
              }
              if (_tmpAudioAttachmentsCollection_1 == null) {
                _tmpAudioAttachmentsCollection_1 = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              // plainNote can be null here when the row's columns were all null. The two lists
              // come from the maps, so they are the same objects that loadAttachmentsForNotes and
              // loadRecordingsForNotes were given.
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpImageAttachmentsCollection_1;
              _item.recordings = _tmpAudioAttachmentsCollection_1;
              _result.add(_item);
            }
            database.n();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.i();
        }
      }

      // _statement is created once per observeStickyNotes call and reused by every run of call(),
      // so it cannot be released inside call(). getStickyNotes, which uses its statement once,
      // calls f() in its own finally instead.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * Arguments are bound before database.c() is called. For example, setNoteTrashed(42, true, 1000)
   * binds 1 at position 1, 1000 at position 2 and 42 at position 3.
   */
  @Override
  public void setNoteTrashed(final long id, final boolean trashed, final long trashedTimestamp) {
    database.b();
    // The statement comes from the shared clearTrashStatement field, so the same object may be
    // handed out again on later calls. That is why its release sits in the finally below.
    final FrameworkSQLiteStatement _stmt = clearTrashStatement.a();
    int _argIndex = 1;
    // SQLite has no boolean type here, so the flag is written as 1 for true and 0 for false. This
    // matches the read side, which treats any nonzero int as true.
    final int _tmp = trashed ? 1 : 0;
    _stmt.b.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, trashedTimestamp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, id);
    // database.n() runs only if _stmt.d() returns without throwing. On a throw, database.i() still
    // runs, and the exception leaves the method after the finally.
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      // The check against clearTrashStatement's c member follows database.i() inside the same
      // finally. It therefore runs even when d() throws.
      database.i();
      // Hand the shared statement back for reuse
      SharedSQLiteStatement mStmt = clearTrashStatement;
      if (_stmt == mStmt.c) {
        mStmt.a.set(false);
      }
    }
  }

  /**
   * Gives the same result as one run of observeStickyNotes's Callable, but on the calling thread
   * and only once. It also calls database.b() before database.c(), which the observed version's
   * Callable does not.
   */
  @Override
  public List<NoteItem> getStickyNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE sticky = 1";
    // A fresh _statement is made on each call, because this method releases it with f() in the
    // inner finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    database.b();
    database.c();
    try {
      final Cursor _cursor = DBUtil.b(database, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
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
        final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // The two-pass scheme matches observeStickyNotes. Ids go into these maps first, the
        // loaders fill the lists, and the rewound cursor is then read again to build the
        // NoteItems.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionImageAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionAudioAttachments = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: register an empty relation list per note id so they can be filled in bulk
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = _collectionImageAttachments.e(_tmpKey);
            if (_tmpImageAttachmentsCollection == null) {
              _tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionImageAttachments.i(_tmpKey, _tmpImageAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection = _collectionAudioAttachments.e(_tmpKey_1);
            if (_tmpAudioAttachmentsCollection == null) {
              _tmpAudioAttachmentsCollection = new ArrayList<AttachmentFile>();
              _collectionAudioAttachments.i(_tmpKey_1, _tmpAudioAttachmentsCollection);
            }
          }
        }
        // Rewinding here is required for the same reason as in observeStickyNotes: the first loop
        // ends past the last row.
        _cursor.moveToPosition(-1);
        loadAttachmentsForNotes(_collectionImageAttachments);
        loadRecordingsForNotes(_collectionAudioAttachments);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // An embedded note whose columns are all null is read as no note
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final boolean _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.locked = _tmpLocked;
            final boolean _tmpPinned;
            _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.pinned = _tmpPinned;
            final boolean _tmpChecked;
            _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.checked = _tmpChecked;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.archived = _tmpArchived;
            final boolean _tmpTrashed;
            _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.trashed = _tmpTrashed;
            final boolean _tmpSticky;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp != 0;
            _tmpPlainNote.sticky = _tmpSticky;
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
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_1);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          ArrayList<ImageAttachment> _tmpImageAttachmentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpImageAttachmentsCollection_1 = _collectionImageAttachments.e(_tmpKey_2);
          }
          // The empty-list fallback keeps attachments non-null for rows whose id is null.
          if (_tmpImageAttachmentsCollection_1 == null) {
            _tmpImageAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpAudioAttachmentsCollection_1 = _collectionAudioAttachments.e(_tmpKey_3);
          }
          if (_tmpAudioAttachmentsCollection_1 == null) {
            _tmpAudioAttachmentsCollection_1 = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpImageAttachmentsCollection_1;
          _item.recordings = _tmpAudioAttachmentsCollection_1;
          _result.add(_item);
        }
        // database.n() is reached only after the full list is built. An exception while mapping
        // any row skips it and goes straight to the finally blocks.
        database.n();
        return _result;
      } finally {
        // The cursor closes before _statement.f(), and both run before database.i() in the outer
        // finally. This order holds on success and on failure.
        _cursor.close();
        _statement.f();
      }
    } finally {
      database.i();
    }
  }

  /**
   * All of the work is done by the inherited setNotesTrashed, run between database.c() and
   * database.i(). database.n() runs only if that call returns normally; on a throw, i() still runs
   * and the exception propagates.
   */
  @Override
  public void setNotesTrashed(final List<Long> ids, final boolean trashed,
      final long trashedTimestamp) {
    database.c();
    try {
      super.setNotesTrashed(ids, trashed, trashedTimestamp);
      database.n();
    } finally {
      database.i();
    }
  }

  /**
   * Returns a LiveData over a list of NoteItem, not a number. The Callable selects every
   * plain_note row with trashed = 1 and builds one NoteItem per row with the same mapping as the
   * sticky-note methods.
   */
  @Override
  public LiveData<List<NoteItem>> observeNoteCount() {
    // order is quoted because ORDER is an SQL keyword. ASC puts smaller order values first, so
    // rows with order 3, 1 and 2 come out as 1, 2, 3.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // The table list is the same as in observeStickyNotes, matching the two relation lists
    // each NoteItem carries.
    return database.e_3.b(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // database.c() is paired with database.i() in the outer finally. n() is reached only when
        // every row has been mapped, the same bracket as in observeStickyNotes.
        database.c();
        try {
          final Cursor _cursor = DBUtil.b(PlainNoteDaoImpl.this.database, _statement, true, null);
          try {
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfLabel = a.I(_cursor, "label");
            final int _cursorIndexOfTitle = a.I(_cursor, "title");
            final int _cursorIndexOfBody = a.I(_cursor, "body");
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
            final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
            final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
            final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
            final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
            final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // These maps are new on every run of call(), so lists built for one emission are never
            // shared with a later one.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionImageAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionAudioAttachments = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: register an empty relation list per note id so they can be filled in bulk
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = _collectionImageAttachments.e(_tmpKey);
                if (_tmpImageAttachmentsCollection == null) {
                  _tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionImageAttachments.i(_tmpKey, _tmpImageAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection = _collectionAudioAttachments.e(_tmpKey_1);
                if (_tmpAudioAttachmentsCollection == null) {
                  _tmpAudioAttachmentsCollection = new ArrayList<AttachmentFile>();
                  _collectionAudioAttachments.i(_tmpKey_1, _tmpAudioAttachmentsCollection);
                }
              }
            }
            // The rewind keeps the second walk from starting past the end, where it would yield an
            // empty list even for a non-empty trash.
            _cursor.moveToPosition(-1);
            // The loaders run after every trashed id has a list in the maps and before any
            // NoteItem takes one.
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionImageAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionAudioAttachments);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note _tmpPlainNote;
              // An embedded note whose columns are all null is read as no note
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _tmpPlainNote.checked = _tmpChecked;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final boolean _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _tmpPlainNote.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSticky);
                _tmpSticky = _tmp != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                // sticky_icon is read for trashed rows as well, and converted with
                // ExportFormatCodec.fromCode as in the other two read methods.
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
                final ReminderDefaults _tmpReminderDayOfWeek;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_1);
                _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // A null id gets a new empty list, so trashed items always carry non-null attachment
              // and recording lists.
              ArrayList<ImageAttachment> _tmpImageAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpImageAttachmentsCollection_1 = _collectionImageAttachments.e(_tmpKey_2);
              }
              if (_tmpImageAttachmentsCollection_1 == null) {
                _tmpImageAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpAudioAttachmentsCollection_1 = _collectionAudioAttachments.e(_tmpKey_3);
              }
              if (_tmpAudioAttachmentsCollection_1 == null) {
                _tmpAudioAttachmentsCollection_1 = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpImageAttachmentsCollection_1;
              _item.recordings = _tmpAudioAttachmentsCollection_1;
              _result.add(_item);
            }
            // Marking the result with database.n() happens only after every trashed row has been
            // added. An earlier throw skips it, and database.i() still runs.
            database.n();
            return _result;
          } finally {
            // Only the cursor is closed per run; _statement stays open for the next run and is
            // released in finalize.
            _cursor.close();
          }
        } finally {
          database.i();
        }
      }

      @Override
      public void finalize() {
        // As in observeStickyNotes, f() waits for finalization because the callable keeps
        // _statement across runs of call().
        _statement.f();
      }
    });
  }
}
