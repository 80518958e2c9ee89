/*
 * Reads and updates rows of the plain_note table for NoteRepository. Every method brackets its
 * work with calls on the shared __db: c() before a try block, n() only after the work returns
 * normally, and i() in a finally block. The three query methods differ only in their SQL filter
 * over the reminder columns. Each runs its query once and walks the cursor twice: first it
 * registers one empty list per note id in two e_2 holders and hands those holders to
 * loadAttachments and loadRecordings, then it builds one NoteItem per row. The write methods
 * either bind values into the statement taken from __preparedStmtOfClearTrash or delegate to the
 * superclass inside the same bracket.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import f.f.e_2;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-call state beyond its three final fields. Every method reads __db. setNotePosition
 * is the only method here that touches __preparedStmtOfClearTrash, so every call to it goes
 * through that one holder.
 */
public final class NoteDaoImpl extends NoteRepository {
    /**
     * Shared by all methods. The query methods pass it to b.b together with the bound statement to
     * get their cursor. Every method calls c(), n() and i() on it in that relative order, with i()
     * always inside a finally block.
     */
    public final i_2 __db;

    /**
     * Used by setNotePosition. Its a() supplies the f_2 whose field b receives the bindings, and
     * its fields a and c are checked in that method's finally block.
     */
    public final n_2 __preparedStmtOfClearTrash;

    public final n_2 __preparedStmtOfClearReminder;

    /**
     * Delegates to the superclass updateNotesArchived with all five arguments unchanged and adds
     * only the __db bracket around the call. No argument is checked here, so empty or null lists
     * reach the superclass as given.
     */
    @Override
    public void updateNotesArchived(final List<Long> ids, final boolean archived,
            final List<IdTextPair> geoLabels, final List<IdPositionPair> idPositionPairs,
            final long nowTimestamp) {
        __db.c();
        try {
            // If the superclass throws, control skips the next line and goes straight to the
            // finally block, so n() is not called for a failed update while i() still is.
            super.updateNotesArchived(ids, archived, geoLabels, idPositionPairs, nowTimestamp);
            __db.n();
        } finally {
            // Placed in finally so it runs on both the normal and the exceptional path; without
            // the finally, a throw from the superclass would leave the earlier c() call without a
            // matching i().
            __db.i();
        }
    }

