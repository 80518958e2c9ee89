/*
 * Reads and writes rows of the plain_note table. getNotesByLabel rebuilds full Note objects and
 * attaches per-note image and recording lists in a two-pass cursor walk. Ten queries return (id,
 * "order") pairs of the non-archived, non-trashed rows, each sorted by a different ORDER BY. Four
 * single-row updates bind values into shared statements held in fields and release them in a
 * finally block. The batch methods wrap a superclass call in the database's c()/n()/i() sequence.
 * In that sequence n() is reached only when the body does not throw, and i() runs in every case.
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

import app.note.model.ItemTypeCodec;
import app.note.model.ExportFormatCodec;
import app.note.model.ListOrderCodec;
import app.note.model.SpanTypeCodec;
import app.note.model.Note;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.ReminderDefaults;
import app.note.model.NoteItem;

import app.options.SortOption;

import java.util.ArrayList;
import java.util.List;

public final class NoteDaoImpl extends NoteRepository {
    /**
     * Shared by every method. The single-statement methods call its b() before running anything.
     * The batch overrides use only its c(), n() and i().
     */
    public final i_2 database;

    /**
     * Statement reused by updateNoteColor, which binds four values into it: color index, custom
     * color, timestamp and id.
     */
    public final n_2 colorStatement2;

    public final n_2 reminderStatement;

    /**
     * Statement reused by updateNoteFlag, which binds three values into it: flag as 1 or 0,
     * timestamp and id.
     */
    public final n_2 archivedStatement;

    /**
     * Statement reused by updateNoteText, which binds title, body and id into it, in that order.
     */
    public final n_2 archiveAndRestoreNote;

    /**
     * Statement reused by updateNoteLabel, which binds key, timestamp and id into it, in that
     * order.
     */
    public final n_2 updateKeyStatement;

    /**
     * Returns one NoteItem per matching row, sorted by the "order" column. Attachment and
     * recording lists are gathered per note id, between a first pass that collects the ids and a
     * second pass that builds the items.
     */
    @Override
    public List<NoteItem> getNotesByLabel(String label) {
        // "order" is quoted because ORDER is an SQL keyword. The 1 passed on the next line matches
        // the single ? placeholder.
        final String sql = "SELECT * FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0 ORDER BY \"order\" ASC";
        final k_2 statement = k_2.e(sql, 1);
        // A null label is bound as SQL NULL. The comparison label = NULL is never true in SQL, so
        // a null label returns an empty list.
        if (label == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, label);
        }
        // Both cursor passes and the two load calls run after c(). n() is reached only once the
        // result list is complete. The outer finally calls i() even when reading throws.
        this.database.b();
        this.database.c();
        try {
            // This query passes true here. The id/order queries below pass false and do not use
            // the c()/n()/i() sequence.
            final Cursor cursor = b.b(database, statement, true, null);
            try {
                // Each column index is looked up once, before any row is read, and reused for
                // every row in both passes.
                final int cursorIndexOfId = a.I(cursor, "id");
                final int cursorIndexOfLabel = a.I(cursor, "label");
                final int cursorIndexOfTitle = a.I(cursor, "title");
                final int cursorIndexOfBody = a.I(cursor, "body");
                final int cursorIndexOfType = a.I(cursor, "type");
                final int cursorIndexOfColorIndex = a.I(cursor, "color_index");
                final int cursorIndexOfCustomColor = a.I(cursor, "custom_color");
                final int cursorIndexOfLocked = a.I(cursor, "locked");
                final int cursorIndexOfPinned = a.I(cursor, "pinned");
                final int cursorIndexOfChecked = a.I(cursor, "checked");
                final int cursorIndexOfTheme = a.I(cursor, "theme");
                final int cursorIndexOfArchived = a.I(cursor, "archived");
                final int cursorIndexOfTrashed = a.I(cursor, "trashed");
                final int cursorIndexOfSticky = a.I(cursor, "sticky");
                final int cursorIndexOfDortaRio = a.I(cursor, "sticky_icon");
                final int cursorIndexOfOrder = a.I(cursor, "order");
                final int cursorIndexOfKey = a.I(cursor, "key");
                final int cursorIndexOfSearchedString = a.I(cursor, "searched_string");
                final int cursorIndexOfReminderType = a.I(cursor, "reminder_type");
                final int cursorIndexOfReminderTimestamp = a.I(cursor, "reminder_timestamp");
                final int cursorIndexOfReminderRepeat = a.I(cursor, "reminder_repeat");
                final int cursorIndexOfReminderEndTimestamp = a.I(cursor, "reminder_end_timestamp");
                final int cursorIndexOfReminderActiveTimestamp = a.I(cursor, "reminder_active_timestamp");
                final int cursorIndexOfReminderLastTimestamp = a.I(cursor, "reminder_last_timestamp");
                final int cursorIndexOfReminderRepeatFrequency = a.I(cursor, "reminder_repeat_frequency");
                final int cursorIndexOfReminderDayOfWeekBitwise = a.I(cursor, "reminder_day_of_week_bitwise");
                final int cursorIndexOfCreatedTimestamp = a.I(cursor, "created_timestamp");
                final int cursorIndexOfModifiedTimestamp = a.I(cursor, "modified_timestamp");
                final int cursorIndexOfTrashedTimestamp = a.I(cursor, "trashed_timestamp");
                final int cursorIndexOfSyncedTimestamp = a.I(cursor, "synced_timestamp");
                final int cursorIndexOfUuid = a.I(cursor, "uuid");
                // Two maps keyed by note id, both built in the first pass. One holds image
                // attachment lists and the other holds recording lists.
                final e_2<ArrayList<ImageAttachment>> attachmentCollectionMap = new e_2<>(
                        10);
                final e_2<ArrayList<AttachmentFile>> recordingCollectionMap = new e_2<>(
                        10);
                // First pass: only registers an empty list for each id. No Note is built yet.
                while (cursor.moveToNext()) {
                    // A row whose id column is null gets no entry in either map. Its item later
                    // falls back to fresh empty lists.
                    if (!cursor.isNull(cursorIndexOfId)) {
                        final long _tmpKey;
                        _tmpKey = cursor.getLong(cursorIndexOfId);
                        // If two rows carry the same id, the second lookup finds the list stored
                        // for the first. Both rows then share that one list and it is not
                        // replaced.
                        ArrayList<ImageAttachment> _tmpAttachmentCollection = attachmentCollectionMap.e(_tmpKey);
                        if (_tmpAttachmentCollection == null) {
                            _tmpAttachmentCollection = new ArrayList<ImageAttachment>();
                            attachmentCollectionMap.i(_tmpKey, _tmpAttachmentCollection);
                        }
                    }
                    if (!cursor.isNull(cursorIndexOfId)) {
                        final long _tmpKey_1;
                        _tmpKey_1 = cursor.getLong(cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRecordingCollection = recordingCollectionMap.e(_tmpKey_1);
                        if (_tmpRecordingCollection == null) {
                            _tmpRecordingCollection = new ArrayList<AttachmentFile>();
                            recordingCollectionMap.i(_tmpKey_1, _tmpRecordingCollection);
                        }
                    }
                }
                // Rewinds the cursor to before the first row, so the second moveToNext loop starts
                // again at row 0. Without this the second loop would read nothing.
                cursor.moveToPosition(-1);
                // These calls run after every id is registered and before any item is built. The
                // second pass reads back whatever the maps hold after them.
                this.loadAttachments(attachmentCollectionMap);
                this.loadRecordings(recordingCollectionMap);
                // Sized to the row count, because the second pass adds exactly one item per row.
                final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(
                        cursor.getCount());
                // Second pass: builds the Note and reads back both lists for the same row.
                while (cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // The Note is built unless every listed column is null. An all-null row still
                    // yields a NoteItem, with plainNote null and empty lists.
                    if (!(cursor.isNull(cursorIndexOfId)
                            && cursor.isNull(cursorIndexOfLabel)
                            && cursor.isNull(cursorIndexOfTitle)
                            && cursor.isNull(cursorIndexOfBody)
                            && cursor.isNull(cursorIndexOfType)
                            && cursor.isNull(cursorIndexOfColorIndex)
                            && cursor.isNull(cursorIndexOfCustomColor)
                            && cursor.isNull(cursorIndexOfLocked)
                            && cursor.isNull(cursorIndexOfPinned)
                            && cursor.isNull(cursorIndexOfChecked)
                            && cursor.isNull(cursorIndexOfTheme)
                            && cursor.isNull(cursorIndexOfArchived)
                            && cursor.isNull(cursorIndexOfTrashed)
                            && cursor.isNull(cursorIndexOfSticky)
                            && cursor.isNull(cursorIndexOfDortaRio)
                            && cursor.isNull(cursorIndexOfOrder)
                            && cursor.isNull(cursorIndexOfKey)
                            && cursor.isNull(cursorIndexOfSearchedString)
                            && cursor.isNull(cursorIndexOfReminderType)
                            && cursor.isNull(cursorIndexOfReminderTimestamp)
                            && cursor.isNull(cursorIndexOfReminderRepeat)
                            && cursor.isNull(cursorIndexOfReminderEndTimestamp)
                            && cursor.isNull(cursorIndexOfReminderActiveTimestamp)
                            && cursor.isNull(cursorIndexOfReminderLastTimestamp)
                            && cursor.isNull(cursorIndexOfReminderRepeatFrequency)
                            && cursor.isNull(cursorIndexOfReminderDayOfWeekBitwise)
                            && cursor.isNull(cursorIndexOfCreatedTimestamp)
                            && cursor.isNull(cursorIndexOfModifiedTimestamp)
                            && cursor.isNull(cursorIndexOfTrashedTimestamp)
                            && cursor.isNull(cursorIndexOfSyncedTimestamp) && cursor.isNull(cursorIndexOfUuid))) {
                        final String _tmpUuid;
                        _tmpUuid = cursor.getString(cursorIndexOfUuid);
                        // The uuid goes through the constructor. Every other column is assigned
                        // afterwards, through fields or setters.
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.noteId = cursor.getLong(cursorIndexOfId);
                        _tmpPlainNote.noteLabel = cursor.getString(cursorIndexOfLabel);
                        _tmpPlainNote.setTitle(cursor.getString(cursorIndexOfTitle));
                        _tmpPlainNote.setBody(cursor.getString(cursorIndexOfBody));
                        // Integer columns for type, sticky_icon, reminder type and reminder repeat
                        // are turned into model values by their codec's fromCode.
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(cursor.getInt(cursorIndexOfType));
                        _tmpPlainNote.setColorIndex(cursor.getInt(cursorIndexOfColorIndex));
                        _tmpPlainNote.setCustomColor(cursor.getInt(cursorIndexOfCustomColor));
                        final int _tmp;
                        _tmp = cursor.getInt(cursorIndexOfLocked);
                        // Any nonzero integer counts as true. For example, 1 or 2 gives locked =
                        // true and 0 gives false. The same rule applies to pinned, checked,
                        // archived, trashed and sticky.
                        _tmpPlainNote.locked = _tmp != 0;
                        final int _tmp_1;
                        _tmp_1 = cursor.getInt(cursorIndexOfPinned);
                        _tmpPlainNote.pinned = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = cursor.getInt(cursorIndexOfChecked);
                        _tmpPlainNote.checked = _tmp_2 != 0;
                        _tmpPlainNote.theme = cursor.getString(cursorIndexOfTheme);
                        final int _tmp_3;
                        _tmp_3 = cursor.getInt(cursorIndexOfArchived);
                        _tmpPlainNote.archived = _tmp_3 != 0;
                        final int _tmp_4;
                        _tmp_4 = cursor.getInt(cursorIndexOfTrashed);
                        _tmpPlainNote.trashed = _tmp_4 != 0;
                        final int _tmp_5;
                        _tmp_5 = cursor.getInt(cursorIndexOfSticky);
                        _tmpPlainNote.sticky = _tmp_5 != 0;
                        _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(cursor.getInt(cursorIndexOfDortaRio));
                        _tmpPlainNote.order = cursor.getInt(cursorIndexOfOrder);
                        _tmpPlainNote.key = cursor.getString(cursorIndexOfKey);
                        _tmpPlainNote.setSearchedString(cursor.getString(cursorIndexOfSearchedString));
                        _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(cursor.getInt(cursorIndexOfReminderType));
                        _tmpPlainNote.reminderTimestamp = cursor.getLong(cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(cursor.getInt(cursorIndexOfReminderRepeat));
                        _tmpPlainNote.reminderEndTimestamp = cursor.getLong(cursorIndexOfReminderEndTimestamp);
                        _tmpPlainNote.reminderActiveTimestamp = cursor.getLong(cursorIndexOfReminderActiveTimestamp);
                        _tmpPlainNote.reminderLastTimestamp = cursor.getLong(cursorIndexOfReminderLastTimestamp);
                        _tmpPlainNote.reminderRepeatFrequency = cursor.getInt(cursorIndexOfReminderRepeatFrequency);
                        final int _tmp_6;
                        _tmp_6 = cursor.getInt(cursorIndexOfReminderDayOfWeekBitwise);
                        // The raw reminder_day_of_week_bitwise integer is wrapped in a
                        // ReminderDefaults before it is set on the note.
                        _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
                        _tmpPlainNote.createdTimestamp = cursor.getLong(cursorIndexOfCreatedTimestamp);
                        _tmpPlainNote.modifiedTimestamp = cursor.getLong(cursorIndexOfModifiedTimestamp);
                        _tmpPlainNote.trashedTimestamp = cursor.getLong(cursorIndexOfTrashedTimestamp);
                        _tmpPlainNote.syncedTimestamp = cursor.getLong(cursorIndexOfSyncedTimestamp);
                    } else {
                        _tmpPlainNote = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                    // Looks up the list stored in the first pass under this row's id. A null id
                    // gives null here.
                    if (!cursor.isNull(cursorIndexOfId)) {
                        final long _tmpKey_2;
                        _tmpKey_2 = cursor.getLong(cursorIndexOfId);
                        _tmpAttachmentsCollection = attachmentCollectionMap.e(_tmpKey_2);
                    } else {
                        _tmpAttachmentsCollection = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachementsCollection;
                    // Falls back to a new empty list when there is no id or no map entry.
                    // attachments and recordings are therefore never null on the returned items.
                    if (_tmpAttachmentsCollection != null) {
                        _tmpAttachementsCollection = _tmpAttachmentsCollection;
                    } else {
                        _tmpAttachementsCollection = new ArrayList<ImageAttachment>();
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    if (!cursor.isNull(cursorIndexOfId)) {
                        final long _tmpKey_3;
                        _tmpKey_3 = cursor.getLong(cursorIndexOfId);
                        _tmpRecordingsCollection = recordingCollectionMap.e(_tmpKey_3);
                    } else {
                        _tmpRecordingsCollection = null;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordignCollection;
                    if (_tmpRecordingsCollection != null) {
                        _tmpRecordignCollection = _tmpRecordingsCollection;
                    } else {
                        _tmpRecordignCollection = new ArrayList<AttachmentFile>();
                    }
                    // The item takes the Note, or null, from this row together with the two lists
                    // chosen above.
                    final NoteItem _item;
                    _item = new NoteItem();
                    _item.plainNote = _tmpPlainNote;
                    _item.attachments = _tmpAttachementsCollection;
                    _item.recordings = _tmpRecordignCollection;
                    _result.add(_item);
                }
                // Reached only after every row is turned into an item. If reading throws, this is
                // skipped and only the finally blocks run.
                this.database.n();
                return _result;
            } finally {
                // The cursor is closed and statement.f() is called before the outer finally
                // reaches i().
                cursor.close();
                statement.f();
            }
        } finally {
            this.database.i();
        }
    }

    /**
     * Runs the superclass reorder between c() and n(). If it throws, n() is skipped and i() still
     * runs in the finally.
     */
    @Override
    public void reorderNotes(final List<Long> orderedNoteIds,
                                    final long currentTimeStamp) {
        this.database.c();
        try {
            super.reorderNotes(orderedNoteIds, currentTimeStamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByDateDesc() {
        // Sorts by title ignoring case, ascending. Ties are broken by a second key: NULL for
        // locked rows, body when type = 0, and searched_string otherwise. SQLite puts NULLs first
        // in ascending order, so locked notes come first among notes with equal titles.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY title COLLATE NOCASE ASC, CASE WHEN locked = 1 THEN NULL ELSE CASE WHEN type = 0 THEN body ELSE searched_string END END COLLATE NOCASE ASC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        // Unlike getNotesByLabel, this query passes false and runs without the c()/n()/i()
        // sequence. The same holds for every id/order query below.
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            // Each pair holds a row's id and its current "order" value, in the sequence given by
            // the SQL.
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    @Override
    public void applyNoteSort(final SortOption sortOption) {
        this.database.c();
        try {
            super.applyNoteSort(sortOption);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByDateAsc() {
        // Same keys as getNoteOrderByDateDesc but both descending. Locked rows' NULL tiebreak key
        // therefore sorts last among equal titles.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY title COLLATE NOCASE DESC, CASE WHEN locked = 1 THEN NULL ELSE CASE WHEN type = 0 THEN body ELSE searched_string END END COLLATE NOCASE DESC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderModifiedDesc() {
        // Rows with color_index -1 sort by 12 + ABS(custom_color), ascending, and all other rows
        // sort by their color_index. For example, color_index 3 sorts at 3, while color_index -1
        // with custom_color -5 sorts at 17. So any -1 row comes after rows whose color_index is
        // below 12.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY CASE WHEN color_index = -1 THEN 12 + ABS(custom_color) ELSE color_index END ASC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    /**
     * Runs the superclass implementation between c() and n(). setNotesTrashTime also calls this
     * override, from inside its own sequence.
     */
    @Override
    public void reorderNotesByDate(final List<Long> noteIds,
                                          final long currentTimestamp) {
        this.database.c();
        try {
            super.reorderNotesByDate(noteIds, currentTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderModifiedAsc() {
        // Same color key as getNoteOrderModifiedDesc but descending. Rows with color_index -1 and
        // a large ABS(custom_color) come first.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY CASE WHEN color_index = -1 THEN 12 + ABS(custom_color) ELSE color_index END DESC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    @Override
    public void setNotesTrashTime(final List<Long> trashedIds,
                                         final long currentTimestamp) {
        // The reorder call goes through this class's override, which opens its own c()/n()/i()
        // sequence. That sequence therefore nests inside this one, and setNotesFlag runs only
        // after the reorder returns.
        this.database.c();
        try {
            reorderNotesByDate(trashedIds, currentTimestamp);
            setNotesFlag(trashedIds, true, currentTimestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderTitleDesc() {
        // Sorted by created_timestamp, oldest first.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY created_timestamp ASC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    /**
     * Binds title, body and id, in that order, into archiveAndRestoreNote and executes it once.
     */
    @Override
    public void updateNoteText(final long plainNoteId, final String title,
                                      final String body) {
        this.database.b();
        final f_2 stmt = this.archiveAndRestoreNote.a();
        int _argIndex = 1;
        // A null title or body is bound as SQL NULL rather than skipped, so positions 2 and 3 keep
        // their meaning.
        if (title == null) {
            stmt.b.bindNull(_argIndex);
        } else {
            stmt.b.bindString(_argIndex, title);
        }
        _argIndex = 2;
        if (body == null) {
            stmt.b.bindNull(_argIndex);
        } else {
            stmt.b.bindString(_argIndex, body);
        }
        _argIndex = 3;
        stmt.b.bindLong(_argIndex, plainNoteId);
        this.database.c();
        try {
            // d() runs after every position is bound and after c(). If it throws, n() is skipped
            // and the finally still runs i() and releases the statement.
            stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            // release the shared statement so it can be acquired again
            if (stmt == this.archiveAndRestoreNote.c) {
                this.archiveAndRestoreNote.a.set(false);
            }
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderTitleAsc() {
        // Sorted by created_timestamp, newest first.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY created_timestamp DESC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    /**
     * Writes one row through archivedStatement. Positions are the flag, then the timestamp, then
     * the id.
     */
    @Override
    public void updateNoteFlag(final long id, final boolean isFlagged,
                                      final long timestamp) {
        this.database.b();
        final f_2 stmt = this.archivedStatement.a();
        int _argIndex = 1;
        final int _tmp;
        // The boolean is stored as 1 or 0, the same values the read side in getNotesByLabel turns
        // back into true or false.
        _tmp = isFlagged ? 1 : 0;
        stmt.b.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        stmt.b.bindLong(_argIndex, id);
        this.database.c();
        try {
            stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            // release the shared statement so it can be acquired again
            if (stmt == this.archivedStatement.c) {
                this.archivedStatement.a.set(false);
            }
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderFlaggedFirst() {
        // Sorted by modified_timestamp, oldest first.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY modified_timestamp ASC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    /**
     * Calls the superclass implementation with all four arguments unchanged, between c() and n().
     */
    @Override
    public void updateNotesFlags(final List<Long> noteIds,
                                        final boolean isFlagged,
                                        final List<IdTextPair> dateNewOrder,
                                        final long timestamp) {
        this.database.c();
        try {
            super.updateNotesFlags(noteIds, isFlagged, dateNewOrder, timestamp);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderFlaggedLast() {
        // Sorted by modified_timestamp, newest first.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY modified_timestamp DESC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    @Override
    public void updateNoteColor(final long id, final int colorIndex,
                                       final int customColor, final long timestamp) {
        this.database.b();
        // Positions 1 to 4 take colorIndex, customColor, timestamp and id. Both color values are
        // bound as longs widened from int.
        final f_2 stmt = this.colorStatement2.a();
        int _argIndex = 1;
        stmt.b.bindLong(_argIndex, colorIndex);
        _argIndex = 2;
        stmt.b.bindLong(_argIndex, customColor);
        _argIndex = 3;
        stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 4;
        stmt.b.bindLong(_argIndex, id);
        this.database.c();
        try {
            stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            // release the shared statement so it can be acquired again
            if (stmt == this.colorStatement2.c) {
                this.colorStatement2.a.set(false);
            }
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderColorFirst() {
        // Sorted by trashed_timestamp, ascending, even though the WHERE clause only keeps rows
        // with trashed = 0.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY trashed_timestamp ASC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    /**
     * Forwards every argument to the superclass implementation between c() and n(). An exception
     * there skips n() and still reaches i().
     */
    @Override
    public void updateNotesColor(final List<Long> noteIds, final int btn_id,
                                        final int selectedCustomColor,
                                        final List<IdPositionPair> dateNewOrder,
                                        final long currTime) {
        this.database.c();
        try {
            super.updateNotesColor(noteIds, btn_id, selectedCustomColor, dateNewOrder,
                    currTime);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderColorLast() {
        // Sorted by trashed_timestamp, descending, over the same non-archived, non-trashed rows.
        final String sql = "SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY trashed_timestamp DESC";
        final k_2 statement = k_2.e(sql, 0);
        this.database.b();
        final Cursor cursor = b.b(database, statement, false, null);
        try {
            final int cursorIndexOfId = a.I(cursor, "id");
            final int cursorIndexOfOrder = a.I(cursor, "order");
            final ArrayList<IdPositionPair> _result = new ArrayList<IdPositionPair>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                final IdPositionPair _item;
                final long _tmpId;
                _tmpId = cursor.getLong(cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = cursor.getInt(cursorIndexOfOrder);
                _item = new IdPositionPair(_tmpId, _tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.f();
        }
    }

    /**
     * Writes key, timestamp and id, in that order, through updateKeyStatement. A null key is bound
     * as SQL NULL.
     */
    @Override
    public void updateNoteLabel(final long id, final String key,
                                       final long timestamp) {
        this.database.b();
        final f_2 stmt = this.updateKeyStatement.a();
        int _argIndex = 1;
        if (key == null) {
            stmt.b.bindNull(_argIndex);
        } else {
            stmt.b.bindString(_argIndex, key);
        }
        _argIndex = 2;
        stmt.b.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        stmt.b.bindLong(_argIndex, id);
        this.database.c();
        try {
            stmt.d();
            this.database.n();
        } finally {
            this.database.i();
            // release the shared statement so it can be acquired again
            if (stmt == this.updateKeyStatement.c) {
                this.updateKeyStatement.a.set(false);
            }
        }
    }

}
