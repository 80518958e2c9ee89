/*
 * Reads and writes rows of the plain_note and trash tables and turns each plain_note row into a
 * NoteItem that pairs a Note with a list of images and a list of recordings. Every
 * single-statement update has the same shape: it calls __db.b(), takes a statement from its holder
 * field, binds long values in placeholder order, calls __db.c(), runs d(), calls __db.n() on
 * success and __db.i() in a finally block, and then resets the holder's flag. The two trash
 * queries walk the cursor twice. The first pass gives each note id an empty list, loadAttachments
 * and loadRecordings then receive those maps, and the second pass builds one NoteItem per row. The
 * batch methods run a superclass method, or several methods of this class, between __db.c() and
 * __db.i().
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import f.f.e_2;
import f.w.c;
import f.w.i_2;
import f.w.k_2;
import f.w.n_2;
import f.w.q.b;
import f.y.a.f.f_2;

import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.SpanTypeCodec;
import app.note.model.ExportFormatCodec;
import app.note.model.ReminderDefaults;
import app.dortario.DortaRio;

import java.util.ArrayList;
import java.util.List;

// Note database queries for saving, reminders, sync times and trash.
// Members used here but declared in other parts of the class:
//   public void applyNotePositions(List<IdPositionPair> positions)
//   public final void loadAttachments(e_2<ArrayList<ImageAttachment>> imagesByNoteId)
//   public final void loadRecordings(e_2<ArrayList<AttachmentFile>> recordingsByNoteId)
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl extends NoteRepository {
  // Every method below goes through this object. Each write calls c() before its work, n() only
  // once the work has returned normally, and i() in a finally block, so i() runs even when the
  // work throws.
  public final i_2 __db;

  public final c<AttachmentFile> __insertionAdapterOfAttachmentFile;

  // This holder and the six below each back exactly one method. That method takes a statement from
  // a(), compares it with the holder's field c, and resets the holder's flag a only when the two
  // are the same object.
  public final n_2 __preparedStmtOfSaveNoteState;

  public final n_2 __preparedStmtOfDeleteNoteById;

  public final n_2 __preparedStmtOfSetNoteReminder;

  public final n_2 __preparedStmtOfSetNoteTrashTime;

  public final n_2 __preparedStmtOfSetNoteModifiedTimes;

  public final n_2 __preparedStmtOfSetNoteSyncTimes;

  public final n_2 __preparedStmtOfDeleteNote;




  // Binds the nine state values to placeholders 1 to 9 and the id to placeholder 10. The id comes
  // first in the parameter list but last in the statement, so the SQL behind this holder must put
  // its id placeholder after the nine values. The ints trashed and order are bound as given, with
  // no range check.
  @Override
  public void saveNoteState(final long id, final int colorIndex, final int customColor,
      final long createdTimestamp, final long modifiedTimestamp, final long trashedTimestamp,
      final long syncedTimestamp, final int order, final int trashed, final long hash) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfSaveNoteState.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, colorIndex);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, customColor);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, createdTimestamp);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 5;
    _stmt.b.bindLong(_argIndex, trashedTimestamp);
    _argIndex = 6;
    _stmt.b.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 7;
    _stmt.b.bindLong(_argIndex, order);
    _argIndex = 8;
    _stmt.b.bindLong(_argIndex, trashed);
    _argIndex = 9;
    _stmt.b.bindLong(_argIndex, hash);
    // Binding id last means a caller who swaps id and hash still gets a valid call but updates the
    // row whose id equals the hash.
    _argIndex = 10;
    _stmt.b.bindLong(_argIndex, id);
    // __db.c() comes after all binding and before d(), so a failure while binding never reaches
    // the try block or the closing i().
    __db.c();
    try {
      _stmt.d();
      // n() is only reached when d() returns normally. If d() throws, the finally still calls i()
      // but n() never runs.
      __db.n();
    } finally {
      __db.i();
      // Only the shared instance held in field c has its flag reset, so a statement obtained some
      // other way leaves the flag untouched.
      if (_stmt == __preparedStmtOfSaveNoteState.c) {
        __preparedStmtOfSaveNoteState.a.set(false);
      }
    }
  }

  // Returns every row whose trashed column equals exactly 1, sorted by the order column, each
  // wrapped in a NoteItem with its image and recording lists. A row stored with trashed = 2 is not
  // returned here, even though the mapping below would read it as trashed = true.
  @Override
  public List<NoteItem> getTrashNotes() {
    // "order" is quoted because ORDER is an SQL keyword. Unquoted, the clause would not parse as a
    // column name.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 ORDER BY \"order\" ASC";
    // The count passed here is 0, which matches the number of ? placeholders in the SQL.
    // getNotesByTimestamp passes 1 for its single placeholder.
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    __db.c();
    try {
      // The cursor is opened inside the outer try, so __db.i() still runs if the query itself
      // throws.
      final Cursor _cursor = b.b(__db, _statement, true, null);
      try {
        // Each column position is resolved once by name before either pass and reused for every
        // row. The mapping below therefore does not depend on the order in which SELECT * returns
        // columns.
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
        // These two containers are keyed by note id. The first pass fills them with empty lists,
        // and the second pass reads the same list objects back.
        final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
        final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
        // First pass: it only registers ids and builds no NoteItem yet.
        while (_cursor.moveToNext()) {
          // A row with a null id gets no entry in either container.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              // A new list is stored only when the lookup by id gives null. If the same id
              // appeared on two rows, both rows would share one list.
              _collectionAttachments.i(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecordings.i(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinds to before the first row so that the second loop's moveToNext starts again at row
        // 0. Without this step the second pass would see no rows at all.
        _cursor.moveToPosition(-1);
        // The loaders receive the maps after every id is registered and before any NoteItem is
        // built. Whatever they put into those lists is what each item carries.
        loadAttachments(_collectionAttachments);
        loadRecordings(_collectionRecordings);
        // The result is sized by row count. Every row produces exactly one NoteItem, including a
        // row whose columns are all null.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpNote;
          // The note is null only when all 31 mapped columns are null. A single non-null column is
          // enough to build a Note from every column.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // The Note is constructed from the uuid, and every other field is assigned afterwards.
            _tmpNote = new Note(_tmpUuid);
            _tmpNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpNote.setBody(_cursor.getString(_cursorIndexOfBody));
            // The stored type is an int code that ItemTypeCodec turns back into the note type.
            _tmpNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
            _tmpNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            // Any nonzero value counts as true: a stored 1 or 2 gives locked = true, and only 0
            // gives false. The same rule applies to pinned, checked, archived, trashed and sticky.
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
            // The dortaRio field is filled from the sticky_icon column through
            // ExportFormatCodec.fromCode. setNoteReminder writes the same value with
            // ExportFormatCodec.toCode, so the two codecs must round-trip.
            _tmpNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            // The day-of-week int is passed unchanged into a ReminderDefaults before it is set on
            // the note.
            _tmpNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
            _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          // A row with a null id skips the lookup. The code below then swaps the null for a fresh
          // empty list, so an item never carries a null list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachments.e(_tmpKey_2);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          if(_tmpAttachmentsCollection_1 == null) {
            _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecordings.e(_tmpKey_3);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          if(_tmpRecordingsCollection_1 == null) {
            _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
          }
          // Each item gets the note, which may be null, plus the two lists found or created above.
          _item = new NoteItem();
          _item.plainNote = _tmpNote;
          _item.attachments = _tmpAttachmentsCollection_1;
          _item.recordings = _tmpRecordingsCollection_1;
          _result.add(_item);
        }
        // n() follows the whole second pass, so an exception while mapping any row skips it.
        __db.n();
        return _result;
      } finally {
        // This inner finally runs before the outer one, so the cursor is closed and the
        // statement's f() is called before __db.i().
        _cursor.close();
        _statement.f();
      }
    } finally {
      __db.i();
    }
  }

  // Binds synced to placeholder 1, modified to 2 and id to 3. The id is first in the parameters
  // but last in the statement.
  @Override
  public void setNoteSyncTimes(final long id, final long synced, final long modified) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfSetNoteSyncTimes.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, synced);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, modified);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      // The flag is reset only for the shared statement instance, the same rule as in every
      // single-statement method here.
      if (_stmt == __preparedStmtOfSetNoteSyncTimes.c) {
        __preparedStmtOfSetNoteSyncTimes.a.set(false);
      }
    }
  }

  // Same mapping as getTrashNotes, restricted to rows with trashed = 1 whose trashed_timestamp is
  // strictly less than the argument. For an argument of 1000, a note trashed at 999 is returned
  // and one trashed at 1000 is not.
  @Override
  public List<NoteItem> getNotesByTimestamp(final long timestamp) {
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 AND trashed_timestamp < ? ORDER BY \"order\" ASC";
    final k_2 _statement = k_2.e(_sql, 1);
    int _argIndex = 1;
    // The timestamp is bound to the only placeholder, which is why 1 is passed as the count just
    // above.
    _statement.bindLong(_argIndex, timestamp);
    __db.b();
    __db.c();
    try {
      final Cursor _cursor = b.b(__db, _statement, true, null);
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
        final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
        final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
        // First pass: registers an empty image list and an empty recording list for each non-null
        // id before the loaders run.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachments.i(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecordings.i(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinding is required here too. Without it the building loop would start after the last
        // row and return an empty list.
        _cursor.moveToPosition(-1);
        loadAttachments(_collectionAttachments);
        loadRecordings(_collectionRecordings);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpNote;
          // A row builds a Note unless all 31 columns are null, exactly as in getTrashNotes.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpNote = new Note(_tmpUuid);
            _tmpNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpNote.setBody(_cursor.getString(_cursorIndexOfBody));
            _tmpNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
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
            // The sticky_icon column fills dortaRio, matching the write in setNoteReminder.
            _tmpNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            _tmpNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
            _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          // A null id yields a fresh empty list instead of a lookup.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachments.e(_tmpKey_2);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          if(_tmpAttachmentsCollection_1 == null) {
            _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecordings.e(_tmpKey_3);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          if(_tmpRecordingsCollection_1 == null) {
            _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
          }
          _item = new NoteItem();
          _item.plainNote = _tmpNote;
          _item.attachments = _tmpAttachmentsCollection_1;
          _item.recordings = _tmpRecordingsCollection_1;
          _result.add(_item);
        }
        // n() is only reached after every row has been mapped.
        __db.n();
        return _result;
      } finally {
        // The cursor and statement are released before __db.i() runs in the outer finally.
        _cursor.close();
        _statement.f();
      }
    } finally {
      __db.i();
    }
  }

  // Binds modified to placeholder 1, hash to 2 and id to 3, using the same c/d/n/i sequence as the
  // other updates.
  @Override
  public void setNoteModifiedTimes(final long id, final long modified, final long hash) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfSetNoteModifiedTimes.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, modified);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, hash);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      if (_stmt == __preparedStmtOfSetNoteModifiedTimes.c) {
        __preparedStmtOfSetNoteModifiedTimes.a.set(false);
      }
    }
  }

  // The id is the only value bound. This method and deleteNoteById each use their own holder, so
  // each runs its own prepared SQL.
  @Override
  public void deleteNote(final long id) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteNote.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      // If d() throws, n() is skipped and the finally below still calls i() and resets the flag.
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      if (_stmt == __preparedStmtOfDeleteNote.c) {
        __preparedStmtOfDeleteNote.a.set(false);
      }
    }
  }

  // Reads every row of the trash table into a NoteEvent built from its uuid and synced_timestamp.
  // An empty table gives an empty list.
  @Override
  public List<NoteEvent> getNoteCheckItems() {
    final String _sql = "SELECT * FROM trash";
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    // Unlike the plain_note queries, this read is not wrapped in __db.c() and __db.i(), and it
    // passes false where those queries pass true.
    final Cursor _cursor = b.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      final List<NoteEvent> _result = new ArrayList<NoteEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _result.add(new NoteEvent(_tmpUuid,_tmpTimestamp));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  // Runs the superclass implementation between __db.c() and __db.i(). n() is reached only if the
  // whole superclass call returns normally.
  @Override
  public void saveNotes(final List<NoteItem> notes, final List<IdPositionPair> positions) {
    __db.c();
    try {
      super.saveNotes(notes, positions);
      __db.n();
    } finally {
      __db.i();
    }
  }

  // The id is bound to the single placeholder. The holder is separate from the one used by
  // deleteNote.
  @Override
  public void deleteNoteById(final long id) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteNoteById.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      if (_stmt == __preparedStmtOfDeleteNoteById.c) {
        __preparedStmtOfDeleteNoteById.a.set(false);
      }
    }
  }

  // Returns true only when at least one plain_note row has locked equal to 1. Unlocked notes never
  // make it true.
  @Override
  public boolean hasNotes() {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plain_note WHERE locked = 1 LIMIT 1)";
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    final Cursor _cursor = b.b(__db, _statement, false, null);
    try {
      final boolean _result;
      // EXISTS yields one row holding 0 or 1. The else branch covers a cursor with no row and
      // returns false.
      if (_cursor.moveToFirst()) {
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

  // Runs the superclass batch version between __db.c() and __db.i(). Any exception inside it skips
  // n().
  @Override
  public void setNotesReminder(final List<Long> id, final boolean isSet, final DortaRio icon,
      final long timestamp) {
    __db.c();
    try {
      super.setNotesReminder(id, isSet, icon, timestamp);
      __db.n();
    } finally {
      __db.i();
    }
  }

  // Binds trashedTimestamp to placeholder 1 and id to 2.
  @Override
  public void setNoteTrashTime(final long id, final long trashedTimestamp) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfSetNoteTrashTime.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, trashedTimestamp);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      if (_stmt == __preparedStmtOfSetNoteTrashTime.c) {
        __preparedStmtOfSetNoteTrashTime.a.set(false);
      }
    }
  }

  // applyNotePositions runs before saveNote, both inside one c()/i() pair. If applyNotePositions
  // throws, saveNote is never called and n() is skipped.
  @Override
  public long insertNote(final NoteItem plainNote, final List<IdPositionPair> positions) {
    __db.c();
    try {
      applyNotePositions(positions);
      // broadcast is passed as false here. saveNote makes its own c()/n()/i() calls inside the
      // ones this method already made.
      final long _result = saveNote(plainNote, false);
      __db.n();
      return _result;
    } finally {
      __db.i();
    }
  }

  // isSet is bound as 1 for true and 0 for false. The icon is converted by
  // ExportFormatCodec.toCode into placeholder 2, the timestamp goes to 3 and the id to 4.
  @Override
  public void setNoteReminder(final long id, final boolean isSet, final DortaRio icon,
      final long timestamp) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfSetNoteReminder.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, isSet ? 1 : 0);
    _argIndex = 2;
    final long _tmp;
    // The code written here is the one getTrashNotes and getNotesByTimestamp read back from
    // sticky_icon through ExportFormatCodec.fromCode.
    _tmp = ExportFormatCodec.toCode(icon);
    _stmt.b.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, timestamp);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      if (_stmt == __preparedStmtOfSetNoteReminder.c) {
        __preparedStmtOfSetNoteReminder.a.set(false);
      }
    }
  }

  // Runs the superclass method between __db.c() and __db.i(). The ids, positions and timestamp are
  // passed through unchanged.
  @Override
  public void moveNotesToTrash(final List<Long> id, final List<IdPositionPair> positions,
      final long trashedTimestamp) {
    __db.c();
    try {
      super.moveNotesToTrash(id, positions, trashedTimestamp);
      __db.n();
    } finally {
      __db.i();
    }
  }

  // Wraps the superclass save in c()/n()/i() and returns its long result unchanged. insertNote
  // calls this method with broadcast set to false.
  @Override
  public long saveNote(final NoteItem plainNote, final boolean broadcast) {
    __db.c();
    try {
      final long _result = super.saveNote(plainNote, broadcast);
      __db.n();
      return _result;
    } finally {
      __db.i();
    }
  }
}
