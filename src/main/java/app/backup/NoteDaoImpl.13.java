/*
 * Turns rows of the plain_note table into Note objects, bundles each one with attachment and
 * recording lists in a NoteItem, counts notes whose archived and trashed columns are both 0, and
 * runs parameterised updates. Reads come in two forms: a direct call that returns the value, and a
 * LiveData built by handing a Callable and a list of table names to __db.e_3.b. Each write and
 * each bulk override puts its work between __db.c() and __db.i() in a try/finally, with __db.n()
 * reached only when the work returns normally. All methods share the single __db instance, and the
 * two update methods also reuse one prepared statement each. Their order is fixed: bind the
 * arguments, call c(), execute, call n(), then call i() and hand the statement back.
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
import app.note.model.ListOrderCodec;
import app.note.model.SpanTypeCodec;
import app.note.model.ImageAttachment;
import app.note.model.ExportFormatCodec;
import app.note.model.ReminderDefaults;
import app.note.model.NoteItem;
import app.note.model.NoteEvent;

import app.links2.NoteWrapperCopy;

import app.trash.LongRange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The three bulk overrides leave the real work to NoteRepository and only add the c/n/i bracket
 * around the super call; every other method here builds and runs its own statements.
 */
public final class NoteDaoImpl extends NoteRepository {
  /**
   * Every method here goes through this one instance, and the Callable bodies reach it through
   * NoteDaoImpl.this, so they use the same database object as the direct methods.
   */
  public final i_2 __db;

  public final c<Note> __insertionAdapterOfNote;

  public final c<AttachmentFile> __insertionAdapterOfRecording;

  public final c<NoteEvent> __insertionAdapterOfNoteEvent;

  public final n_2 __sharedStatement1;

  public final n_2 __sharedStatement2;

  /**
   * Reused by updateNoteFields for every call, which is why that method hands it back in a finally
   * block rather than creating a new statement each time.
   */
  public final n_2 __preparedStmtOfUpdateNoteFields;

  /**
   * Reused by updateNoteField in the same way as the field above, so it too is handed back in a
   * finally block after each execution.
   */
  public final n_2 __preparedStmtOfUpdateNoteField;

  public final n_2 __sharedStatement3;

  public final n_2 __sharedStatement4;

  public final n_2 __sharedStatement5;

  public final n_2 __sharedStatement6;

  public final n_2 __sharedStatement7;

  public final n_2 __sharedStatement8;

  public final n_2 __sharedStatement9;

  public final n_2 __sharedStatement10;

  public final n_2 __sharedStatement11;

  public final n_2 __sharedStatement12;

  public final n_2 __sharedStatement13;

  public final n_2 __sharedStatement14;

  public final n_2 __sharedStatement15;

  public final n_2 __sharedStatement16;

  public final n_2 __sharedStatement17;

