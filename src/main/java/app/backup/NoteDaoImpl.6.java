/*
 * Reads rows of the plain_note table into NoteItem objects that pair each Note with its image
 * attachment list and its recording list, and sets the trashed state of notes. Each read walks its
 * cursor twice: the first pass gives every distinct non-null note id an empty list in two id-keyed
 * containers, those containers go to loadAttachments and loadRecordings, and the second pass
 * builds the notes and reads back whatever each container holds for the row's id.
 * observeStickyNotes and observeNoteCount hand a Callable to database.e_3.b and keep their query
 * object until that Callable is finalized. getStickyNotes runs the sticky query once and releases
 * its statement in its own finally block. Every read and both writes wrap their work between
 * database.c() and database.i(), and reach database.n() only when that work returns without
 * throwing.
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
import f.y.a.f.f_2;

import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.ExportFormatCodec;
import app.note.model.NoteEvent;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Note queries that load notes together with their attachments and recordings.
// Members declared in other parts of this class and used here:
//   public final void loadAttachments(e_2<ArrayList<ImageAttachment>> attachmentsByNoteId)
//   public final void loadRecordings(e_2<ArrayList<AttachmentFile>> recordingsByNoteId)
public final class NoteDaoImpl extends NoteRepository {
    /**
     * Handle that every method here goes through. The reads and writes use its paired c(), n() and
     * i() calls. getStickyNotes and setNoteTrashed also call b() first, and the two observing
     * queries reach it through the e_3 field.
     */
    public final i_2 database;

    public final c<Note> noteInsertionAdapter;

    public final c<AttachmentFile> recordingInsertionAdapter;

    public final c<NoteEvent> invalidationTracker;

    public final n_2 clearTrashStatement;

    /**
     * Statement holder used by setNoteTrashed. That method takes a statement from it with a(),
     * binds three arguments, runs it, and afterwards compares that statement with the holder's c
     * field.
     */
    public final n_2 deleteNoteStatement;

    public final n_2 pinStatement;

    public final n_2 archiveStatement;

    public final n_2 colorStatement;

    public final n_2 archiveStatement2;

    public final n_2 archiveNoteStatement;

    public final n_2 colorStatement2;

    public final n_2 reminderStatement;

    public final n_2 archivedStatement;

    public final n_2 archiveAndRestoreNote;

    public final n_2 cleanupStatement;

    public final n_2 orderStatement;

    public final n_2 updateKeyStatement;

    public final n_2 updateColorStatement;

    public final n_2 reminderFrequencyStatement;

    public final n_2 archiveAllStatement;

    public final n_2 checkedStatement;

    public final n_2 updateStatement;

    /**
     * Returns the LiveData that database.e_3.b builds from three things: the names of the
     * attachment, recording and plain_note tables, the flag true, and a Callable. Each run of the
     * Callable's call() executes the sticky = 1 query and returns one NoteItem per result row. The
     * query object is created once, outside call(), so every run reuses it, and only finalize
     * releases it.
     */
    @Override
    public LiveData<List<NoteItem>> observeStickyNotes() {
        // Selects every column of each row whose sticky column equals 1. There is no ORDER BY, so
        // the result list follows whatever order the cursor yields, and callers should not rely on
        // a particular sort.
        final k_2 query = k_2.e("SELECT * FROM plain_note WHERE sticky = 1", 0);
        return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
            @Override
            public List<NoteItem> call() throws Exception {
                // Paired with database.i() in the outer finally, so i() runs even when opening or
                // reading the cursor throws. database.n() near the end of call() is reached only
                // after every row has been turned into an item.
                database.c();
                try {
                    // The cursor is opened from the shared query with the flag true. It is closed
                    // in the inner finally, which always runs before the outer finally calls i().
                    final Cursor _cursor = f.w.q.b.b(database, query, true, null);
                    try {
                        // Each of the 31 column names, from id down to uuid, is passed to a.I
                        // once, before any row is read. The int results are then reused for every
                        // row in both passes, so the loops never handle names.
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
                        // The sticky_icon column is held in the variable and field named dortaRio,
                        // and its int value goes through ExportFormatCodec.fromCode in the second
                        // pass.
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
                        // Two containers created with the argument 10: one for image attachment
                        // lists and one for recording lists. In the first pass a fresh list is
                        // passed to i() for an id only when e() returned null for it. In the
                        // second pass e() is asked for that id again.
                        final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
                        final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
                        // Collect every note id first so that attachments and recordings are loaded in one pass.
                        while (_cursor.moveToNext()) {
                            // A row with a null id puts nothing into either container. In the
                            // second pass it falls back to fresh empty lists, so its NoteItem
                            // still gets non-null attachments and recordings.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                // The null check before creating a list keeps an id that already
                                // has a list from being given a second one. Only a null result
                                // from e() leads to a new list and an i() call.
                                ArrayList<ImageAttachment> _tmpRelation = _collectionAttachment.e(_tmpKey);
                                if (_tmpRelation == null) {
                                    _tmpRelation = new ArrayList<ImageAttachment>();
                                    _collectionAttachment.i(_tmpKey, _tmpRelation);
                                }
                            }
                            // The id is checked and read again for the recording container instead
                            // of reusing _tmpKey. This keeps the two blocks independent, each
                            // applying the same create-if-absent rule to its own container.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecording.e(_tmpKey_1);
                                if (_tmpRelation_1 == null) {
                                    _tmpRelation_1 = new ArrayList<AttachmentFile>();
                                    _collectionRecording.i(_tmpKey_1, _tmpRelation_1);
                                }
                            }
                        }
                        // Position -1 is before the first row, which is where moveToNext at the
                        // head of the next loop must start from. The first loop ended with the
                        // cursor past the last row.
                        _cursor.moveToPosition(-1);
                        // Both containers are passed on only after every row's id has gone in, so
                        // each loader is called once per run with the full set of ids. The second
                        // loop then reads the lists by id and calls neither loader again.
                        loadAttachments(_collectionAttachment);
                        loadRecordings(_collectionRecording);
                        // Sized from getCount, one slot per row, because every row adds exactly
                        // one item, even an all-null row. Example: a cursor of 4 rows yields a
                        // list of 4 items.
                        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final NoteItem _item;
                            final Note _tmpPlainNote;
                            // The Note is left null only when all 31 columns are null. One
                            // non-null column, such as a title with every other column null, is
                            // enough to build a Note, and its other fields then get whatever the
                            // cursor getters return for null columns.
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpPlainNote = null;
                            } else {
                                // The uuid is read first because it is the Note constructor
                                // argument. The other fields are filled in afterwards, some by
                                // direct assignment and some through setters such as setTitle and
                                // setBody.
                                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                _tmpPlainNote = new Note(_tmpUuid);
                                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
                                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                                // The int codes in type, sticky_icon, reminder_type and
                                // reminder_repeat pass through the fromCode method of
                                // ItemTypeCodec, ExportFormatCodec, SpanTypeCodec and
                                // ListOrderCodec respectively. A code any of these cannot handle
                                // fails at that call, which skips n() for this run.
                                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                                final int _tmp;
                                // Flag columns become booleans by comparison with zero, so any
                                // non-zero value counts as true: a stored 1 or 2 gives true, and
                                // only 0 gives false. The same rule applies to pinned, checked,
                                // archived, trashed and sticky below.
                                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                                _tmpPlainNote.locked = _tmp != 0;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                                _tmpPlainNote.pinned = _tmp_1 != 0;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                                _tmpPlainNote.checked = _tmp_2 != 0;
                                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                                _tmpPlainNote.archived = _tmp_3 != 0;
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                                _tmpPlainNote.trashed = _tmp_4 != 0;
                                final int _tmp_5;
                                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                                _tmpPlainNote.sticky = _tmp_5 != 0;
                                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                                // The reminder timestamps and the repeat frequency are copied from
                                // the row as long and int values, with no range check or
                                // conversion applied here.
                                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                                final int _tmp_6;
                                _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                // The day-of-week column is read as a plain int and wrapped in a
                                // new ReminderDefaults before it reaches setReminderDayOfWeek. A
                                // fresh ReminderDefaults is built for every row.
                                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
                                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                            }
                            // The lookup is keyed on the id column, not on the Note, so it still
                            // runs when _tmpPlainNote is null. A null id skips the lookup and
                            // leaves the fallback below to supply the list.
                            ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                                _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
                            }
                            // This fallback makes attachments non-null on every item, both for a
                            // row with a null id and for an id whose lookup returned null.
                            if (_tmpAttachmentsCollection == null) {
                                _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            }
                            // Same lookup and fallback as the attachments just above, against the
                            // recording container, so recordings is never null on an item.
                            ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
                            }
                            if (_tmpRecordingsCollection == null) {
                                _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                            }
                            // Every row adds an item, whether or not its Note is null. Example:
                            // rows with ids 5, null and 7 give three items, and the middle one
                            // carries two fresh empty lists.
                            _item = new NoteItem();
                            _item.plainNote = _tmpPlainNote;
                            _item.attachments = _tmpAttachmentsCollection;
                            _item.recordings = _tmpRecordingsCollection;
                            _result.add(_item);
                        }
                        // Reached only after the loop finishes. If a getter, codec or setter
                        // throws first, this call is skipped, while both finally blocks still
                        // close the cursor and call i().
                        database.n();
                        return _result;
                    } finally {
                        // The cursor is closed on every run, but the query is not released here.
                        // That is left to finalize, because later runs of call() use the same
                        // query.
                        _cursor.close();
                    }
                } finally {
                    database.i();
                }
            }

            // Called by the garbage collector once the Callable is no longer reachable. This ties
            // query.f() to the Callable's lifetime instead of to any single run of call().
            @Override
            public void finalize() {
                query.f();
            }
        });
    }

    /**
     * Binds three arguments into a statement taken from deleteNoteStatement: position 1 gets 1 for
     * trashed true and 0 for false, position 2 gets the timestamp, and position 3 gets the note
     * id. Example: setNoteTrashed(42, true, 1000) binds 1, 1000 and 42 in that order. Reordering
     * these binds changes which value lands in which placeholder.
     */
    @Override
    public void setNoteTrashed(final long noteId, final boolean trashed, final long timestamp) {
        // b() comes before the statement is obtained and before c(), the same order getStickyNotes
        // uses.
        database.b();
        final f_2 _stmt = deleteNoteStatement.a();
        int _argIndex = 1;
        // The boolean is bound as a long, so it is turned into 1 or 0 first.
        final int _tmp = trashed ? 1 : 0;
        _stmt.b.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.b.bindLong(_argIndex, noteId);
        database.c();
        try {
            // Runs the bound statement through d(). n() follows only if d() returns normally, and
            // i() in the finally runs either way.
            _stmt.d();
            database.n();
        } finally {
            database.i();
            // After i(), the holder's a field is set to false only when the statement used here is
            // the object held in the holder's c field. Any other statement leaves the holder's
            // field untouched.
            final n_2 sharedState = deleteNoteStatement;
            if (_stmt == sharedState.c) {
                sharedState.a.set(false);
            }
        }
    }

    /**
     * Runs the same sticky = 1 query as observeStickyNotes, but once, within this method, and
     * returns the list directly instead of through LiveData. The statement is created per call and
     * released before returning, whether the call succeeds or throws.
     */
    @Override
    public List<NoteItem> getStickyNotes() {
        final String _sql = "SELECT * FROM plain_note WHERE sticky = 1";
        final k_2 _statement = k_2.e(_sql, 0);
        // b() precedes c() here, matching setNoteTrashed. The Callable in observeStickyNotes calls
        // c() without calling b() first.
        database.b();
        database.c();
        try {
            final Cursor _cursor = f.w.q.b.b(database, _statement, true, null);
            try {
                // These 31 lookups repeat those of observeStickyNotes and observeNoteCount. A
                // column added to the Note mapping has to be added in all three methods, or the
                // Note built by the one left out will miss it.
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
                final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
                final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
                final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
                final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
                final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
                final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                // Created fresh on each call, so no ids or lists carry over from an earlier call.
                final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
                // Collect every note id first so that attachments and recordings are loaded in one pass.
                while (_cursor.moveToNext()) {
                    // Same create-if-absent rule as in observeStickyNotes: an id that already has
                    // a list gets nothing new, and a null id gets nothing at all.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpRelation = _collectionAttachment.e(_tmpKey);
                        if (_tmpRelation == null) {
                            _tmpRelation = new ArrayList<ImageAttachment>();
                            _collectionAttachment.i(_tmpKey, _tmpRelation);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecording.e(_tmpKey_1);
                        if (_tmpRelation_1 == null) {
                            _tmpRelation_1 = new ArrayList<AttachmentFile>();
                            _collectionRecording.i(_tmpKey_1, _tmpRelation_1);
                        }
                    }
                }
                // The same rewind applies as in observeStickyNotes. Without it the second
                // loop yields nothing.
                _cursor.moveToPosition(-1);
                // The loaders are called once per call with every id from the cursor, between the
                // two passes, exactly as in the observing queries.
                loadAttachments(_collectionAttachment);
                loadRecordings(_collectionRecording);
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpPlainNote;
                    // An all-null row still yields an item, with plainNote null. Code that reads
                    // plainNote from the returned list has to allow for that.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpPlainNote = null;
                    } else {
                        final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                        _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
                        _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                        _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                        _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocked);
                        _tmpPlainNote.locked = _tmp != 0;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPlainNote.pinned = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpPlainNote.checked = _tmp_2 != 0;
                        _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpPlainNote.archived = _tmp_3 != 0;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpPlainNote.trashed = _tmp_4 != 0;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpPlainNote.sticky = _tmp_5 != 0;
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
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
                        _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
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
                    // Items are added in cursor order, so the returned list follows the row order
                    // of the unsorted sticky query.
                    _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachmentsCollection;
                    _item.recordings = _tmpRecordingsCollection;
                    _result.add(_item);
                }
                // n() runs before the return. On an exception the inner finally still closes the
                // cursor and releases _statement, and the outer finally calls i().
                database.n();
                return _result;
            } finally {
                _cursor.close();
                // Released here because _statement belongs to this single call. In the observing
                // queries the statement has to outlive each run of call().
                _statement.f();
            }
        } finally {
            database.i();
        }
    }

    /**
     * Runs the inherited setNotesTrashed inside one c(), n() and i() bracket, so all of that work
     * falls between a single c() and a single i(). If the inherited method throws, n() is skipped
     * and i() still runs.
     */
    @Override
    public void setNotesTrashed(List<Long> noteIds, boolean trashed, long timestamp) {
        database.c();
        try {
            // super is required because this class overrides the method. A plain setNotesTrashed
            // call here would call this method again and recurse without end.
            super.setNotesTrashed(noteIds, trashed, timestamp);
            database.n();
        } finally {
            database.i();
        }
    }

    /**
     * Builds its LiveData the same way as observeStickyNotes, but its query takes the rows whose
     * trashed column is 1 and sorts them by the order column, ascending. The list therefore holds
     * one NoteItem per trashed row, not a number.
     */
    @Override
    public LiveData<List<NoteItem>> observeNoteCount() {
        // order is quoted because ORDER is an SQL keyword, and SQLite would not parse ORDER BY
        // order without the quotes. The sort is ascending, so rows with order values 3, 1, 2 come
        // back as 1, 2, 3.
        final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 ORDER BY \"order\" ASC";
        // Built once and captured by the Callable below, like query in observeStickyNotes.
        final k_2 _statement = k_2.e(_sql, 0);
        return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
            @Override
            public List<NoteItem> call() throws Exception {
                // Each run of call() gets its own c(), n() and i() bracket, as in
                // observeStickyNotes.
                database.c();
                try {
                    final Cursor _cursor = f.w.q.b.b(database, _statement, true, null);
                    try {
                        // The column lookups sit inside call(), so they are repeated on every run
                        // rather than cached across runs.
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
                        final int _cursorIndexOfReminderDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
                        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
                        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
                        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
                        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
                        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                        // Containers are created on each run of call(), so lists built by an
                        // earlier run are never reused by a later one.
                        final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<ArrayList<ImageAttachment>>(10);
                        final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<ArrayList<AttachmentFile>>(10);
                        // Collect every note id first so that attachments and recordings are loaded in one pass.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ImageAttachment> _tmpRelation = _collectionAttachment.e(_tmpKey);
                                if (_tmpRelation == null) {
                                    _tmpRelation = new ArrayList<ImageAttachment>();
                                    _collectionAttachment.i(_tmpKey, _tmpRelation);
                                }
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecording.e(_tmpKey_1);
                                if (_tmpRelation_1 == null) {
                                    _tmpRelation_1 = new ArrayList<AttachmentFile>();
                                    _collectionRecording.i(_tmpKey_1, _tmpRelation_1);
                                }
                            }
                        }
                        // Back to before the first row so that the building loop starts from the
                        // top, as in the other two queries.
                        _cursor.moveToPosition(-1);
                        loadAttachments(_collectionAttachment);
                        loadRecordings(_collectionRecording);
                        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final NoteItem _item;
                            final Note _tmpPlainNote;
                            // Trashed rows are mapped exactly like sticky rows, so the trashed
                            // flag and trashedTimestamp on each Note come straight from the row.
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpPlainNote = null;
                            } else {
                                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                _tmpPlainNote = new Note(_tmpUuid);
                                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
                                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                                _tmpPlainNote.locked = _tmp != 0;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                                _tmpPlainNote.pinned = _tmp_1 != 0;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                                _tmpPlainNote.checked = _tmp_2 != 0;
                                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                                _tmpPlainNote.archived = _tmp_3 != 0;
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                                _tmpPlainNote.trashed = _tmp_4 != 0;
                                final int _tmp_5;
                                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                                _tmpPlainNote.sticky = _tmp_5 != 0;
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
                                final int _tmp_6;
                                _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
                                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                            }
                            ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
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
                            _item = new NoteItem();
                            _item.plainNote = _tmpPlainNote;
                            _item.attachments = _tmpAttachmentsCollection;
                            _item.recordings = _tmpRecordingsCollection;
                            // Items are appended in cursor order, so the returned list keeps the
                            // ascending order sort. Rows with equal order values come back in
                            // whatever order the cursor gives them.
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

            // Releases _statement when the Callable is finalized, so the statement stays usable
            // for every run of call() until then, as with query in observeStickyNotes.
            @Override
            public void finalize() {
                _statement.f();
            }
        });
    }
}
