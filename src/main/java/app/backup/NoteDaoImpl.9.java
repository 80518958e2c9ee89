/*
 * Reads notes from the plain_note table and passes lists of note events and attachment files to
 * adapter fields, turning each result row into a NoteItem that pairs a Note with an
 * image-attachment list and a recording list. The two observable queries, getAllNotes and
 * searchNotes, put their reading inside a Callable handed to __db.e_3 and return LiveData, while
 * getLockedNotes does the same row mapping directly on the calling thread. Every read makes two
 * passes over one cursor. The first pass creates an empty list per note id in two id-keyed maps;
 * loadAttachments and loadRecordings then receive those maps; the second pass builds a Note per
 * row and takes its lists from the maps. Each method runs its work after __db.c(), calls __db.n()
 * only once the result is complete, and calls __db.i() in a finally block.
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
 * Every public method overrides NoteDao, so callers work with the abstract type. All fields are
 * final, so they are assigned once per instance and shared by every call made on it, including
 * calls from the Callables created by the observable queries.
 */
@SuppressWarnings("unchecked")
public final class NoteDaoImpl extends NoteDao {
  /**
   * Database handle used by every method. The read and write paths call its c, then n, then i, and
   * n is reached only on success. getLockedNotes and the two insert methods also call b before c.
   * The observable queries additionally go through its e_3 field to obtain their LiveData.
   */
  public final i_2 __db;

  public final c<Note> __insertionAdapterOfNote;

  /**
   * insertAttachmentFiles hands its whole list to this adapter in a single h call and returns
   * whatever list h produces.
   */
  public final c<AttachmentFile> __insertionAdapterOfAttachmentFile;

  /**
   * insertNoteEvents passes its whole list to this adapter's e method and returns nothing to its
   * caller.
   */
  public final c<NoteEvent> __insertionAdapterOfNoteEvent;

  public final n_2 firstSharedStatement;

  public final n_2 secondSharedStatement;

  public final n_2 thirdSharedStatement;

  public final n_2 fourthSharedStatement;

  public final n_2 fifthSharedStatement;

  public final n_2 sixthSharedStatement;

  public final n_2 seventhSharedStatement;

  public final n_2 eighthSharedStatement;

  public final n_2 ninthSharedStatement;

  public final n_2 tenthSharedStatement;

  public final n_2 eleventhSharedStatement;

  public final n_2 twelfthSharedStatement;

  public final n_2 thirteenthSharedStatement;

  public final n_2 fourteenthSharedStatement;

  public final n_2 fifteenthSharedStatement;

  public final n_2 sixteenthSharedStatement;

  public final n_2 seventeenthSharedStatement;

  public final n_2 eighteenthSharedStatement;

  public final n_2 nineteenthSharedStatement;

