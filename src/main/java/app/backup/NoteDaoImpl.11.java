/*
 * Reads notes from the plain_note table and turns each row into a NoteItem that pairs a Note with
 * an image list and a file list; one method also writes a note's created time. Every read follows
 * the same steps. It runs the SQL and walks the cursor once, so that each distinct non-null note
 * id gets one empty image list and one empty file list in two id-keyed maps. It hands both maps to
 * the two relationship fetches, rewinds the cursor, then walks it again to build each Note column
 * by column and attach the lists found under its id. Two reads wrap these steps in a Callable and
 * return the LiveData from __db.e_3.b; getArchivedNotes runs them directly and returns the list.
 * All work goes through the one __db field: __db.c() comes first, __db.n() is reached only at the
 * end of a successful try, and __db.i() runs in a finally.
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

import app.note.model.Note;
import app.note.model.ItemTypeCodec;
import app.note.model.AttachmentFile;
import app.note.model.ListOrderCodec;
import app.note.model.SpanTypeCodec;
import app.note.model.ImageAttachment;
import app.note.model.ExportFormatCodec;
import app.note.model.ReminderDefaults;
import app.note.model.NoteItem;
import app.note.model.NoteEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The fields are all final and are set once per instance, so every call made on one instance
 * shares the same __db and the same statement holders.
 */
public final class NoteDaoImpl extends NoteRepository {
    /**
     * Handle that every method here works through. Reads call c() before querying, reach n() only
     * after the whole result is built, and call i() in a finally. setNoteCreatedTime and
     * getArchivedNotes also call b() before c(); the two Callable-based reads do not.
     */
    public final i_2 __db;

    public final c<Note> __insertionAdapterOfNote;

    public final c<AttachmentFile> __insertionAdapterOfAttachmentFile;

    public final c<NoteEvent> __insertionAdapterOfNoteEvent;

    /**
     * Statement holders. setNoteCreatedTime shows the pattern the code follows with one of them:
     * take an object with a(), bind through its b, run d(), and in the finally compare that object
     * with the holder's c, setting the holder's a to false on a match.
     */
    public final n_2 __preparedStmtOfDeleteNote;

    public final n_2 __preparedStmtOfClearTrash;

    public final n_2 __preparedStmtOfArchiveStatement;

    public final n_2 __preparedStmtOfArchiveAndRestoreNote;

    public final n_2 __preparedStmtOfArchiveNote;

    public final n_2 __preparedStmtOfUpdateColorStatement;

    public final n_2 __preparedStmtOfPinStatement;

    public final n_2 __preparedStmtOfColorStatement;

    /**
     * The one holder setNoteCreatedTime uses. Its first placeholder receives the created time and
     * its second the note id, so whatever SQL it holds must keep that placeholder order for the
     * write to hit the intended row.
     */
    public final n_2 __preparedStmtOfArchiveStatement_1;

    public final n_2 __preparedStmtOfColorStatement_1;

    public final n_2 __preparedStmtOfOrderStatement;

    public final n_2 __preparedStmtOfReminderStatement;

    public final n_2 __preparedStmtOfArchivedStatement;

    public final n_2 __preparedStmtOfReminderFrequencyStatement;

    public final n_2 __preparedStmtOfDeleteStatement;

    public final n_2 __preparedStmtOfCheckedStatement;

    public final n_2 __preparedStmtOfUpdateKeyStatement;

    public final n_2 __preparedStmtOfArchiveAllStatement;

    public final n_2 __preparedStmtOfCleanupStatement;

