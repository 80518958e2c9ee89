/*
 * Reads notes from an SQL database. Two existence checks report whether a plain_note id or a trash
 * uuid is present. Two list queries turn plain_note rows into NoteItem objects, each holding the
 * note plus its image attachments and recordings. Both list queries walk the cursor twice: the
 * first pass gathers every non-null id into two per-id collections, loadAttachments and
 * loadRecordings receive those, and after a rewind the second pass builds a Note from every column
 * and attaches the matching lists. getNotesList runs this at once over all notes; observeNotesList
 * puts the same mapping, limited to non-trashed rows, inside a Callable handed over with three
 * table names, and returns LiveData.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;

import f.f.e_2;
import f.w.c;
import f.w.i_2;
import f.w.k_2;
import f.w.n_2;
import f.w.q.b;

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
 * Overrides four query methods of NoteRepository. Each of them reads through the shared __db field
 * and builds its own statement per call, so no statement state carries over from one call to the
 * next.
 */
public final class NoteDaoImpl extends NoteRepository {
  /**
   * Database handle shared by every query in this class; each cursor is opened by passing it to
   * b.b together with that query's statement.
   */
  public final i_2 __db;

  public final c<Note> noteInsertionAdapter;

  public final c<AttachmentFile> recordingInsertionAdapter;

  public final c<NoteEvent> eventInsertionAdapter;

  public final n_2 sharedStatement1;

  public final n_2 sharedStatement2;

  public final n_2 sharedStatement3;

  public final n_2 sharedStatement4;

  public final n_2 sharedStatement5;

  public final n_2 sharedStatement6;

  public final n_2 sharedStatement7;

  public final n_2 sharedStatement8;

  public final n_2 sharedStatement9;

  public final n_2 sharedStatement10;

  public final n_2 sharedStatement11;

  public final n_2 sharedStatement12;

  public final n_2 sharedStatement13;

  public final n_2 sharedStatement14;

  public final n_2 sharedStatement15;

  public final n_2 sharedStatement16;

  public final n_2 sharedStatement17;

  public final n_2 sharedStatement18;

  public final n_2 sharedStatement19;

