/*
 * Reads notes from the plain_note table into NoteItem objects and wraps two repository deletes.
 * Both full-row queries scan their cursor twice. The first pass registers one empty image list and
 * one empty recording list under each note id and hands them to the two relationship fetch
 * methods. The cursor is then rewound, and the second pass builds one NoteItem per row from the
 * mapped Note and the lists registered under that row's id. observeNotesByLabel puts that work in
 * a Callable passed to __db.e_3.b, while getNotes runs it at once on the calling thread. Writes
 * and full reads call __db.c() before the work, reach __db.n() only when the work succeeds, and
 * always call __db.i() in a finally block.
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
import f.y.a.f.f_2;

import app.note.model.Note;
import app.note.model.ItemTypeCodec;
import app.note.model.AttachmentFile;
import app.note.model.RepeatTypeCodec;
import app.note.model.ReminderTypeCodec;
import app.note.model.ImageAttachment;
import app.note.model.DortaRioTypeCodec;
import app.note.model.ReminderDefaults;
import app.note.model.NoteItem;
import app.note.model.NoteEvent;
import app.reminder.dialog.ReminderType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides NoteRepository's queries. deleteNotes and deleteAllNotes keep the superclass bodies
 * and only add the c/n/i bracket around them.
 */
public final class NoteDaoImpl extends NoteRepository {
  /**
   * Every method here goes through this one handle, both to open cursors through b.b and for the
   * c, n and i calls that bracket each unit of work.
   */
  public final i_2 __db;
  public final c<Note> noteInsertionAdapter;
  public final c<AttachmentFile> recordingInsertionAdapter;
  public final c<NoteEvent> noteEventInsertionAdapter;
  // Shared statements, one per write query.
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
  /**
   * renameLabel binds and runs this one statement object on every call. The check in that method's
   * finally block compares against this field's c, so it must stay the same object.
   */
  public final n_2 renameLabelStatement;
  public final n_2 sharedStatement17;
  public final n_2 sharedStatement18;

