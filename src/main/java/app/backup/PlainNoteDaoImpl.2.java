/*
 * Reads plain notes that are neither archived nor trashed, pairing each with its image attachments
 * and recordings in a NoteItem. There are two such readers: a live list filtered by label and a
 * one-shot list of all such notes. Both make two passes over one cursor. The first pass registers
 * an empty list per note id in two sparse maps. loadAttachmentsForNotes and loadRecordingsForNotes
 * then fill those maps, and the second pass over the rewound cursor builds each Note and attaches
 * the matching lists. A lighter query returns only id, order and reminder fields; two delete
 * methods delegate to the superclass, and renameLabel runs a shared prepared statement.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;
import androidx.room.util.DBUtil;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.note.model.AttachmentFile;
import app.note.model.DayOfWeekBits;
import app.note.model.ExportFormatCodec;
import app.note.model.ImageAttachment;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.SpanTypeCodec;

import app.reminder.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// This file shows part of the class PlainNoteDaoImpl: the Room queries that read plain notes
// together with their attachments and recordings, and the statements that update them.
// Used here, declared in other parts:
//   public final void loadAttachmentsForNotes(e_2<ArrayList<ImageAttachment>> e_)
//   public final void loadRecordingsForNotes(e_2<ArrayList<AttachmentFile>> e_)
public final class PlainNoteDaoImpl extends NoteRepository {

    /**
     * Every query and statement below runs against this instance, and its c, n and i calls bracket
     * the multi-step reads and the delegated deletes.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Note> noteInsertionAdapter;
    public final EntityInsertionAdapter<AttachmentFile> attachmentInsertionAdapter2;
    public final EntityInsertionAdapter<NoteEvent> attachmentInsertionAdapter3;
    public final SharedSQLiteStatement deleteNoteStatement2;
    public final SharedSQLiteStatement clearTrashStatement;
    public final SharedSQLiteStatement archiveNoteStatement;
    public final SharedSQLiteStatement archiveNoteStatement2;
    public final SharedSQLiteStatement pinNoteStatement;
    public final SharedSQLiteStatement unpinNoteStatement;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement lockNoteStatement;
    public final SharedSQLiteStatement updateOrderStatement;
    public final SharedSQLiteStatement updateColorStatement;
    public final SharedSQLiteStatement updateReminderStatement;
    public final SharedSQLiteStatement clearReminderStatement;
    public final SharedSQLiteStatement clearReminderStatement2;
    public final SharedSQLiteStatement updateOrderStatement2;
    public final SharedSQLiteStatement deleteSyncedStatement;
    public final SharedSQLiteStatement checkNoteStatement;
    /**
     * renameLabel binds three positional arguments into this shared statement: new label first,
     * timestamp second, old label third.
     */
    public final SharedSQLiteStatement renameLabelStatement;
    public final SharedSQLiteStatement updateSyncedStatement;
    public final SharedSQLiteStatement statementUpdateChecked;

    /**
     * Builds the query and binds the label once, then hands a callable to e_3.b that rebuilds the
     * whole list each time it runs. The same bound query object is reused across every run of the
     * callable.
     */
    @Override
    public LiveData<List<NoteItem>> observeNotesByLabel(String label) {
        // One placeholder, hence the count 1. The column name order is quoted because ORDER is an
        // SQL keyword; ascending order means a note with order 3 comes before one with order 7.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e("SELECT * FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0 ORDER BY \"order\" ASC", 1);
        // A null label binds SQL NULL, and a comparison with NULL is never true in SQL, so a null
        // label produces an empty list rather than the notes that have no label.
        if (label == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, label);
        }
        // The table array names every table the result draws from: plain_note for the notes, and
        // attachment and recording for the two relation lists filled below.
        return database.e_3.b(new String[]{"attachment", "recording", "plain_note"}, true, new Callable<List<NoteItem>>() {
            @Override
            public List<NoteItem> call() {
                // The c call here and the i call in the outer finally enclose both cursor passes
                // and both relation loads. n is reached only after the full list is built, so an
                // exception anywhere skips n but still reaches i.
                database.c();
                try {
                    final Cursor _cursor = DBUtil.b(database, _statement, true, null);
                    try {
                        // Column positions are looked up by name once, before any row is read, so
                        // the two loops below use plain int indexes. Lookups cover every
                        // plain_note column the Note needs, including sticky_icon, which feeds
                        // dortaRio.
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
                        final int _cursorIndexOfCustomOrder = a.I(_cursor, "order");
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
                        // Keyed by note id. The initial capacity of 10 is only a sizing hint, and
                        // the maps grow as ids are added. Each value starts as an empty list that
                        // the two loader calls fill before the second pass reads it back.
                        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                        // First pass: collects ids only, and converts no notes. Rows whose id is
                        // null get no entry in either map.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                // A new list is created and given to i only when e yields null for
                                // this id. A repeated id therefore keeps the first list instead of
                                // creating a second one.
                                ArrayList<ImageAttachment> _tmpAttachmentsRelation = _collectionAttachments.e(_tmpKey);
                                if (_tmpAttachmentsRelation == null) {
                                    _tmpAttachmentsRelation = new ArrayList<ImageAttachment>();
                                    _collectionAttachments.i(_tmpKey, _tmpAttachmentsRelation);
                                }
                            }
                            // Same registration for recordings, done as a separate check so each
                            // map gets its own list per id.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.e(_tmpKey_1);
                                if (_tmpRecordingsRelation == null) {
                                    _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
                                    _collectionRecordings.i(_tmpKey_1, _tmpRecordingsRelation);
                                }
                            }
                        }
                        // Rewinding to position -1 is required because the second loop starts with
                        // moveToNext. Without it the cursor would already be past the last row,
                        // and the result would be empty even though the maps were filled.
                        _cursor.moveToPosition(-1);
                        // Runs after the first pass so every id is known, and before the second
                        // pass so the lists are already filled when they are attached to items.
                        loadAttachmentsForNotes(_collectionAttachments);
                        loadRecordingsForNotes(_collectionRecordings);
                        // Sized to the row count because each row yields exactly one NoteItem,
                        // including rows whose plainNote ends up null.
                        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Note _tmpPlainNote;
                            // A Note is built unless every listed column is null. If only the id
                            // were non-null, a Note would still be created; only a row that is
                            // null throughout gets a null plainNote.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                                final String _tmpUuid;
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                // The uuid is the only constructor argument; every other field is
                                // set afterwards. Title, body, color index, custom color, searched
                                // string and day of week go through setters, and the rest are
                                // assigned directly.
                                _tmpPlainNote = new Note(_tmpUuid);
                                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                                final String _tmpLabel;
                                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                                _tmpPlainNote.noteLabel = _tmpLabel;
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                _tmpPlainNote.setTitle(_tmpTitle);
                                final String _tmpBody;
                                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                                _tmpPlainNote.setBody(_tmpBody);
                                // The type column holds an int code that ItemTypeCodec.fromCode
                                // turns into the note type.
                                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                                final int _tmpColorIndex;
                                _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                                _tmpPlainNote.setColorIndex(_tmpColorIndex);
                                final int _tmpCustomColor;
                                _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                                _tmpPlainNote.setCustomColor(_tmpCustomColor);
                                final boolean _tmpLocked;
                                // Booleans are stored as integers, and any nonzero value reads as
                                // true: 1 or 2 give true, and only 0 gives false. Locked, pinned,
                                // checked, archived, trashed and sticky all follow this rule.
                                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                                _tmpPlainNote.locked = _tmpLocked;
                                final boolean _tmpPinned;
                                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                                _tmpPlainNote.pinned = _tmpPinned;
                                final boolean _tmpChecked;
                                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                                _tmpPlainNote.checked = _tmpChecked;
                                final String _tmpTheme;
                                _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                                _tmpPlainNote.theme = _tmpTheme;
                                final boolean _tmpArchived;
                                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                                _tmpPlainNote.archived = _tmpArchived;
                                final boolean _tmpTrashed;
                                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                                _tmpPlainNote.trashed = _tmpTrashed;
                                final boolean _tmpSticky;
                                _tmpSticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                                _tmpPlainNote.sticky = _tmpSticky;
                                // The sticky_icon column is decoded by ExportFormatCodec and
                                // stored as dortaRio; the column name and the field name differ.
                                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                                final int _tmpOrder;
                                _tmpOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                                // The order value read here is the same column the query sorts on,
                                // so the result's order values are non-decreasing.
                                _tmpPlainNote.order = _tmpOrder;
                                final String _tmpKey_2;
                                _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                                _tmpPlainNote.key = _tmpKey_2;
                                final String _tmpSearchedString;
                                _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                                _tmpPlainNote.setSearchedString(_tmpSearchedString);
                                final Reminder.ReminderType _tmpReminderType;
                                // reminder_type is decoded through SpanTypeCodec into a
                                // Reminder.ReminderType; getNoteSortItems decodes the same column
                                // the same way.
                                _tmpReminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                                _tmpPlainNote.reminderType = _tmpReminderType;
                                final long _tmpReminderTimestamp;
                                _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                                _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                                // reminder_repeat is decoded through ListOrderCodec, unlike the
                                // neighbouring reminder fields, which are copied as raw longs or
                                // ints.
                                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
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
                                final DayOfWeekBits _tmpReminderDayOfWeek_1;
                                final int _tmpBitValue;
                                // The day-of-week column is read as one int and wrapped in a new
                                // DayOfWeekBits before it reaches the setter.
                                _tmpBitValue = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                _tmpReminderDayOfWeek_1 = new DayOfWeekBits(_tmpBitValue);
                                _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek_1);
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
                            final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                            // Looks up the list registered in the first pass. A null id, or an id
                            // with no entry, falls through to a fresh empty list below, so
                            // attachments is never null on the item.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_3);
                            } else {
                                _tmpAttachmentsCollection = null;
                            }
                            final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                            if (_tmpAttachmentsCollection != null) {
                                _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                            } else {
                                _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                            }
                            final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                            // Same lookup for recordings; recordings on the item is likewise never
                            // null.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                                _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_4);
                            } else {
                                _tmpRecordingsCollection = null;
                            }
                            final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                            if (_tmpRecordingsCollection != null) {
                                _tmpRecordingsCollection_1 = _tmpRecordingsCollection;
                            } else {
                                _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                            }
                            final NoteItem _item;
                            // A NoteItem is added for every row, even when plainNote is null, so
                            // the result size always equals the cursor's row count.
                            _item = new NoteItem();
                            _item.plainNote = _tmpPlainNote;
                            _item.attachments = _tmpAttachmentsCollection_1;
                            _item.recordings = _tmpRecordingsCollection_1;
                            _result.add(_item);
                        }
                        // Reached only when every row has been converted; any exception before
                        // this skips n and goes straight to the finally blocks.
                        database.n();
                        return _result;
                    } finally {
                        // The cursor is closed before the outer finally calls i, and it is closed
                        // on both normal and exceptional exits.
                        _cursor.close();
                    }
                } finally {
                    database.i();
                }
            }

            // Passes the shared query to f only when the callable object is finalized, not after
            // each run, because the callable may run the same query many times.
            @Override
            public void finalize() {
                _statement.f();
            }
        });
    }

    /**
     * Wraps the superclass deletion in the c, n, i bracket. If super.deleteNotes throws, n is
     * skipped and i still runs in finally.
     */
    @Override
    public void deleteNotes(final List<NoteItem> notes) {
        database.c();
        try {
            super.deleteNotes(notes);
            database.n();
        } finally {
            database.i();
        }
    }

    /**
     * Reads only four columns and fills no relation maps, so a single pass is enough. The SQL has
     * no ORDER BY, so the list follows whatever row order SQLite returns, not the order column.
     */
    @Override
    public List<ScheduleEntry> getNoteSortItems() {
        final String _sql = "SELECT id, \"order\", reminder_type, reminder_active_timestamp FROM plain_note WHERE archived = 0 AND trashed = 0";
        // The count is 0 because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
        // Only b is called before this query; there is no c, n, i bracket, because a single read
        // with no relation loads is done.
        database.b();
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfCustomOrder = a.I(_cursor, "order");
            final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
            final int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
            final List<ScheduleEntry> _result = new ArrayList<ScheduleEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ScheduleEntry _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                final Reminder.ReminderType _tmpReminderType;
                // Decoded with the same SpanTypeCodec call the full readers use, so the reminder
                // type here matches the one on the full Note.
                _tmpReminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                final long _tmpReminderActiveTimestamp;
                _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                // ScheduleEntry takes its four values positionally: id, order, reminder type and
                // active timestamp, in the same order as the SELECT list.
                _item = new ScheduleEntry(_tmpId, _tmpOrder, _tmpReminderType, _tmpReminderActiveTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.f();
        }
    }

    /**
     * Same bracket as deleteNotes: the superclass call sits between c and n, and i runs in finally
     * whether or not the call throws.
     */
    @Override
    public void deleteAllNotes() {
        database.c();
        try {
            super.deleteAllNotes();
            database.n();
        } finally {
            database.i();
        }
    }

    /**
     * Runs the same two-pass read as observeNotesByLabel, but with no label filter and directly on
     * the calling thread. It returns the list once instead of through LiveData.
     */
    @Override
    public List<NoteItem> getNotes() {
        final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY \"order\" ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
        // b is called before c here, and the query is passed to f in the inner finally because it
        // is not reused after this call.
        database.b();
        database.c();
        try {
            final Cursor _cursor = DBUtil.b(database, _statement, true, null);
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
                final int _cursorIndexOfCustomOrder = a.I(_cursor, "order");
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
                // The two maps are keyed by note id and start empty, as in the live reader; the
                // loader calls fill them before the second pass reads them.
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // First pass again records ids only; a null id adds no map entry.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsRelation = _collectionAttachments.e(_tmpKey);
                        if (_tmpAttachmentsRelation == null) {
                            _tmpAttachmentsRelation = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i(_tmpKey, _tmpAttachmentsRelation);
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
                // Rewinding is required for the same reason as in the live reader; skipping it
                // would return an empty list.
                _cursor.moveToPosition(-1);
                // Called strictly between the two passes: every id must already be in the maps,
                // and the lists must be filled before they are attached.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionRecordings);
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // Same all-null test: a Note is built if any column is non-null; otherwise the
                    // item keeps a null plainNote.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        _tmpPlainNote.noteLabel = _tmpLabel;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _tmpPlainNote.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _tmpPlainNote.setBody(_tmpBody);
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                        final int _tmpColorIndex;
                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        _tmpPlainNote.setColorIndex(_tmpColorIndex);
                        final int _tmpCustomColor;
                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                        _tmpPlainNote.setCustomColor(_tmpCustomColor);
                        final boolean _tmpLocked;
                        // Integer flags are read as nonzero-is-true, so a stored 0 is the only
                        // false value.
                        _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                        _tmpPlainNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                        _tmpPlainNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                        _tmpPlainNote.checked = _tmpChecked;
                        final String _tmpTheme;
                        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                        _tmpPlainNote.theme = _tmpTheme;
                        final boolean _tmpArchived;
                        _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                        _tmpPlainNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                        _tmpPlainNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        _tmpSticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                        _tmpPlainNote.sticky = _tmpSticky;
                        // sticky_icon feeds dortaRio through ExportFormatCodec, matching the live
                        // reader.
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
                        _tmpPlainNote.order = _tmpOrder;
                        final String _tmpKey_2;
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                        _tmpPlainNote.key = _tmpKey_2;
                        final String _tmpSearchedString;
                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                        _tmpPlainNote.setSearchedString(_tmpSearchedString);
                        final Reminder.ReminderType _tmpReminderType;
                        _tmpReminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                        _tmpPlainNote.reminderType = _tmpReminderType;
                        final long _tmpReminderTimestamp;
                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                        // reminder_repeat goes through ListOrderCodec and reminder_type through
                        // SpanTypeCodec, the same pairing used in the live reader.
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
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
                        final DayOfWeekBits _tmpReminderDayOfWeek;
                        final int _tmpBitValue;
                        _tmpBitValue = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        // The raw int is wrapped in a new DayOfWeekBits for each row; no instance
                        // is shared between notes.
                        _tmpReminderDayOfWeek = new DayOfWeekBits(_tmpBitValue);
                        _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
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
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                    // A missing or null id yields a fresh empty list below, so no item carries a
                    // null attachments list.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = _collectionAttachments.e(_tmpKey_3);
                    } else {
                        _tmpAttachmentsCollection = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (_tmpAttachmentsCollection != null) {
                        _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                    } else {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    // Same rule for recordings: every item gets a non-null list.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_4);
                    } else {
                        _tmpRecordingsCollection = null;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                    if (_tmpRecordingsCollection != null) {
                        _tmpRecordingsCollection_1 = _tmpRecordingsCollection;
                    } else {
                        _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    final NoteItem _item;
                    _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpRecordingsCollection_1;
                    // One item per row; the list order follows the order column because of the
                    // query's ORDER BY.
                    _result.add(_item);
                }
                // n follows the complete build; an exception while converting rows skips it.
                database.n();
                return _result;
            } finally {
                // Closes the cursor and passes the query to f on every exit path, before the outer
                // finally runs i.
                _cursor.close();
                _statement.f();
            }
        } finally {
            // Runs last on every exit path, after the cursor and query are handled.
            database.i();
        }
    }

    /**
     * Bound positions are fixed: 1 is newLabel, 2 is timestamp and 3 is oldLabel, so the
     * statement's placeholders must appear in that order. Swapping the two labels would rename in
     * the opposite direction.
     */
    @Override
    public void renameLabel(final String oldLabel, final String newLabel, final long timestamp) {
        database.b();
        // The statement object obtained here is the one compared against the shared statement's c
        // field in finally.
        final FrameworkSQLiteStatement _stmt = renameLabelStatement.a();
        int _argIndex = 1;
        // A null newLabel binds SQL NULL instead of failing; the same holds for oldLabel at
        // position 3.
        if (newLabel == null) {
            _stmt.b.bindNull(_argIndex);
        } else {
            _stmt.b.bindString(_argIndex, newLabel);
        }
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        if (oldLabel == null) {
            _stmt.b.bindNull(_argIndex);
        } else {
            _stmt.b.bindString(_argIndex, oldLabel);
        }
        // All three values are bound before c, so a failure while binding happens outside the
        // bracket and never reaches n or i.
        database.c();
        try {
            // d is the only call that uses the bound values; n follows only if it returns
            // normally.
            _stmt.d();
            database.n();
        } finally {
            database.i();
            // hand the shared statement back so it can be reused
            final SharedSQLiteStatement _sharedStatement = renameLabelStatement;
            // An identity check with ==, not equals: the flag is reset only when the statement
            // used here is the very object stored in c.
            if (_stmt == _sharedStatement.c) {
                _sharedStatement.a.set(false);
            }
        }
    }
}