  /**
   * Returns LiveData over every plain_note row, sorted by the order column in ascending order.
   * There is no filter on locked, archived or trashed, so those notes are included. The SQL has no
   * placeholders, which matches the argument count of 0 given when the statement is created. Rows
   * are read only inside the Callable's call method, never in this method body.
   */
  @Override
  public LiveData<List<NoteItem>> getAllNotes() {
    // The column name order is quoted because ORDER is an SQL keyword; without the quotes the
    // clause would not parse as a column reference.
    final k_2 _statement = k_2.e("SELECT * FROM plain_note ORDER BY \"order\" ASC", 0);
    // The table list holds plain_note, which the SQL reads, plus attachment and recording. The
    // list, the true flag and the Callable are all passed to __db.e_3.b, and its result is the
    // LiveData returned to the caller.
    return __db.e_3.b(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // c() comes before the cursor is opened, so both passes and both load helpers run after
        // it. The i() in the outer finally pairs with it on every exit, including a thrown
        // exception.
        __db.c();
        try {
          // The cursor is opened inside the outer try, so i() still runs if b.b throws. The inner
          // try guarantees close() for any failure that happens after the cursor exists.
          final Cursor _cursor = b.b(__db, _statement, true, null);
          try {
            // Each column position is resolved from its name once and then reused for every row in
            // both passes. A maintainer renaming a column must change the string here and keep the
            // same variable wired to the right field below.
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfLabel = a.I(_cursor, "label");
            final int _cursorIndexOfTitle = a.I(_cursor, "title");
            final int _cursorIndexOfBody = a.I(_cursor, "body");
            final int _cursorIndexOfType = a.I(_cursor, "type");
            final int _cursorIndexOfColor = a.I(_cursor, "color_index");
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
            final int _cursorIndexOfUUID = a.I(_cursor, "uuid");
            // Two maps keyed by note id, created with 10 as their constructor argument. They hold
            // one list per distinct id, are local to this call, and are handed to loadAttachments
            // and loadRecordings after the first pass.
            final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
            final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
            // The first pass reads only ids, so that both maps hold a key for every non-null id
            // before the helpers run. For example, rows with ids 4, 9 and 4 leave two keys, 4 and
            // 9, each with one empty list, because the second row with id 4 finds its list already
            // present and creates nothing. A row with a null id adds no key.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey);
                if (_tmpAttachmentsCollection == null) {
                  _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionAttachment.i(_tmpKey, _tmpAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_1);
                if (_tmpRecordingsCollection == null) {
                  _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                  _collectionRecording.i(_tmpKey_1, _tmpRecordingsCollection);
                }
              }
            }
            // Moves the cursor back to before the first row. Without this step the second loop
            // would start past the end, add nothing, and return an empty list.
            _cursor.moveToPosition(-1);
            // Both helpers are called after every key exists and before any NoteItem is built.
            // Each row in the second pass therefore picks up whatever the helpers left in the
            // lists stored under its id.
            loadAttachments(_collectionAttachment);
            loadRecordings(_collectionRecording);
            // Sized from the row count because the second pass adds exactly one NoteItem per row,
            // all-null rows included.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note _item;
              // A row whose columns are all null carries no note.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUUID)) {
                // A NoteItem is still created for such a row further down, carrying a null note
                // and two lists.
                _item = null;
              } else {
                // The uuid is read first because Note's constructor takes it; every other column
                // is assigned to the object after construction.
                final String _tmpUUID;
                _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                _item = new Note(_tmpUUID);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.label = _cursor.getString(_cursorIndexOfLabel);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setBody(_cursor.getString(_cursorIndexOfBody));
                // Integer codes are converted to model values through codec classes: type goes
                // through ItemTypeCodec here, reminder_type through SpanTypeCodec, and
                // reminder_repeat through ListOrderCodec further down.
                _item.type = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _item.setColorIndex(_cursor.getInt(_cursorIndexOfColor));
                _item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                // Flag columns are stored as integers, and any non-zero value counts as true. For
                // example, stored values 1 and 2 both give locked = true, while only 0 gives
                // false. The same rule applies to pinned, checked, archived, trashed and sticky.
                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _item.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _item.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _item.checked = _tmpChecked;
                final String _tmpTheme;
                _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                _item.theme = _tmpTheme;
                final boolean _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _item.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                _tmpSticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                _item.sticky = _tmpSticky;
                // The sticky_icon column is decoded by ExportFormatCodec into the dortaRio field.
                // Because the column and field names differ, a schema change must update both this
                // line and the position lookup above.
                _item.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _item.order = _cursor.getInt(_cursorIndexOfOrder);
                _item.key = _cursor.getString(_cursorIndexOfKey);
                _item.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _item.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _item.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _item.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _item.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _item.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _item.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _item.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                // The day-of-week column is read as one int and passed whole into a
                // ReminderDefaults object, which setReminderDayOfWeek then receives; no bits are
                // separated here.
                _item.setReminderDayOfWeek(new ReminderDefaults(_cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise)));
                _item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // The lists are looked up by id again because the first pass kept only map keys.
              // When the id is null the lookup is skipped, and the null check below supplies a
              // fresh empty list, so attachments is never null. Two rows sharing id 4 both receive
              // the single list stored under key 4.
              ArrayList<ImageAttachment> _tmpAttachmentCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentCollection = _collectionAttachment.e(_tmpKey_2);
              }
              if (_tmpAttachmentCollection == null) {
                _tmpAttachmentCollection = new ArrayList<ImageAttachment>();
              }
              // Same lookup for recordings, with the same fallback to a new empty list, so
              // recordings is never null either.
              ArrayList<AttachmentFile> _tmpRecordingCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingCollection = _collectionRecording.e(_tmpKey_3);
              }
              if (_tmpRecordingCollection == null) {
                _tmpRecordingCollection = new ArrayList<AttachmentFile>();
              }
              // Each row yields exactly one NoteItem, added in cursor order, so the result keeps
              // the ascending order from the SQL.
              final NoteItem _item_1 = new NoteItem();
              _item_1.note = _item;
              _item_1.attachments = _tmpAttachmentCollection;
              _item_1.recordings = _tmpRecordingCollection;
              _result.add(_item_1);
            }
            // n() runs only after every row is mapped. An exception anywhere above skips it and
            // goes straight to the finally blocks.
            __db.n();
            return _result;
          } finally {
            // The cursor is closed before i() runs in the outer finally, so it never outlives the
            // bracket opened by c().
            _cursor.close();
          }
        } finally {
          __db.i();
        }
      }

      // The query is released only once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * The whole list goes to the NoteEvent adapter in one e call, placed between b/c and n/i, so the
   * n() step runs once for the entire batch rather than once per event. If e throws, n() is
   * skipped, i() still runs, and the exception reaches the caller.
   */
  @Override
  public void insertNoteEvents(List<NoteEvent> list) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfNoteEvent.e(list);
      __db.n();
    } finally {
      __db.i();
    }
  }

  /**
   * Runs synchronously on the caller's thread and returns a plain list of notes whose locked
   * column equals 1. The comparison is exact, so a stored value of 2 is not selected here, even
   * though the mapping below would read it as locked. There is no ORDER BY, so rows come back in
   * whatever order SQLite produces.
   */
  @Override
  public List<NoteItem> getLockedNotes() {
    final String _sql = "SELECT * FROM plain_note where locked = 1";
    // The query has no placeholders, hence the argument count of 0.
    final k_2 _statement = k_2.e(_sql, 0);
    // b() and then c() run before the statement is executed, the same order the insert methods
    // use; the observable queries call only c(), and they do so inside their Callable.
    __db.b();
    __db.c();
    try {
      // Opened inside the outer try, so i() still runs if opening fails; the inner finally then
      // handles both the cursor and the statement.
      final Cursor _cursor = b.b(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
        final int _cursorIndexOfType = a.I(_cursor, "type");
        final int _cursorIndexOfColor = a.I(_cursor, "color_index");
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
        final int _cursorIndexOfUUID = a.I(_cursor, "uuid");
        // These maps are created fresh for each call, so two calls running at once never share
        // lists.
        final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
        final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
        // First pass over ids only, which guarantees a key in each map for every non-null id
        // before the helpers receive the maps; a repeated id adds no second list.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.i(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.i(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinding is required before the second pass, which would otherwise find no rows.
        _cursor.moveToPosition(-1);
        // The helpers are called at this point so that the lists are settled before any NoteItem
        // takes a reference to them.
        loadAttachments(_collectionAttachment);
        loadRecordings(_collectionRecording);
        // One NoteItem is produced per row, so the row count is an exact capacity.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _item;
          // A row whose columns are all null carries no note.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUUID)) {
            // This branch is reached only when every one of the mapped columns is null. The
            // resulting NoteItem still holds two non-null lists.
            _item = null;
          } else {
            final String _tmpUUID;
            _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
            // As in getAllNotes, the uuid must be available to the constructor; all the later
            // fields are plain assignments or setters.
            _item = new Note(_tmpUUID);
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.label = _cursor.getString(_cursorIndexOfLabel);
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setBody(_cursor.getString(_cursorIndexOfBody));
            _item.type = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
            _item.setColorIndex(_cursor.getInt(_cursorIndexOfColor));
            _item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final boolean _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _item.locked = _tmpLocked;
            final boolean _tmpPinned;
            _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _item.pinned = _tmpPinned;
            final boolean _tmpChecked;
            _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _item.checked = _tmpChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _item.theme = _tmpTheme;
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _item.archived = _tmpArchived;
            final boolean _tmpTrashed;
            _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _item.trashed = _tmpTrashed;
            final boolean _tmpSticky;
            _tmpSticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _item.sticky = _tmpSticky;
            // sticky_icon feeds dortaRio through ExportFormatCodec, exactly as in the observable
            // query, so the two mappings must stay in step.
            _item.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _item.order = _cursor.getInt(_cursorIndexOfOrder);
            _item.key = _cursor.getString(_cursorIndexOfKey);
            _item.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _item.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _item.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _item.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _item.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _item.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _item.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _item.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            _item.setReminderDayOfWeek(new ReminderDefaults(_cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise)));
            _item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          // A null id leaves both lookups skipped, and each then falls back to a new empty list.
          ArrayList<ImageAttachment> _tmpAttachmentCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentCollection = _collectionAttachment.e(_tmpKey_2);
          }
          if (_tmpAttachmentCollection == null) {
            _tmpAttachmentCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingCollection = _collectionRecording.e(_tmpKey_3);
          }
          if (_tmpRecordingCollection == null) {
            _tmpRecordingCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item_1 = new NoteItem();
          _item_1.note = _item;
          _item_1.attachments = _tmpAttachmentCollection;
          _item_1.recordings = _tmpRecordingCollection;
          // Rows with a null id still add an item, so the result size always equals the cursor's
          // row count.
          _result.add(_item_1);
        }
        // n() is reached only after all rows are converted. A failure in a codec or setter above
        // skips it.
        __db.n();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released right after the cursor closes, because this query is executed
        // once per call. The observable queries keep their statement until finalize instead.
        _statement.f();
      }
    } finally {
      __db.i();
    }
  }

  /**
   * Returns the list produced by the adapter's h call for the whole input, assigned before n()
   * runs. If h or n throws, i() still runs and the exception propagates, so no partial result is
   * ever returned.
   */
  @Override
  public List<Long> insertAttachmentFiles(List<AttachmentFile> list) {
    __db.b();
    __db.c();
    List<Long> _result;
    try {
      _result = __insertionAdapterOfAttachmentFile.h(list);
      __db.n();
    } finally {
      __db.i();
    }
    return _result;
  }

  /**
   * Returns LiveData over the notes matching query, sorted by order in ascending order. A title
   * match counts for any note; searched_string is tested only for unlocked type-1 notes, and body
   * only for unlocked type-0 notes. With the query "%milk%", an unlocked type-0 note whose body
   * contains milk is returned, but the same note with locked = 1 is returned only if its title
   * also contains milk.
   */
  @Override
  public LiveData<List<NoteItem>> searchNotes(final String query) {
    final String _sql = "SELECT * FROM plain_note WHERE ((title LIKE ?) OR (type = 1 AND locked = 0 AND searched_string LIKE ?) OR (type = 0 AND locked = 0 AND body LIKE ?)) ORDER BY \"order\" ASC";
    // The statement is created with 3, matching the three placeholders in the SQL; the same query
    // string goes into each of them.
    final k_2 _statement = k_2.e(_sql, 3);
    // The query is bound as given, with no % added. A plain word such as milk therefore matches
    // only a column whose whole value equals it (ASCII case aside), so callers supply any
    // wildcards themselves. A null query binds NULL to all three placeholders, and since LIKE with
    // NULL is never true, no rows match.
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Placeholder 2 is the searched_string test, which applies only to unlocked type-1 notes.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Placeholder 3 is the body test, which applies only to unlocked type-0 notes.
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The bound statement is captured by the Callable, which never rebinds it, so searching for a
    // different string requires a new call to searchNotes and a new LiveData.
    return __db.e_3.b(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // As in getAllNotes, c() precedes the cursor, and the finally block calls i() on every
        // exit.
        __db.c();
        try {
          // The bindings were made before the Callable was created, so the cursor reflects the
          // query string given to searchNotes.
          final Cursor _cursor = b.b(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfLabel = a.I(_cursor, "label");
            final int _cursorIndexOfTitle = a.I(_cursor, "title");
            final int _cursorIndexOfBody = a.I(_cursor, "body");
            final int _cursorIndexOfType = a.I(_cursor, "type");
            final int _cursorIndexOfColor = a.I(_cursor, "color_index");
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
            final int _cursorIndexOfUUID = a.I(_cursor, "uuid");
            // Fresh id-keyed maps for each execution of call, so lists from an earlier execution
            // are never reused.
            final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
            final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
            // First pass over ids only: for example, the ids 7, 7 and 12 produce keys 7 and 12,
            // each with one empty list.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey);
                if (_tmpAttachmentsCollection == null) {
                  _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionAttachment.i(_tmpKey, _tmpAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_1);
                if (_tmpRecordingsCollection == null) {
                  _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                  _collectionRecording.i(_tmpKey_1, _tmpRecordingsCollection);
                }
              }
            }
            // Rewinds the cursor so that the mapping loop sees every matching row again.
            _cursor.moveToPosition(-1);
            // The helpers receive the maps only after all matching ids are keyed; lists for notes
            // that did not match the search have no key.
            loadAttachments(_collectionAttachment);
            loadRecordings(_collectionRecording);
            // Capacity equals the number of matching rows, one NoteItem each.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note _item;
              // A row whose columns are all null carries no note.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUUID)) {
                // The NoteItem for an all-null row carries a null note but still gets two lists
                // below.
                _item = null;
              } else {
                final String _tmpUUID;
                _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                // The uuid must be passed to the constructor; the remaining columns follow as
                // plain assignments and setters.
                _item = new Note(_tmpUUID);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.label = _cursor.getString(_cursorIndexOfLabel);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setBody(_cursor.getString(_cursorIndexOfBody));
                _item.type = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _item.setColorIndex(_cursor.getInt(_cursorIndexOfColor));
                _item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _item.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _item.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _item.checked = _tmpChecked;
                final String _tmpTheme;
                _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                _item.theme = _tmpTheme;
                final boolean _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _item.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                _tmpSticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                _item.sticky = _tmpSticky;
                // sticky_icon is decoded into dortaRio here too; keep this line in step with the
                // other two queries.
                _item.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _item.order = _cursor.getInt(_cursorIndexOfOrder);
                _item.key = _cursor.getString(_cursorIndexOfKey);
                _item.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _item.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _item.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _item.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _item.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _item.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _item.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _item.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                _item.setReminderDayOfWeek(new ReminderDefaults(_cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise)));
                _item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // Rows sharing an id share one list instance; a null id yields a new empty list
              // instead.
              ArrayList<ImageAttachment> _tmpAttachmentCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentCollection = _collectionAttachment.e(_tmpKey_2);
              }
              if (_tmpAttachmentCollection == null) {
                _tmpAttachmentCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingCollection = _collectionRecording.e(_tmpKey_3);
              }
              if (_tmpRecordingCollection == null) {
                _tmpRecordingCollection = new ArrayList<AttachmentFile>();
              }
              // One NoteItem per matching row, in the ascending order set by the SQL.
              final NoteItem _item_1 = new NoteItem();
              _item_1.note = _item;
              _item_1.attachments = _tmpAttachmentCollection;
              _item_1.recordings = _tmpRecordingCollection;
              _result.add(_item_1);
            }
            // n() is called only after the full list is built; any exception above skips it.
            __db.n();
            return _result;
          } finally {
            // The cursor is closed on every exit, before the outer finally runs i().
            _cursor.close();
          }
        } finally {
          __db.i();
        }
      }

      // The query is released only once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }
}
