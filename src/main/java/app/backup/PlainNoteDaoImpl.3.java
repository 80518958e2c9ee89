/*
 * Reads and updates rows of the plain_note table for a NoteRepository subclass, filling in the
 * database work its overridden methods need. The label query walks its cursor twice: first to
 * collect note ids, then, after the attachment and recording loaders have run, to build NoteItem
 * wrappers. The getNoteOrderBy methods return id and "order" pairs for notes that are neither
 * archived nor trashed, sorted by title, color, or one of three timestamps. Single-note updates
 * bind values onto reusable shared statements, and multi-step updates run the superclass logic
 * between the same opening and closing database calls.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.options.SortOption;
import app.note.model.Note;
import app.note.model.ItemTypeCodec;
import app.note.model.AttachmentFile;
import app.note.model.ListOrderCodec;
import app.note.model.SpanTypeCodec;
import app.note.model.ImageAttachment;
import app.note.model.ExportFormatCodec;
import app.note.model.DayOfWeekBits;
import app.note.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation: queries are built from literal SQL strings, and rows are mapped to
 * model objects by hand through column indexes.
 */
public final class PlainNoteDaoImpl extends NoteRepository {
    /**
     * Every method uses this database. Each write opens with one call on it and makes another call
     * in a finally block, so the closing call runs even when the work throws.
     */
    public final RoomDatabase database;
    /**
     * Bound and run only by updateNoteColor, with four parameters: color index, custom color,
     * timestamp, then id.
     */
    public final SharedSQLiteStatement updateColorStatement;
    public final SharedSQLiteStatement updateReminderStatement;
    /**
     * Bound and run by updateNoteFlag, with the flag as 1 or 0, then the timestamp, then the id.
     */
    public final SharedSQLiteStatement updateFlagStatement;
    /**
     * Bound and run by updateNoteText, with title, body, then id. Either text may be bound as SQL
     * NULL.
     */
    public final SharedSQLiteStatement updateTextStatement;
    /**
     * Bound and run by updateNoteLabel, with label, timestamp, then id.
     */
    public final SharedSQLiteStatement updateLabelStatement;