  @Override
  public boolean noteExists(final long noteId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plain_note WHERE id = ? LIMIT 1)";
    final k_2 _statement = k_2.e(_sql, 1);
    // Bind positions start at 1 and match the single ? in the SQL; binding to 0 or 2 would not
    // reach that placeholder.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    __db.b();
    final Cursor _cursor = b.b(__db, _statement, false, null);
    try {
      final boolean _result;
      // Example: with a matching row getInt(0) returns 1, and 1 != 0 gives true; with no match it
      // returns 0, giving false.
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
      _statement.f();
    }
  }

  @Override
  public List<NoteItem> getNotesList() {
    // order is double-quoted because ORDER is an SQL keyword; unquoted, the ORDER BY clause would
    // not parse it as a column name.
    final String _sql = "SELECT * FROM plain_note ORDER BY \"order\" ASC";
    final k_2 _statement = k_2.e(_sql, 0);
    // Call order matters here: b() and c() come before the cursor opens. n() is called only once
    // the whole result is built, and i() sits in the outer finally, so the id pass, both relation
    // loads and the mapping pass all happen between c() and i().
    __db.b();
    __db.c();
    try {
      final Cursor _cursor = b.b(__db, _statement, true, null);
      try {
        // Column positions are looked up by name once, before any row is read, so the per-row code
        // below works with plain int indexes; each index is then reused across both passes.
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
        // The sticky_icon column is the one that feeds the dortaRio field, through
        // ExportFormatCodec further down.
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
        // These two collections are built in the first pass, handed to loadAttachments and
        // loadRecordings, and then read again row by row in the second pass.
        final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
        final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
        // Collect every note id first so attachments and recordings can be loaded in bulk.
        while (_cursor.moveToNext()) {
          // Rows with a null id add nothing. A repeated id finds the list already created by an
          // earlier row, so each distinct id ends up with a single list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpRelation = _collectionAttachments.e(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<ImageAttachment>();
              _collectionAttachments.i(_tmpKey, _tmpRelation);
            }
          }
          // The same id column is read again for the recordings collection; the two checks are
          // independent but test the same column, so a row either adds to both collections or to
          // neither.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecordings.e(_tmpKey_1);
            if (_tmpRelation_1 == null) {
              _tmpRelation_1 = new ArrayList<AttachmentFile>();
              _collectionRecordings.i(_tmpKey_1, _tmpRelation_1);
            }
          }
        }
        // Rewinding to position -1 lets the next moveToNext land on the first row again; without
        // it the mapping loop would find the cursor already past its end and return an empty list.
        _cursor.moveToPosition(-1);
        // Both loaders run after the id pass and before any NoteItem is built, so the second pass
        // only looks up lists after the loaders have received them.
        loadAttachments(_collectionAttachments);
        loadRecordings(_collectionRecordings);
        // Capacity is the row count because exactly one NoteItem is added per row, including rows
        // that yield a null note.
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A row whose columns are all null yields no note.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
            // The uuid goes to the Note constructor. Every other column is then copied onto the
            // new Note, either into a field or through a setter.
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteId = _tmpId;
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.noteLabel = _tmpLabel;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _tmpPlainNote.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _tmpPlainNote.setBody(_tmpBody);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfNoteType);
            // type, sticky_icon, reminder_type and reminder_repeat are stored as int codes.
            // ItemTypeCodec, ExportFormatCodec, SpanTypeCodec and ListOrderCodec turn each code
            // back into the value the Note field holds.
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmpType);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _tmpPlainNote.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _tmpPlainNote.setCustomColor(_tmpCustomColor);
            final int _tmp;
            // The flag columns locked, pinned, checked, archived, trashed and sticky are read as
            // ints, and any non-zero value counts as true. For example, 1 gives true and 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            final boolean _tmpLocked;
            _tmpLocked = _tmp != 0;
            _tmpPlainNote.locked = _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
            final boolean _tmpPinned;
            _tmpPinned = _tmp_1 != 0;
            _tmpPlainNote.pinned = _tmpPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            final boolean _tmpChecked;
            _tmpChecked = _tmp_2 != 0;
            _tmpPlainNote.checked = _tmpChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.theme = _tmpTheme;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
            final boolean _tmpArchived;
            _tmpArchived = _tmp_3 != 0;
            _tmpPlainNote.archived = _tmpArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
            final boolean _tmpTrashed;
            _tmpTrashed = _tmp_4 != 0;
            _tmpPlainNote.trashed = _tmpTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
            final boolean _tmpSticky;
            _tmpSticky = _tmp_5 != 0;
            _tmpPlainNote.sticky = _tmpSticky;
            final int _tmpDortaRio;
            _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.key = _tmpKey_2;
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
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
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
            final int _tmpReminderDayOfWeek;
            _tmpReminderDayOfWeek = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            // reminder_day_of_week_bitwise is kept in a single int column and wrapped in a
            // ReminderDefaults before it is set on the note.
            _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeek));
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
          } else {
            // A row whose columns are all null still produces a NoteItem. Its id is null, so both
            // relation lookups below fall back to empty lists, giving a null plainNote with two
            // empty lists.
            _tmpPlainNote = null;
          }
          ArrayList<ImageAttachment> _tmpRelation_2 = null;
          // The attachment list is found again by id. A null id, or an id with no entry in the
          // collection, falls back to a new empty list, so attachments is never null.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRelation_2 = _collectionAttachments.e(_tmpKey_3);
          }
          if (_tmpRelation_2 == null) {
            _tmpRelation_2 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRelation_3 = null;
          // Recordings follow the same rule as attachments: the list is looked up by the row's id,
          // with an empty list when there is no id or no entry.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRelation_3 = _collectionRecordings.e(_tmpKey_4);
          }
          if (_tmpRelation_3 == null) {
            _tmpRelation_3 = new ArrayList<AttachmentFile>();
          }
          // Items are appended in cursor order, so the returned list keeps the ascending order
          // sort from the SQL.
          final NoteItem _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpRelation_2;
          _item.recordings = _tmpRelation_3;
          _result.add(_item);
        }
        // n() is reached only after every row has been mapped. If any step above throws, n() is
        // skipped, while the cursor is still closed and i() still runs.
        __db.n();
        return _result;
      } finally {
        // This finally is nested inside the outer one, so the cursor is closed and f() is called
        // on the statement before i() runs.
        _cursor.close();
        _statement.f();
      }
    } finally {
      __db.i();
    }
  }

  @Override
  public boolean isTrashLabel(final String uuid) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM trash WHERE uuid = ? LIMIT 1)";
    final k_2 _statement = k_2.e(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.b();
    final Cursor _cursor = b.b(__db, _statement, false, null);
    try {
      final boolean _result;
      // Same reading as noteExists: a first-column value of 1 maps to true and 0 maps to false.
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
      _statement.f();
    }
  }

  @Override
  public LiveData<List<NoteItem>> observeNotesList() {
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 ORDER BY \"order\" ASC";
    // The statement takes no arguments, so it is built once here and captured by the Callable
    // rather than rebuilt inside call().
    final k_2 _statement = k_2.e(_sql, 0);
    // Three table names are passed along with the Callable: plain_note, which call() queries, and
    // attachment and recording, named after the two relation lists each NoteItem carries.
    return __db.e_3.b(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        __db.c();
        try {
          final Cursor _cursor = b.b(__db, _statement, true, null);
          try {
            // Column indexes are looked up again on every call, because each call opens a fresh
            // cursor.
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
            final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
            final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
            final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
            final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
            final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // The collections are created per call, so the lists from one run are never mixed with
            // those of another.
            final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
            final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
            // Collect every note id first so attachments and recordings can be loaded in bulk.
            while (_cursor.moveToNext()) {
              // Ids collected here are only those of non-trashed rows, so loadAttachments and
              // loadRecordings receive just the ids the result will show.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpRelation = _collectionAttachments.e(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<ImageAttachment>();
                  _collectionAttachments.i(_tmpKey, _tmpRelation);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecordings.e(_tmpKey_1);
                if (_tmpRelation_1 == null) {
                  _tmpRelation_1 = new ArrayList<AttachmentFile>();
                  _collectionRecordings.i(_tmpKey_1, _tmpRelation_1);
                }
              }
            }
            // Rewinds so the mapping loop re-reads every row the id pass went over.
            _cursor.moveToPosition(-1);
            loadAttachments(_collectionAttachments);
            loadRecordings(_collectionRecordings);
            // One NoteItem per row again, so the list size equals the number of non-trashed rows.
            final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note _tmpPlainNote;
              // A row whose columns are all null yields no note.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteId = _tmpId;
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.noteLabel = _tmpLabel;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _tmpPlainNote.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _tmpPlainNote.setBody(_tmpBody);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfNoteType);
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmpType);
                final int _tmpColorIndex;
                _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                _tmpPlainNote.setColorIndex(_tmpColorIndex);
                final int _tmpCustomColor;
                _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                _tmpPlainNote.setCustomColor(_tmpCustomColor);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                final boolean _tmpLocked;
                _tmpLocked = _tmp != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                final boolean _tmpPinned;
                _tmpPinned = _tmp_1 != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                final boolean _tmpChecked;
                _tmpChecked = _tmp_2 != 0;
                _tmpPlainNote.checked = _tmpChecked;
                final String _tmpTheme;
                _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                _tmpPlainNote.theme = _tmpTheme;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                final boolean _tmpArchived;
                _tmpArchived = _tmp_3 != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                final boolean _tmpTrashed;
                _tmpTrashed = _tmp_4 != 0;
                // trashed is still mapped, but the WHERE clause keeps only rows with trashed = 0,
                // so it reads false for every note returned here.
                _tmpPlainNote.trashed = _tmpTrashed;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                final boolean _tmpSticky;
                _tmpSticky = _tmp_5 != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                final int _tmpDortaRio;
                _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.order = _tmpOrder;
                final String _tmpKey_2;
                _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.key = _tmpKey_2;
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
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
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
                final int _tmpReminderDayOfWeek;
                _tmpReminderDayOfWeek = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeek));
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
              } else {
                _tmpPlainNote = null;
              }
              ArrayList<ImageAttachment> _tmpRelation_2 = null;
              // Same fallback as in getNotesList: a null or unmatched id gives a new empty
              // attachment list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3;
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRelation_2 = _collectionAttachments.e(_tmpKey_3);
              }
              if (_tmpRelation_2 == null) {
                _tmpRelation_2 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRelation_3 = null;
              // Same fallback for recordings: a null or unmatched id gives a new empty list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_4;
                _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                _tmpRelation_3 = _collectionRecordings.e(_tmpKey_4);
              }
              if (_tmpRelation_3 == null) {
                _tmpRelation_3 = new ArrayList<AttachmentFile>();
              }
              // The item is assembled exactly as in getNotesList, so both methods produce NoteItem
              // objects of the same shape.
              final NoteItem _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpRelation_2;
              _item.recordings = _tmpRelation_3;
              _result.add(_item);
            }
            // n() comes only after the full list is built; an exception above skips it while the
            // finally blocks still close the cursor and call i().
            __db.n();
            return _result;
          } finally {
            // Only the cursor is closed here. _statement is left open for later calls, whereas
            // getNotesList calls f() on its statement in the same finally.
            _cursor.close();
          }
        } finally {
          // i() runs whether or not mapping succeeded, ending the c() … i() bracket that call()
          // opened.
          __db.i();
        }
      }

      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

}
