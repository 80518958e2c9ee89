/*
 * Provides Room-based reads and writes for the plain_note table and its attachment and recording
 * child tables, as a subclass of NoteRepository. The list queries select notes by reminder_type
 * and reminder_active_timestamp and walk the cursor twice. The first pass seeds an empty list per
 * note id in two LongSparseArray maps. loadAttachmentsForNotes and loadRecordingsForNotes then
 * fill those lists from child rows, and the second pass wraps each row with its lists in a
 * NoteItem. Each write method, and each list query, runs its work after the database's b() and c()
 * calls, with n() on the success path and i() in a finally block. The count query instead returns
 * LiveData built around a Callable that reads a single integer.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.note.model.AttachmentFile;
import app.note.model.ExportFormatCodec;
import app.note.model.ImageAttachment;
import app.note.model.ImageTypeCodec;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.Note;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All database work goes through the single database field. Apart from their own recursive
 * batching, the two loader methods are called only by the two note-list queries, which pass in
 * maps and then read them back.
 */
public final class PlainNoteDaoImpl extends NoteRepository {
  /**
   * Every method here works against this instance; the list queries and writes place their work
   * between its c() and i() calls, with n() in between only on the success path.
   */
  public final RoomDatabase database;

  /**
   * Used by insertNoteDetails; the long value from its g() call is returned unchanged to the
   * caller.
   */
  public final EntityInsertionAdapter<Note> noteInsertionAdapter;

  /**
   * Used by insertNoteAttachments, whose List<Long> result comes straight from this adapter's h().
   */
  public final EntityInsertionAdapter<ImageAttachment> attachmentInsertionAdapter;

  /**
   * Used by insertNoteEvent through f(), whose result is not kept.
   */
  public final EntityInsertionAdapter<NoteEvent> noteEventInsertionAdapter;

  /**
   * Reused by deleteTrashEntryByUuid; its parameter 1 takes the label argument, or SQL NULL when
   * that argument is null.
   */
  public final SharedSQLiteStatement deleteByUuidStatement;

  public final SharedSQLiteStatement updateOrderStatement;

  public final SharedSQLiteStatement updateReminderStatement;

  public final SharedSQLiteStatement updateOrderStatement2;

  /**
   * Writes one event between c() and i(). If the adapter's f() throws, n() is skipped but i() in
   * the finally block still runs, and the exception reaches the caller.
   */
  @Override
  public void insertNoteEvent(final NoteEvent attachment) {
    // b() comes before c() here, which is the same order every write and list query in this class
    // uses.
    this.database.b();
    this.database.c();
    try {
      this.noteEventInsertionAdapter.f(attachment);
      this.database.n();
    } finally {
      this.database.i();
    }
  }