    /**
     * Returns one NoteItem per matching row, each carrying its image attachments and recordings.
     * Rows come in ascending "order" and exclude archived and trashed notes.
     */
    @Override
    public List<NoteItem> getNotesByLabel(String label) {
        // "order" is quoted because ORDER is an SQL keyword. The single parameter is the label.
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT * FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0 ORDER BY \"order\" ASC", 1);
        // A null label is bound as SQL NULL. Under SQL comparison rules, label = NULL is never
        // true, so a null argument yields an empty list.
        if (label == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, label);
        }
        this.database.b();
        this.database.c();
        try {
            // The cursor is closed in the inner finally block on every path, including when
            // mapping a row throws.
            Cursor _cursor = DBUtil.b(this.database, query, true, null);
            try {
                // Each column index is looked up by name once here, so the row loops below only
                // read by position.
                int _cursorIndexOfId = a.I(_cursor, "id");
                int _cursorIndexOfLabel = a.I(_cursor, "label");
                int _cursorIndexOfTitle = a.I(_cursor, "title");
                int _cursorIndexOfBody = a.I(_cursor, "body");
                int _cursorIndexOfType = a.I(_cursor, "type");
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
                // The maps are keyed by note id, and each holds a list that the loaders below
                // fill. The initial capacity of 10 only sizes the storage and grows as needed.
                LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<>(10);
                LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<>(10);
                // First pass: collects the id of every row into both maps before any related rows
                // are loaded, so the related rows can be fetched for all notes together.
                while (_cursor.moveToNext()) {
                    // Rows with a null id get no map entry. In the second pass they receive fresh
                    // empty lists instead.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        if (_collectionAttachments.e(_tmpKey) == null) {
                            _collectionAttachments.i(_tmpKey, new ArrayList<>());
                        }
                    }
                    // The same id check is repeated for the recordings map, so both maps end up
                    // with identical keys.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        long _tmpKey2 = _cursor.getLong(_cursorIndexOfId);
                        if (_collectionRecordings.e(_tmpKey2) == null) {
                            _collectionRecordings.i(_tmpKey2, new ArrayList<>());
                        }
                    }
                }
                // Position -1 is before the first row. Without this rewind, the second moveToNext
                // loop would start past the end and return an empty list.
                _cursor.moveToPosition(-1);
                // Both loaders must run before the second pass, because that pass reads the filled
                // lists out of these maps.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionRecordings);
                // Capacity is the row count, since the second pass adds exactly one NoteItem per
                // row.
                ArrayList<NoteItem> _result = new ArrayList<>(_cursor.getCount());
                // Second pass: maps each row to a Note, then wraps it with the lists collected for
                // its id.
                while (_cursor.moveToNext()) {
                    // A row whose columns are all null yields no note.
                    Note _item = null;
                    // A single non-null column is enough to build a Note. For example, a row with
                    // only a title set still produces a Note whose other int and long fields read
                    // as 0.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                        // The uuid goes to the Note constructor. All other columns are assigned
                        // after construction.
                        String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _item = new Note(_tmpUuid);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.label = _cursor.getString(_cursorIndexOfLabel);
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setBody(_cursor.getString(_cursorIndexOfBody));
                        // Integer codes stored in the table are turned back into model values by
                        // the codec classes, here and for the later coded columns.
                        _item.type = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _item.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                        _item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                        // Flags are stored as integers, and any nonzero value counts as true, so a
                        // stored 2 reads as locked.
                        _item.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                        _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                        _item.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                        _item.theme = _cursor.getString(_cursorIndexOfTheme);
                        _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                        _item.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                        _item.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                        // The sticky_icon column is decoded with ExportFormatCodec into the
                        // dortaRio field.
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
                        // The weekday selection is stored as one integer and rebuilt into a
                        // DayOfWeekBits object.
                        int _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _item.setReminderDayOfWeek(new DayOfWeekBits(_tmp));
                        _item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    // Attachments are found by the row's id. A null id or a missing entry falls
                    // back to a new empty list, so attachments is never null.
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpAttachmentsCollection = _collectionAttachments.e(_cursor.getLong(_cursorIndexOfId));
                    }
                    if (_tmpAttachmentsCollection == null) {
                        _tmpAttachmentsCollection = new ArrayList<>();
                    }
                    // Recordings are looked up the same way and get the same empty-list fallback.
                    ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpRecordingsCollection = _collectionRecordings.e(_cursor.getLong(_cursorIndexOfId));
                    }
                    if (_tmpRecordingsCollection == null) {
                        _tmpRecordingsCollection = new ArrayList<>();
                    }
                    // The wrapper is added even when the all-null check left _item null. In that
                    // case plainNote is null, but the row still counts in the result.
                    NoteItem _item2 = new NoteItem();
                    _item2.plainNote = _item;
                    _item2.attachments = _tmpAttachmentsCollection;
                    _item2.recordings = _tmpRecordingsCollection;
                    _result.add(_item2);
                }
                // Reached only after every row has been mapped. An exception anywhere above skips
                // this call but still reaches the outer finally.
                this.database.n();
                return _result;
            } finally {
                _cursor.close();
                query.f();
            }
        } finally {
            // Runs on every path, pairing with the call made before the try.
            this.database.i();
        }
    }

    @Override
    public void reorderNotes(List<Long> _order, long _modifiedTimestamp) {
        this.database.c();
        try {
            super.reorderNotes(_order, _modifiedTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByTitleAsc() {
        // The secondary key is NULL for locked notes, body for type 0, and searched_string for
        // other types. SQLite sorts NULLs first in ascending order, so among equal titles, locked
        // notes come first.
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY title COLLATE NOCASE ASC, CASE WHEN locked = 1 THEN NULL ELSE CASE WHEN type = 0 THEN body ELSE searched_string END END COLLATE NOCASE ASC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            // Each row keeps its stored "order" value. The list position, not that value, reflects
            // the sort.
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void applyNoteSort(SortOption _option) {
        this.database.c();
        try {
            super.applyNoteSort(_option);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByTitleDesc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY title COLLATE NOCASE DESC, CASE WHEN locked = 1 THEN NULL ELSE CASE WHEN type = 0 THEN body ELSE searched_string END END COLLATE NOCASE DESC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByColorAsc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY CASE WHEN color_index = -1 THEN 12 + ABS(custom_color) ELSE color_index END ASC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void reorderNotesByDate(List<Long> _order, long _modifiedTimestamp) {
        this.database.c();
        try {
            super.reorderNotesByDate(_order, _modifiedTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByColorDesc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY CASE WHEN color_index = -1 THEN 12 + ABS(custom_color) ELSE color_index END DESC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void setNotesTrashTime(List<Long> _noteIds, long _trashedTimestamp) {
        this.database.c();
        try {
            // This call goes through the overridden reorderNotesByDate, so its opening and closing
            // calls nest inside the ones made by this method.
            reorderNotesByDate(_noteIds, _trashedTimestamp);
            setNotesFlag(_noteIds, true, _trashedTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByCreatedAsc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY created_timestamp ASC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void updateNoteText(long _id, String _title, String _body) {
        this.database.b();
        FrameworkSQLiteStatement _stmt = this.updateTextStatement.a();
        // Null title or body is bound as SQL NULL rather than an empty string.
        if (_title == null) {
            _stmt.b.bindNull(1);
        } else {
            _stmt.b.bindString(1, _title);
        }
        if (_body == null) {
            _stmt.b.bindNull(2);
        } else {
            _stmt.b.bindString(2, _body);
        }
        // The id is bound last, at position 3, matching the parameter order described for
        // updateTextStatement.
        _stmt.b.bindLong(3, _id);
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            // Release the shared statement so it can be reused.
            SharedSQLiteStatement sharedStatement = this.updateTextStatement;
            // The flag is reset only when the statement used here is the shared one held by the
            // SharedSQLiteStatement. Any other statement instance is left untouched.
            if (_stmt == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByCreatedDesc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY created_timestamp DESC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void updateNoteFlag(long _id, boolean _checked, long _checkedTimestamp) {
        this.database.b();
        FrameworkSQLiteStatement _stmt = this.updateFlagStatement.a();
        _stmt.b.bindLong(1, _checked ? 1L : 0L);
        _stmt.b.bindLong(2, _checkedTimestamp);
        _stmt.b.bindLong(3, _id);
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            SharedSQLiteStatement sharedStatement = this.updateFlagStatement;
            if (_stmt == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByModifiedAsc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY modified_timestamp ASC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void updateNotesFlags(List<Long> noteIds, boolean flag, List<IdTextPair> texts, long checkedTimestamp) {
        this.database.c();
        try {
            super.updateNotesFlags(noteIds, flag, texts, checkedTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByModifiedDesc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY modified_timestamp DESC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void updateNoteColor(long _id, int _selectedColorIndex, int _selectedCustomColor, long _checkedTimestamp) {
        this.database.b();
        FrameworkSQLiteStatement _stmt = this.updateColorStatement.a();
        _stmt.b.bindLong(1, _selectedColorIndex);
        _stmt.b.bindLong(2, _selectedCustomColor);
        _stmt.b.bindLong(3, _checkedTimestamp);
        _stmt.b.bindLong(4, _id);
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            SharedSQLiteStatement sharedStatement = this.updateColorStatement;
            if (_stmt == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByTrashedAsc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY trashed_timestamp ASC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void updateNotesColor(List<Long> noteIds, int colorIndex, int customColor, List<IdPositionPair> positions, long checkedTimestamp) {
        this.database.c();
        try {
            super.updateNotesColor(noteIds, colorIndex, customColor, positions, checkedTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByTrashedDesc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.e("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY trashed_timestamp DESC", 0);
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, query, false, null);
        try {
            int _cursorIndexOfId = a.I(_cursor, "id");
            int _cursorIndexOfOrder = a.I(_cursor, "order");
            ArrayList<IdPositionPair> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(new IdPositionPair(_tmpId, _tmpOrder));
            }
            return _result;
        } finally {
            _cursor.close();
            query.f();
        }
    }

    @Override
    public void updateNoteLabel(long _id, String _label, long _checkedTimestamp) {
        this.database.b();
        FrameworkSQLiteStatement _stmt = this.updateLabelStatement.a();
        if (_label == null) {
            _stmt.b.bindNull(1);
        } else {
            _stmt.b.bindString(1, _label);
        }
        _stmt.b.bindLong(2, _checkedTimestamp);
        _stmt.b.bindLong(3, _id);
        this.database.c();
        try {
            _stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            SharedSQLiteStatement sharedStatement = this.updateLabelStatement;
            if (_stmt == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
    }
}