    /**
     * Returns live search results over notes that are not in the trash, in ascending "order". A
     * row matches when its title matches keyword. An unlocked row also matches when
     * searched_string matches on type 1 or when body matches on type 0, so a locked note can be
     * found only through its title. The same keyword fills all three placeholders.
     */
    @Override
    public LiveData<List<NoteItem>> observeNotesByTitle(String keyword) {
        // The keyword is bound unchanged, so LIKE matches the whole value unless the caller adds %
        // or _ to it. For example, "%milk%" finds a body of "buy milk today", while "milk" finds
        // only a value equal to milk, ignoring ASCII case. "order" is quoted because ORDER is an
        // SQL keyword.
        final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 AND ((title LIKE ?) OR (type = 1 AND locked = 0 AND searched_string LIKE ?) OR (type = 0 AND locked = 0 AND body LIKE ?)) ORDER BY \"order\" ASC";
        // The 3 equals the number of ? placeholders in the SQL. Adding or removing a condition
        // means changing this count and the bindings below together.
        final k_2 _statement = k_2.e(_sql, 3);
        // Placeholder positions start at 1 and follow left-to-right order in the SQL: title first,
        // then searched_string, then body.
        int _argIndex = 1;
        // A null keyword is bound as SQL NULL. LIKE against NULL is never true, so every test
        // fails, no row matches, and the LiveData carries an empty list.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Second placeholder: the searched_string test, which applies only to unlocked rows of
        // type 1.
        _argIndex = 2;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Third placeholder: the body test, which applies only to unlocked rows of type 0.
        _argIndex = 3;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // The list comes from the Callable handed over here, and the LiveData comes from
        // __db.e_3.b. The three table names go with it, although the SQL itself reads only
        // plain_note.
        return __db.e_3.b(new String[]{"attachment",
                    "recording","plain_note"}, true, new Callable<List<NoteItem>>() {
                    // Builds the whole list in one run. The statement bound above is used as it
                    // is: nothing inside call() rebinds, resets or releases it.
                    @Override
                    public List<NoteItem> call() {
                        __db.c();
                        // The outer finally runs __db.i() whether or not the read throws. __db.n()
                        // sits at the end of the try, so any failure while mapping rows skips it.
                        try {
                            // The inner finally closes this cursor on every path, before __db.i()
                            // runs in the outer one.
                            final Cursor _cursor = b.b(__db, _statement, true, null);
                            try {
                                // Each column position is looked up by name once per call, then
                                // reused for every row in both passes below.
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
                                // The sticky_icon column's position is kept under the DortaRio
                                // name and later decoded into the note's dortaRio field.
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
                                // Two maps keyed by the long note id, one for image lists and one
                                // for file lists. The first pass fills them and the second pass
                                // reads them.
                                final e_2<ArrayList<ImageAttachment>> _collectionImages = new e_2<ArrayList<ImageAttachment>>(10);
                                final e_2<ArrayList<AttachmentFile>> _collectionFiles = new e_2<ArrayList<AttachmentFile>>(10);
                                // First pass: collects ids only and builds no notes. Take rows
                                // with ids 4, 4 and 9. e gives null for the first 4, so a new list
                                // is stored with i. The second 4 finds that list and adds nothing.
                                // 9 gets its own list, leaving two entries in each map.
                                while (_cursor.moveToNext()) {
                                    // A row with a null id gets no map entry; the second pass
                                    // gives such a row new empty lists instead.
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                        ArrayList<ImageAttachment> _tmpImagesCollection = _collectionImages.e(_tmpKey);
                                        if (_tmpImagesCollection == null) {
                                            _tmpImagesCollection = new ArrayList<ImageAttachment>();
                                            _collectionImages.i(_tmpKey, _tmpImagesCollection);
                                        }
                                    }
                                    // The same step for the file map. The two maps hold separate
                                    // lists, so images and files never share a list object.
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                        ArrayList<AttachmentFile> _tmpFilesCollection = _collectionFiles.e(_tmpKey_1);
                                        if (_tmpFilesCollection == null) {
                                            _tmpFilesCollection = new ArrayList<AttachmentFile>();
                                            _collectionFiles.i(_tmpKey_1, _tmpFilesCollection);
                                        }
                                    }
                                }
                                // Rewinds to before the first row so the second loop starts again
                                // at row one. The first loop left the cursor past the last row;
                                // without this, moveToNext would fail at once and the result would
                                // be empty.
                                _cursor.moveToPosition(-1);
                                // Both maps are handed over after every id has its lists and
                                // before any NoteItem is built. Whatever these two calls leave in
                                // the lists is what the second pass attaches.
                                __fetchRelationshipplainNoteAsappNoteModelImageAttachment(_collectionImages);
                                __fetchRelationshipplainNoteAsappNoteModelAttachmentFile(_collectionFiles);
                                // Sized to the row count, since each row adds exactly one
                                // NoteItem, even a row that yields no note.
                                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                                // Second pass: one NoteItem per row, in cursor order, which is the
                                // SQL's ORDER BY order.
                                while (_cursor.moveToNext()) {
                                    final Note _item;
                                    // A row with every column null yields no note
                                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                                        // The NoteItem for this row is still added below, with a
                                        // null note and, because its id is null, two new empty
                                        // lists.
                                        _item = null;
                                    } else {
                                        // Any row with at least one non-null column builds a Note.
                                        // The uuid goes to the constructor, and every other column
                                        // is set on the new object afterwards.
                                        final String _tmpUuid;
                                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                        _item = new Note(_tmpUuid);
                                        final long _tmpNoteId;
                                        // noteId comes from the same id column that keys the two
                                        // maps, so each note lines up with the lists read for it
                                        // below.
                                        _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
                                        _item.noteId = _tmpNoteId;
                                        final String _tmpNoteLabel;
                                        _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
                                        _item.noteLabel = _tmpNoteLabel;
                                        final String _tmpTitle;
                                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                        _item.setTitle(_tmpTitle);
                                        final String _tmpBody;
                                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                                        _item.setBody(_tmpBody);
                                        final int _tmpNoteType;
                                        _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
                                        // The stored int is decoded by ItemTypeCodec. The raw
                                        // values 0 and 1 are the ones the search SQL uses to
                                        // choose between testing body and testing searched_string.
                                        _item.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
                                        final int _tmpColorIndex;
                                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                                        // Colour index and custom colour go through setters, while
                                        // several fields further down are assigned directly.
                                        _item.setColorIndex(_tmpColorIndex);
                                        final int _tmpCustomColor;
                                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                                        _item.setCustomColor(_tmpCustomColor);
                                        final boolean _tmpLocked;
                                        final int _tmp;
                                        _tmp = _cursor.getInt(_cursorIndexOfLocked);
                                        // Booleans are stored as ints and read as non-zero tests:
                                        // 1 or 2 gives true and only 0 gives false. The same rule
                                        // applies to pinned, checked, archived, trashed and sticky
                                        // below.
                                        _tmpLocked = _tmp != 0;
                                        _item.locked = _tmpLocked;
                                        final boolean _tmpPinned;
                                        final int _tmp_1;
                                        _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                                        _tmpPinned = _tmp_1 != 0;
                                        _item.pinned = _tmpPinned;
                                        final boolean _tmpChecked;
                                        final int _tmp_2;
                                        _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                                        _tmpChecked = _tmp_2 != 0;
                                        _item.checked = _tmpChecked;
                                        // theme is copied straight from getString into the field,
                                        // with no local variable in between.
                                        _item.theme = _cursor.getString(_cursorIndexOfTheme);
                                        final boolean _tmpArchived;
                                        final int _tmp_3;
                                        _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                                        _tmpArchived = _tmp_3 != 0;
                                        _item.archived = _tmpArchived;
                                        final boolean _tmpTrashed;
                                        final int _tmp_4;
                                        _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                                        _tmpTrashed = _tmp_4 != 0;
                                        _item.trashed = _tmpTrashed;
                                        final boolean _tmpSticky;
                                        final int _tmp_5;
                                        _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                                        _tmpSticky = _tmp_5 != 0;
                                        _item.sticky = _tmpSticky;
                                        final int _tmpDortaRio;
                                        _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                                        // The sticky_icon int is decoded with ExportFormatCodec
                                        // into dortaRio.
                                        _item.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                                        final int _tmpOrder;
                                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                                        _item.order = _tmpOrder;
                                        final String _tmpKey_2;
                                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                                        _item.key = _tmpKey_2;
                                        final String _tmpSearchedString;
                                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                                        _item.setSearchedString(_tmpSearchedString);
                                        final int _tmpReminderType;
                                        _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                                        // reminder_type is decoded with SpanTypeCodec.
                                        // reminder_repeat below is decoded with ListOrderCodec,
                                        // and the timestamps around them are copied as raw longs.
                                        _item.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
                                        final long _tmpReminderTimestamp;
                                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                                        _item.reminderTimestamp = _tmpReminderTimestamp;
                                        final int _tmpReminderRepeat;
                                        _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
                                        _item.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
                                        final long _tmpReminderEndTimestamp;
                                        _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                                        _item.reminderEndTimestamp = _tmpReminderEndTimestamp;
                                        final long _tmpReminderActiveTimestamp;
                                        _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                                        _item.reminderActiveTimestamp = _tmpReminderActiveTimestamp;
                                        final long _tmpReminderLastTimestamp;
                                        _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                                        _item.reminderLastTimestamp = _tmpReminderLastTimestamp;
                                        final int _tmpReminderRepeatFrequency;
                                        _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                                        // The repeat frequency stays a plain int; only type and
                                        // repeat go through a codec.
                                        _item.reminderRepeatFrequency = _tmpReminderRepeatFrequency;
                                        final int _tmpReminderDayOfWeekBitwise;
                                        _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                        // The day-of-week int is wrapped in a new ReminderDefaults
                                        // for each row and set through a setter, not stored as a
                                        // bare int.
                                        _item.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                                        final long _tmpCreatedTimestamp;
                                        _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                                        _item.createdTimestamp = _tmpCreatedTimestamp;
                                        final long _tmpModifiedTimestamp;
                                        _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                                        _item.modifiedTimestamp = _tmpModifiedTimestamp;
                                        final long _tmpTrashedTimestamp;
                                        _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                                        _item.trashedTimestamp = _tmpTrashedTimestamp;
                                        final long _tmpSyncedTimestamp;
                                        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                                        _item.syncedTimestamp = _tmpSyncedTimestamp;
                                    }
                                    final ArrayList<ImageAttachment> _tmpImagesCollection_1;
                                    // The lists are looked up by id again. A null id, or a null
                                    // lookup result, gives a new empty list, so images and files
                                    // on a NoteItem are never null.
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                        _tmpImagesCollection_1 = _collectionImages.e(_tmpKey_3);
                                    } else {
                                        _tmpImagesCollection_1 = null;
                                    }
                                    final ArrayList<ImageAttachment> _tmpImages;
                                    if (_tmpImagesCollection_1 == null) {
                                        _tmpImages = new ArrayList<ImageAttachment>();
                                    } else {
                                        _tmpImages = _tmpImagesCollection_1;
                                    }
                                    final ArrayList<AttachmentFile> _tmpFilesCollection_1;
                                    // The same lookup for files, with the same fallback to a new
                                    // empty list.
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                                        _tmpFilesCollection_1 = _collectionFiles.e(_tmpKey_4);
                                    } else {
                                        _tmpFilesCollection_1 = null;
                                    }
                                    final ArrayList<AttachmentFile> _tmpFiles;
                                    if (_tmpFilesCollection_1 == null) {
                                        _tmpFiles = new ArrayList<AttachmentFile>();
                                    } else {
                                        _tmpFiles = _tmpFilesCollection_1;
                                    }
                                    // The NoteItem holds the list objects taken from the maps, so
                                    // two rows with the same id would share the very same image
                                    // and file lists.
                                    final NoteItem _tmpItem = new NoteItem();
                                    _tmpItem.note = _item;
                                    _tmpItem.images = _tmpImages;
                                    _tmpItem.files = _tmpFiles;
                                    _result.add(_tmpItem);
                                }
                                // Reached only after every row has become a NoteItem; an exception
                                // in either pass skips it and goes straight to the finally blocks.
                                __db.n();
                                return _result;
                            } finally {
                                _cursor.close();
                            }
                        } finally {
                            __db.i();
                        }
                    }

                    // Releases the statement from finalize rather than after call(), so the bound
                    // keyword stays in place for as long as the Callable exists. getArchivedNotes,
                    // by contrast, releases its statement in its own finally.
                    @Override
                    public void finalize() {
                        _statement.f();
                    }
                });
    }

    /**
     * Returns a live list of archived notes in ascending "order". The SQL does not test trashed,
     * so trashed archived notes are included. It runs the same SQL as getArchivedNotes, which
     * returns a single list on the caller's thread instead.
     */
    @Override
    public LiveData<List<NoteItem>> observeNoteList() {
        final String _sql = "SELECT * FROM plain_note WHERE archived = 1 ORDER BY \"order\" ASC";
        // The SQL has no placeholders, so the count is 0 and nothing is bound before the Callable
        // is built.
        final k_2 _statement = k_2.e(_sql, 0);
        // The same three table names as the search query are passed with this Callable.
        return __db.e_3.b(new String[]{"attachment",
                    "recording","plain_note"}, true, new Callable<List<NoteItem>>() {
                    @Override
                    public List<NoteItem> call() {
                        // Same frame as the search query: __db.c() first, __db.n() at the end of
                        // the try, __db.i() in the outer finally.
                        __db.c();
                        try {
                            // The inner finally closes the cursor whether the mapping succeeds or
                            // throws.
                            final Cursor _cursor = b.b(__db, _statement, true, null);
                            try {
                                // Column lookups and both passes match observeNotesByTitle step
                                // for step. A change to how a row maps to a Note must be made
                                // there, here and in getArchivedNotes alike.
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
                                // Id-keyed maps for this query only; a fresh pair is made on each
                                // call, so nothing carries over between runs.
                                final e_2<ArrayList<ImageAttachment>> _collectionImages = new e_2<ArrayList<ImageAttachment>>(10);
                                final e_2<ArrayList<AttachmentFile>> _collectionFiles = new e_2<ArrayList<AttachmentFile>>(10);
                                // The first pass again only makes sure each distinct non-null id
                                // has one image list and one file list.
                                while (_cursor.moveToNext()) {
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                        ArrayList<ImageAttachment> _tmpImagesCollection = _collectionImages.e(_tmpKey);
                                        if (_tmpImagesCollection == null) {
                                            _tmpImagesCollection = new ArrayList<ImageAttachment>();
                                            _collectionImages.i(_tmpKey, _tmpImagesCollection);
                                        }
                                    }
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                        ArrayList<AttachmentFile> _tmpFilesCollection = _collectionFiles.e(_tmpKey_1);
                                        if (_tmpFilesCollection == null) {
                                            _tmpFilesCollection = new ArrayList<AttachmentFile>();
                                            _collectionFiles.i(_tmpKey_1, _tmpFilesCollection);
                                        }
                                    }
                                }
                                // Rewinds so the second pass sees every row again; the first loop
                                // left the cursor past the end.
                                _cursor.moveToPosition(-1);
                                // Called between the passes, as in the search query, so the lists
                                // attached below are the ones these calls were given.
                                __fetchRelationshipplainNoteAsappNoteModelImageAttachment(_collectionImages);
                                __fetchRelationshipplainNoteAsappNoteModelAttachmentFile(_collectionFiles);
                                // One entry per cursor row, so the list length equals getCount.
                                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                                while (_cursor.moveToNext()) {
                                    final Note _item;
                                    // A row with every column null yields no note
                                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                                        // A row that is all nulls still becomes a NoteItem, with a
                                        // null note and empty lists.
                                        _item = null;
                                    } else {
                                        final String _tmpUuid;
                                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                        // The uuid goes to the constructor; every other column is
                                        // set after construction.
                                        _item = new Note(_tmpUuid);
                                        final long _tmpNoteId;
                                        _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
                                        _item.noteId = _tmpNoteId;
                                        final String _tmpNoteLabel;
                                        _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
                                        _item.noteLabel = _tmpNoteLabel;
                                        final String _tmpTitle;
                                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                        _item.setTitle(_tmpTitle);
                                        final String _tmpBody;
                                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                                        _item.setBody(_tmpBody);
                                        final int _tmpNoteType;
                                        _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
                                        _item.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
                                        final int _tmpColorIndex;
                                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                                        _item.setColorIndex(_tmpColorIndex);
                                        final int _tmpCustomColor;
                                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                                        _item.setCustomColor(_tmpCustomColor);
                                        final boolean _tmpLocked;
                                        final int _tmp;
                                        _tmp = _cursor.getInt(_cursorIndexOfLocked);
                                        _tmpLocked = _tmp != 0;
                                        _item.locked = _tmpLocked;
                                        final boolean _tmpPinned;
                                        final int _tmp_1;
                                        _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                                        _tmpPinned = _tmp_1 != 0;
                                        _item.pinned = _tmpPinned;
                                        final boolean _tmpChecked;
                                        final int _tmp_2;
                                        _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                                        _tmpChecked = _tmp_2 != 0;
                                        _item.checked = _tmpChecked;
                                        _item.theme = _cursor.getString(_cursorIndexOfTheme);
                                        final boolean _tmpArchived;
                                        final int _tmp_3;
                                        _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                                        _tmpArchived = _tmp_3 != 0;
                                        // With WHERE archived = 1, this is true for every row this
                                        // query returns.
                                        _item.archived = _tmpArchived;
                                        final boolean _tmpTrashed;
                                        final int _tmp_4;
                                        _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                                        _tmpTrashed = _tmp_4 != 0;
                                        // trashed is not filtered by the SQL, so this can be
                                        // either true or false here.
                                        _item.trashed = _tmpTrashed;
                                        final boolean _tmpSticky;
                                        final int _tmp_5;
                                        _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                                        _tmpSticky = _tmp_5 != 0;
                                        _item.sticky = _tmpSticky;
                                        final int _tmpDortaRio;
                                        _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                                        // sticky_icon is decoded by ExportFormatCodec into
                                        // dortaRio, as in the other reads.
                                        _item.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                                        final int _tmpOrder;
                                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                                        _item.order = _tmpOrder;
                                        final String _tmpKey_2;
                                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                                        _item.key = _tmpKey_2;
                                        final String _tmpSearchedString;
                                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                                        _item.setSearchedString(_tmpSearchedString);
                                        final int _tmpReminderType;
                                        _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                                        _item.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
                                        final long _tmpReminderTimestamp;
                                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                                        _item.reminderTimestamp = _tmpReminderTimestamp;
                                        final int _tmpReminderRepeat;
                                        _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
                                        _item.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
                                        final long _tmpReminderEndTimestamp;
                                        _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                                        _item.reminderEndTimestamp = _tmpReminderEndTimestamp;
                                        final long _tmpReminderActiveTimestamp;
                                        _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                                        _item.reminderActiveTimestamp = _tmpReminderActiveTimestamp;
                                        final long _tmpReminderLastTimestamp;
                                        _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                                        _item.reminderLastTimestamp = _tmpReminderLastTimestamp;
                                        final int _tmpReminderRepeatFrequency;
                                        _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                                        _item.reminderRepeatFrequency = _tmpReminderRepeatFrequency;
                                        final int _tmpReminderDayOfWeekBitwise;
                                        _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                        // A new ReminderDefaults is built from the day-of-week int
                                        // for each row.
                                        _item.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                                        final long _tmpCreatedTimestamp;
                                        _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                                        _item.createdTimestamp = _tmpCreatedTimestamp;
                                        final long _tmpModifiedTimestamp;
                                        _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                                        _item.modifiedTimestamp = _tmpModifiedTimestamp;
                                        final long _tmpTrashedTimestamp;
                                        _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                                        _item.trashedTimestamp = _tmpTrashedTimestamp;
                                        final long _tmpSyncedTimestamp;
                                        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                                        _item.syncedTimestamp = _tmpSyncedTimestamp;
                                    }
                                    final ArrayList<ImageAttachment> _tmpImagesCollection_1;
                                    // Fallback rule as before: a null id or a null lookup gives a
                                    // new empty list, never null.
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                        _tmpImagesCollection_1 = _collectionImages.e(_tmpKey_3);
                                    } else {
                                        _tmpImagesCollection_1 = null;
                                    }
                                    final ArrayList<ImageAttachment> _tmpImages;
                                    if (_tmpImagesCollection_1 == null) {
                                        _tmpImages = new ArrayList<ImageAttachment>();
                                    } else {
                                        _tmpImages = _tmpImagesCollection_1;
                                    }
                                    final ArrayList<AttachmentFile> _tmpFilesCollection_1;
                                    if (!_cursor.isNull(_cursorIndexOfId)) {
                                        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                                        _tmpFilesCollection_1 = _collectionFiles.e(_tmpKey_4);
                                    } else {
                                        _tmpFilesCollection_1 = null;
                                    }
                                    final ArrayList<AttachmentFile> _tmpFiles;
                                    if (_tmpFilesCollection_1 == null) {
                                        _tmpFiles = new ArrayList<AttachmentFile>();
                                    } else {
                                        _tmpFiles = _tmpFilesCollection_1;
                                    }
                                    final NoteItem _tmpItem = new NoteItem();
                                    _tmpItem.note = _item;
                                    _tmpItem.images = _tmpImages;
                                    _tmpItem.files = _tmpFiles;
                                    // Added even when _item is null, so callers must allow a
                                    // NoteItem whose note is null.
                                    _result.add(_tmpItem);
                                }
                                // Reached only when both passes finish without throwing.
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
                        // Releases the statement only when the Callable is finalized, as in the
                        // search query.
                        _statement.f();
                    }
                });
    }

    /**
     * Writes createdTime for the note whose id is noteId, using the shared statement in
     * __preparedStmtOfArchiveStatement_1. It returns nothing, so the caller cannot tell whether
     * any row matched.
     */
    @Override
    public void setNoteCreatedTime(long noteId, long createdTime) {
        // __db.b() is called before the statement is taken, as getArchivedNotes does before its
        // read.
        __db.b();
        // The object returned by a() is the one bound and run below; the finally later compares it
        // with the holder's c.
        final f_2 stmt = __preparedStmtOfArchiveStatement_1.a();
        int _argIndex = 1;
        // Bind order is the reverse of parameter order: the created time goes to position 1 and
        // the note id to position 2. For setNoteCreatedTime(7, 1700), the statement receives 1700
        // first and 7 second.
        stmt.b.bindLong(_argIndex, createdTime);
        _argIndex = 2;
        stmt.b.bindLong(_argIndex, noteId);
        // Binding happens before __db.c(). A failure while binding therefore throws before c() and
        // before the try, so the finally is not entered.
        __db.c();
        try {
            // __db.n() follows d() inside the try, so a throwing d() skips it, while the finally
            // still runs __db.i() and the flag check.
            stmt.d();
            __db.n();
        } finally {
            __db.i();
            // Hand the shared statement back for reuse
            final n_2 _preparedStmt = __preparedStmtOfArchiveStatement_1;
            // The holder's a is set to false only when the object taken from a() is the same
            // object stored in its c; any other object leaves the flag untouched.
            if (stmt == _preparedStmt.c) {
                _preparedStmt.a.set(false);
            }
        }
    }

    /**
     * Synchronous form of observeNoteList: runs the same SQL on the calling thread and returns the
     * finished list of archived notes, with their images and files, in ascending "order". Trashed
     * archived notes are included.
     */
    @Override
    public List<NoteItem> getArchivedNotes() {
        final String _sql = "SELECT * FROM plain_note WHERE archived = 1 ORDER BY \"order\" ASC";
        // Created fresh on each call and released in the inner finally, so unlike the live reads,
        // nothing outlives this method.
        final k_2 _statement = k_2.e(_sql, 0);
        // __db.b() runs before __db.c(); the Callable-based reads do not call it.
        __db.b();
        __db.c();
        try {
            // The inner finally closes the cursor and then releases the statement, on every path.
            final Cursor _cursor = b.b(__db, _statement, true, null);
            try {
                // Column positions are found by name once and reused for both passes.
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
                // Id-keyed maps, local to this call, for image lists and file lists.
                final e_2<ArrayList<ImageAttachment>> _collectionImages = new e_2<ArrayList<ImageAttachment>>(10);
                final e_2<ArrayList<AttachmentFile>> _collectionFiles = new e_2<ArrayList<AttachmentFile>>(10);
                // First pass: only makes sure each distinct non-null id has one list in each map;
                // repeated ids reuse the existing list.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpImagesCollection = _collectionImages.e(_tmpKey);
                        if (_tmpImagesCollection == null) {
                            _tmpImagesCollection = new ArrayList<ImageAttachment>();
                            _collectionImages.i(_tmpKey, _tmpImagesCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpFilesCollection = _collectionFiles.e(_tmpKey_1);
                        if (_tmpFilesCollection == null) {
                            _tmpFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionFiles.i(_tmpKey_1, _tmpFilesCollection);
                        }
                    }
                }
                // Rewinds so the second loop starts at the first row; without it the result would
                // be empty.
                _cursor.moveToPosition(-1);
                // Both maps are handed over between the passes, so what these calls leave in the
                // lists is what each NoteItem receives.
                __fetchRelationshipplainNoteAsappNoteModelImageAttachment(_collectionImages);
                __fetchRelationshipplainNoteAsappNoteModelAttachmentFile(_collectionFiles);
                // One NoteItem per row, so getCount gives the exact final size.
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _item;
                    // A row with every column null yields no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        // An all-null row gives a NoteItem with a null note and two empty lists.
                        _item = null;
                    } else {
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        // The constructor takes the uuid; the remaining columns are set on the
                        // object afterwards.
                        _item = new Note(_tmpUuid);
                        final long _tmpNoteId;
                        _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
                        _item.noteId = _tmpNoteId;
                        final String _tmpNoteLabel;
                        _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
                        _item.noteLabel = _tmpNoteLabel;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final int _tmpNoteType;
                        _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
                        _item.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
                        final int _tmpColorIndex;
                        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        _item.setColorIndex(_tmpColorIndex);
                        final int _tmpCustomColor;
                        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                        _item.setCustomColor(_tmpCustomColor);
                        final boolean _tmpLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocked);
                        _tmpLocked = _tmp != 0;
                        _item.locked = _tmpLocked;
                        final boolean _tmpPinned;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPinned = _tmp_1 != 0;
                        _item.pinned = _tmpPinned;
                        final boolean _tmpChecked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp_2 != 0;
                        _item.checked = _tmpChecked;
                        _item.theme = _cursor.getString(_cursorIndexOfTheme);
                        final boolean _tmpArchived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_3 != 0;
                        // True for every row, since the SQL keeps only archived = 1.
                        _item.archived = _tmpArchived;
                        final boolean _tmpTrashed;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                        _tmpTrashed = _tmp_4 != 0;
                        _item.trashed = _tmpTrashed;
                        final boolean _tmpSticky;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                        _tmpSticky = _tmp_5 != 0;
                        _item.sticky = _tmpSticky;
                        final int _tmpDortaRio;
                        _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                        // sticky_icon is decoded with ExportFormatCodec into dortaRio.
                        _item.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        _item.order = _tmpOrder;
                        final String _tmpKey_2;
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                        _item.key = _tmpKey_2;
                        final String _tmpSearchedString;
                        _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                        _item.setSearchedString(_tmpSearchedString);
                        final int _tmpReminderType;
                        _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                        _item.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
                        final long _tmpReminderTimestamp;
                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _item.reminderTimestamp = _tmpReminderTimestamp;
                        final int _tmpReminderRepeat;
                        _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
                        _item.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
                        final long _tmpReminderEndTimestamp;
                        _tmpReminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                        _item.reminderEndTimestamp = _tmpReminderEndTimestamp;
                        final long _tmpReminderActiveTimestamp;
                        _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                        _item.reminderActiveTimestamp = _tmpReminderActiveTimestamp;
                        final long _tmpReminderLastTimestamp;
                        _tmpReminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                        _item.reminderLastTimestamp = _tmpReminderLastTimestamp;
                        final int _tmpReminderRepeatFrequency;
                        _tmpReminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                        _item.reminderRepeatFrequency = _tmpReminderRepeatFrequency;
                        final int _tmpReminderDayOfWeekBitwise;
                        _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        // The day-of-week bits are wrapped in a new ReminderDefaults for each row.
                        _item.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                        final long _tmpCreatedTimestamp;
                        _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _item.createdTimestamp = _tmpCreatedTimestamp;
                        final long _tmpModifiedTimestamp;
                        _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _item.modifiedTimestamp = _tmpModifiedTimestamp;
                        final long _tmpTrashedTimestamp;
                        _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _item.trashedTimestamp = _tmpTrashedTimestamp;
                        final long _tmpSyncedTimestamp;
                        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                        _item.syncedTimestamp = _tmpSyncedTimestamp;
                    }
                    final ArrayList<ImageAttachment> _tmpImagesCollection_1;
                    // A null id, or a null lookup result, falls back to a new empty list, so the
                    // lists on a NoteItem are never null.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpImagesCollection_1 = _collectionImages.e(_tmpKey_3);
                    } else {
                        _tmpImagesCollection_1 = null;
                    }
                    final ArrayList<ImageAttachment> _tmpImages;
                    if (_tmpImagesCollection_1 == null) {
                        _tmpImages = new ArrayList<ImageAttachment>();
                    } else {
                        _tmpImages = _tmpImagesCollection_1;
                    }
                    final ArrayList<AttachmentFile> _tmpFilesCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                        _tmpFilesCollection_1 = _collectionFiles.e(_tmpKey_4);
                    } else {
                        _tmpFilesCollection_1 = null;
                    }
                    final ArrayList<AttachmentFile> _tmpFiles;
                    if (_tmpFilesCollection_1 == null) {
                        _tmpFiles = new ArrayList<AttachmentFile>();
                    } else {
                        _tmpFiles = _tmpFilesCollection_1;
                    }
                    final NoteItem _tmpItem = new NoteItem();
                    _tmpItem.note = _item;
                    _tmpItem.images = _tmpImages;
                    _tmpItem.files = _tmpFiles;
                    // Added whether or not _item is null.
                    _result.add(_tmpItem);
                }
                // Reached only when every row has been mapped without an exception.
                __db.n();
                return _result;
            } finally {
                // The cursor is closed before the statement is released, and both happen before
                // __db.i() in the outer finally.
                _cursor.close();
                _statement.f();
            }
        } finally {
            __db.i();
        }
    }
}
