/*
 * Reads and writes note rows through one shared database object, and brackets each write and each
 * list read the same way: b and c are called before the work, n only once the work has finished
 * without throwing, and i in a finally block on every path. The two list reads select from
 * plain_note by reminder type, and one of them also filters on active timestamp. They walk the
 * cursor twice: first to collect note ids, then, after a batched attachment and recording query
 * per id set, to build one wrapper per row. The counting read hands a Callable tagged with the
 * plain_note table name to database.e_3.b and returns the LiveData it gives back. Inserts delegate
 * to the typed adapter fields and return whatever ids those adapters yield.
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

import app.note.model.Attachment;
import app.note.model.AttachmentType;
import app.note.model.DayOfWeekBitwise;
import app.note.model.NoteEvent;
import app.note.model.NoteType;
import app.note.model.PlainNote;
import app.note.model.PlainNoteWithAttachments;
import app.note.model.Recording;
import app.note.model.ReminderRepeat;
import app.note.model.ReminderType;
import app.note.model.DortaRio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides NoteRepository's methods against the shared database field; the two private-style
 * loaders are public but are only driven here by the list reads.
 */
public final class NoteDaoImpl extends NoteRepository {
    /**
     * Shared by every method in the class; any new method that writes or reads lists should keep
     * the same b, c, try, n, finally i order used throughout.
     */
    public final i_2 database;
    /**
     * Used only by insertNoteDetails, whose returned long comes from this adapter's g.
     */
    public final c<PlainNote> noteInsertionAdapter;
    /**
     * Used only by insertNoteAttachments, which returns this adapter's h result unchanged.
     */
    public final c<Attachment> attachmentInsertAdapter;
    /**
     * Used only by insertNoteEvent, which calls f and discards any result.
     */
    public final c<NoteEvent> noteEventInsertionAdapter;
    /**
     * Supplies, through a(), the statement that deleteTrashEntryByUuid binds the uuid into as its
     * first and only parameter.
     */
    public final n_2 deleteStatement;
    public final n_2 auxiliaryStatement;
    public final n_2 additionalStatement;
    public final n_2 extraStatement;