    /**
     * Returns notes that have a reminder and whose reminder either has no end (end timestamp 0) or
     * ends inside the closed range from the first argument to the second. The first argument is
     * the lower bound and the second the upper, so if the first is larger only notes with end 0
     * come back. The returned list is never null and is empty when no row matches.
     */
    @Override
    public List<NoteItem> getNotesInRange(final long rangeShowNoteBefore,
            final long rangeShowNoteAfter) {
        // Worked case with bounds 1000 and 2000. A row with reminder_timestamp 500 and
        // reminder_end_timestamp 0 is returned, and so is one with end 1500. One with end 2500 is
        // not, and a row with reminder_timestamp 0 is never returned whatever its end. Both bounds
        // are inclusive, so end 1000 or 2000 also matches. Archived and trashed rows are not
        // filtered out by this query.
        final String _sql = "SELECT * FROM plain_note WHERE reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR (reminder_end_timestamp >= ? AND reminder_end_timestamp <= ?))";
        // The 2 equals the number of ? placeholders in _sql. Changing the filter's placeholders
        // means changing this argument and the bind calls below together.
        final k_2 _statement = k_2.e(_sql, 2);
        // Placeholders are numbered from 1 in SQL order, so the first argument fills the >= test
        // and the second the <= test. Swapping these two calls would swap the roles of the bounds.
        _statement.bindLong(1, rangeShowNoteBefore);
        _statement.bindLong(2, rangeShowNoteAfter);
        // b() is called before c() and outside both try blocks, so if b() throws, no cursor is
        // opened and i() is not called.
        __db.b();
        __db.c();
        try {
            // The cursor is opened after c() and inside the outer try, so a failure while opening
            // still reaches i(). The inner try that follows releases the cursor and the statement
            // even when mapping a row throws.
            final Cursor _cursor = b.b(__db, _statement, true, null);
            try {
                // Every column position is looked up once here, before any row is read, and reused
                // for every row in both passes. The strings must match plain_note's column names
                // exactly.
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
                // The sticky_icon column feeds the Note field named dortaRio through
                // ExportFormatCodec below; the local takes its name from that field, not from the
                // column.
                final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
                final int _cursorIndexOfNoteOrder = a.I(_cursor, "order");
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
                // Two holders, each indexed by the long note id in the e(...) and i(...) calls
                // below: one for image attachments and one for recordings. The first loop stores
                // empty lists in them, and they are later passed whole to loadAttachments and
                // loadRecordings.
                final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
                // First pass: register every note id so related rows can be loaded in bulk
                while (_cursor.moveToNext()) {
                    // A row whose id is NULL registers nothing. A new list is created and stored
                    // with i(...) only when e(...) returns null for that id, so a repeated id does
                    // not replace the list stored earlier.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i(_tmpKey, _tmpAttachmentsCollection);
                        }
                    }
                    // The same id test is repeated for the recordings holder, so both holders are
                    // offered the same ids in the same row order.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_1);
                        if (_tmpRecordingsCollection == null) {
                            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                            _collectionRecordings.i(_tmpKey_1, _tmpRecordingsCollection);
                        }
                    }
                }
                // After the first loop the cursor sits past the last row. Moving to position -1
                // puts it before the first row, so the second loop's moveToNext starts again at
                // row 0. Without this rewind the second loop would add nothing and the method
                // would return an empty list.
                _cursor.moveToPosition(-1);
                // The holders are handed over only after the first loop has registered every id,
                // and the second loop reads its lists from these same holders afterwards.
                loadAttachments(_collectionAttachments);
                loadRecordings(_collectionRecordings);
                // Capacity is the cursor's row count, since every row, including one whose note
                // ends up null, adds exactly one NoteItem.
                final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // plainNote stays null only when all 31 selected columns are NULL in this row.
                    // A single non-NULL column, for example a uuid with everything else NULL, is
                    // enough to build a Note.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfNoteOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpPlainNote = null;
                    } else {
                        // The Note is constructed from the uuid column first. Every other column
                        // is then copied onto it, through a setter or a direct field assignment
                        // depending on the member.
                        final String _tmpUuid;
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
                        _tmpPlainNote.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _tmpPlainNote.setBody(_tmpBody);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNoteType);
                        // Four integer columns are not kept as ints on the Note but passed through
                        // a codec's fromCode: type through ItemTypeCodec, sticky_icon through
                        // ExportFormatCodec, reminder_type through SpanTypeCodec and
                        // reminder_repeat through ListOrderCodec.
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmp);
                        final int _tmpColorIndex;
                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        _tmpPlainNote.setColorIndex(_tmpColorIndex);
                        final int _tmpCustomColor;
                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                        _tmpPlainNote.setCustomColor(_tmpCustomColor);
                        final boolean _tmpLocked;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
                        // Flag columns are decoded with != 0, so 0 gives false and any other
                        // stored value, such as 1, 2 or -1, gives true. The same rule is used for
                        // pinned, checked, archived, trashed and sticky.
                        _tmpLocked = _tmp_1 != 0;
                        _tmpPlainNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPinned = _tmp_2 != 0;
                        _tmpPlainNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp_3 != 0;
                        _tmpPlainNote.checked = _tmpChecked;
                        final String _tmpTheme;
                        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                        _tmpPlainNote.theme = _tmpTheme;
                        final boolean _tmpArchived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_4 != 0;
                        _tmpPlainNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpTrashed = _tmp_5 != 0;
                        _tmpPlainNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpSticky = _tmp_6 != 0;
                        _tmpPlainNote.sticky = _tmpSticky;
                        final int _tmpDortaRio;
                        _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                        final int _tmpNoteOrder;
                        _tmpNoteOrder = _cursor.getInt(_cursorIndexOfNoteOrder);
                        _tmpPlainNote.order = _tmpNoteOrder;
                        final String _tmpKey_2;
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.key = _tmpKey_2;
                        final String _tmpSearchedString;
                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                        _tmpPlainNote.setSearchedString(_tmpSearchedString);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfReminderType);
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_7);
                        final long _tmpReminderTimestamp;
                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfReminderRepeat);
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_8);
                        final long _tmpReminderEndTimestamp;
                        _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                        // The query lets end timestamp 0 through, so notes returned here carry
                        // either 0 or a value inside the requested range in this field.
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
                        final ReminderDefaults _tmpReminderDayOfWeekBitwise_1;
                        // The day-of-week column is read as a plain int and wrapped in a new
                        // ReminderDefaults before setReminderDayOfWeek receives it, so each Note
                        // gets its own instance.
                        _tmpReminderDayOfWeekBitwise_1 = new ReminderDefaults(_tmpReminderDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeekBitwise_1);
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
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    // A row with a NULL id looks nothing up and falls through to a fresh empty
                    // list below; otherwise the id is read again from the rewound cursor and used
                    // to fetch the list registered in the first loop.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpAttachmentsCollection_1 = _collectionAttachments.e(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    // Guarantees a non-null list for every item. Rows with a NULL id, and ids for
                    // which e(...) returns null, both end up with a new empty ArrayList that is
                    // not stored back in the holder.
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    // Recordings follow the same NULL-id and missing-entry rules as the
                    // attachments above.
                    ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpRecordingsCollection_1 = _collectionRecordings.e(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpRecordingsCollection_1 = null;
                    }
                    if (_tmpRecordingsCollection_1 == null) {
                        _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    final NoteItem _item;
                    // Each row yields one NoteItem, added in cursor order, so the result has
                    // getCount() entries. plainNote may be null, but attachments and recordings
                    // never are.
                    _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpRecordingsCollection_1;
                    _result.add(_item);
                }
                // n() is reached only after every row has been mapped. An exception from any
                // getter, codec, constructor or load call skips it, while the finally blocks still
                // close the cursor, call f() on the statement and call i().
                __db.n();
                return _result;
            } finally {
                // Release happens in the inner finally, before the outer finally calls i(), so on
                // every path the cursor is closed and the statement's f() is called before i().
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    /**
     * Binds position to placeholder 1 and noteId to placeholder 2 of the statement from
     * __preparedStmtOfClearTrash, then calls d() on it between c() and i(). For example, noteId 42
     * and position 3 bind 3 first and 42 second. The int position is widened to long for binding,
     * so negative values pass through unchanged.
     */
    @Override
    public void setNotePosition(final long noteId, final int position) {
        // b() comes before the statement is obtained and bound, and lies outside the try, so a
        // throw here leaves i() uncalled and the holder's check below is never reached.
        __db.b();
        final f_2 _stmt = __preparedStmtOfClearTrash.a();
        int _argIndex = 1;
        // Both bind calls go to _stmt.b. Exchanging the two _argIndex values would write the note
        // id into the position slot and the position into the id slot.
        _stmt.b.bindLong(_argIndex, (long)position);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, noteId);
        __db.c();
        try {
            // d() runs inside the try, so if it throws, n() is skipped and control passes straight
            // to the finally block.
            _stmt.d();
            __db.n();
        } finally {
            __db.i();
            // After i(), the finally block compares _stmt with the holder's field c. Only when
            // they are the same object is the holder's field a set to false. This runs after
            // success and after failure alike, so a throw from d() does not skip the check.
            final n_2 _stmtRef = __preparedStmtOfClearTrash;
            final f_2 _alreadyWaitingForRelease = _stmtRef.c;
            if (_stmt == _alreadyWaitingForRelease) {
                _stmtRef.a.set(false);
            }
        }
    }

    /**
     * Uses the same two-pass mapping as getNotesInRange but adds archived = 0 to the filter, so
     * archived notes are left out even when their reminder fits. start is the inclusive lower
     * bound and end the inclusive upper bound on reminder_end_timestamp.
     */
    @Override
    public List<NoteItem> getNotesBetween(final long start, final long end) {
        // Worked case with start 1000 and end 2000. An unarchived row with reminder_timestamp 500
        // and end 1500 is returned, while the same row with archived 1 is not. An unarchived row
        // with end 0 is returned whatever the range. A row whose archived column is NULL is also
        // left out, since NULL = 0 is not true in SQL.
        final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR (reminder_end_timestamp >= ? AND reminder_end_timestamp <= ?))";
        final k_2 _statement = k_2.e(_sql, 2);
        // start fills placeholder 1 (>=) and end fills placeholder 2 (<=). Passing them reversed,
        // for example start 2000 and end 1000, leaves only rows with end 0.
        _statement.bindLong(1, start);
        _statement.bindLong(2, end);
        __db.b();
        __db.c();
        try {
            // As in getNotesInRange, the cursor is opened after c() inside the outer try, and the
            // inner try releases it and the statement on every path.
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
                final int _cursorIndexOfNoteOrder = a.I(_cursor, "order");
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
                // Same holders as in getNotesInRange: keyed by note id, filled with empty lists in
                // the first loop, then passed to the two load calls.
                final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
                // First pass: register every note id so related rows can be loaded in bulk
                while (_cursor.moveToNext()) {
                    // NULL ids register nothing, and a list is stored only when e(...) returns
                    // null for the id, for both holders.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i(_tmpKey, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_1);
                        if (_tmpRecordingsCollection == null) {
                            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                            _collectionRecordings.i(_tmpKey_1, _tmpRecordingsCollection);
                        }
                    }
                }
                // Rewinds to before the first row; without it the mapping loop below would see no
                // rows.
                _cursor.moveToPosition(-1);
                loadAttachments(_collectionAttachments);
                loadRecordings(_collectionRecordings);
                // One NoteItem per row, so the capacity matches the row count.
                final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // Same rule as the other queries: only a row with all 31 columns NULL leaves
                    // plainNote null.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfNoteOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpPlainNote = null;
                    } else {
                        final String _tmpUuid;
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
                        _tmpPlainNote.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _tmpPlainNote.setBody(_tmpBody);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNoteType);
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmp);
                        final int _tmpColorIndex;
                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        _tmpPlainNote.setColorIndex(_tmpColorIndex);
                        final int _tmpCustomColor;
                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                        _tmpPlainNote.setCustomColor(_tmpCustomColor);
                        final boolean _tmpLocked;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
                        // Any non-zero stored flag reads as true. Because the query requires
                        // archived = 0, every Note built here gets archived false.
                        _tmpLocked = _tmp_1 != 0;
                        _tmpPlainNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPinned = _tmp_2 != 0;
                        _tmpPlainNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp_3 != 0;
                        _tmpPlainNote.checked = _tmpChecked;
                        final String _tmpTheme;
                        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                        _tmpPlainNote.theme = _tmpTheme;
                        final boolean _tmpArchived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_4 != 0;
                        _tmpPlainNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpTrashed = _tmp_5 != 0;
                        _tmpPlainNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpSticky = _tmp_6 != 0;
                        _tmpPlainNote.sticky = _tmpSticky;
                        final int _tmpDortaRio;
                        _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                        // sticky_icon is decoded into dortaRio through ExportFormatCodec, as in
                        // the other queries.
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                        final int _tmpNoteOrder;
                        _tmpNoteOrder = _cursor.getInt(_cursorIndexOfNoteOrder);
                        _tmpPlainNote.order = _tmpNoteOrder;
                        final String _tmpKey_2;
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.key = _tmpKey_2;
                        final String _tmpSearchedString;
                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                        _tmpPlainNote.setSearchedString(_tmpSearchedString);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfReminderType);
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_7);
                        final long _tmpReminderTimestamp;
                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfReminderRepeat);
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_8);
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
                        final ReminderDefaults _tmpReminderDayOfWeekBitwise_1;
                        // A fresh ReminderDefaults is built from the stored int for each Note.
                        _tmpReminderDayOfWeekBitwise_1 = new ReminderDefaults(_tmpReminderDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeekBitwise_1);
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
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpAttachmentsCollection_1 = _collectionAttachments.e(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    // Falls back to a new empty list that is not stored, so attachments is never
                    // null on the item.
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpRecordingsCollection_1 = _collectionRecordings.e(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpRecordingsCollection_1 = null;
                    }
                    // Same fallback for recordings.
                    if (_tmpRecordingsCollection_1 == null) {
                        _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    final NoteItem _item;
                    _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpRecordingsCollection_1;
                    _result.add(_item);
                }
                // Reached only when every row maps without an exception; otherwise the finally
                // blocks still release the cursor and statement and call i().
                __db.n();
                return _result;
            } finally {
                // The cursor is closed and f() called on the statement before the outer finally
                // calls i().
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    /**
     * Takes no arguments and adds only the __db bracket around the superclass reorderAllNotes. n()
     * follows only a normal return from super, while i() runs in every case.
     */
    @Override
    public void reorderAllNotes() {
        __db.c();
        try {
            super.reorderAllNotes();
            __db.n();
        } finally {
            __db.i();
        }
    }

    /**
     * Returns every note with reminder_type 1 whose reminder_repeat is neither 0 nor 1, with no
     * time window and no archived or trashed filter. For example, a row with type 1 and repeat 2
     * is returned, one with type 1 and repeat 1 is not, and one with type 2 and repeat 3 is not. A
     * row whose reminder_repeat is NULL is not returned either, since NULL != 0 is not true in
     * SQL.
     */
    @Override
    public List<NoteItem> getNotesSnapshot() {
        final String _sql = "SELECT * FROM plain_note WHERE reminder_repeat != 0 AND reminder_repeat != 1 AND reminder_type = 1";
        // The 0 matches the absence of ? placeholders in _sql, so nothing is bound before the
        // query runs.
        final k_2 _statement = k_2.e(_sql, 0);
        __db.b();
        __db.c();
        try {
            // Opened after c() inside the outer try, so a failure here still reaches i().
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
                final int _cursorIndexOfNoteOrder = a.I(_cursor, "order");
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
                // Holders keyed by note id, filled with empty lists before the two load calls, as
                // in the other queries.
                final e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2<ArrayList<ImageAttachment>>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2<ArrayList<AttachmentFile>>(10);
                // First pass: register every note id so related rows can be loaded in bulk
                while (_cursor.moveToNext()) {
                    // Rows with a NULL id are skipped, and each id gets a list stored only when
                    // e(...) returns null for it.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i(_tmpKey, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_1);
                        if (_tmpRecordingsCollection == null) {
                            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                            _collectionRecordings.i(_tmpKey_1, _tmpRecordingsCollection);
                        }
                    }
                }
                // The rewind is needed because the registering loop leaves the cursor past the
                // last row.
                _cursor.moveToPosition(-1);
                loadAttachments(_collectionAttachments);
                loadRecordings(_collectionRecordings);
                final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // Only a fully NULL row leaves plainNote null; any non-NULL column builds a
                    // Note.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfNoteOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpPlainNote = null;
                    } else {
                        final String _tmpUuid;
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
                        _tmpPlainNote.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _tmpPlainNote.setBody(_tmpBody);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNoteType);
                        // The type column goes through ItemTypeCodec rather than being stored as
                        // an int.
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmp);
                        final int _tmpColorIndex;
                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        _tmpPlainNote.setColorIndex(_tmpColorIndex);
                        final int _tmpCustomColor;
                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                        _tmpPlainNote.setCustomColor(_tmpCustomColor);
                        final boolean _tmpLocked;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
                        // Non-zero means true for this and the other flag columns.
                        _tmpLocked = _tmp_1 != 0;
                        _tmpPlainNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPinned = _tmp_2 != 0;
                        _tmpPlainNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp_3 != 0;
                        _tmpPlainNote.checked = _tmpChecked;
                        final String _tmpTheme;
                        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                        _tmpPlainNote.theme = _tmpTheme;
                        final boolean _tmpArchived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_4 != 0;
                        _tmpPlainNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpTrashed = _tmp_5 != 0;
                        _tmpPlainNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpSticky = _tmp_6 != 0;
                        _tmpPlainNote.sticky = _tmpSticky;
                        final int _tmpDortaRio;
                        _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                        final int _tmpNoteOrder;
                        _tmpNoteOrder = _cursor.getInt(_cursorIndexOfNoteOrder);
                        _tmpPlainNote.order = _tmpNoteOrder;
                        final String _tmpKey_2;
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.key = _tmpKey_2;
                        final String _tmpSearchedString;
                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                        _tmpPlainNote.setSearchedString(_tmpSearchedString);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfReminderType);
                        // For rows returned here the stored reminder_type is always 1, since the
                        // filter requires it, so SpanTypeCodec.fromCode receives 1 for every row.
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_7);
                        final long _tmpReminderTimestamp;
                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfReminderRepeat);
                        // The stored reminder_repeat is never 0 or 1 here, because the filter
                        // excludes those values before ListOrderCodec.fromCode sees them.
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_8);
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
                        final ReminderDefaults _tmpReminderDayOfWeekBitwise_1;
                        // Each Note receives its own ReminderDefaults built from the stored int.
                        _tmpReminderDayOfWeekBitwise_1 = new ReminderDefaults(_tmpReminderDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeekBitwise_1);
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
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        // A NULL id skips the lookup and ends with a fresh empty list below.
                        _tmpAttachmentsCollection_1 = _collectionAttachments.e(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    // Keeps attachments non-null on every item.
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpRecordingsCollection_1 = _collectionRecordings.e(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpRecordingsCollection_1 = null;
                    }
                    // Keeps recordings non-null on every item.
                    if (_tmpRecordingsCollection_1 == null) {
                        _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    final NoteItem _item;
                    _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpRecordingsCollection_1;
                    _result.add(_item);
                }
                // Reached only after every row maps without an exception.
                __db.n();
                return _result;
            } finally {
                // The cursor and statement are released before the outer finally calls i().
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    /**
     * Delegates the whole list of id and position pairs to the superclass applyNotePositions
     * inside the __db bracket. No pair is inspected here, so an empty or null list reaches the
     * superclass as given.
     */
    @Override
    public void applyNotePositions(final List<IdPositionPair> idPositionPairs) {
        __db.c();
        try {
            super.applyNotePositions(idPositionPairs);
            // Called only if the superclass returns normally; a throw skips it, while the finally
            // block still calls i().
            __db.n();
        } finally {
            __db.i();
        }
    }
}