  @Override
  public LiveData<NoteItem> getNoteItemLiveData(long id) {
    // The statement is built and bound once, when the LiveData is created, so the id stays fixed
    // for the life of the returned LiveData.
    k_2 _statement = k_2.e("SELECT * FROM plain_note WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // The three table names go in with the Callable, and the boolean passed here is true, while
    // the count LiveData methods pass false and list only plain_note.
    return __db.e_3.b(new String[]{"attachment", "recording", "plain_note"}, true, new Callable() {
      // Each run redoes the whole read: it queries the row, collects the ids, calls both
      // relationship fetchers, and builds a fresh NoteItem, all between __db.c() and __db.i().
      @Override
      public Object call() {
        // begin transaction
        NoteDaoImpl.this.__db.c();
        NoteItem _result;
        try {
          Cursor _cursor = b.b(NoteDaoImpl.this.__db, _statement, true, null);
          try {
            int _cursorIndexOfNoteId = a.I(_cursor, "id");
            int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
            int _cursorIndexOfTitle = a.I(_cursor, "title");
            int _cursorIndexOfBody = a.I(_cursor, "body");
            int _cursorIndexOfNoteType = a.I(_cursor, "type");
            int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
            int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
            int _cursorIndexOfLocked = a.I(_cursor, "locked");
            int _cursorIndexOfPinned = a.I(_cursor, "pinned");
            int _cursorIndexOfChecked = a.I(_cursor, "checked");
            int _cursorIndexOfTheme = a.I(_cursor, "theme");
            int _cursorIndexOfArchived = a.I(_cursor, "archived");
            int _cursorIndexOfTrashed = a.I(_cursor, "trashed");
            int _cursorIndexOfSticky = a.I(_cursor, "sticky");
            int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            int _cursorIndexOfKey = a.I(_cursor, "key");
            int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
            int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
            int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
            int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
            int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
            int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
            int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
            int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
            int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
            int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
            int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
            int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
            int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // Both objects start empty with the argument 10 and are filled in the pass below,
            // before either fetcher sees them.
            e_2<ArrayList<ImageAttachment>> _attachmentsById = new e_2<>(10);
            e_2<ArrayList<AttachmentFile>> _recordingsById = new e_2<>(10);
            // collect the note ids whose related rows are to be fetched
            while (_cursor.moveToNext()) {
              // A row whose id is null adds nothing, so such a row can only end up with the empty
              // lists made further down.
              if (!_cursor.isNull(_cursorIndexOfNoteId)) {
                long _key = _cursor.getLong(_cursorIndexOfNoteId);
                // The null check means a repeated id keeps the first list it was given instead of
                // getting a new, empty one.
                if (_attachmentsById.e(_key) == null) {
                  _attachmentsById.i(_key, new ArrayList<>());
                }
              }
              // This repeats the same id test as above, so both objects always end up holding
              // exactly the same set of ids.
              if (!_cursor.isNull(_cursorIndexOfNoteId)) {
                long _key = _cursor.getLong(_cursorIndexOfNoteId);
                if (_recordingsById.e(_key) == null) {
                  _recordingsById.i(_key, new ArrayList<>());
                }
              }
            }
            // Puts the cursor back before its first row after the collecting pass; the read below
            // then moves it with moveToFirst.
            _cursor.moveToPosition(-1);
            // Both fetchers run before any Note is built, and the lists are read back by id
            // afterwards, so the note's attachments and recordings are whatever these two calls
            // leave in the objects passed in.
            NoteDaoImpl.this.fetchAttachmentRelationship(_attachmentsById);
            NoteDaoImpl.this.fetchRecordingRelationship(_recordingsById);
            // Only the first row is turned into a result; any further rows only add ids to the
            // collecting pass above.
            if (_cursor.moveToFirst()) {
              Note _note;
              // a row with every column null holds no note
              if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteLabel)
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
                  && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp)
                  && _cursor.isNull(_cursorIndexOfReminderLastTimestamp)
                  && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency)
                  && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise)
                  && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp)
                  && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp)
                  && _cursor.isNull(_cursorIndexOfUuid)) {
                // The note is null here, but a NoteItem is still built below, and because the id
                // is null its attachment and recording lists are both new and empty.
                _note = null;
              } else {
                // The uuid is read first because it is the constructor argument; every other
                // column is assigned to the new Note afterwards.
                String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _note = new Note(_tmpUuid);
                _note.noteId = _cursor.getLong(_cursorIndexOfNoteId);
                _note.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
                _note.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _note.setBody(_cursor.getString(_cursorIndexOfBody));
                // The stored int is decoded with ItemTypeCodec.fromCode; the other coded columns
                // below use their own codecs in the same way.
                _note.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                _note.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _note.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                // Flags are stored as integers, and any non-zero value reads as true, so 1 and 2
                // both give locked = true, while 0 gives false.
                _note.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _note.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _note.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _note.theme = _cursor.getString(_cursorIndexOfTheme);
                _note.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _note.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _note.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                // The value in column sticky_icon is decoded by ExportFormatCodec.fromCode and
                // stored in dortaRio.
                _note.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _note.order = _cursor.getInt(_cursorIndexOfOrder);
                _note.key = _cursor.getString(_cursorIndexOfKey);
                _note.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _note.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _note.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _note.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _note.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _note.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _note.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _note.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                // The raw int from reminder_day_of_week_bitwise is passed whole to the
                // ReminderDefaults constructor before it is set on the note.
                int _tmpDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _note.setReminderDayOfWeek(new ReminderDefaults(_tmpDayOfWeekBitwise));
                _note.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _note.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _note.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _note.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              ArrayList<ImageAttachment> _tmpAttachments;
              // The list is whatever e returns for this row's id from the object passed to
              // fetchAttachmentRelationship; a null id or a null from e gives a new empty list, so
              // attachments is never null.
              if (!_cursor.isNull(_cursorIndexOfNoteId)) {
                _tmpAttachments = _attachmentsById.e(_cursor.getLong(_cursorIndexOfNoteId));
              } else {
                _tmpAttachments = null;
              }
              if (_tmpAttachments == null) {
                _tmpAttachments = new ArrayList<>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsOrNull;
              if (!_cursor.isNull(_cursorIndexOfNoteId)) {
                _tmpRecordingsOrNull = _recordingsById.e(_cursor.getLong(_cursorIndexOfNoteId));
              } else {
                _tmpRecordingsOrNull = null;
              }
              // Recordings follow the same rule as attachments, so a NoteItem built here never has
              // a null recordings list.
              ArrayList _tmpRecordings = _tmpRecordingsOrNull == null ? new ArrayList<>() : _tmpRecordingsOrNull;
              // A NoteItem is built for any first row, even when _note is null, so callers can get
              // a non-null item that holds a null note.
              _result = new NoteItem();
              _result.note = _note;
              _result.attachments = _tmpAttachments;
              _result.recordings = _tmpRecordings;
            } else {
              // An empty result set gives a null NoteItem rather than an item with a null note.
              _result = null;
            }
            // mark transaction successful
            NoteDaoImpl.this.__db.n();
          } finally {
            // This inner finally closes the cursor before the outer finally calls __db.i(). An
            // exception thrown while building the item skips __db.n() but still runs both finally
            // blocks.
            _cursor.close();
          }
        } finally {
          // end transaction
          NoteDaoImpl.this.__db.i();
        }
        return _result;
      }

      // The call() body never calls f() on the statement it captured. That call is left to
      // finalize, so the statement stays usable by every later run of call().
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public void updateNoteWrappers(List<NoteWrapperCopy> list, long value) {
    __db.c();
    try {
      super.updateNoteWrappers(list, value);
      __db.n();
    } finally {
      __db.i();
    }
  }

  /**
   * This is the direct form of getNoteItemLiveData. It does the same read and the same null rules,
   * but it runs once, on the calling thread.
   */
  @Override
  public NoteItem getNoteItem(long id) {
    k_2 _statement = k_2.e("SELECT * FROM plain_note WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // __db.b() is called before the bracket here, a step the Callable in the LiveData variant does
    // not take.
    __db.b();
    __db.c();
    NoteItem _result;
    try {
      Cursor _cursor = b.b(__db, _statement, true, null);
      try {
        int _cursorIndexOfNoteId = a.I(_cursor, "id");
        int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
        int _cursorIndexOfTitle = a.I(_cursor, "title");
        int _cursorIndexOfBody = a.I(_cursor, "body");
        int _cursorIndexOfNoteType = a.I(_cursor, "type");
        int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        int _cursorIndexOfLocked = a.I(_cursor, "locked");
        int _cursorIndexOfPinned = a.I(_cursor, "pinned");
        int _cursorIndexOfChecked = a.I(_cursor, "checked");
        int _cursorIndexOfTheme = a.I(_cursor, "theme");
        int _cursorIndexOfArchived = a.I(_cursor, "archived");
        int _cursorIndexOfTrashed = a.I(_cursor, "trashed");
        int _cursorIndexOfSticky = a.I(_cursor, "sticky");
        int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        int _cursorIndexOfOrder = a.I(_cursor, "order");
        int _cursorIndexOfKey = a.I(_cursor, "key");
        int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
        int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        e_2<ArrayList<ImageAttachment>> _attachmentsById = new e_2<>(10);
        e_2<ArrayList<AttachmentFile>> _recordingsById = new e_2<>(10);
        // collect the note ids whose related rows are to be fetched
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfNoteId)) {
            long _key = _cursor.getLong(_cursorIndexOfNoteId);
            if (_attachmentsById.e(_key) == null) {
              _attachmentsById.i(_key, new ArrayList<>());
            }
          }
          if (!_cursor.isNull(_cursorIndexOfNoteId)) {
            long _key = _cursor.getLong(_cursorIndexOfNoteId);
            if (_recordingsById.e(_key) == null) {
              _recordingsById.i(_key, new ArrayList<>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        fetchAttachmentRelationship(_attachmentsById);
        fetchRecordingRelationship(_recordingsById);
        if (_cursor.moveToFirst()) {
          Note _note;
          // a row with every column null holds no note
          if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteLabel)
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
              && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderLastTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency)
              && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise)
              && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp)
              && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp)
              && _cursor.isNull(_cursorIndexOfUuid)) {
            _note = null;
          } else {
            String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _note = new Note(_tmpUuid);
            _note.noteId = _cursor.getLong(_cursorIndexOfNoteId);
            _note.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
            _note.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _note.setBody(_cursor.getString(_cursorIndexOfBody));
            _note.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _note.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _note.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            _note.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _note.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _note.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _note.theme = _cursor.getString(_cursorIndexOfTheme);
            _note.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _note.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _note.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _note.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _note.order = _cursor.getInt(_cursorIndexOfOrder);
            _note.key = _cursor.getString(_cursorIndexOfKey);
            _note.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _note.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _note.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _note.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _note.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _note.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _note.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _note.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            int _tmpDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            _note.setReminderDayOfWeek(new ReminderDefaults(_tmpDayOfWeekBitwise));
            _note.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _note.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _note.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _note.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          ArrayList<ImageAttachment> _tmpAttachments;
          if (!_cursor.isNull(_cursorIndexOfNoteId)) {
            _tmpAttachments = _attachmentsById.e(_cursor.getLong(_cursorIndexOfNoteId));
          } else {
            _tmpAttachments = null;
          }
          if (_tmpAttachments == null) {
            _tmpAttachments = new ArrayList<>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsOrNull;
          if (!_cursor.isNull(_cursorIndexOfNoteId)) {
            _tmpRecordingsOrNull = _recordingsById.e(_cursor.getLong(_cursorIndexOfNoteId));
          } else {
            _tmpRecordingsOrNull = null;
          }
          ArrayList _tmpRecordings = _tmpRecordingsOrNull == null ? new ArrayList<>() : _tmpRecordingsOrNull;
          _result = new NoteItem();
          _result.note = _note;
          _result.attachments = _tmpAttachments;
          _result.recordings = _tmpRecordings;
        } else {
          _result = null;
        }
        __db.n();
      } finally {
        _cursor.close();
        // Unlike the LiveData variant, the statement is used only once, so f() is called on it
        // right after the cursor closes.
        _statement.f();
      }
    } finally {
      // The outer finally calls __db.i() whether or not the read succeeded, and the result is
      // returned only after that call.
      __db.i();
    }
    return _result;
  }

  @Override
  public void updateNoteField(long id, long value) {
    __db.b();
    f_2 _stmt = __preparedStmtOfUpdateNoteField.a();
    _stmt.b.bindLong(1, value);
    _stmt.b.bindLong(2, id);
    __db.c();
    try {
      // d() runs the bound statement between __db.c() and __db.n(), so __db.n() is reached only if
      // d() returns normally.
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      // hand the shared statement back
      n_2 _shared = __preparedStmtOfUpdateNoteField;
      // This runs inside the finally block, so it happens even when d() throws. The reset takes
      // place only when the statement obtained above is the same object as _shared.c.
      if (_stmt == _shared.c) {
        _shared.a.set(false);
      }
    }
  }

  @Override
  public LiveData<Integer> getActiveNoteCountLiveData() {
    // Only rows with both archived = 0 and trashed = 0 are counted, so a row that is archived but
    // not trashed is left out.
    k_2 _statement = k_2.e("SELECT count(*) FROM plain_note WHERE archived = 0 AND trashed = 0", 0);
    // This passes false where getNoteItemLiveData passes true, and its call() does not call c(),
    // n() or i().
    return __db.e_3.b(new String[]{"plain_note"}, false, new Callable() {
      @Override
      public Object call() {
        i_2 db = NoteDaoImpl.this.__db;
        k_2 query = _statement;
        Integer count = null;
        Cursor _cursor = b.b(db, query, false, null);
        try {
          // Returns null rather than 0 when there is no first row or when the count column is
          // null, so observers must handle a null Integer.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : count;
        } finally {
          _cursor.close();
        }
      }

      // Like the note LiveData, the captured statement is kept for every run of call() and has f()
      // called on it only in finalize.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public void updateNotesByIds(List<Long> list, long value) {
    __db.c();
    try {
      super.updateNotesByIds(list, value);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public LiveData<Integer> getActiveNoteCountByLabelLiveData(String label) {
    k_2 _statement = k_2.e("SELECT count(*) FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0", 1);
    if (label == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, label);
    }
    // The label is bound once, before this call, so the returned LiveData always counts the label
    // it was created with.
    return __db.e_3.b(new String[]{"plain_note"}, false, new Callable() {
      @Override
      public Object call() {
        i_2 db = NoteDaoImpl.this.__db;
        k_2 query = _statement;
        Integer count = null;
        Cursor _cursor = b.b(db, query, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : count;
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
  public void updateNoteFields(long id, long firstValue, long secondValue) {
    __db.b();
    f_2 _stmt = __preparedStmtOfUpdateNoteFields.a();
    _stmt.b.bindLong(1, firstValue);
    _stmt.b.bindLong(2, secondValue);
    _stmt.b.bindLong(3, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      // hand the shared statement back
      n_2 _shared = __preparedStmtOfUpdateNoteFields;
      // As in updateNoteField, the statement is handed back in the finally block, and only when it
      // is the same object as _shared.c.
      if (_stmt == _shared.c) {
        _shared.a.set(false);
      }
    }
  }

  @Override
  public int getActiveNoteCount() {
    int count = 0;
    k_2 _statement = k_2.e("SELECT count(*) FROM plain_note WHERE archived = 0 AND trashed = 0", 0);
    __db.b();
    Cursor _cursor = b.b(__db, _statement, false, null);
    try {
      // A count(*) query with no GROUP BY yields one row, and the value from column 0 is returned
      // as read. The 0 fallback applies only when moveToFirst finds no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : count;
    } finally {
      _cursor.close();
      // The statement is created inside this method, so f() is called on it here, in the same
      // finally block that closes the cursor.
      _statement.f();
    }
  }

  @Override
  public void updateLongRanges(List<LongRange> list, long value) {
    __db.c();
    try {
      super.updateLongRanges(list, value);
      __db.n();
    } finally {
      __db.i();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
