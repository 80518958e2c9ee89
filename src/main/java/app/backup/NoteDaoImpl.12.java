/*
 * Reads and writes rows of the plain_note table for the NoteRepository it extends. The write
 * methods each take a reused statement from one of the n_2 fields and bind their arguments to it
 * by position. They run it between database.c() and database.n(), and call database.i() in
 * finally. The count and label methods wrap a fixed SELECT in a Callable handed to database.e_3.b,
 * and each call() recomputes the value. The two list loaders walk the cursor twice: first to
 * collect note ids and pass them to loadAttachments and loadRecordings, then to build one NoteItem
 * per row.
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

import app.note.model.ItemTypeCodec;
import app.note.model.AttachmentFile;
import app.note.model.ListOrderCodec;
import app.note.model.SpanTypeCodec;
import app.note.model.ImageAttachment;
import app.note.model.ExportFormatCodec;
import app.note.model.ReminderDefaults;
import app.note.model.NoteItem;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.links2.NoteWrapper;
import app.links2.NoteWrapperCopy;
import app.dortario.DortaRio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Beyond its final fields, no state survives a call: each method builds its own bindings, cursor
 * and result.
 */
public final class NoteDaoImpl extends NoteRepository {

    /**
     * The database handle every method uses; b(), c(), n() and i() are called on it in a fixed
     * order around each statement, and its e_3 field produces the LiveData results.
     */
    public final i_2 database;

    public final c<NoteEvent> invalidationTracker;

    /**
     * Statement holders, one per write. Each is fetched with a() at the start of a method, and in
     * finally its c field is compared by identity with the fetched f_2; its a flag is set to false
     * only on a match. Which holder a method uses is fixed in code: for example, setNoteSynced
     * uses colorStatement and updateNoteDetailsAt uses updateColorStatement.
     */
    public final n_2 archiveNoteStatement;
    public final n_2 updateColorStatement;
    public final n_2 archiveAndRestoreNote;
    public final n_2 pinStatement;
    public final n_2 colorStatement;
    public final n_2 colorStatement2;
    public final n_2 archiveStatement2;
    public final n_2 reminderStatement;
    public final n_2 clearRemindersStatement;
    public final n_2 cleanupStatement;