  @Override
  public LiveData<List<NoteItem>> observeNotesByLabel(final String label) {
    final k_2 _statement = k_2.e("SELECT * FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0 ORDER BY \"order\" ASC", 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    // plain_note is the table the query reads. attachment and recording sit beside it and match
    // the two lists each NoteItem carries.
    return __db.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // c() is called before the try, and i() sits in the outer finally. n() is reached only
        // after every row has been mapped. An exception from the fetch calls or from mapping
        // therefore skips n() but still reaches i(), after the cursor has been closed.
        __db.c();
        try {
          final Cursor _cursor = b.b(__db, _statement, true, null);
          try {
            // Column positions are looked up by name once, before any row is read, so both loops
            // use plain indexes. Some Java names differ from their columns: _cursorIndexOfDortaRio
            // reads sticky_icon and _cursorIndexOfNoteType reads type.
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
            final int _cursorIndexOfReminderFrequency = a.I(_cursor, "reminder_repeat_frequency");
            final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
            final int _cursorIndexOfCreatedTime = a.I(_cursor, "created_timestamp");
            final int _cursorIndexOfModifiedTime = a.I(_cursor, "modified_timestamp");
            final int _cursorIndexOfTrashedTime = a.I(_cursor, "trashed_timestamp");
            final int _cursorIndexOfSyncedTime = a.I(_cursor, "synced_timestamp");
            final int _cursorIndexOfUUID = a.I(_cursor, "uuid");
            // Both collections are keyed by the long note id: one holds image lists and the other
            // recording lists. The first pass only registers keys with empty lists.
            final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
            final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
            // For each row with a non-null id, an empty list is stored under that id only if e()
            // finds none yet. A repeated id therefore keeps its first list. A row whose id is null
            // registers nothing.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                if (_collectionAttachment.e(_tmpKey) == null) {
                  _collectionAttachment.i(_tmpKey, new ArrayList<ImageAttachment>());
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                if (_collectionRecording.e(_tmpKey_1) == null) {
                  _collectionRecording.i(_tmpKey_1, new ArrayList<AttachmentFile>());
                }
              }
            }
            // Rewinds to before the first row so the second loop's moveToNext starts again at row
            // 0. Without this, the first loop leaves the cursor past the end and the second loop
            // would add nothing.
            _cursor.moveToPosition(-1);
            // Both fetch calls must run between the two passes. They receive the keyed lists only
            // after every id is registered, and the second pass reads back whatever those lists
            // then hold.
            __fetchRelationshipimageAttachmentAsappNoteModelImageAttachment(_collectionAttachment);
            __fetchRelationshiprecordingAsappNoteModelAttachmentFile(_collectionRecording);
            // Sized from getCount because exactly one NoteItem is added per row, including rows
            // whose note ends up null.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note _tmpNote;
              // A Note is built unless all 31 mapped columns are null. Only a row that is null
              // everywhere leaves plainNote null. For example, a row with only uuid set still
              // yields a Note, with every other field read from its null column.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfModifiedTime) && _cursor.isNull(_cursorIndexOfTrashedTime) && _cursor.isNull(_cursorIndexOfSyncedTime) && _cursor.isNull(_cursorIndexOfUUID))) {
                final String _tmpUUID;
                // uuid is passed to the constructor, and every other field is assigned after the
                // object exists.
                _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                _tmpNote = new Note(_tmpUUID);
                _tmpNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpNote.setBody(_cursor.getString(_cursorIndexOfBody));
                // The stored ints for type, sticky_icon, reminder_type and reminder_repeat are
                // turned into their types through the codecs, which hold the int-to-value mapping.
                _tmpNote.noteType = ItemTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfNoteType));
                _tmpNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final int _tmp;
                // Flags are stored as integers and any non-zero value reads as true. A stored 2
                // gives true just as 1 does, and only 0 gives false. pinned, checked, archived,
                // trashed and sticky follow the same rule.
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                _tmpNote.locked = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                _tmpNote.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                _tmpNote.checked = _tmp_2 != 0;
                _tmpNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpNote.archived = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                _tmpNote.trashed = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                _tmpNote.sticky = _tmp_5 != 0;
                _tmpNote.dortaRio = DortaRioTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _tmpNote.reminderType = ReminderTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpNote.reminderRepeat = RepeatTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpNote.activeTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderFrequency);
                final int _tmp_6;
                // The day-of-week column is read as one int and wrapped in a new ReminderDefaults
                // before being handed to setReminderDayOfWeek.
                _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
                _tmpNote.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                _tmpNote.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _tmpNote.trashedTime = _cursor.getLong(_cursorIndexOfTrashedTime);
                _tmpNote.syncedTime = _cursor.getLong(_cursorIndexOfSyncedTime);
              } else {
                _tmpNote = null;
              }
              // The lists are looked up by the row's id. A null id, or an id with no entry, falls
              // back to a new empty list, so attachments and recordings are never null, even when
              // plainNote is.
              ArrayList<ImageAttachment> _tmpImageAttachmentCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpImageAttachmentCollection = _collectionAttachment.e(_tmpKey_2);
              }
              if (_tmpImageAttachmentCollection == null) {
                _tmpImageAttachmentCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingCollection = _collectionRecording.e(_tmpKey_3);
              }
              if (_tmpRecordingCollection == null) {
                _tmpRecordingCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item = new NoteItem();
              _item.plainNote = _tmpNote;
              _item.attachments = _tmpImageAttachmentCollection;
              _item.recordings = _tmpRecordingCollection;
              _result.add(_item);
            }
            // Reached only after the loop has added every row, so n() is skipped whenever mapping
            // throws part way through.
            __db.n();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.i();
        }
      }

      // _statement.f() is reached only from finalize, not after each run. The statement bound
      // before the Callable was created therefore stays with it for every run of call().
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * The superclass body runs between c() and i(). If it throws, n() is skipped, i() still runs in
   * finally, and the exception reaches the caller.
   */
  @Override
  public void deleteNotes(final List<NoteItem> items) {
    __db.c();
    try {
      super.deleteNotes(items);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<ScheduleEntry> getNoteSortItems() {
    final String _sql = "SELECT id, \"order\", reminder_type, reminder_active_timestamp FROM plain_note WHERE archived = 0 AND trashed = 0";
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    final Cursor _cursor = b.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.I(_cursor, "id");
      final int _cursorIndexOfOrder = a.I(_cursor, "order");
      final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
      final int _cursorIndexOfActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
      final List<ScheduleEntry> _result = new ArrayList<ScheduleEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScheduleEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final ReminderType _tmpReminderType;
        // reminder_type goes through the same codec as in the full note mapping, so ScheduleEntry
        // receives the decoded type and not the raw int.
        _tmpReminderType = ReminderTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfReminderType));
        final long _tmpActiveTimestamp;
        _tmpActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTimestamp);
        // The constructor takes its arguments in this order: id, order, reminder type, then active
        // timestamp.
        _item = new ScheduleEntry(_tmpId,_tmpOrder,_tmpReminderType,_tmpActiveTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public void deleteAllNotes() {
    __db.c();
    try {
      super.deleteAllNotes();
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<NoteItem> getNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY \"order\" ASC";
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    __db.c();
    try {
      final Cursor _cursor = b.b(__db, _statement, true, null);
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
        final int _cursorIndexOfReminderFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTime = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTime = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTime = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTime = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUUID = a.I(_cursor, "uuid");
        final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
        final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
        // First pass, as in observeNotesByLabel: each non-null id gets one empty list in each
        // collection, and repeated ids keep their first list.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (_collectionAttachment.e(_tmpKey) == null) {
              _collectionAttachment.i(_tmpKey, new ArrayList<ImageAttachment>());
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            if (_collectionRecording.e(_tmpKey_1) == null) {
              _collectionRecording.i(_tmpKey_1, new ArrayList<AttachmentFile>());
            }
          }
        }
        // Without this rewind the second loop would start past the last row and return an empty
        // list.
        _cursor.moveToPosition(-1);
        __fetchRelationshipimageAttachmentAsappNoteModelImageAttachment(_collectionAttachment);
        __fetchRelationshiprecordingAsappNoteModelAttachmentFile(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _tmpNote;
          // Same rule as the observed query: plainNote is null only for a row whose 31 columns are
          // all null.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfModifiedTime) && _cursor.isNull(_cursorIndexOfTrashedTime) && _cursor.isNull(_cursorIndexOfSyncedTime) && _cursor.isNull(_cursorIndexOfUUID))) {
            final String _tmpUUID;
            _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
            _tmpNote = new Note(_tmpUUID);
            _tmpNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpNote.setBody(_cursor.getString(_cursorIndexOfBody));
            _tmpNote.noteType = ItemTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            _tmpNote.locked = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
            _tmpNote.pinned = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpNote.checked = _tmp_2 != 0;
            _tmpNote.theme = _cursor.getString(_cursorIndexOfTheme);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpNote.archived = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
            _tmpNote.trashed = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpNote.sticky = _tmp_5 != 0;
            _tmpNote.dortaRio = DortaRioTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpNote.reminderType = ReminderTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpNote.reminderRepeat = RepeatTypeCodec.fromInt(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpNote.activeTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderFrequency);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            _tmpNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
            _tmpNote.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _tmpNote.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
            _tmpNote.trashedTime = _cursor.getLong(_cursorIndexOfTrashedTime);
            _tmpNote.syncedTime = _cursor.getLong(_cursorIndexOfSyncedTime);
          } else {
            _tmpNote = null;
          }
          // Missing or null-id entries fall back to new empty lists, so neither list field of an
          // item is ever null.
          ArrayList<ImageAttachment> _tmpImageAttachmentCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpImageAttachmentCollection = _collectionAttachment.e(_tmpKey_2);
          }
          if (_tmpImageAttachmentCollection == null) {
            _tmpImageAttachmentCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingCollection = _collectionRecording.e(_tmpKey_3);
          }
          if (_tmpRecordingCollection == null) {
            _tmpRecordingCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item = new NoteItem();
          _item.plainNote = _tmpNote;
          _item.attachments = _tmpImageAttachmentCollection;
          _item.recordings = _tmpRecordingCollection;
          _result.add(_item);
        }
        __db.n();
        return _result;
      } finally {
        _cursor.close();
        // Closing order on every path: the cursor, then the statement, then i() in the outer
        // finally.
        _statement.f();
      }
    } finally {
      __db.i();
    }
  }

  @Override
  public void renameLabel(final String oldTitle, final String newTitle, final long id) {
    // b() is called before the shared statement is taken and bound, ahead of the c() that comes
    // later.
    __db.b();
    final f_2 _stmt = renameLabelStatement.a();
    // The binding order is newTitle first, id second and oldTitle third, which differs from the
    // parameter order. Swapping the arguments changes which value fills each slot. A null title
    // binds SQL NULL.
    int _argIndex = 1;
    if (newTitle == null) {
      _stmt.b.bindNull(_argIndex);
    } else {
      _stmt.b.bindString(_argIndex, newTitle);
    }
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, id);
    _argIndex = 3;
    if (oldTitle == null) {
      _stmt.b.bindNull(_argIndex);
    } else {
      _stmt.b.bindString(_argIndex, oldTitle);
    }
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      // Hands the shared statement back for reuse.
      final n_2 _sharedStatement = renameLabelStatement;
      // The flag is set to false only when _stmt is the very object held in c. Any other instance
      // returned by a() leaves the flag untouched.
      if (_stmt == _sharedStatement.c) {
        _sharedStatement.a.set(false);
      }
    }
  }
}