  /**
   * Counts plain_note rows whose reminder_active_timestamp is at least startOfDay with
   * reminder_type 1, or at least endOfDay with reminder_type 2; each argument is a lower bound for
   * its own reminder type. For example, with startOfDay 100 and endOfDay 200, a type-1 row at 150
   * is counted and a type-2 row at 150 is not.
   */
  @Override
  public LiveData<Integer> observeNoteCountForLabel(final long startOfDay,
      final long endOfDay) {
    final String _sql =
        "SELECT count(*) FROM plain_note WHERE (reminder_active_timestamp >= ? AND reminder_type = 1) OR (reminder_active_timestamp >= ? AND reminder_type = 2)";
    // Two bind slots match the two ? markers. Positions are 1-based, so startOfDay fills the first
    // and endOfDay the second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startOfDay);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endOfDay);
    // The table name plain_note and the Callable are handed to e_3.b, which returns the LiveData.
    // The query itself runs only inside call(), not at this point.
    return this.database.e_3.b(new String[] {"plain_note"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Every call() reuses the same _statement with its two values already bound.
        final Cursor _cursor = DBUtil.b(PlainNoteDaoImpl.this.database, _statement, false, null);
        try {
          final Integer _result;
          // An empty cursor and a NULL first column both produce a null Integer rather than zero.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a failing getInt still releases it.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * Fills the lists already stored in _map, keyed by note id, with attachment rows whose
   * plain_note_id matches a key. It returns nothing, so callers read the results through the same
   * list objects they put in. Rows whose key has no list are dropped.
   */
  public final void loadAttachmentsForNotes(
      final LongSparseArray<ArrayList<ImageAttachment>> _map) {
    // Returns before building any SQL when g() is true.
    if (_map.g()) {
      return;
    }
    // Split large key sets into batches of 999 and load each batch recursively
    if (_map.j() > 999) {
      // Worked count: with j() at 2500, the loop recurses after 999 and again after 1998 copied
      // entries, and the check after the loop sends the last 502. Each inner map holds the
      // caller's list objects taken from l(), so rows loaded by the recursive calls land in the
      // caller's lists.
      LongSparseArray<ArrayList<ImageAttachment>> _tmpInnerMap = new LongSparseArray<ArrayList<ImageAttachment>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.j();
      while (_mapIndex < _limit) {
        _tmpInnerMap.i(_map.h(_mapIndex), _map.l(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A fresh inner map replaces the one just sent, so entries of the next batch never mix
        // with the previous one.
        if (_tmpIndex == 999) {
          loadAttachmentsForNotes(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ImageAttachment>>(999);
          _tmpIndex = 0;
        }
      }
      // Without this check a remainder smaller than 999 would never be queried. It is skipped when
      // the count divides evenly, for example at 1998.
      if (_tmpIndex > 0) {
        loadAttachmentsForNotes(_tmpInnerMap);
      }
      // Returns so the whole map is not queried a second time after its batches.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // StringUtil.a completes the IN list using _inputSize, and the bound arguments below must
    // match that count one to one.
    _stringBuilder.append("SELECT `id`,`path`,`name`,`width`,`height`,`size`,`type`,`mime_type`,`plain_note_id` FROM `attachment` WHERE `plain_note_id` IN (");
    final int _inputSize = _map.j();
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only keys are bound, so the argument count equals the key count; for example, 3 keys give
    // slots 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.e(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order via h(). The order does not change which rows
    // return, because rows are routed by key when they are read.
    for (int _item = 0; _item < _map.j(); _item++) {
      final long _item_1 = _map.h(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    // The cursor is closed in finally on every path, including the early return when the key
    // column lookup yields -1.
    final Cursor _cursor = DBUtil.b(this.database, _stmt, false, null);
    try {
      final int _itemKeyIndex = a.H(_cursor, "plain_note_id");
      // Without the plain_note_id column no row can be routed to a list, so no row is read.
      if (_itemKeyIndex == (-1)) {
        return;
      }
      // Any of these indices may also be -1. The matching setter is then skipped, and the new
      // ImageAttachment keeps whatever value its constructor gave that field.
      final int _cursorIndexOfId = a.H(_cursor, "id");
      final int _cursorIndexOfFilePath = a.H(_cursor, "path");
      final int _cursorIndexOfFileName = a.H(_cursor, "name");
      final int _cursorIndexOfWidth = a.H(_cursor, "width");
      final int _cursorIndexOfHeight = a.H(_cursor, "height");
      final int _cursorIndexOfImageSize = a.H(_cursor, "size");
      final int _cursorIndexOfType = a.H(_cursor, "type");
      final int _cursorIndexOfMimeType = a.H(_cursor, "mime_type");
      final int _cursorIndexOfPlainNoteId = a.H(_cursor, "plain_note_id");
      while (_cursor.moveToNext()) {
        // Rows with a NULL plain_note_id are ignored, as are rows whose key e() cannot find in
        // _map.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ImageAttachment> _tmpRelation = _map.e(_tmpKey);
          if (_tmpRelation != null) {
            // A new object is built for each row, so two rows for the same note become two entries
            // in that note's list, in cursor order.
            final ImageAttachment _item_2 = new ImageAttachment();
            if (_cursorIndexOfId != (-1)) {
              final long _tmp = _cursor.getLong(_cursorIndexOfId);
              _item_2.setImageId(_tmp);
            }
            if (_cursorIndexOfFilePath != (-1)) {
              final String _tmp_1 = _cursor.getString(_cursorIndexOfFilePath);
              _item_2.setFilePath(_tmp_1);
            }
            if (_cursorIndexOfFileName != (-1)) {
              final String _tmp_2 = _cursor.getString(_cursorIndexOfFileName);
              _item_2.setFileName(_tmp_2);
            }
            if (_cursorIndexOfWidth != (-1)) {
              final int _tmp_3 = _cursor.getInt(_cursorIndexOfWidth);
              _item_2.setWidth(_tmp_3);
            }
            if (_cursorIndexOfHeight != (-1)) {
              final int _tmp_4 = _cursor.getInt(_cursorIndexOfHeight);
              _item_2.setHeight(_tmp_4);
            }
            if (_cursorIndexOfImageSize != (-1)) {
              final long _tmp_5 = _cursor.getLong(_cursorIndexOfImageSize);
              _item_2.setImageSize(_tmp_5);
            }
            if (_cursorIndexOfType != (-1)) {
              final int _tmp_6 = _cursor.getInt(_cursorIndexOfType);
              // ImageTypeCodec.fromCode turns the stored integer into the attachment's type.
              _item_2.setType(ImageTypeCodec.fromCode(_tmp_6));
            }
            if (_cursorIndexOfMimeType != (-1)) {
              final String _tmp_7 = _cursor.getString(_cursorIndexOfMimeType);
              _item_2.setMimeType(_tmp_7);
            }
            if (_cursorIndexOfPlainNoteId != (-1)) {
              final long _tmp_8 = _cursor.getLong(_cursorIndexOfPlainNoteId);
              _item_2.setPlainNoteId(_tmp_8);
            }
            _tmpRelation.add(_item_2);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Uses the same batching and routing scheme as loadAttachmentsForNotes, but reads the recording
   * table into AttachmentFile lists, with length and size read as longs. The lists it fills are
   * the ones the caller stored in _map.
   */
  public final void loadRecordingsForNotes(
      final LongSparseArray<ArrayList<AttachmentFile>> _map) {
    // Returns without touching the database when g() is true.
    if (_map.g()) {
      return;
    }
    // Split large key sets into batches of 999 and load each batch recursively
    if (_map.j() > 999) {
      LongSparseArray<ArrayList<AttachmentFile>> _tmpInnerMap = new LongSparseArray<ArrayList<AttachmentFile>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.j();
      // Copies key and list pairs by index. For 1000 keys this sends one batch of 999 inside the
      // loop and a batch of 1 after it.
      while (_mapIndex < _limit) {
        _tmpInnerMap.i(_map.h(_mapIndex), _map.l(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadRecordingsForNotes(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AttachmentFile>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadRecordingsForNotes(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // Selects six columns; the IN list again comes from StringUtil.a with the same _inputSize that
    // is used for binding.
    _stringBuilder.append("SELECT `id`,`path`,`name`,`length`,`size`,`plain_note_id` FROM `recording` WHERE `plain_note_id` IN (");
    final int _inputSize = _map.j();
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.e(_sql, _argCount);
    int _argIndex = 1;
    // The bind position starts at 1 and rises with the map index, so the key at index k goes to
    // slot k plus 1.
    for (int _item = 0; _item < _map.j(); _item++) {
      final long _item_1 = _map.h(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.b(this.database, _stmt, false, null);
    try {
      final int _itemKeyIndex = a.H(_cursor, "plain_note_id");
      // Returns with every list untouched when plain_note_id is not among the result columns.
      if (_itemKeyIndex == (-1)) {
        return;
      }
      final int _cursorIndexOfId = a.H(_cursor, "id");
      final int _cursorIndexOfFilePath = a.H(_cursor, "path");
      final int _cursorIndexOfFileName = a.H(_cursor, "name");
      final int _cursorIndexOfFileLength = a.H(_cursor, "length");
      final int _cursorIndexOfFileSize = a.H(_cursor, "size");
      final int _cursorIndexOfPlainNoteId = a.H(_cursor, "plain_note_id");
      while (_cursor.moveToNext()) {
        // A NULL key, or a key that e() does not find, leaves the row unused.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<AttachmentFile> _tmpRelation = _map.e(_tmpKey);
          if (_tmpRelation != null) {
            // Fields whose column index is -1 keep their constructor values.
            final AttachmentFile _item_2 = new AttachmentFile();
            if (_cursorIndexOfId != (-1)) {
              final long _tmp = _cursor.getLong(_cursorIndexOfId);
              _item_2.setFileId(_tmp);
            }
            if (_cursorIndexOfFilePath != (-1)) {
              final String _tmp_1 = _cursor.getString(_cursorIndexOfFilePath);
              _item_2.setFilePath(_tmp_1);
            }
            if (_cursorIndexOfFileName != (-1)) {
              final String _tmp_2 = _cursor.getString(_cursorIndexOfFileName);
              _item_2.setFileName(_tmp_2);
            }
            if (_cursorIndexOfFileLength != (-1)) {
              final long _tmp_3 = _cursor.getLong(_cursorIndexOfFileLength);
              _item_2.setFileLength(_tmp_3);
            }
            if (_cursorIndexOfFileSize != (-1)) {
              final long _tmp_4 = _cursor.getLong(_cursorIndexOfFileSize);
              _item_2.setFileSize(_tmp_4);
            }
            if (_cursorIndexOfPlainNoteId != (-1)) {
              final long _tmp_5 = _cursor.getLong(_cursorIndexOfPlainNoteId);
              _item_2.setPlainNoteId(_tmp_5);
            }
            // Appending changes the caller's list in place; that list is the one the caller later
            // attaches to its NoteItem.
            _tmpRelation.add(_item_2);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns a NoteItem for each plain_note row that matches the same reminder filter as
   * observeNoteCountForLabel, with its attachments and recordings loaded in batches. The cursor is
   * read twice: first to seed an empty list per id, then, after the loaders fill those lists, to
   * build the items. All reading happens between c() and i(), and n() is reached only if every
   * step succeeds.
   */
  @Override
  public List<NoteItem> getNotesInLabel(final long startOfDay, final long endOfDay) {
    final String _sql = "SELECT * FROM plain_note WHERE (reminder_active_timestamp >= ? AND reminder_type = 1) OR (reminder_active_timestamp >= ? AND reminder_type = 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startOfDay);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endOfDay);
    this.database.b();
    this.database.c();
    try {
      // The rows are walked a second time after the relation loaders run, which depends on
      // moveToPosition(-1) below.
      final Cursor _cursor = DBUtil.b(this.database, _statement, true, null);
      try {
        // a.I is used for every column that the mapping below reads. Unlike the loaders, this
        // method uses these indices without a -1 check.
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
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
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // One map per child table, keyed by note id; the starting capacity of 10 only sizes the
        // map's initial arrays.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionImages = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        while (_cursor.moveToNext()) {
          // Rows with a NULL id get no list, and a repeated id reuses the list already stored, so
          // each id maps to one list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpImagesRelation = _collectionImages.e(_tmpKey);
            if (_tmpImagesRelation == null) {
              _tmpImagesRelation = new ArrayList<ImageAttachment>();
              _collectionImages.i(_tmpKey, _tmpImagesRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.e(_tmpKey_1);
            if (_tmpRecordingsRelation == null) {
              _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
              _collectionRecordings.i(_tmpKey_1, _tmpRecordingsRelation);
            }
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts again at row one;
        // without this step that loop would see no rows.
        _cursor.moveToPosition(-1);
        // Both loaders must run before the second pass, because that pass reads the lists they
        // fill.
        loadAttachmentsForNotes(_collectionImages);
        loadRecordingsForNotes(_collectionRecordings);
        // Sized to the row count, since each row, including an all-null one, adds exactly one
        // item.
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A row whose columns are all null yields no note
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel)
              && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody)
              && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex)
              && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked)
              && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked)
              && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived)
              && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky)
              && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder)
              && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString)
              && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek)
              && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp)
              && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp)
              && _cursor.isNull(_cursorIndexOfUuid)) {
            // The item is still built and added with a null note, so the result length equals the
            // row count.
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // The uuid is passed through the Note constructor rather than a setter, so it is read
            // before the other columns.
            _tmpPlainNote = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.setNoteId(_tmpNoteId);
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
            _tmpPlainNote.setNoteLabel(_tmpNoteLabel);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _tmpPlainNote.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _tmpPlainNote.setBody(_tmpBody);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNoteType);
            // ItemTypeCodec.fromCode turns the stored type integer into the note type.
            _tmpPlainNote.setNoteType(ItemTypeCodec.fromCode(_tmp));
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _tmpPlainNote.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _tmpPlainNote.setCustomColor(_tmpCustomColor);
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            // Any nonzero stored integer counts as true; for example, 1 and 2 both give true, and
            // only 0 gives false.
            _tmpLocked = _tmp_1 != 0;
            _tmpPlainNote.setLocked(_tmpLocked);
            final boolean _tmpPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp_2 != 0;
            _tmpPlainNote.setPinned(_tmpPinned);
            final boolean _tmpChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_3 != 0;
            _tmpPlainNote.setChecked(_tmpChecked);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.setTheme(_tmpTheme);
            final boolean _tmpArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_4 != 0;
            _tmpPlainNote.setArchived(_tmpArchived);
            final boolean _tmpTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
            _tmpTrashed = _tmp_5 != 0;
            _tmpPlainNote.setTrashed(_tmpTrashed);
            final boolean _tmpSticky;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_6 != 0;
            _tmpPlainNote.setSticky(_tmpSticky);
            final int _tmp_7;
            // The sticky_icon column feeds setDortaRio after conversion by
            // ExportFormatCodec.fromCode.
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpPlainNote.setDortaRio(ExportFormatCodec.fromCode(_tmp_7));
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.setOrder(_tmpOrder);
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setKey(_tmpKey_2);
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _tmpPlainNote.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            // reminder_type is the column the WHERE clause compares with 1 and 2; here its integer
            // passes through SpanTypeCodec.fromCode.
            _tmpPlainNote.setReminderType(SpanTypeCodec.fromCode(_tmp_8));
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.setReminderTimestamp(_tmpReminderTimestamp);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            // ListOrderCodec.fromCode converts the reminder_repeat integer.
            _tmpPlainNote.setReminderRepeat(ListOrderCodec.fromCode(_tmp_9));
            final long _tmpReminderEndTimestamp;
            _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.setReminderEndTimestamp(_tmpReminderEndTimestamp);
            final long _tmpReminderActiveTimestamp;
            _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.setReminderActiveTimestamp(_tmpReminderActiveTimestamp);
            final long _tmpReminderLastTimestamp;
            _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.setReminderLastTimestamp(_tmpReminderLastTimestamp);
            final int _tmpReminderRepeatFrequency;
            _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            _tmpPlainNote.setReminderRepeatFrequency(_tmpReminderRepeatFrequency);
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            // The reminder_day_of_week_bitwise integer is wrapped whole in a new ReminderDefaults
            // and not split here.
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.setCreatedTimestamp(_tmpCreatedTimestamp);
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.setModifiedTimestamp(_tmpModifiedTimestamp);
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.setTrashedTimestamp(_tmpTrashedTimestamp);
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _tmpPlainNote.setSyncedTimestamp(_tmpSyncedTimestamp);
          }
          ArrayList<ImageAttachment> _tmpImagesCollection = null;
          // The id is looked up again. When the id is NULL or missing from the map, an empty list
          // is substituted, so the item never holds a null attachment list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpImagesCollection = _collectionImages.e(_tmpKey_3);
          }
          if (_tmpImagesCollection == null) {
            _tmpImagesCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_4);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item = new NoteItem();
          _item.setPlainNote(_tmpPlainNote);
          _item.setAttachments(_tmpImagesCollection);
          _item.setRecordings(_tmpRecordingsCollection);
          _result.add(_item);
        }
        // n() is called only after every row has been mapped. An exception in either loader or in
        // the mapping skips it, while the finally blocks still run.
        this.database.n();
        return _result;
      } finally {
        // The inner finally closes the cursor and then calls f() on the statement; the outer
        // finally calls i() after both.
        _cursor.close();
        _statement.f();
      }
    } finally {
      this.database.i();
    }
  }

  /**
   * Returns a NoteItem for every plain_note row whose reminder_type is 2, with no timestamp
   * condition and no bound arguments. Relation loading, row mapping and the b(), c(), n(), i()
   * order are the same as in getNotesInLabel.
   */
  @Override
  public List<NoteItem> getAllNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE reminder_type = 2";
    // Zero bind slots, because the SQL has no ? markers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    this.database.b();
    this.database.c();
    try {
      final Cursor _cursor = DBUtil.b(this.database, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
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
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionImages = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // The first pass seeds one empty list per distinct non-null id in each map; for example,
        // ids 4, 7, 4 yield two keys.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpImagesRelation = _collectionImages.e(_tmpKey);
            if (_tmpImagesRelation == null) {
              _tmpImagesRelation = new ArrayList<ImageAttachment>();
              _collectionImages.i(_tmpKey, _tmpImagesRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.e(_tmpKey_1);
            if (_tmpRecordingsRelation == null) {
              _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
              _collectionRecordings.i(_tmpKey_1, _tmpRecordingsRelation);
            }
          }
        }
        // Rewinds before relation loading so the second pass starts again at the first row.
        _cursor.moveToPosition(-1);
        // The loaders fill the lists seeded above in place, and the second pass reads those same
        // objects.
        loadAttachmentsForNotes(_collectionImages);
        loadRecordingsForNotes(_collectionRecordings);
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A row whose columns are all null yields no note
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel)
              && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody)
              && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex)
              && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked)
              && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked)
              && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived)
              && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky)
              && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder)
              && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString)
              && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek)
              && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp)
              && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp)
              && _cursor.isNull(_cursorIndexOfUuid)) {
            // An all-null row still adds an item, with a null note and the lists found by the
            // lookup below.
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.setNoteId(_tmpNoteId);
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
            _tmpPlainNote.setNoteLabel(_tmpNoteLabel);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _tmpPlainNote.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _tmpPlainNote.setBody(_tmpBody);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNoteType);
            _tmpPlainNote.setNoteType(ItemTypeCodec.fromCode(_tmp));
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _tmpPlainNote.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _tmpPlainNote.setCustomColor(_tmpCustomColor);
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _tmpPlainNote.setLocked(_tmpLocked);
            final boolean _tmpPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp_2 != 0;
            _tmpPlainNote.setPinned(_tmpPinned);
            final boolean _tmpChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_3 != 0;
            _tmpPlainNote.setChecked(_tmpChecked);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.setTheme(_tmpTheme);
            final boolean _tmpArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_4 != 0;
            _tmpPlainNote.setArchived(_tmpArchived);
            final boolean _tmpTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
            _tmpTrashed = _tmp_5 != 0;
            _tmpPlainNote.setTrashed(_tmpTrashed);
            final boolean _tmpSticky;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_6 != 0;
            _tmpPlainNote.setSticky(_tmpSticky);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpPlainNote.setDortaRio(ExportFormatCodec.fromCode(_tmp_7));
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.setOrder(_tmpOrder);
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setKey(_tmpKey_2);
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _tmpPlainNote.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            _tmpPlainNote.setReminderType(SpanTypeCodec.fromCode(_tmp_8));
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.setReminderTimestamp(_tmpReminderTimestamp);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _tmpPlainNote.setReminderRepeat(ListOrderCodec.fromCode(_tmp_9));
            final long _tmpReminderEndTimestamp;
            _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.setReminderEndTimestamp(_tmpReminderEndTimestamp);
            final long _tmpReminderActiveTimestamp;
            _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.setReminderActiveTimestamp(_tmpReminderActiveTimestamp);
            final long _tmpReminderLastTimestamp;
            _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.setReminderLastTimestamp(_tmpReminderLastTimestamp);
            final int _tmpReminderRepeatFrequency;
            _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            _tmpPlainNote.setReminderRepeatFrequency(_tmpReminderRepeatFrequency);
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            // The bitwise day value is stored whole in ReminderDefaults.
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.setCreatedTimestamp(_tmpCreatedTimestamp);
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.setModifiedTimestamp(_tmpModifiedTimestamp);
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.setTrashedTimestamp(_tmpTrashedTimestamp);
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _tmpPlainNote.setSyncedTimestamp(_tmpSyncedTimestamp);
          }
          // An id with no seeded list, or a NULL id, falls back to a new empty list.
          ArrayList<ImageAttachment> _tmpImagesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpImagesCollection = _collectionImages.e(_tmpKey_3);
          }
          if (_tmpImagesCollection == null) {
            _tmpImagesCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_4);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item = new NoteItem();
          _item.setPlainNote(_tmpPlainNote);
          _item.setAttachments(_tmpImagesCollection);
          _item.setRecordings(_tmpRecordingsCollection);
          _result.add(_item);
        }
        // Reached only if the mapping loop finished without throwing.
        this.database.n();
        return _result;
      } finally {
        _cursor.close();
        // The statement's f() follows the cursor close on every path, including when mapping
        // throws.
        _statement.f();
      }
    } finally {
      this.database.i();
    }
  }

  /**
   * Hands the whole list to the attachment adapter's h() in one call between c() and i(), and
   * returns its List<Long> unchanged. If h() throws, n() is skipped but i() is still reached.
   */
  @Override
  public List<Long> insertNoteAttachments(final List<ImageAttachment> attachment) {
    this.database.b();
    this.database.c();
    try {
      final List<Long> _result = this.attachmentInsertionAdapter.h(attachment);
      this.database.n();
      return _result;
    } finally {
      this.database.i();
    }
  }

  /**
   * Inserts one Note through g() and returns its long result, using the same c(), n(), i() order
   * as the other writes.
   */
  @Override
  public long insertNoteDetails(final Note noteDetails) {
    this.database.b();
    this.database.c();
    try {
      final long _result = this.noteInsertionAdapter.g(noteDetails);
      this.database.n();
      return _result;
    } finally {
      this.database.i();
    }
  }

  /**
   * Runs the shared deleteByUuidStatement with the argument named label bound to parameter 1, and
   * returns the int produced by d().
   */
  @Override
  public int deleteTrashEntryByUuid(final String label) {
    this.database.b();
    final SharedSQLiteStatement _stmt = this.deleteByUuidStatement;
    final FrameworkSQLiteStatement _stmtInner = _stmt.a();
    // A null label is bound as SQL NULL instead, since the framework's bindString rejects null.
    if (label == null) {
      _stmtInner.b.bindNull(1);
    } else {
      _stmtInner.b.bindString(1, label);
    }
    // Binding happens before c(), so the parameter is already set when the section between c() and
    // i() begins.
    this.database.c();
    try {
      final int _result = _stmtInner.d();
      this.database.n();
      return _result;
    } finally {
      this.database.i();
      // The statement obtained from a() is passed back to c() after i(), on success and on failure
      // alike.
      deleteByUuidStatement.c(_stmtInner);
    }
  }
}
