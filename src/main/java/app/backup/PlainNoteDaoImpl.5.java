/*
 * Reads rows of the plain_note table through the RoomDatabase in __db and layers a bracket of __db
 * calls over four inherited NoteRepository methods. The three query methods share one shape. Each
 * binds its parameters and opens a cursor, then walks it once to create an empty per-id list in
 * each of two LongSparseArray maps. It passes those maps to loadAttachmentsForNotes and
 * loadRecordingsForNotes, rewinds, and walks again to build one NoteItem per row from the columns
 * and that id's lists. Each query returns a freshly built list, which is empty rather than null
 * when no row matches.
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

import app.note.model.AttachmentFile;
import app.note.model.ItemTypeCodec;
import app.note.model.ExportFormatCodec;
import app.note.model.ListOrderCodec;
import app.note.model.ImageAttachment;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;
import app.note.model.Note;
import app.note.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

public final class PlainNoteDaoImpl extends NoteRepository {
    /**
     * Database every method calls into. Each method places __db.c() before a try and __db.i() in
     * its finally, so i() is reached only after c() has returned, and then whether the work
     * between them succeeds or throws.
     */
    public final RoomDatabase __db;

    /**
     * Shared statement that setNotePosition obtains with a(), binds with pos in slot 1 and id in
     * slot 2, runs with d(), and hands back in its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateReminder;

    public final SharedSQLiteStatement __updateAdapterOfPlainNote;


    
    /**
     * Forwards all five arguments, unchanged and in the same order, to the superclass version and
     * adds only the __db bracket around it. No argument is checked here, so null or empty lists
     * reach the superclass exactly as given.
     */
    @Override
    public void updateNotesArchived(
            final List<Long> ids,
            final boolean arc,
            final List<IdTextPair> color_indexPositionPairs,
            final List<IdPositionPair> idsPositionPairs,
            final long time) {
        // Called before the try, so if c() itself throws, the finally below is never entered and
        // i() is not called.
        __db.c();
        try {
            super.updateNotesArchived(ids, arc, color_indexPositionPairs, idsPositionPairs, time);
            // Reached only when the super call returns normally; an exception from it skips n()
            // and goes straight to the finally, then propagates to the caller.
            __db.n();
        } finally {
            __db.i();
        }
    }

    /**
     * Returns each plain_note row with reminder_timestamp != 0 whose reminder_end_timestamp is
     * either 0 or lies in [start, end], both ends inclusive, wrapped in a NoteItem with its lists.
     * Example with start = 1000, end = 2000: end 0, 1000, 1500 or 2000 is kept; end 999 or 2500 is
     * dropped; reminder_timestamp 0 drops the row whatever its end. If start > end, only rows with
     * end 0 can match. Archived rows are not filtered out here, unlike getNotesBetween.
     */
    @Override
    public List<NoteItem> getNotesInRange(
            final long start,
            final long end) {
        // SQLite treats == the same as =. The first ? is the lower bound and the second the upper
        // bound of the end-timestamp check. There is no ORDER BY, so rows come back in whatever
        // order SQLite yields them.
        final String _sql = "SELECT * FROM plain_note WHERE reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR (reminder_end_timestamp >= ? AND reminder_end_timestamp <= ?))";
        // The 2 matches the two ? placeholders in _sql and the two bindLong calls below; the three
        // must change together.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 2);
        int _argIndex = 1;
        // Slot 1 is the >= bound and slot 2 the <= bound. Swapping these bindings would turn start
        // = 1000, end = 2000 into a test that no row can pass, except rows whose
        // reminder_end_timestamp is 0.
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        // __db.b() and __db.c() sit outside the try, so a throw from either leaves the outer
        // finally, and with it i(), unreached.
        __db.b();
        __db.c();
        try {
            // Opened inside the outer try, so i() still runs if opening the cursor throws. The
            // inner try/finally then closes the cursor and calls _statement.f() on every exit
            // path.
            final Cursor _cursor = DBUtil.b(__db, _statement, true, null);
            try {
                // Column positions are looked up by name once, before either pass, and reused for
                // every row. The sticky_icon position is kept in _cursorIndexOfDortaRio and feeds
                // the dortaRio field below.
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
                // One map for ImageAttachment lists and one for AttachmentFile lists, both given
                // row ids as keys. The 10 is only the initial capacity of a LongSparseArray, not a
                // limit on how many ids it holds.
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // First pass: only the id column is read. A row with a null id gets nothing in
                // either map, and its item later falls back to fresh empty lists.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key;
                        _key = _cursor.getLong(_cursorIndexOfId);
                        // A new list is created and passed to i() only when e() returned null for
                        // this id. Otherwise nothing new is stored for that key.
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e( _key);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i( _key, _tmpAttachmentsCollection);
                        }
                    }
                    // Same step for the AttachmentFile map. The null check and id read are
                    // repeated because _key is scoped to the block above.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_1;
                        _key_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpAttachmentFilesCollection = _collectionAttachmentFiles.e( _key_1);
                        if (_tmpAttachmentFilesCollection == null) {
                            _tmpAttachmentFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionAttachmentFiles.i( _key_1, _tmpAttachmentFilesCollection);
                        }
                    }
                }
                // Rewinds to before the first row, so the next loop's first moveToNext() lands on
                // row 0 again. Without it the second loop would start past the last row and return
                // an empty list.
                _cursor.moveToPosition(-1);
                // Both maps go to the loaders after every id's list exists and before any NoteItem
                // is built. Whatever list each map holds for an id after these calls is what that
                // id's item receives in the second pass.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionAttachmentFiles);
                // Capacity preset to the row count. The loop below adds exactly one item per row,
                // including rows whose note is null, so the final size equals getCount().
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpNote;
                    // a row with every column null carries no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        // The item is still added, only with plainNote left null. Callers
                        // iterating the result must allow for a null plainNote alongside non-null
                        // lists.
                        _tmpNote = null;
                    } else {
                        // This branch runs when at least one column is non-null, so any single
                        // column, id included, may still be null here. The uuid is read first
                        // because Note takes it in its constructor; all other columns are then set
                        // on that object.
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _tmpNote = new Note(_tmpUuid);
                        _tmpNote.noteId = _cursor.getLong(_cursorIndexOfId);
                        _tmpNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                        _tmpNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpNote.setBody(_cursor.getString(_cursorIndexOfBody));
                        // type, sticky_icon, reminder_type and reminder_repeat are stored as ints
                        // and turned into model values by each codec's fromCode. What an
                        // unexpected int becomes is decided by that codec.
                        _tmpNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _tmpNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                        _tmpNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                        final boolean _tmpLocked;
                        // Any non-zero int reads as true, so 1 and 2 both give true and only 0
                        // gives false. The same rule holds for pinned, checked, archived, trashed
                        // and sticky.
                        _tmpLocked = (_cursor.getInt(_cursorIndexOfLocked) != 0);
                        _tmpNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                        _tmpNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        _tmpChecked = (_cursor.getInt(_cursorIndexOfChecked) != 0);
                        _tmpNote.checked = _tmpChecked;
                        _tmpNote.theme = _cursor.getString(_cursorIndexOfTheme);
                        final boolean _tmpArchived;
                        _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                        _tmpNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        _tmpTrashed = (_cursor.getInt(_cursorIndexOfTrashed) != 0);
                        _tmpNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        _tmpSticky = (_cursor.getInt(_cursorIndexOfSticky) != 0);
                        _tmpNote.sticky = _tmpSticky;
                        // The sticky_icon column's int is decoded by ExportFormatCodec and stored
                        // in dortaRio; no field named for sticky_icon is written.
                        _tmpNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                        _tmpNote.order = _cursor.getInt(_cursorIndexOfOrder);
                        _tmpNote.key = _cursor.getString(_cursorIndexOfKey);
                        _tmpNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                        _tmpNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                        // Timestamps are copied as raw longs with no unit conversion. Every row
                        // here has reminder_timestamp != 0 because of the WHERE clause.
                        _tmpNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                        _tmpNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                        _tmpNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                        _tmpNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                        _tmpNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                        final ReminderDefaults _tmpReminderDayOfWeek;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        // The reminder_day_of_week_bitwise int is passed whole into a new
                        // ReminderDefaults, which is set through setReminderDayOfWeek rather than
                        // by a direct field write.
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_4);
                        _tmpNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                        _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    // The lists are found again by row id, not through the note. A null id, or an
                    // id whose map entry is absent after the loaders, falls back to a new empty
                    // list, so attachments and recordings are never null on an item.
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_2;
                        _key_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection_1 = _collectionAttachments.e( _key_2);
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    ArrayList<AttachmentFile> _tmpAttachmentFilesCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_3;
                        _key_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentFilesCollection_1 = _collectionAttachmentFiles.e( _key_3);
                    } else {
                        _tmpAttachmentFilesCollection_1 = null;
                    }
                    if (_tmpAttachmentFilesCollection_1 == null) {
                        _tmpAttachmentFilesCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    // Items are created and added in cursor order, so the result keeps the row
                    // order the query produced.
                    _item = new NoteItem();
                    _item.plainNote = _tmpNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpAttachmentFilesCollection_1;
                    _result.add(_item);
                }
                // Called only after both passes and both loaders have finished. An exception
                // anywhere before it skips n(), while the inner finally closes the cursor and the
                // outer one calls i().
                __db.n();
                return _result;
            } finally {
                // This inner finally runs before the outer one on both normal return and
                // exception, so the cursor is closed before i() is called.
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    /**
     * Binds pos and id into the shared statement, runs it between __db.c() and __db.n(), and gives
     * it back in the finally. Example: setNotePosition(42, 3) puts 3 in slot 1 and 42 in slot 2.
     * Both are bound as longs, so the int pos widens with no change of value. Binding happens
     * before c(), outside the try.
     */
    @Override
    public void setNotePosition(final long id, final int pos) {
        __db.b();
        // The statement comes from the shared store and is passed back to it in the finally below,
        // after i().
        final FrameworkSQLiteStatement _stmt = __preparedStmtOfUpdateReminder.a();
        int _argIndex = 1;
        // pos fills slot 1 and id fills slot 2; swapping these lines would swap which value lands
        // in which ? of the shared statement's SQL.
        _stmt.b.bindLong(_argIndex, pos);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, id);
        __db.c();
        try {
            // Runs inside the try so that, if d() throws, n() is skipped while the finally still
            // calls i() and hands the statement back.
            _stmt.d();
            __db.n();
        } finally {
            __db.i();
            // hand the shared statement back
            final SharedSQLiteStatement statementStore = __preparedStmtOfUpdateReminder;
            final FrameworkSQLiteStatement statement = _stmt;
            // Compares references, not contents. statementStore.a.set(false) is called only when
            // the statement obtained from a() is the very object held in statementStore.c;
            // otherwise nothing is reset.
            if (statement == statementStore.c) {
                statementStore.a.set(false);
            }
        }
    }

    /**
     * Same query shape and row mapping as getNotesInRange with one extra filter, archived = 0.
     * Example with start = 1000, end = 2000: a row with reminder_timestamp 500, end 1500 and
     * archived 0 is returned. The same row with archived 1 would come from getNotesInRange but not
     * here. Each non-null note in the result therefore has archived false.
     */
    @Override
    public List<NoteItem> getNotesBetween(final long start, final long end) {
        // The only change from getNotesInRange's SQL is the leading archived = 0, which passes
        // only the exact int 0. The two ? keep their order: start, then end.
        final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR (reminder_end_timestamp >= ? AND reminder_end_timestamp <= ?))";
        // Two placeholders, matched by the two bindLong calls that follow; slot 1 is the lower
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        // As in getNotesInRange, both calls precede the try, so a throw from either leaves i()
        // uncalled.
        __db.b();
        __db.c();
        try {
            // Opened inside the outer try; the inner try/finally closes it and calls f() on every
            // exit.
            final Cursor _cursor = DBUtil.b(__db, _statement, true, null);
            try {
                // The lookups and the row mapping below repeat getNotesInRange line for line. A
                // column added to plain_note needs the same change in all three query methods.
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
                // Per-id list maps, filled in the first pass and handed to the loaders before any
                // item is built.
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // First pass reads only ids; null ids are skipped, leaving those rows to get empty
                // lists later.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key;
                        _key = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e( _key);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i( _key, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_1;
                        _key_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpAttachmentFilesCollection = _collectionAttachmentFiles.e( _key_1);
                        if (_tmpAttachmentFilesCollection == null) {
                            _tmpAttachmentFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionAttachmentFiles.i( _key_1, _tmpAttachmentFilesCollection);
                        }
                    }
                }
                // Rewind so the second pass starts again at row 0; dropping this would yield an
                // empty result.
                _cursor.moveToPosition(-1);
                // Called with every id's list in place, and still between c() and the outer
                // finally's i().
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionAttachmentFiles);
                // One item per row, notes null or not, so the size equals getCount().
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpNote;
                    // a row with every column null carries no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        // The item is still added with a null plainNote and non-null lists.
                        _tmpNote = null;
                    } else {
                        // At least one column is non-null in this branch; uuid feeds the Note
                        // constructor before the other fields are set.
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
                        final boolean _tmpLocked;
                        // Non-zero means true. Because of archived = 0 in the WHERE clause,
                        // _tmpArchived below is false for each row that reaches here.
                        _tmpLocked = (_cursor.getInt(_cursorIndexOfLocked) != 0);
                        _tmpNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                        _tmpNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        _tmpChecked = (_cursor.getInt(_cursorIndexOfChecked) != 0);
                        _tmpNote.checked = _tmpChecked;
                        _tmpNote.theme = _cursor.getString(_cursorIndexOfTheme);
                        final boolean _tmpArchived;
                        _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                        _tmpNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        _tmpTrashed = (_cursor.getInt(_cursorIndexOfTrashed) != 0);
                        _tmpNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        _tmpSticky = (_cursor.getInt(_cursorIndexOfSticky) != 0);
                        _tmpNote.sticky = _tmpSticky;
                        // sticky_icon decoded by ExportFormatCodec into dortaRio, as in the other
                        // queries.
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
                        final ReminderDefaults _tmpReminderDayOfWeek;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        // The bitwise int goes whole into ReminderDefaults and is applied via
                        // setReminderDayOfWeek.
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_4);
                        _tmpNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                        _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    // A null id or a missing map entry falls back to a new empty list, so neither
                    // list on an item is null.
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_2;
                        _key_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection_1 = _collectionAttachments.e( _key_2);
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    ArrayList<AttachmentFile> _tmpAttachmentFilesCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_3;
                        _key_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentFilesCollection_1 = _collectionAttachmentFiles.e( _key_3);
                    } else {
                        _tmpAttachmentFilesCollection_1 = null;
                    }
                    if (_tmpAttachmentFilesCollection_1 == null) {
                        _tmpAttachmentFilesCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    // Added in cursor order; no ORDER BY in _sql fixes that order.
                    _item = new NoteItem();
                    _item.plainNote = _tmpNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpAttachmentFilesCollection_1;
                    _result.add(_item);
                }
                // Skipped if anything above throws; i() runs from the outer finally either way.
                __db.n();
                return _result;
            } finally {
                // Closed before the outer finally runs, on both normal and exceptional exit.
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    /**
     * Takes no arguments and adds only the __db bracket around the superclass version. An
     * exception from super skips n() and propagates after i().
     */
    @Override
    public void reorderAllNotes() {
        // Outside the try, so a failing c() never reaches the finally.
        __db.c();
        try {
            super.reorderAllNotes();
            // Reached only when super.reorderAllNotes() returns normally.
            __db.n();
        } finally {
            // Runs whether or not super threw, once c() has succeeded.
            __db.i();
        }
    }

    /**
     * Returns rows matching a fixed filter: reminder_repeat is neither 0 nor 1 and reminder_type
     * is exactly 1, with no check on reminder_timestamp, archived or trashed. Example: type 1 with
     * repeat 2 passes; repeat 0 or 1, or type 0, fails. A null reminder_repeat also fails, because
     * SQL's != gives null rather than true for it.
     */
    @Override
    public List<NoteItem> getNotesSnapshot() {
        // 0, 1 and 1 are compared as the raw stored ints, the same ints ListOrderCodec and
        // SpanTypeCodec decode when the row is read.
        final String _sql = "SELECT * FROM plain_note WHERE reminder_repeat != 0 AND reminder_repeat != 1 AND reminder_type = 1";
        // 0 because _sql has no ? placeholders; nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
        // Both calls precede the try, so a throw from either leaves i() uncalled.
        __db.b();
        __db.c();
        try {
            // Opened inside the outer try; the inner finally closes it and calls f() however the
            // method exits.
            final Cursor _cursor = DBUtil.b(__db, _statement, true, null);
            try {
                // Column lookups and mapping match the other two queries; keep all three in step
                // when columns change.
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
                // Two per-id list maps, created empty and filled with one list per non-null id in
                // the first pass.
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // First pass: ids only. Rows with a null id get no entries and later receive fresh
                // empty lists.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key;
                        _key = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.e( _key);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.i( _key, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_1;
                        _key_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpAttachmentFilesCollection = _collectionAttachmentFiles.e( _key_1);
                        if (_tmpAttachmentFilesCollection == null) {
                            _tmpAttachmentFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionAttachmentFiles.i( _key_1, _tmpAttachmentFilesCollection);
                        }
                    }
                }
                // Rewind so the building loop starts at row 0; without it the result would be
                // empty.
                _cursor.moveToPosition(-1);
                // Both loaders run after every list exists and before items are built, inside the
                // __db bracket.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionAttachmentFiles);
                // Sized to the row count; exactly one item is added per row.
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpNote;
                    // a row with every column null carries no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        // The item is still added, with a null plainNote.
                        _tmpNote = null;
                    } else {
                        // At least one column is non-null here; uuid is read first for the Note
                        // constructor.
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
                        final boolean _tmpLocked;
                        // Any non-zero int reads as true; only 0 is false.
                        _tmpLocked = (_cursor.getInt(_cursorIndexOfLocked) != 0);
                        _tmpNote.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                        _tmpNote.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        _tmpChecked = (_cursor.getInt(_cursorIndexOfChecked) != 0);
                        _tmpNote.checked = _tmpChecked;
                        _tmpNote.theme = _cursor.getString(_cursorIndexOfTheme);
                        final boolean _tmpArchived;
                        _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                        _tmpNote.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        _tmpTrashed = (_cursor.getInt(_cursorIndexOfTrashed) != 0);
                        _tmpNote.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        _tmpSticky = (_cursor.getInt(_cursorIndexOfSticky) != 0);
                        _tmpNote.sticky = _tmpSticky;
                        // sticky_icon goes through ExportFormatCodec into dortaRio.
                        _tmpNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                        _tmpNote.order = _cursor.getInt(_cursorIndexOfOrder);
                        _tmpNote.key = _cursor.getString(_cursorIndexOfKey);
                        _tmpNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                        // Each row here stored reminder_type 1, so this decodes the int 1 via
                        // SpanTypeCodec.fromCode.
                        _tmpNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                        _tmpNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                        _tmpNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                        _tmpNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                        _tmpNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                        _tmpNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                        final ReminderDefaults _tmpReminderDayOfWeek;
                        final int _tmp_4;
                        // The whole bitwise int is wrapped in ReminderDefaults and applied through
                        // the setter.
                        _tmp_4 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_4);
                        _tmpNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                        _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    // Falls back to a new empty list for a null id or a missing map entry; lists
                    // on an item are never null.
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_2;
                        _key_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection_1 = _collectionAttachments.e( _key_2);
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    ArrayList<AttachmentFile> _tmpAttachmentFilesCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_3;
                        _key_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentFilesCollection_1 = _collectionAttachmentFiles.e( _key_3);
                    } else {
                        _tmpAttachmentFilesCollection_1 = null;
                    }
                    if (_tmpAttachmentFilesCollection_1 == null) {
                        _tmpAttachmentFilesCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    // Built and added in cursor order; _sql has no ORDER BY.
                    _item = new NoteItem();
                    _item.plainNote = _tmpNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpAttachmentFilesCollection_1;
                    _result.add(_item);
                }
                // Reached only if every step above succeeded; otherwise the finally blocks run
                // without it.
                __db.n();
                return _result;
            } finally {
                // Inner cleanup runs before the outer finally's i().
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }

    /**
     * Forwards the list unchanged to the superclass inside the __db bracket, so all of the
     * superclass work for the whole list lies between one c() and one i(). A null or empty list is
     * passed on as given.
     */
    @Override
    public void applyNotePositions(final List<IdPositionPair> noteIds) {
        // Before the try, so if c() throws, i() is not called.
        __db.c();
        try {
            super.applyNotePositions(noteIds);
            // Skipped when super.applyNotePositions throws; the exception then propagates after
            // the finally.
            __db.n();
        } finally {
            // Runs on both normal return and exception once c() has returned.
            __db.i();
        }
    }

}
