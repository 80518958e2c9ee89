/*
 * Reads and updates rows of the plain_note table through a Room database, on behalf of
 * NoteRepository. Two lookups by id turn the first matching row into a NoteItem that also carries
 * lists of image attachments and recordings: observeNoteById wraps the work in a LiveData
 * Callable, and getNoteById runs it directly. Count queries return the number of notes that are
 * neither archived nor trashed, optionally for one label. Single-note updates bind values into
 * shared prepared statements held in fields. The batch updates run the base class logic between
 * c() and n(), with i() in a finally block. All of them share the one __db handle, and each shared
 * statement is bound and executed within a single method call.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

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
import app.trash.LongRange;
import app.links2.NoteWrapperCopy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides NoteRepository's reads and writes with SQL run against __db. The methods that write,
 * or that read notes together with their relations, open with c(), call n() only after their work
 * completes, and call i() from a finally block. The plain count queries skip that bracket.
 */
public final class PlainNoteDaoImpl extends NoteRepository {
    /**
     * The one database handle that every method below passes to queries, takes shared statements
     * alongside, and brackets with c(), n() and i().
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Note> __adapterOfNote;

    public final EntityInsertionAdapter<AttachmentFile> __adapterOfAttachmentFile;

    public final EntityInsertionAdapter<NoteEvent> __adapterOfNoteEvent;

    public final SharedSQLiteStatement __preparedStmt1;

    public final SharedSQLiteStatement __preparedStmt2;

    /**
     * Shared statement used here by updateNoteOrder, which binds order, modifiedTimestamp and
     * noteId at indexes 1, 2 and 3 before executing it.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateNoteOrder;

    /**
     * Shared statement used here by setNoteModifiedTime, which binds noteId at index 1 and
     * modifiedTimestamp at index 2 before executing it.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetNoteModifiedTime;

    public final SharedSQLiteStatement __preparedStmt3;

    public final SharedSQLiteStatement __preparedStmt4;

    public final SharedSQLiteStatement __preparedStmt5;

    public final SharedSQLiteStatement __preparedStmt6;

    public final SharedSQLiteStatement __preparedStmt7;

    public final SharedSQLiteStatement __preparedStmt8;

    public final SharedSQLiteStatement __preparedStmt9;

    public final SharedSQLiteStatement __preparedStmt10;

    public final SharedSQLiteStatement __preparedStmt11;

    public final SharedSQLiteStatement __preparedStmt12;

    public final SharedSQLiteStatement __preparedStmt13;

    public final SharedSQLiteStatement __preparedStmt14;

    public final SharedSQLiteStatement __preparedStmt15;

    public final SharedSQLiteStatement __preparedStmt16;

    public final SharedSQLiteStatement __preparedStmt17;

    @Override
    public LiveData<NoteItem> observeNoteById(long noteId) {
        final String _sql = "SELECT * FROM plain_note WHERE id = ?";
        // The count of 1 passed with the SQL matches its single placeholder, which is bound to
        // noteId right below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, noteId);
        // The names passed with the Callable are plain_note plus attachment and recording, the
        // same two kinds of rows the NoteItem lists hold.
        return __db.e_3.b(new String[]{"attachment", "recording", "plain_note"}, true, new Callable<NoteItem>() {
            @Override
            public NoteItem call() {
                // c() comes before the cursor opens, and i() sits in the outer finally. Because of
                // that, the bracket is closed even when the query, a relation fetch or a column
                // read throws.
                __db.c();
                try {
                    // The cursor is closed in the inner finally, before i() runs in the outer one,
                    // so it never stays open past the bracket.
                    final Cursor _cursor = DBUtil.b(__db, _statement, true, null);
                    try {
                        // Each value found here is used as the column position for the getters
                        // further down. The value for "uuid" is held as _cursorIndexOfNoteId, and
                        // the value for "sticky_icon" as _cursorIndexOfDortaRio.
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
                        final int _cursorIndexOfNoteId = a.I(_cursor, "uuid");
                        // Both maps are keyed by the row id and start with capacity 10. Each
                        // distinct id gets one list, and that same list object ends up on the
                        // NoteItem.
                        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                        // Collect the note ids so the related rows can be loaded in one pass
                        while (_cursor.moveToNext()) {
                            // A row with a null id adds no key, so it gets no relation list here.
                            // A repeated id finds the list already stored and keeps it. For
                            // example, two rows with id 42 would share a single list instead of
                            // the second replacing the first.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ImageAttachment> _tmpRelation = _collectionAttachments.e(_tmpKey);
                                if (_tmpRelation == null) {
                                    _tmpRelation = new ArrayList<ImageAttachment>();
                                    _collectionAttachments.i(_tmpKey, _tmpRelation);
                                }
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecordings.e(_tmpKey_1);
                                if (_tmpRelation_1 == null) {
                                    _tmpRelation_1 = new ArrayList<AttachmentFile>();
                                    _collectionRecordings.i(_tmpKey_1, _tmpRelation_1);
                                }
                            }
                        }
                        // Rewinds the cursor after the key-collecting pass, so the row read that
                        // follows starts from the beginning again.
                        _cursor.moveToPosition(-1);
                        // Both fetch calls receive the maps only after every id has its list. The
                        // lists pulled out of the maps below are therefore the same objects these
                        // calls were handed.
                        __fetchRelationshipAttachments(_collectionAttachments);
                        __fetchRelationshipRecordings(_collectionRecordings);
                        final NoteItem _result;
                        // Only the first row becomes the result. With no matching row, for example
                        // an id that does not exist, the Callable yields null rather than an empty
                        // NoteItem.
                        if (_cursor.moveToFirst()) {
                            final Note _tmpPlainNote;
                            // The embedded note is null only when every one of its columns is null
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfNoteId))) {
                                final String _tmpUuid;
                                // The uuid is read first because the Note constructor takes it.
                                // Every other field is assigned on the new object afterwards.
                                _tmpUuid = _cursor.getString(_cursorIndexOfNoteId);
                                _tmpPlainNote = new Note(_tmpUuid);
                                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                                final String _tmp;
                                _tmp = _cursor.getString(_cursorIndexOfTitle);
                                _tmpPlainNote.setTitle(_tmp);
                                final String _tmp_1;
                                _tmp_1 = _cursor.getString(_cursorIndexOfBody);
                                _tmpPlainNote.setBody(_tmp_1);
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfType);
                                // The stored int is turned into the field value by
                                // ItemTypeCodec.fromCode. sticky_icon, reminder_type and
                                // reminder_repeat pass through their own codecs in the same way
                                // below.
                                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmp_2);
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfColorIndex);
                                _tmpPlainNote.setColorIndex(_tmp_3);
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfCustomColor);
                                _tmpPlainNote.setCustomColor(_tmp_4);
                                final boolean _tmp_5;
                                // Flags are stored as integers, and any non-zero value reads as
                                // true. So 1 and 2 both give locked = true, and only 0 gives
                                // false. pinned, checked, archived, trashed and sticky follow the
                                // same rule.
                                _tmp_5 = _cursor.getInt(_cursorIndexOfLocked) != 0;
                                _tmpPlainNote.locked = _tmp_5;
                                final boolean _tmp_6;
                                _tmp_6 = _cursor.getInt(_cursorIndexOfPinned) != 0;
                                _tmpPlainNote.pinned = _tmp_6;
                                final boolean _tmp_7;
                                _tmp_7 = _cursor.getInt(_cursorIndexOfChecked) != 0;
                                _tmpPlainNote.checked = _tmp_7;
                                final String _tmp_8;
                                _tmp_8 = _cursor.getString(_cursorIndexOfTheme);
                                _tmpPlainNote.theme = _tmp_8;
                                final boolean _tmp_9;
                                _tmp_9 = _cursor.getInt(_cursorIndexOfArchived) != 0;
                                _tmpPlainNote.archived = _tmp_9;
                                final boolean _tmp_10;
                                _tmp_10 = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                                _tmpPlainNote.trashed = _tmp_10;
                                final boolean _tmp_11;
                                _tmp_11 = _cursor.getInt(_cursorIndexOfSticky) != 0;
                                _tmpPlainNote.sticky = _tmp_11;
                                final int _tmp_12;
                                _tmp_12 = _cursor.getInt(_cursorIndexOfDortaRio);
                                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmp_12);
                                final int _tmp_13;
                                _tmp_13 = _cursor.getInt(_cursorIndexOfOrder);
                                _tmpPlainNote.order = _tmp_13;
                                final String _tmp_14;
                                _tmp_14 = _cursor.getString(_cursorIndexOfKey);
                                _tmpPlainNote.key = _tmp_14;
                                final String _tmp_15;
                                _tmp_15 = _cursor.getString(_cursorIndexOfSearchedString);
                                _tmpPlainNote.setSearchedString(_tmp_15);
                                final int _tmp_16;
                                _tmp_16 = _cursor.getInt(_cursorIndexOfReminderType);
                                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_16);
                                final long _tmp_17;
                                _tmp_17 = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                                _tmpPlainNote.reminderTimestamp = _tmp_17;
                                final int _tmp_18;
                                _tmp_18 = _cursor.getInt(_cursorIndexOfReminderRepeat);
                                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_18);
                                final long _tmp_19;
                                _tmp_19 = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                                _tmpPlainNote.reminderEndTimestamp = _tmp_19;
                                final long _tmp_20;
                                _tmp_20 = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                                _tmpPlainNote.reminderActiveTimestamp = _tmp_20;
                                final long _tmp_21;
                                _tmp_21 = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                                _tmpPlainNote.reminderLastTimestamp = _tmp_21;
                                final int _tmp_22;
                                _tmp_22 = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                                _tmpPlainNote.reminderRepeatFrequency = _tmp_22;
                                final int _tmp_23;
                                _tmp_23 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                // The day-of-week bits are not stored as a raw int. They are
                                // wrapped in a new ReminderDefaults and passed through
                                // setReminderDayOfWeek.
                                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_23));
                                final long _tmp_24;
                                _tmp_24 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                                _tmpPlainNote.createdTimestamp = _tmp_24;
                                final long _tmp_25;
                                _tmp_25 = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                                _tmpPlainNote.modifiedTimestamp = _tmp_25;
                                final long _tmp_26;
                                _tmp_26 = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                                _tmpPlainNote.trashedTimestamp = _tmp_26;
                                final long _tmp_27;
                                _tmp_27 = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                                _tmpPlainNote.syncedTimestamp = _tmp_27;
                            }  else  {
                                _tmpPlainNote = null;
                            }
                            final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                            // Looking up the relation depends only on the id column, not on
                            // whether a Note was built. A row with a null id but other values
                            // present therefore gets a Note and fresh lists.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                                _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_2);
                            }  else  {
                                _tmpAttachmentsCollection = null;
                            }
                            ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                            // A missing list is replaced with a new empty one, so attachments and
                            // recordings on the result are never null. For example, a null id
                            // gives two empty lists.
                            if (_tmpAttachmentsCollection == null) {
                                _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                            }  else  {
                                _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                            }
                            final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_3);
                            }  else  {
                                _tmpRecordingsCollection = null;
                            }
                            ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                            if (_tmpRecordingsCollection == null) {
                                _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                            }  else  {
                                _tmpRecordingsCollection_1 = _tmpRecordingsCollection;
                            }
                            // The result holds the note, which may be null, and the two lists that
                            // are always present.
                            _result = new NoteItem();
                            _result.plainNote = _tmpPlainNote;
                            _result.attachments = _tmpAttachmentsCollection_1;
                            _result.recordings = _tmpRecordingsCollection_1;
                        }  else  {
                            _result = null;
                        }
                        // n() is reached only once the result is complete. An exception anywhere
                        // above skips it and leaves i() in the outer finally to close the bracket.
                        __db.n();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.i();
                }
            }

            @Override
            public void finalize() {
                // The bound statement is released here rather than at the end of call(). That
                // means every run of call() queries with the same bound id.
                _statement.f();
            }
        });
    }

    @Override
    public void updateNotesDetailsAt(final List<NoteWrapperCopy> requiredNotes,
            final long modifiedTimestamp) {
        __db.c();
        try {
            super.updateNotesDetailsAt(requiredNotes, modifiedTimestamp);
            __db.n();
        } finally {
            __db.i();
        }
    }

    @Override
    public NoteItem getNoteById(long noteId) {
        final String _sql = "SELECT * FROM plain_note WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, noteId);
        // b() runs before the bracket opens. The Callable in observeNoteById does not call it.
        __db.b();
        __db.c();
        try {
            // The cursor is closed in the inner finally, and the statement is released with it.
            // Both happen before i() runs in the outer finally.
            final Cursor _cursor = DBUtil.b(__db, _statement, true, null);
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
                final int _cursorIndexOfNoteId = a.I(_cursor, "uuid");
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // Collect the note ids so the related rows can be loaded in one pass
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpRelation = _collectionAttachments.e(_tmpKey);
                        if (_tmpRelation == null) {
                            _tmpRelation = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i(_tmpKey, _tmpRelation);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecordings.e(_tmpKey_1);
                        if (_tmpRelation_1 == null) {
                            _tmpRelation_1 = new ArrayList<AttachmentFile>();
                            _collectionRecordings.i(_tmpKey_1, _tmpRelation_1);
                        }
                    }
                }
                // Rewinds before the fetches, so the later moveToFirst reads the first row afresh.
                _cursor.moveToPosition(-1);
                __fetchRelationshipAttachments(_collectionAttachments);
                __fetchRelationshipRecordings(_collectionRecordings);
                final NoteItem _result;
                // Only the first row is used. An id with no row returns null instead of a NoteItem
                // with empty lists.
                if (_cursor.moveToFirst()) {
                    final Note _tmpPlainNote;
                    // The embedded note is null only when every one of its columns is null
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfNoteId))) {
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfNoteId);
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                        _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfTitle);
                        _tmpPlainNote.setTitle(_tmp);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfBody);
                        _tmpPlainNote.setBody(_tmp_1);
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfType);
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmp_2);
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfColorIndex);
                        _tmpPlainNote.setColorIndex(_tmp_3);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfCustomColor);
                        _tmpPlainNote.setCustomColor(_tmp_4);
                        final boolean _tmp_5;
                        // A non-zero integer reads as true, so the stored values 0, 1 and 5 give
                        // false, true and true respectively.
                        _tmp_5 = _cursor.getInt(_cursorIndexOfLocked) != 0;
                        _tmpPlainNote.locked = _tmp_5;
                        final boolean _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfPinned) != 0;
                        _tmpPlainNote.pinned = _tmp_6;
                        final boolean _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfChecked) != 0;
                        _tmpPlainNote.checked = _tmp_7;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfTheme);
                        _tmpPlainNote.theme = _tmp_8;
                        final boolean _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfArchived) != 0;
                        _tmpPlainNote.archived = _tmp_9;
                        final boolean _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                        _tmpPlainNote.trashed = _tmp_10;
                        final boolean _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfSticky) != 0;
                        _tmpPlainNote.sticky = _tmp_11;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfDortaRio);
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmp_12);
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfOrder);
                        _tmpPlainNote.order = _tmp_13;
                        final String _tmp_14;
                        _tmp_14 = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.key = _tmp_14;
                        final String _tmp_15;
                        _tmp_15 = _cursor.getString(_cursorIndexOfSearchedString);
                        _tmpPlainNote.setSearchedString(_tmp_15);
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfReminderType);
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_16);
                        final long _tmp_17;
                        _tmp_17 = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderTimestamp = _tmp_17;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfReminderRepeat);
                        // reminder_repeat is decoded by ListOrderCodec, while reminder_type uses
                        // SpanTypeCodec two steps earlier.
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_18);
                        final long _tmp_19;
                        _tmp_19 = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                        _tmpPlainNote.reminderEndTimestamp = _tmp_19;
                        final long _tmp_20;
                        _tmp_20 = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                        _tmpPlainNote.reminderActiveTimestamp = _tmp_20;
                        final long _tmp_21;
                        _tmp_21 = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                        _tmpPlainNote.reminderLastTimestamp = _tmp_21;
                        final int _tmp_22;
                        _tmp_22 = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                        _tmpPlainNote.reminderRepeatFrequency = _tmp_22;
                        final int _tmp_23;
                        _tmp_23 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_23));
                        final long _tmp_24;
                        _tmp_24 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpPlainNote.createdTimestamp = _tmp_24;
                        final long _tmp_25;
                        _tmp_25 = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpPlainNote.modifiedTimestamp = _tmp_25;
                        final long _tmp_26;
                        _tmp_26 = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpPlainNote.trashedTimestamp = _tmp_26;
                        final long _tmp_27;
                        _tmp_27 = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                        _tmpPlainNote.syncedTimestamp = _tmp_27;
                    }  else  {
                        _tmpPlainNote = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                    // The id is checked again because a built Note does not guarantee a non-null
                    // id column.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_2);
                    }  else  {
                        _tmpAttachmentsCollection = null;
                    }
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    // Replaces a missing attachments list with a new empty one, so callers can
                    // iterate the result without checking for null.
                    if (_tmpAttachmentsCollection == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }  else  {
                        _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_3);
                    }  else  {
                        _tmpRecordingsCollection = null;
                    }
                    ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                    if (_tmpRecordingsCollection == null) {
                        _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                    }  else  {
                        _tmpRecordingsCollection_1 = _tmpRecordingsCollection;
                    }
                    _result = new NoteItem();
                    _result.plainNote = _tmpPlainNote;
                    _result.attachments = _tmpAttachmentsCollection_1;
                    _result.recordings = _tmpRecordingsCollection_1;
                }  else  {
                    _result = null;
                }
                // Reached only when building the result has not thrown. Otherwise i() runs without
                // a prior n().
                __db.n();
                return _result;
            } finally {
                _cursor.close();
                // Unlike the observing variant, the statement is released right after this single
                // use, since no later re-run needs it.
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    @Override
    public void setNoteModifiedTime(long modifiedTimestamp, long noteId) {
        __db.b();
        // b() is called before the shared statement is taken from its field, as in getNoteById
        // before its query.
        final FrameworkSQLiteStatement _stmt = __preparedStmtOfSetNoteModifiedTime.a();
        int _argIndex = 1;
        // noteId goes to index 1 and modifiedTimestamp to index 2, the reverse of the parameter
        // order. The indexes have to follow the placeholder order of the shared statement, not the
        // order of the Java parameters.
        _stmt.b.bindLong(_argIndex, noteId);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, modifiedTimestamp);
        __db.c();
        try {
            // The statement runs inside the bracket, so n() follows it only if it did not throw.
            _stmt.d();
            __db.n();
        } finally {
            __db.i();
            // Release the shared statement so it can be reused
            final SharedSQLiteStatement _sharedStmt = __preparedStmtOfSetNoteModifiedTime;
            // The check compares the statement used here with the instance held in the shared
            // statement's c field. Only that exact instance leads to the reset on the next line,
            // and because it sits in finally, the reset happens whether or not execution
            // succeeded.
            if (_stmt == _sharedStmt.c) {
                _sharedStmt.a.set(false);
            }
        }
    }

    @Override
    public LiveData<Integer> observeNoteTotalCount() {
        final String _sql = "SELECT count(*) FROM plain_note WHERE archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
        // Only plain_note is named, and the Callable runs its query without the c()/n()/i()
        // bracket used by the note lookups.
        return __db.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // The result is null when no row comes back or the count column is NULL.
                    // Otherwise it is the count as an Integer.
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
                // The statement has no arguments and is released only when this Callable is
                // finalized, so every run of call() uses the same one.
                _statement.f();
            }
        });
    }

    @Override
    public void setNotesModified(final List<Long> noteIds, final long modifiedTimestamp) {
        __db.c();
        try {
            super.setNotesModified(noteIds, modifiedTimestamp);
            __db.n();
        } finally {
            __db.i();
        }
    }

    @Override
    public LiveData<Integer> observeNoteCountByLabel(String label) {
        final String _sql = "SELECT count(*) FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
        int _argIndex = 1;
        // A null label is bound as SQL NULL. Under SQL rules, label = NULL is never true, so
        // passing null always counts 0 rather than counting unlabelled notes.
        if (label == null) {
            _statement.bindNull(_argIndex);
        }  else  {
            _statement.bindString(_argIndex, label);
        }
        // Only plain_note is named here too, and the Callable reads the count the same way as
        // observeNoteTotalCount.
        return __db.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // A NULL count column becomes a null Integer rather than 0, and no row at
                        // all also gives null.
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

    @Override
    public void updateNoteOrder(long noteId, long order, long modifiedTimestamp) {
        __db.b();
        final FrameworkSQLiteStatement _stmt = __preparedStmtOfUpdateNoteOrder.a();
        int _argIndex = 1;
        // Values are bound as order, modifiedTimestamp, noteId at indexes 1 to 3. This follows the
        // shared statement's placeholder order, not the Java parameter order noteId, order,
        // modifiedTimestamp.
        _stmt.b.bindLong(_argIndex, order);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, modifiedTimestamp);
        _argIndex = 3;
        _stmt.b.bindLong(_argIndex, noteId);
        __db.c();
        try {
            // Runs inside the bracket, so a failure here skips n() and leaves i() to run in
            // finally.
            _stmt.d();
            __db.n();
        } finally {
            __db.i();
            // Release the shared statement so it can be reused
            final SharedSQLiteStatement _sharedStmt = __preparedStmtOfUpdateNoteOrder;
            // Only the exact instance held in the shared statement's c field triggers the reset
            // that follows, and since this is in finally it happens on both success and failure.
            if (_stmt == _sharedStmt.c) {
                _sharedStmt.a.set(false);
            }
        }
    }

    @Override
    public int countNotes() {
        final String _sql = "SELECT count(*) FROM plain_note WHERE archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
        // b() is called before the cursor opens. No c()/n()/i() bracket is used for this single
        // read.
        __db.b();
        final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // count(*) always yields one row in SQLite, so the else branch returning 0 is only
                // a fallback. Unlike the observing variant, no null check is made on the column.
                _result = _cursor.getInt(0);
            }  else  {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released right after the cursor closes, since it serves only this
            // one call.
            _statement.f();
        }
    }

    @Override
    public void updateNotesOrder(List<LongRange> difference, long modifiedTimestamp) {
        __db.c();
        try {
            super.updateNotesOrder(difference, modifiedTimestamp);
            __db.n();
        } finally {
            __db.i();
        }
    }

}