    /**
     * Binds archivedTimestamp and id into archiveNoteStatement and runs it with d(); the bind
     * order must match the statement's placeholders, and swapping the two binds would put each
     * value in the other's slot.
     */
    @Override
    public void setNoteArchivedTime(final long id, final long archivedTimestamp) {
        // database.b() is called outside the try, before the statement is fetched, so if it
        // throws, neither c() nor the finally block runs.
        this.database.b();
        f_2 _stmt = this.archiveNoteStatement.a();
        int _argIndex = 1;
        // Placeholders are 1-based, so archivedTimestamp fills the first and id the second.
        _stmt.b.bindLong(_argIndex, archivedTimestamp);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, id);
        // c() comes after binding and before the try; n() is reached only when d() returns
        // normally, while i() in finally runs either way.
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            // The holder's a flag is reset only when the fetched f_2 is the same object as its c
            // field; a different instance leaves the flag untouched.
            n_2 statement = this.archiveNoteStatement;
            if (_stmt == statement.c) {
                statement.a.set(false);
            }
        }
    }

    /**
     * Binds isSynced as 1 or 0, then syncedTimestamp, then id into colorStatement's three
     * placeholders; for example isSynced=true, syncedTimestamp=500, id=7 binds 1, 500, 7.
     */
    @Override
    public void setNoteSynced(final long id, final boolean isSynced, final long syncedTimestamp) {
        this.database.b();
        f_2 _stmt = this.colorStatement.a();
        int _argIndex = 1;
        final int _tmp = isSynced ? 1 : 0;
        _stmt.b.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, syncedTimestamp);
        _argIndex = 3;
        _stmt.b.bindLong(_argIndex, id);
        // Same c(), n(), i() sequence as setNoteArchivedTime: n() is skipped if d() throws, and
        // i() still runs.
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            n_2 statement = this.colorStatement;
            if (_stmt == statement.c) {
                statement.a.set(false);
            }
        }
    }

    /**
     * Binds thirteen values into colorStatement2 in a fixed order, ending with id at 13. Position
     * 7 carries createdTimestamp and position 9 carries widgetReference, unlike
     * updateNoteDetailsAt, so callers must not treat the two methods as interchangeable.
     */
    @Override
    public void updateNoteDetails(final long id, final boolean isPinned, final int color,
                                  final int custom_color, final long archiveTime, final long trashTime, final long timestamp,
                                  final long createdTimestamp, final int order, final int widgetReference, final boolean hideImages,
                                  final DortaRio dortaRio, final long syncedTimestamp) {
        this.database.b();
        f_2 _stmt = this.colorStatement2.a();
        int _argIndex = 1;
        // isPinned=true binds 1 and false binds 0; hideImages at position 10 uses the same
        // mapping.
        final int _tmp = isPinned ? 1 : 0;
        _stmt.b.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, color);
        _argIndex = 3;
        _stmt.b.bindLong(_argIndex, custom_color);
        _argIndex = 4;
        _stmt.b.bindLong(_argIndex, archiveTime);
        _argIndex = 5;
        _stmt.b.bindLong(_argIndex, trashTime);
        _argIndex = 6;
        _stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 7;
        _stmt.b.bindLong(_argIndex, createdTimestamp);
        _argIndex = 8;
        // order and widgetReference are ints widened to long by bindLong.
        _stmt.b.bindLong(_argIndex, order);
        _argIndex = 9;
        _stmt.b.bindLong(_argIndex, widgetReference);
        _argIndex = 10;
        final int _tmp_1 = hideImages ? 1 : 0;
        _stmt.b.bindLong(_argIndex, _tmp_1);
        _argIndex = 11;
        // ExportFormatCodec.toCode turns dortaRio into the numeric code bound at 11; the loaders
        // below decode the sticky_icon column with ExportFormatCodec.fromCode.
        final long _tmp_2 = ExportFormatCodec.toCode(dortaRio);
        _stmt.b.bindLong(_argIndex, _tmp_2);
        _argIndex = 12;
        _stmt.b.bindLong(_argIndex, syncedTimestamp);
        _argIndex = 13;
        _stmt.b.bindLong(_argIndex, id);
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            n_2 statement = this.colorStatement2;
            if (_stmt == statement.c) {
                statement.a.set(false);
            }
        }
    }

    /**
     * Same thirteen-slot shape as updateNoteDetails but against updateColorStatement, with
     * modifiedTimestamp at 7, createdTimestamp at 9 and no widgetReference; id is again last at
     * 13.
     */
    @Override
    public void updateNoteDetailsAt(final long id, final boolean isPinned, final int color,
                                    final int custom_color, final long archiveTime, final long trashTime, final long timestamp,
                                    final long modifiedTimestamp, final int order, final long createdTimestamp,
                                    final boolean hideImages, final DortaRio dortaRio, final long syncedTimestamp) {
        this.database.b();
        f_2 _stmt = this.updateColorStatement.a();
        int _argIndex = 1;
        final int _tmp = isPinned ? 1 : 0;
        _stmt.b.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, color);
        _argIndex = 3;
        _stmt.b.bindLong(_argIndex, custom_color);
        _argIndex = 4;
        _stmt.b.bindLong(_argIndex, archiveTime);
        _argIndex = 5;
        _stmt.b.bindLong(_argIndex, trashTime);
        _argIndex = 6;
        _stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 7;
        // modifiedTimestamp takes the slot that updateNoteDetails gives to createdTimestamp.
        _stmt.b.bindLong(_argIndex, modifiedTimestamp);
        _argIndex = 8;
        _stmt.b.bindLong(_argIndex, order);
        _argIndex = 9;
        // createdTimestamp moves to 9, where updateNoteDetails binds widgetReference.
        _stmt.b.bindLong(_argIndex, createdTimestamp);
        _argIndex = 10;
        final int _tmp_1 = hideImages ? 1 : 0;
        _stmt.b.bindLong(_argIndex, _tmp_1);
        _argIndex = 11;
        final long _tmp_2 = ExportFormatCodec.toCode(dortaRio);
        _stmt.b.bindLong(_argIndex, _tmp_2);
        _argIndex = 12;
        _stmt.b.bindLong(_argIndex, syncedTimestamp);
        _argIndex = 13;
        _stmt.b.bindLong(_argIndex, id);
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            n_2 statement = this.updateColorStatement;
            if (_stmt == statement.c) {
                statement.a.set(false);
            }
        }
    }

    /**
     * Returns a LiveData of the number of plain_note rows whose label equals value; the statement
     * is built and bound once here, and the Callable reuses it on every call().
     */
    @Override
    public LiveData<Integer> countNotesWithLabel(final String value) {
        final k_2 _statement = k_2.e("SELECT count(*) FROM plain_note WHERE label = ?", 1);
        int _argIndex = 1;
        // A null value is bound as SQL NULL, and since label = NULL is never true, the count is
        // then 0.
        if (value == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, value);
        }
        // The table array names plain_note, the only table the query reads.
        return this.database.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = b.b(database, _statement, false, null);
                try {
                    final Integer _result;
                    // count(*) yields one row; if moveToFirst still fails or the cell is NULL, the
                    // result is null rather than 0, so observers must allow null.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every call, but _statement is kept for later
                    // calls.
                    _cursor.close();
                }
            }

            // _statement.f() runs only when this Callable is finalized by the garbage collector,
            // not after each call().
            @Override
            public void finalize() {
                _statement.f();
            }
        });
    }

    /**
     * Runs the inherited updateNoteWrappers between database.c() and database.n(), with
     * database.i() in finally; if the super call throws, n() is skipped but i() still runs. Unlike
     * the statement methods, database.b() is not called first.
     */
    @Override
    public void updateNoteWrappers(List<NoteWrapper> list, long value) {
        this.database.c();
        try {
            super.updateNoteWrappers(list, value);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    /**
     * Loads every plain_note row whose reminder_active_timestamp is strictly below time and whose
     * reminder_timestamp is non-zero, each paired with its image and recording lists. With
     * time=1000, a row with active 999 and reminder 5000 is included; a row with active 1000 or
     * reminder 0 is not.
     */
    @Override
    public List<NoteItem> getNotesForTimestamp(final long time) {
        final k_2 _statement = k_2.e("SELECT * FROM plain_note WHERE reminder_active_timestamp < ? AND reminder_timestamp != 0", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        // b() then c() start the sequence; n() is called only after the result list is fully
        // built, and i() runs in the outer finally after the cursor is closed.
        database.b();
        database.c();
        try {
            // The cursor comes from b.b with true as its third argument, where the LiveData
            // queries pass false.
            final Cursor _cursor = b.b(database, _statement, true, null);
            try {
                // Column positions are looked up by name once, before any row is read, and serve
                // as the indexes for every get and isNull call below.
                final int _cursorIndexOfId = a.I(_cursor, "id");
                final int _cursorIndexOfLabel = a.I(_cursor, "label");
                final int _cursorIndexOfTitle = a.I(_cursor, "title");
                final int _cursorIndexOfNoteBody = a.I(_cursor, "body");
                final int _cursorIndexOfType = a.I(_cursor, "type");
                final int _cursorIndexOfColor = a.I(_cursor, "color_index");
                final int _cursorIndexOfColorCustom = a.I(_cursor, "custom_color");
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
                final int _cursorIndexOfType_1 = a.I(_cursor, "reminder_type");
                final int _cursorIndexOfReminder = a.I(_cursor, "reminder_timestamp");
                final int _cursorIndexOfRepeatOption = a.I(_cursor, "reminder_repeat");
                final int _cursorIndexOfEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
                final int _cursorIndexOfActiveTime = a.I(_cursor, "reminder_active_timestamp");
                final int _cursorIndexOfLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
                final int _cursorIndexOfRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
                final int _cursorIndexOfDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
                final int _cursorIndexOfTimestamp = a.I(_cursor, "created_timestamp");
                final int _cursorIndexOfTimestamp_1 = a.I(_cursor, "modified_timestamp");
                final int _cursorIndexOfTimestamp_2 = a.I(_cursor, "trashed_timestamp");
                final int _cursorIndexOfTimestamp_3 = a.I(_cursor, "synced_timestamp");
                final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                // Two collections take each row's id as key, one for images and one for
                // recordings; both are filled in the first pass and read in the second.
                final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<>(10);
                // First pass: for each row with a non-null id, e() is asked for that id, and when
                // it yields null a new empty list is stored with i(), so a repeated id does not
                // replace the list already stored.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpRelation = _collectionAttachment.e(_tmpKey);
                        if (_tmpRelation == null) {
                            _tmpRelation = new ArrayList<ImageAttachment>();
                            _collectionAttachment.i(_tmpKey, _tmpRelation);
                        }
                    }
                    // The same id check is repeated for the recordings collection; rows with a
                    // NULL id get no entry in either.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecording.e(_tmpKey_1);
                        if (_tmpRelation_1 == null) {
                            _tmpRelation_1 = new ArrayList<AttachmentFile>();
                            _collectionRecording.i(_tmpKey_1, _tmpRelation_1);
                        }
                    }
                }
                // Rewinding to -1 makes the next moveToNext land on the first row again; without
                // it the second loop would see no rows.
                _cursor.moveToPosition(-1);
                // Both loaders run after every id is registered and before any NoteItem is built,
                // so the second pass reads the same collections these calls received.
                NoteDaoImpl.this.loadAttachments(_collectionAttachment);
                loadRecordings(_collectionRecording);
                // Presized to the row count, since exactly one NoteItem is added per row.
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // The Note is left null only when all 31 mapped columns are NULL; a single
                    // non-null column, even just uuid, produces a Note. Here the WHERE clause
                    // already excludes a NULL reminder_timestamp, so every returned row yields a
                    // Note.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNoteBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfColorCustom) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfReminder) && _cursor.isNull(_cursorIndexOfRepeatOption) && _cursor.isNull(_cursorIndexOfEndTimestamp) && _cursor.isNull(_cursorIndexOfActiveTime) && _cursor.isNull(_cursorIndexOfLastTimestamp) && _cursor.isNull(_cursorIndexOfRepeatFrequency) && _cursor.isNull(_cursorIndexOfDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfTimestamp_1) && _cursor.isNull(_cursorIndexOfTimestamp_2) && _cursor.isNull(_cursorIndexOfTimestamp_3) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpPlainNote = null;
                    } else {
                        final String _tmpUuid;
                        // uuid goes to the Note constructor; the remaining columns are then
                        // assigned field by field or through setters.
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.id = _cursor.getLong(_cursorIndexOfId);
                        _tmpPlainNote.label = _cursor.getString(_cursorIndexOfLabel);
                        _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfNoteBody));
                        // Coded columns are stored as ints and decoded by their codecs: type by
                        // ItemTypeCodec, sticky_icon by ExportFormatCodec, reminder_type by
                        // SpanTypeCodec and reminder_repeat by ListOrderCodec.
                        _tmpPlainNote.type = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColor));
                        _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfColorCustom));
                        final int _tmp_1;
                        // Flag columns are read as ints and any non-zero value counts as true, so
                        // 1 and 2 both give true and only 0 gives false.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
                        _tmpPlainNote.locked = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPlainNote.pinned = _tmp_2 != 0;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpPlainNote.checked = _tmp_3 != 0;
                        _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpPlainNote.archived = _tmp_4 != 0;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpPlainNote.trashed = _tmp_5 != 0;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpPlainNote.sticky = _tmp_6 != 0;
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                        _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                        _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType_1));
                        _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminder);
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfRepeatOption));
                        _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                        _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTime);
                        _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
                        _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfRepeatFrequency);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfDayOfWeekBitwise);
                        // The reminder_day_of_week_bitwise int is wrapped in a new
                        // ReminderDefaults before being set.
                        _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_7));
                        _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfTimestamp_1);
                        _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTimestamp_2);
                        _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfTimestamp_3);
                    }
                    // Looks up the list the first pass registered for this row's id; a NULL id or
                    // a missing entry falls back to a fresh empty list, so the item's attachments
                    // are never null.
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
                    } else {
                        _tmpAttachmentsCollection = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachments;
                    if (_tmpAttachmentsCollection != null) {
                        _tmpAttachments = _tmpAttachmentsCollection;
                    } else {
                        _tmpAttachments = new ArrayList<ImageAttachment>();
                    }
                    // Same lookup and empty-list fallback for recordings.
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
                    } else {
                        _tmpRecordingsCollection = null;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordings;
                    if (_tmpRecordingsCollection != null) {
                        _tmpRecordings = _tmpRecordingsCollection;
                    } else {
                        _tmpRecordings = new ArrayList<AttachmentFile>();
                    }
                    // Each item holds the Note, which may be null, plus its two non-null lists.
                    final NoteItem _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachments;
                    _item.recordings = _tmpRecordings;
                    _result.add(_item);
                }
                // n() is reached only after every row is mapped; an exception above skips it while
                // both finally blocks still run.
                database.n();
                return _result;
            } finally {
                // The cursor is closed and _statement.f() is called before the outer finally calls
                // database.i().
                _cursor.close();
                _statement.f();
            }
        } finally {
            database.i();
        }
    }

    /**
     * Returns a LiveData list of the label values of rows with archived = 0 and trashed = 0, one
     * entry per row in cursor order; duplicate labels repeat and NULL labels appear as null
     * entries.
     */
    @Override
    public LiveData<List<String>> observeLabels() {
        final k_2 _statement = k_2.e("SELECT label FROM plain_note WHERE archived = 0 AND trashed = 0", 0);
        return this.database.e_3.b(new String[]{"plain_note"}, false, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final Cursor _cursor = b.b(database, _statement, false, null);
                try {
                    // getCount presizes the list to the number of matched rows.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // As in countNotesWithLabel, _statement.f() waits for this Callable to be
                // finalized.
                _statement.f();
            }
        });
    }

    /**
     * Counts the plain_note rows with locked = 1 and exposes the number as LiveData; rows with
     * locked 0 or NULL are not counted.
     */
    @Override
    public LiveData<Integer> observeNoteTotal() {
        final k_2 _statement = k_2.e("SELECT count(*) FROM plain_note WHERE locked = 1", 0);
        return this.database.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = b.b(database, _statement, false, null);
                try {
                    final Integer _result;
                    // Same single-row reading as countNotesWithLabel: a missing row or a NULL cell
                    // gives null instead of 0.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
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

    /**
     * Same wrapping as updateNoteWrappers, around the inherited updateNoteWrapperCopies; n() runs
     * only if the super call returns.
     */
    @Override
    public void updateNoteWrapperCopies(List<NoteWrapperCopy> list, long value) {
        this.database.c();
        try {
            super.updateNoteWrapperCopies(list, value);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    /**
     * Loads the plain_note rows with locked = 1 through the same two-pass mapping as
     * getNotesForTimestamp, with nothing to bind.
     */
    @Override
    public List<NoteItem> getNotesAll() {
        final k_2 _statement = k_2.e("SELECT * FROM plain_note WHERE locked = 1", 0);
        // b(), then c(); database.i() runs in the outer finally whatever happens inside.
        database.b();
        database.c();
        try {
            final Cursor _cursor = b.b(database, _statement, true, null);
            try {
                final int _cursorIndexOfId = a.I(_cursor, "id");
                final int _cursorIndexOfLabel = a.I(_cursor, "label");
                final int _cursorIndexOfTitle = a.I(_cursor, "title");
                final int _cursorIndexOfNoteBody = a.I(_cursor, "body");
                final int _cursorIndexOfType = a.I(_cursor, "type");
                final int _cursorIndexOfColor = a.I(_cursor, "color_index");
                final int _cursorIndexOfColorCustom = a.I(_cursor, "custom_color");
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
                final int _cursorIndexOfType_1 = a.I(_cursor, "reminder_type");
                final int _cursorIndexOfReminder = a.I(_cursor, "reminder_timestamp");
                final int _cursorIndexOfRepeatOption = a.I(_cursor, "reminder_repeat");
                final int _cursorIndexOfEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
                final int _cursorIndexOfActiveTime = a.I(_cursor, "reminder_active_timestamp");
                final int _cursorIndexOfLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
                final int _cursorIndexOfRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
                final int _cursorIndexOfDayOfWeekBitwise = a.I(_cursor, "reminder_day_of_week_bitwise");
                final int _cursorIndexOfTimestamp = a.I(_cursor, "created_timestamp");
                final int _cursorIndexOfTimestamp_1 = a.I(_cursor, "modified_timestamp");
                final int _cursorIndexOfTimestamp_2 = a.I(_cursor, "trashed_timestamp");
                final int _cursorIndexOfTimestamp_3 = a.I(_cursor, "synced_timestamp");
                final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                final e_2<ArrayList<ImageAttachment>> _collectionAttachment = new e_2<>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionRecording = new e_2<>(10);
                // The first pass registers an empty image list and an empty recording list for
                // each non-null id before the loaders are called.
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
                // Rewind so the second loop starts again from the first row.
                _cursor.moveToPosition(-1);
                NoteDaoImpl.this.loadAttachments(_collectionAttachment);
                loadRecordings(_collectionRecording);
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // locked = 1 in the query excludes NULL locked values, so this all-NULL branch
                    // is never taken here and every item gets a Note.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNoteBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfColorCustom) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfReminder) && _cursor.isNull(_cursorIndexOfRepeatOption) && _cursor.isNull(_cursorIndexOfEndTimestamp) && _cursor.isNull(_cursorIndexOfActiveTime) && _cursor.isNull(_cursorIndexOfLastTimestamp) && _cursor.isNull(_cursorIndexOfRepeatFrequency) && _cursor.isNull(_cursorIndexOfDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfTimestamp_1) && _cursor.isNull(_cursorIndexOfTimestamp_2) && _cursor.isNull(_cursorIndexOfTimestamp_3) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpPlainNote = null;
                    } else {
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.id = _cursor.getLong(_cursorIndexOfId);
                        _tmpPlainNote.label = _cursor.getString(_cursorIndexOfLabel);
                        _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfNoteBody));
                        _tmpPlainNote.type = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColor));
                        _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfColorCustom));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
                        _tmpPlainNote.locked = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPlainNote.pinned = _tmp_2 != 0;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpPlainNote.checked = _tmp_3 != 0;
                        _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpPlainNote.archived = _tmp_4 != 0;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpPlainNote.trashed = _tmp_5 != 0;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpPlainNote.sticky = _tmp_6 != 0;
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                        _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                        _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType_1));
                        _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminder);
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfRepeatOption));
                        _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                        _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTime);
                        _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
                        _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfRepeatFrequency);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_7));
                        _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfTimestamp_1);
                        _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTimestamp_2);
                        _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfTimestamp_3);
                    }
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                    // A NULL id or a missing entry falls back to a new empty list, as in
                    // getNotesForTimestamp.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey_2);
                    } else {
                        _tmpAttachmentsCollection = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachments;
                    if (_tmpAttachmentsCollection != null) {
                        _tmpAttachments = _tmpAttachmentsCollection;
                    } else {
                        _tmpAttachments = new ArrayList<ImageAttachment>();
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = _collectionRecording.e(_tmpKey_3);
                    } else {
                        _tmpRecordingsCollection = null;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordings;
                    if (_tmpRecordingsCollection != null) {
                        _tmpRecordings = _tmpRecordingsCollection;
                    } else {
                        _tmpRecordings = new ArrayList<AttachmentFile>();
                    }
                    final NoteItem _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachments;
                    _item.recordings = _tmpRecordings;
                    _result.add(_item);
                }
                // Reached only after the last row is mapped.
                database.n();
                return _result;
            } finally {
                // The cursor is closed and f() is called before database.i() runs in the outer
                // finally.
                _cursor.close();
                _statement.f();
            }
        } finally {
            database.i();
        }
    }
}