    /**
     * Binds the uuid into the statement from deleteStatement, runs it with d() inside the bracket
     * and returns d's int result, then releases the statement holder in the finally block whether
     * or not d threw.
     */
    @Override
    public int deleteTrashEntryByUuid(String str) {
        this.database.b();
        f_2 statement = this.deleteStatement.a();
        // A null uuid goes through bindNull rather than bindString, so the parameter becomes SQL
        // NULL instead of raising from a null string bind.
        if (str == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, str);
        }
        // Binding happens before c, and the try opens right after it, so the finally block's call
        // to i always pairs with this c even when d throws.
        this.database.c();
        try {
            // The count is returned only after n runs; if d throws, n is skipped and control goes
            // straight to the finally steps.
            int num = statement.d();
            this.database.n();
            return num;
        } finally {
            this.database.i();
            n_2 statementPool = this.deleteStatement;
            // The a flag is cleared only when the statement just used is the very object held in
            // the holder's c field; any other statement object leaves the flag untouched.
            if (statement == statementPool.c) {
                statementPool.a.set(false);
            }
        }
    }

    /**
     * Returns the long produced by noteInsertionAdapter.g for the entity; if g throws, n is
     * skipped, i still runs and no value is returned.
     */
    @Override
    public long insertNoteDetails(PlainNote entity) {
        this.database.b();
        this.database.c();
        long lid;
        try {
            lid = this.noteInsertionAdapter.g(entity);
            this.database.n();
        } finally {
            this.database.i();
        }
        return lid;
    }

    /**
     * Fills, in place, the lists already held in the argument for each note id, by querying the
     * attachment table with an IN list of those ids; nothing is returned and only the passed lists
     * change. When g() on the argument returns true, the method does no work at all.
     */
    public final void loadAttachments(e_2<ArrayList<Attachment>> attachmentsByNoteId) {
        if (!attachmentsByNoteId.g()) {
            // Process the keys in chunks of at most 999.
            if (attachmentsByNoteId.j() > 999) {
                // Each recursive call receives at most 999 pairs, so it always takes the direct
                // query path below and keeps one IN placeholder per id at or under 999 per
                // statement, the default bound-parameter limit in older SQLite builds.
                e_2<ArrayList<Attachment>> chunk = new e_2<>(999);
                int size = attachmentsByNoteId.j();
                int index = 0;
                int chunkSize = 0;
                // Worked example: with 2500 pairs the counter reaches 999 twice, giving two
                // recursive calls of 999 pairs each, and the loop ends with 502 pairs left for the
                // final call below.
                while (index < size) {
                    chunk.i(attachmentsByNoteId.h(index), attachmentsByNoteId.l(index));
                    index++;
                    chunkSize++;
                    if (chunkSize == 999) {
                        loadAttachments(chunk);
                        chunk = new e_2<>(999);
                        chunkSize = 0;
                    }
                }
                // Only a leftover partial chunk triggers another call; with exactly 1998 pairs the
                // counter is back at 0 here, so no empty call is made.
                if (chunkSize > 0) {
                    loadAttachments(chunk);
                    return;
                }
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT `id`,`path`,`name`,`width`,`height`,`size`,`type`,`mime_type`,`plain_note_id` FROM `attachment` WHERE `plain_note_id` IN (");
            int count = attachmentsByNoteId.j();
            // The same count goes to f.w.q.c.a, to k_2.e as the argument count, and to the bind
            // loop below, which binds exactly that many longs from index 1 upward; all three must
            // stay in step or the placeholders and bindings will not match.
            f.w.q.c.a(builder, count);
            builder.append(")");
            k_2 statement = k_2.e(builder.toString(), count + 0);
            int argIndex = 1;
            for (int i = 0; i < attachmentsByNoteId.j(); i++) {
                // Keys come from h(i) in index order, so bind position i + 1 holds the i-th key.
                statement.bindLong(argIndex, attachmentsByNoteId.h(i));
                argIndex++;
            }
            // The cursor is closed in the finally block on every path, including the early return
            // when the key column is not found.
            Cursor query = b.b(this.database, statement, false, null);
            try {
                int noteIdKeyColumn = a.H(query, "plain_note_id");
                // When the lookup of plain_note_id yields -1 there is no way to match rows to
                // lists, so every list keeps whatever it held before the call.
                if (noteIdKeyColumn == -1) {
                    return;
                }
                int idColumn = a.H(query, "id");
                int pathColumn = a.H(query, "path");
                int nameColumn = a.H(query, "name");
                int widthColumn = a.H(query, "width");
                int heightColumn = a.H(query, "height");
                int sizeColumn = a.H(query, "size");
                int typeColumn = a.H(query, "type");
                int mimeTypeColumn = a.H(query, "mime_type");
                // plain_note_id is looked up a second time because one index picks the target list
                // and the other fills the attachment's own plainNoteId field.
                int plainNoteIdColumn = a.H(query, "plain_note_id");
                while (query.moveToNext()) {
                    // Rows with a null plain_note_id are skipped, and so are rows whose id gets
                    // null back from e, so only ids that were put in the argument receive
                    // attachments.
                    if (!query.isNull(noteIdKeyColumn)) {
                        ArrayList<Attachment> attachments = attachmentsByNoteId.e(query.getLong(noteIdKeyColumn));
                        if (attachments != null) {
                            Attachment attachment = new Attachment();
                            // Each field is set only when its column index is not -1; otherwise it
                            // keeps the value new Attachment() gave it.
                            if (idColumn != -1) {
                                attachment.id = query.getLong(idColumn);
                            }
                            if (pathColumn != -1) {
                                attachment.path = query.getString(pathColumn);
                            }
                            if (nameColumn != -1) {
                                attachment.name = query.getString(nameColumn);
                            }
                            if (widthColumn != -1) {
                                attachment.width = query.getInt(widthColumn);
                            }
                            if (heightColumn != -1) {
                                attachment.height = query.getInt(heightColumn);
                            }
                            if (sizeColumn != -1) {
                                attachment.size = query.getLong(sizeColumn);
                            }
                            if (typeColumn != -1) {
                                // The stored int is mapped through AttachmentType.fromCode rather
                                // than kept raw, so the field holds whatever that method returns
                                // for the code.
                                attachment.type = AttachmentType.fromCode(query.getInt(typeColumn));
                            }
                            if (mimeTypeColumn != -1) {
                                attachment.mimeType = query.getString(mimeTypeColumn);
                            }
                            if (plainNoteIdColumn != -1) {
                                attachment.plainNoteId = query.getLong(plainNoteIdColumn);
                            }
                            // Attachments are appended in cursor order to the list object held for
                            // that id, and that same object is what the list reads later place
                            // into every wrapper with this id.
                            attachments.add(attachment);
                        }
                    }
                }
            } finally {
                query.close();
            }
        }
    }

    /**
     * Mirrors loadAttachments for the recording table, with the same 999-pair chunking, the same
     * IN-list binding from h(i), the same -1 guards and the same early return when plain_note_id
     * is absent.
     */
    public final void loadRecordings(e_2<ArrayList<Recording>> recordingsByNoteId) {
        if (!recordingsByNoteId.g()) {
            // Process the keys in chunks of at most 999.
            if (recordingsByNoteId.j() > 999) {
                e_2<ArrayList<Recording>> chunk = new e_2<>(999);
                int size = recordingsByNoteId.j();
                int index = 0;
                int chunkSize = 0;
                while (index < size) {
                    chunk.i(recordingsByNoteId.h(index), recordingsByNoteId.l(index));
                    index++;
                    chunkSize++;
                    if (chunkSize == 999) {
                        loadRecordings(chunk);
                        chunk = new e_2<>(999);
                        chunkSize = 0;
                    }
                }
                if (chunkSize > 0) {
                    loadRecordings(chunk);
                    return;
                }
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Only six columns are selected here, so length and size are the recording-specific
            // fields, and the column lookups below must name exactly these columns.
            builder.append("SELECT `id`,`path`,`name`,`length`,`size`,`plain_note_id` FROM `recording` WHERE `plain_note_id` IN (");
            int count = recordingsByNoteId.j();
            f.w.q.c.a(builder, count);
            builder.append(")");
            k_2 statement = k_2.e(builder.toString(), count + 0);
            int argIndex = 1;
            for (int i = 0; i < recordingsByNoteId.j(); i++) {
                statement.bindLong(argIndex, recordingsByNoteId.h(i));
                argIndex++;
            }
            Cursor query = b.b(this.database, statement, false, null);
            try {
                int noteIdKeyColumn = a.H(query, "plain_note_id");
                if (noteIdKeyColumn == -1) {
                    return;
                }
                int idColumn = a.H(query, "id");
                int pathColumn = a.H(query, "path");
                int nameColumn = a.H(query, "name");
                int lengthColumn = a.H(query, "length");
                int sizeColumn = a.H(query, "size");
                int plainNoteIdColumn = a.H(query, "plain_note_id");
                while (query.moveToNext()) {
                    if (!query.isNull(noteIdKeyColumn)) {
                        // As with attachments, a null result from e for a row's id means that
                        // row's recording is dropped.
                        ArrayList<Recording> recordings = recordingsByNoteId.e(query.getLong(noteIdKeyColumn));
                        if (recordings != null) {
                            Recording recording = new Recording();
                            if (idColumn != -1) {
                                recording.id = query.getLong(idColumn);
                            }
                            if (pathColumn != -1) {
                                recording.path = query.getString(pathColumn);
                            }
                            if (nameColumn != -1) {
                                recording.name = query.getString(nameColumn);
                            }
                            if (lengthColumn != -1) {
                                recording.length = query.getLong(lengthColumn);
                            }
                            if (sizeColumn != -1) {
                                recording.size = query.getLong(sizeColumn);
                            }
                            if (plainNoteIdColumn != -1) {
                                recording.plainNoteId = query.getLong(plainNoteIdColumn);
                            }
                            // Recordings are appended in cursor order to the list shared by all
                            // wrappers for this note id.
                            recordings.add(recording);
                        }
                    }
                }
            } finally {
                query.close();
            }
        }
    }

    /**
     * Counts plain_note rows that match either reminder filter and returns the LiveData from
     * database.e_3.b, built around a Callable that reruns the query each time it is invoked.
     */
    @Override
    public LiveData<Integer> observeNoteCountForLabel(long typeOneTimestamp, long typeTwoTimestamp) {
        // Example: with arguments 1000 and 5000, a type 1 note active at 3000 is counted, a type 2
        // note active at 3000 is not, and a type 2 note active at 6000 is.
        final k_2 statement = k_2.e("SELECT count(*) FROM plain_note WHERE (reminder_active_timestamp >= ? AND reminder_type = 1) OR (reminder_active_timestamp >= ? AND reminder_type = 2)", 2);
        statement.bindLong(1, typeOneTimestamp);
        statement.bindLong(2, typeTwoTimestamp);
        // The statement is bound once here and reused by every invocation of call, so it is not
        // released per run but only in finalize.
        return this.database.e_3.b(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num = null;
                Cursor query = b.b(NoteDaoImpl.this.database, statement, false, null);
                try {
                    // count(*) yields a single row, so null is returned only if the cursor has no
                    // first row or that value is NULL.
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            num = Integer.valueOf(query.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                statement.f();
            }
        });
    }

    /**
     * Passes the event to noteEventInsertionAdapter.f inside the bracket; nothing is returned, and
     * if f throws, n is skipped while i still runs.
     */
    @Override
    public void insertNoteEvent(NoteEvent event) {
        this.database.b();
        this.database.c();
        try {
            this.noteEventInsertionAdapter.f(event);
            this.database.n();
        } finally {
            this.database.i();
        }
    }

    /**
     * Builds one PlainNoteWithAttachments per matching plain_note row, each carrying the
     * attachments and recordings whose plain_note_id equals the row's id. The whole read runs
     * between c and i, and n is reached only after every row has been mapped.
     */
    @Override
    public List<PlainNoteWithAttachments> getNotesInLabel(long typeOneTimestamp, long typeTwoTimestamp) {
        // Same filter as observeNoteCountForLabel: the first argument bounds reminder type 1 and
        // the second bounds reminder type 2, with each comparison inclusive.
        k_2 statement = k_2.e("SELECT * FROM plain_note WHERE (reminder_active_timestamp >= ? AND reminder_type = 1) OR (reminder_active_timestamp >= ? AND reminder_type = 2)", 2);
        statement.bindLong(1, typeOneTimestamp);
        statement.bindLong(2, typeTwoTimestamp);
        this.database.b();
        this.database.c();
        try {
            Cursor cursor = b.b(this.database, statement, true, null);
            try {
                // These indexes are used directly below with no -1 checks, unlike the guarded
                // lookups in loadAttachments, so every listed column must be present in the
                // selected row set.
                int idColumn = a.I(cursor, "id");
                int labelColumn = a.I(cursor, "label");
                int titleColumn = a.I(cursor, "title");
                int bodyColumn = a.I(cursor, "body");
                int typeColumn = a.I(cursor, "type");
                int colorIndexColumn = a.I(cursor, "color_index");
                int customColorColumn = a.I(cursor, "custom_color");
                int lockedColumn = a.I(cursor, "locked");
                int pinnedColumn = a.I(cursor, "pinned");
                int checkedColumn = a.I(cursor, "checked");
                int themeColumn = a.I(cursor, "theme");
                int archivedColumn = a.I(cursor, "archived");
                int trashedColumn = a.I(cursor, "trashed");
                int stickyColumn = a.I(cursor, "sticky");
                // The sticky_icon column feeds the dortaRio field through DortaRio.fromCode.
                int dortaRioColumn = a.I(cursor, "sticky_icon");
                int orderColumn = a.I(cursor, "order");
                int keyColumn = a.I(cursor, "key");
                int searchedStringColumn = a.I(cursor, "searched_string");
                int reminderTypeColumn = a.I(cursor, "reminder_type");
                int reminderTimestampColumn = a.I(cursor, "reminder_timestamp");
                int reminderRepeatColumn = a.I(cursor, "reminder_repeat");
                int reminderEndTimestampColumn = a.I(cursor, "reminder_end_timestamp");
                int reminderActiveTimestampColumn = a.I(cursor, "reminder_active_timestamp");
                int reminderLastTimestampColumn = a.I(cursor, "reminder_last_timestamp");
                int reminderRepeatFrequencyColumn = a.I(cursor, "reminder_repeat_frequency");
                int reminderDayOfWeekBitwiseColumn = a.I(cursor, "reminder_day_of_week_bitwise");
                int createdTimestampColumn = a.I(cursor, "created_timestamp");
                int modifiedTimestampColumn = a.I(cursor, "modified_timestamp");
                int trashedTimestampColumn = a.I(cursor, "trashed_timestamp");
                int syncedTimestampColumn = a.I(cursor, "synced_timestamp");
                int uuidColumn = a.I(cursor, "uuid");
                e_2<ArrayList<Attachment>> attachmentsByNoteId = new e_2<>(10);
                e_2<ArrayList<Recording>> recordingsByNoteId = new e_2<>(10);
                // The first pass only registers ids: each distinct non-null id gets one empty
                // attachment list and one empty recording list, and a repeated id keeps the list
                // made on its first appearance.
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(idColumn)) {
                        long noteId = cursor.getLong(idColumn);
                        if (attachmentsByNoteId.e(noteId) == null) {
                            attachmentsByNoteId.i(noteId, new ArrayList<>());
                        }
                    }
                    if (!cursor.isNull(idColumn)) {
                        long noteId = cursor.getLong(idColumn);
                        if (recordingsByNoteId.e(noteId) == null) {
                            recordingsByNoteId.i(noteId, new ArrayList<>());
                        }
                    }
                }
                // Rewinding to -1 makes the next moveToNext land on the first row again, so the
                // second pass sees every row.
                cursor.moveToPosition(-1);
                // Both loaders must run before the second pass, because that pass reads their
                // filled lists by id.
                loadAttachments(attachmentsByNoteId);
                loadRecordings(recordingsByNoteId);
                // Capacity is set from the row count because exactly one wrapper is added per row,
                // even for rows whose note stays null.
                ArrayList<PlainNoteWithAttachments> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PlainNote note = null;
                    // The note stays null only when every one of the 31 columns is NULL; a row
                    // with any non-null column is mapped in full, including reads from columns
                    // that are NULL.
                    if (!(cursor.isNull(idColumn) && cursor.isNull(labelColumn) && cursor.isNull(titleColumn) && cursor.isNull(bodyColumn) && cursor.isNull(typeColumn) && cursor.isNull(colorIndexColumn) && cursor.isNull(customColorColumn) && cursor.isNull(lockedColumn) && cursor.isNull(pinnedColumn) && cursor.isNull(checkedColumn) && cursor.isNull(themeColumn) && cursor.isNull(archivedColumn) && cursor.isNull(trashedColumn) && cursor.isNull(stickyColumn) && cursor.isNull(dortaRioColumn) && cursor.isNull(orderColumn) && cursor.isNull(keyColumn) && cursor.isNull(searchedStringColumn) && cursor.isNull(reminderTypeColumn) && cursor.isNull(reminderTimestampColumn) && cursor.isNull(reminderRepeatColumn) && cursor.isNull(reminderEndTimestampColumn) && cursor.isNull(reminderActiveTimestampColumn) && cursor.isNull(reminderLastTimestampColumn) && cursor.isNull(reminderRepeatFrequencyColumn) && cursor.isNull(reminderDayOfWeekBitwiseColumn) && cursor.isNull(createdTimestampColumn) && cursor.isNull(modifiedTimestampColumn) && cursor.isNull(trashedTimestampColumn) && cursor.isNull(syncedTimestampColumn) && cursor.isNull(uuidColumn))) {
                        // The uuid is passed to the PlainNote constructor rather than assigned
                        // afterwards, and the remaining fields are set on that instance.
                        note = new PlainNote(cursor.getString(uuidColumn));
                        note.id = cursor.getLong(idColumn);
                        note.label = cursor.getString(labelColumn);
                        note.setTitle(cursor.getString(titleColumn));
                        note.setBody(cursor.getString(bodyColumn));
                        note.type = NoteType.fromCode(cursor.getInt(typeColumn));
                        note.setColorIndex(cursor.getInt(colorIndexColumn));
                        note.setCustomColor(cursor.getInt(customColorColumn));
                        boolean sticky = true;
                        note.locked = cursor.getInt(lockedColumn) != 0;
                        note.pinned = cursor.getInt(pinnedColumn) != 0;
                        note.checked = cursor.getInt(checkedColumn) != 0;
                        note.theme = cursor.getString(themeColumn);
                        note.archived = cursor.getInt(archivedColumn) != 0;
                        note.trashed = cursor.getInt(trashedColumn) != 0;
                        // Because sticky was set to true just above, this gives the same result as
                        // the other flags: true exactly when the stored int is non-zero.
                        note.sticky = cursor.getInt(stickyColumn) == 0 ? false : sticky;
                        note.dortaRio = DortaRio.fromCode(cursor.getInt(dortaRioColumn));
                        note.order = cursor.getInt(orderColumn);
                        note.key = cursor.getString(keyColumn);
                        note.setSearchedString(cursor.getString(searchedStringColumn));
                        note.reminderType = ReminderType.fromCode(cursor.getInt(reminderTypeColumn));
                        note.reminderTimestamp = cursor.getLong(reminderTimestampColumn);
                        note.reminderRepeat = ReminderRepeat.fromCode(cursor.getInt(reminderRepeatColumn));
                        note.reminderEndTimestamp = cursor.getLong(reminderEndTimestampColumn);
                        note.reminderActiveTimestamp = cursor.getLong(reminderActiveTimestampColumn);
                        note.reminderLastTimestamp = cursor.getLong(reminderLastTimestampColumn);
                        note.reminderRepeatFrequency = cursor.getInt(reminderRepeatFrequencyColumn);
                        // The stored int is wrapped in a new DayOfWeekBitwise and handed to the
                        // setter.
                        note.setReminderDayOfWeekBitwise(new DayOfWeekBitwise(cursor.getInt(reminderDayOfWeekBitwiseColumn)));
                        note.createdTimestamp = cursor.getLong(createdTimestampColumn);
                        note.modifiedTimestamp = cursor.getLong(modifiedTimestampColumn);
                        note.trashedTimestamp = cursor.getLong(trashedTimestampColumn);
                        note.syncedTimestamp = cursor.getLong(syncedTimestampColumn);
                    }
                    // A row with a null id, or an id that e does not return a list for, gets a
                    // fresh empty list, so a wrapper never carries a null attachments list.
                    ArrayList<Attachment> attachments = cursor.isNull(idColumn) ? null : attachmentsByNoteId.e(cursor.getLong(idColumn));
                    if (attachments == null) {
                        attachments = new ArrayList<>();
                    }
                    // The same fallback applies to recordings: a missing list becomes a new empty
                    // list.
                    ArrayList<Recording> recordings = cursor.isNull(idColumn) ? null : recordingsByNoteId.e(cursor.getLong(idColumn));
                    if (recordings == null) {
                        recordings = new ArrayList<>();
                    }
                    // The wrapper is added even when note is null, so callers can receive entries
                    // whose plainNote is null.
                    PlainNoteWithAttachments noteWithAttachments = new PlainNoteWithAttachments();
                    noteWithAttachments.plainNote = note;
                    noteWithAttachments.attachments = attachments;
                    noteWithAttachments.recordings = recordings;
                    result.add(noteWithAttachments);
                }
                // n is reached only once every row has been mapped; an exception anywhere above
                // skips it, and the finally blocks still run.
                this.database.n();
                return result;
            } finally {
                // The cursor is closed before statement.f, and both run before the outer finally
                // calls i.
                cursor.close();
                statement.f();
            }
        } finally {
            this.database.i();
        }
    }

    /**
     * Returns every plain_note row with reminder_type 2, whatever its timestamps are, mapped and
     * filled with attachments and recordings exactly as getNotesInLabel does, under the same
     * bracket.
     */
    @Override
    public List<PlainNoteWithAttachments> getAllNotes() {
        // The query has no placeholders, so k_2.e is given 0 and nothing is bound before it runs.
        k_2 statement = k_2.e("SELECT * FROM plain_note WHERE reminder_type = 2", 0);
        this.database.b();
        this.database.c();
        try {
            Cursor cursor = b.b(this.database, statement, true, null);
            try {
                int idColumn = a.I(cursor, "id");
                int labelColumn = a.I(cursor, "label");
                int titleColumn = a.I(cursor, "title");
                int bodyColumn = a.I(cursor, "body");
                int typeColumn = a.I(cursor, "type");
                int colorIndexColumn = a.I(cursor, "color_index");
                int customColorColumn = a.I(cursor, "custom_color");
                int lockedColumn = a.I(cursor, "locked");
                int pinnedColumn = a.I(cursor, "pinned");
                int checkedColumn = a.I(cursor, "checked");
                int themeColumn = a.I(cursor, "theme");
                int archivedColumn = a.I(cursor, "archived");
                int trashedColumn = a.I(cursor, "trashed");
                int stickyColumn = a.I(cursor, "sticky");
                int dortaRioColumn = a.I(cursor, "sticky_icon");
                int orderColumn = a.I(cursor, "order");
                int keyColumn = a.I(cursor, "key");
                int searchedStringColumn = a.I(cursor, "searched_string");
                int reminderTypeColumn = a.I(cursor, "reminder_type");
                int reminderTimestampColumn = a.I(cursor, "reminder_timestamp");
                int reminderRepeatColumn = a.I(cursor, "reminder_repeat");
                int reminderEndTimestampColumn = a.I(cursor, "reminder_end_timestamp");
                int reminderActiveTimestampColumn = a.I(cursor, "reminder_active_timestamp");
                int reminderLastTimestampColumn = a.I(cursor, "reminder_last_timestamp");
                int reminderRepeatFrequencyColumn = a.I(cursor, "reminder_repeat_frequency");
                int reminderDayOfWeekBitwiseColumn = a.I(cursor, "reminder_day_of_week_bitwise");
                int createdTimestampColumn = a.I(cursor, "created_timestamp");
                int modifiedTimestampColumn = a.I(cursor, "modified_timestamp");
                int trashedTimestampColumn = a.I(cursor, "trashed_timestamp");
                int syncedTimestampColumn = a.I(cursor, "synced_timestamp");
                int uuidColumn = a.I(cursor, "uuid");
                e_2<ArrayList<Attachment>> attachmentsByNoteId = new e_2<>(10);
                e_2<ArrayList<Recording>> recordingsByNoteId = new e_2<>(10);
                // As in getNotesInLabel, the first pass only creates one empty list pair per
                // distinct non-null id before the cursor is rewound and the loaders run.
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(idColumn)) {
                        long noteId = cursor.getLong(idColumn);
                        if (attachmentsByNoteId.e(noteId) == null) {
                            attachmentsByNoteId.i(noteId, new ArrayList<>());
                        }
                    }
                    if (!cursor.isNull(idColumn)) {
                        long noteId = cursor.getLong(idColumn);
                        if (recordingsByNoteId.e(noteId) == null) {
                            recordingsByNoteId.i(noteId, new ArrayList<>());
                        }
                    }
                }
                cursor.moveToPosition(-1);
                loadAttachments(attachmentsByNoteId);
                loadRecordings(recordingsByNoteId);
                ArrayList<PlainNoteWithAttachments> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PlainNote note = null;
                    // The note is left null only when all 31 columns are NULL; otherwise every
                    // field is read from its column.
                    if (!(cursor.isNull(idColumn) && cursor.isNull(labelColumn) && cursor.isNull(titleColumn) && cursor.isNull(bodyColumn) && cursor.isNull(typeColumn) && cursor.isNull(colorIndexColumn) && cursor.isNull(customColorColumn) && cursor.isNull(lockedColumn) && cursor.isNull(pinnedColumn) && cursor.isNull(checkedColumn) && cursor.isNull(themeColumn) && cursor.isNull(archivedColumn) && cursor.isNull(trashedColumn) && cursor.isNull(stickyColumn) && cursor.isNull(dortaRioColumn) && cursor.isNull(orderColumn) && cursor.isNull(keyColumn) && cursor.isNull(searchedStringColumn) && cursor.isNull(reminderTypeColumn) && cursor.isNull(reminderTimestampColumn) && cursor.isNull(reminderRepeatColumn) && cursor.isNull(reminderEndTimestampColumn) && cursor.isNull(reminderActiveTimestampColumn) && cursor.isNull(reminderLastTimestampColumn) && cursor.isNull(reminderRepeatFrequencyColumn) && cursor.isNull(reminderDayOfWeekBitwiseColumn) && cursor.isNull(createdTimestampColumn) && cursor.isNull(modifiedTimestampColumn) && cursor.isNull(trashedTimestampColumn) && cursor.isNull(syncedTimestampColumn) && cursor.isNull(uuidColumn))) {
                        note = new PlainNote(cursor.getString(uuidColumn));
                        note.id = cursor.getLong(idColumn);
                        note.label = cursor.getString(labelColumn);
                        note.setTitle(cursor.getString(titleColumn));
                        note.setBody(cursor.getString(bodyColumn));
                        note.type = NoteType.fromCode(cursor.getInt(typeColumn));
                        note.setColorIndex(cursor.getInt(colorIndexColumn));
                        note.setCustomColor(cursor.getInt(customColorColumn));
                        boolean sticky = true;
                        note.locked = cursor.getInt(lockedColumn) != 0;
                        note.pinned = cursor.getInt(pinnedColumn) != 0;
                        note.checked = cursor.getInt(checkedColumn) != 0;
                        note.theme = cursor.getString(themeColumn);
                        note.archived = cursor.getInt(archivedColumn) != 0;
                        note.trashed = cursor.getInt(trashedColumn) != 0;
                        // Written the other way round from the sibling method, but it still sets
                        // sticky to true exactly when the stored int is non-zero.
                        note.sticky = cursor.getInt(stickyColumn) != 0 ? sticky : false;
                        note.dortaRio = DortaRio.fromCode(cursor.getInt(dortaRioColumn));
                        note.order = cursor.getInt(orderColumn);
                        note.key = cursor.getString(keyColumn);
                        note.setSearchedString(cursor.getString(searchedStringColumn));
                        note.reminderType = ReminderType.fromCode(cursor.getInt(reminderTypeColumn));
                        note.reminderTimestamp = cursor.getLong(reminderTimestampColumn);
                        note.reminderRepeat = ReminderRepeat.fromCode(cursor.getInt(reminderRepeatColumn));
                        note.reminderEndTimestamp = cursor.getLong(reminderEndTimestampColumn);
                        note.reminderActiveTimestamp = cursor.getLong(reminderActiveTimestampColumn);
                        note.reminderLastTimestamp = cursor.getLong(reminderLastTimestampColumn);
                        note.reminderRepeatFrequency = cursor.getInt(reminderRepeatFrequencyColumn);
                        note.setReminderDayOfWeekBitwise(new DayOfWeekBitwise(cursor.getInt(reminderDayOfWeekBitwiseColumn)));
                        note.createdTimestamp = cursor.getLong(createdTimestampColumn);
                        note.modifiedTimestamp = cursor.getLong(modifiedTimestampColumn);
                        note.trashedTimestamp = cursor.getLong(trashedTimestampColumn);
                        note.syncedTimestamp = cursor.getLong(syncedTimestampColumn);
                    }
                    // Rows with a null id, or with no list found for their id, get a new empty
                    // attachments list, so no wrapper carries a null list.
                    ArrayList<Attachment> attachments = cursor.isNull(idColumn) ? null : attachmentsByNoteId.e(cursor.getLong(idColumn));
                    if (attachments == null) {
                        attachments = new ArrayList<>();
                    }
                    ArrayList<Recording> recordings = cursor.isNull(idColumn) ? null : recordingsByNoteId.e(cursor.getLong(idColumn));
                    if (recordings == null) {
                        recordings = new ArrayList<>();
                    }
                    PlainNoteWithAttachments noteWithAttachments = new PlainNoteWithAttachments();
                    noteWithAttachments.plainNote = note;
                    noteWithAttachments.attachments = attachments;
                    noteWithAttachments.recordings = recordings;
                    result.add(noteWithAttachments);
                }
                // As in getNotesInLabel, n comes after the whole result is built and is skipped if
                // any row mapping throws.
                this.database.n();
                return result;
            } finally {
                cursor.close();
                statement.f();
            }
        } finally {
            this.database.i();
        }
    }

    /**
     * Returns the id list produced by attachmentInsertAdapter.h for the given attachments; if h
     * throws, n is skipped, i still runs and nothing is returned.
     */
    @Override
    public List<Long> insertNoteAttachments(List<Attachment> list) {
        this.database.b();
        this.database.c();
        try {
            List<Long> ids = this.attachmentInsertAdapter.h(list);
            this.database.n();
            return ids;
        } finally {
            this.database.i();
        }
    }
}
