/*
 * Turns rows of the plain_note table into NoteItem objects and writes a few updates back, as an
 * override of NoteRepository. The three list readers share one pattern. First they walk the cursor
 * once to give each note id an empty image list and an empty recording list. Then fetchAttachments
 * and fetchRecordings are handed those containers, the cursor is rewound, and a second walk builds
 * one Note per row and pairs it with that id's lists. Reads and writes both run between
 * database.c() and database.i(), with database.n() reached only when the body finishes without
 * throwing. The observe methods wrap this in a Callable for LiveData; getNotesForTimestamp runs it
 * straight away.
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

import app.note.model.AttachmentFile;
import app.note.model.ExportFormatCodec;
import app.note.model.ImageAttachment;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.NoteRecord;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The readers differ only in their WHERE clause, in how the query object is released, and in
 * returning LiveData or a plain list. Any column added to or renamed in plain_note has to be
 * mapped in all three copies of the row-building code.
 */
public final class NoteDaoImpl extends NoteRepository {
	/**
	 * Every method here goes through this object: the readers open their cursors with it, and both
	 * writers bracket their work with its c, n and i calls.
	 */
	public final i_2 database;

	public final c<Note> noteInsertionAdapter;

	public final c<AttachmentFile> attachmentFileInsertionAdapter;

	public final c<NoteRecord> noteRecordInsertionAdapter;

	public final n_2 archiveStatement2;

	public final n_2 cleanupStatement;

	public final n_2 deleteNoteStatement;

	public final n_2 archiveStatement;

	public final n_2 archiveNoteStatement;

	public final n_2 orderStatement;

	public final n_2 updateColorStatement;

	public final n_2 pinStatement;

	public final n_2 colorStatement;

	public final n_2 colorStatement2;

	public final n_2 clearTrashStatement;

	public final n_2 archiveNote;

	public final n_2 archiveAndRestoreNote;

	/**
	 * Despite its name, this is the statement updateNoteArchived binds and runs with three
	 * arguments; it is shared across calls, so its release in that method's finally block matters.
	 */
	public final n_2 archiveAllStatement;

	public final n_2 reminderFrequencyStatement;

	public final n_2 checkedStatement;

	public final n_2 archivedStatement;

	public final n_2 reminderStatement;

	public final n_2 updateKeyStatement;

	/**
	 * Selects reminder notes that are neither archived nor trashed: archived = 0, trashed = 0 and
	 * a nonzero reminder_timestamp. For example, a row with archived 1 is left out even if it has
	 * a reminder, and a row with reminder_timestamp 0 is left out whatever its flags.
	 */
	@Override
	public LiveData<List<NoteItem>> observeArchivedNotes() {
		// The column name order is quoted because ORDER is an SQL keyword; without the quotes the
		// ORDER BY clause would not parse.
		final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 AND reminder_timestamp != 0 ORDER BY \"order\" ASC";
		// The second argument is 0 here because this SQL has no ? placeholder;
		// getNotesForTimestamp passes 1 for its single placeholder.
		final k_2 _statement = k_2.e(_sql, 0);
		// The attachment and recording table names are listed next to plain_note because the
		// callable's result also depends on data the two loaders bring in. The same _statement
		// object is reused each time the callable runs.
		return database.e_3.b(new String[] {"attachment", "recording", "plain_note"}, true, new Callable<List<NoteItem>>() {
			@Override
			public List<NoteItem> call() {
				// The matching database.i() sits in the outer finally, so it runs even if opening
				// the cursor or mapping a row throws.
				database.c();
				try {
					// The cursor is closed in the inner finally before the outer finally runs
					// database.i().
					final Cursor _cursor = b.b(database, _statement, true, null);
					try {
						// These ints are the positions later passed to isNull, getLong, getInt and
						// getString. They are obtained once, before either row loop, so the
						// per-row code does no name handling.
						final int _cursorIndexOfNoteId = a.I(_cursor, "id");
						final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
						final int _cursorIndexOfNoteTitle = a.I(_cursor, "title");
						final int _cursorIndexOfNoteBody = a.I(_cursor, "body");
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
						// The sticky_icon column feeds the dortaRio field at the row-building
						// step; the names differ, so keep the two in step when either is renamed.
						final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
						final int _cursorIndexOfOrder = a.I(_cursor, "order");
						final int _cursorIndexOfKey = a.I(_cursor, "key");
						final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
						final int _cursorIndexOfReminderMode = a.I(_cursor, "reminder_type");
						final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
						final int _cursorIndexOfRepeatMode = a.I(_cursor, "reminder_repeat");
						final int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
						final int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
						final int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
						final int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
						// Read as a plain int here and wrapped in a new ReminderDefaults for each
						// row when the Note is built.
						final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
						final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
						final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
						final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
						final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
						final int _cursorIndexOfNoteUuid = a.I(_cursor, "uuid");
						// Both containers are keyed by the long note id and hold one list per id.
						// The second walk reads them back by the same id.
						final e_2<ArrayList<ImageAttachment>> _collectionImageAttachments = new e_2<ArrayList<ImageAttachment>>(10);
						final e_2<ArrayList<AttachmentFile>> _collectionAudioRecordings = new e_2<ArrayList<AttachmentFile>>(10);
						// First walk: only the id column is read. A row whose id is null gets no
						// entry in either container and later falls back to fresh empty lists.
						while (_cursor.moveToNext()) {
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey = _cursor.getLong(_cursorIndexOfNoteId);
								// When no list is held yet for this id, the lookup returns null
								// and an empty list is stored under it. A repeated id reuses the
								// first list, so ids 5, 7, 5 produce two entries, not three.
								ArrayList<ImageAttachment> _tmpVolumes_1 = _collectionImageAttachments.e(_tmpKey);
								if (_tmpVolumes_1 == null) {
									_tmpVolumes_1 = new ArrayList<ImageAttachment>();
									_collectionImageAttachments.i(_tmpKey, _tmpVolumes_1);
								}
							}
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNoteId);
								ArrayList<AttachmentFile> _tmpIssues_1 = _collectionAudioRecordings.e(_tmpKey_1);
								if (_tmpIssues_1 == null) {
									_tmpIssues_1 = new ArrayList<AttachmentFile>();
									_collectionAudioRecordings.i(_tmpKey_1, _tmpIssues_1);
								}
							}
						}
						// The first walk leaves the cursor past the last row. Moving to -1 makes
						// the next moveToNext land on row 0 again; without it the second loop
						// would add nothing.
						_cursor.moveToPosition(-1);
						// The loaders run after every id has a list and before any NoteItem is
						// built, so the lists the second walk reads back reflect whatever the
						// loaders did.
						fetchAttachments(_collectionImageAttachments);
						fetchRecordings(_collectionAudioRecordings);
						// Sized by the row count, because each row adds exactly one NoteItem, even
						// a row that yields a null Note.
						final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
						while (_cursor.moveToNext()) {
							final Note _item;
							// Only a row where every mapped column is null yields a null Note. A
							// single non-null column, such as a title, sends the row down the else
							// branch, and the unread nulls are left to the cursor getters.
							if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteLabel) && _cursor.isNull(_cursorIndexOfNoteTitle) && _cursor.isNull(_cursorIndexOfNoteBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderMode) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfRepeatMode) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfNoteUuid)) {
								_item = null;
							} else {
								// The uuid goes into the constructor; every other field is set
								// after construction, some directly and some through setters.
								final String _tmpUuid = _cursor.getString(_cursorIndexOfNoteUuid);
								_item = new Note(_tmpUuid);
								_item.noteId = _cursor.getLong(_cursorIndexOfNoteId);
								_item.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
								_item.setTitle(_cursor.getString(_cursorIndexOfNoteTitle));
								_item.setBody(_cursor.getString(_cursorIndexOfNoteBody));
								// Stored integer codes are turned into model values through the
								// codec fromCode methods. Here that applies to type, and below to
								// sticky_icon, reminder_type and reminder_repeat.
								_item.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
								_item.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
								_item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
								final int _tmp;
								_tmp = _cursor.getInt(_cursorIndexOfLocked);
								// Any nonzero stored value counts as true, so 1 and 2 both give
								// locked = true and only 0 gives false. The same rule applies to
								// pinned, checked, archived, trashed and sticky.
								_item.locked = _tmp != 0;
								final int _tmp_1;
								_tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
								_item.pinned = _tmp_1 != 0;
								final int _tmp_2;
								_tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
								_item.checked = _tmp_2 != 0;
								_item.theme = _cursor.getString(_cursorIndexOfTheme);
								final int _tmp_3;
								_tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
								_item.archived = _tmp_3 != 0;
								final int _tmp_4;
								_tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
								_item.trashed = _tmp_4 != 0;
								final int _tmp_5;
								_tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
								_item.sticky = _tmp_5 != 0;
								_item.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
								_item.order = _cursor.getInt(_cursorIndexOfOrder);
								_item.key = _cursor.getString(_cursorIndexOfKey);
								_item.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
								_item.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderMode));
								_item.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
								_item.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfRepeatMode));
								_item.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
								_item.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
								_item.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
								_item.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
								final int _tmpReminderDayOfWeekFlag = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
								// A new ReminderDefaults is built from the raw int for each row;
								// no instance is shared between notes.
								_item.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekFlag));
								_item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
								_item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
								_item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
								_item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
							}
							// The lists are looked up again by id. A null id, or an id with no
							// entry, gets a fresh empty list, so attachments and recordings on a
							// returned NoteItem are never null.
							ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = null;
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNoteId);
								_tmpImageAttachmentsCollection = _collectionImageAttachments.e(_tmpKey_2);
							}
							if (_tmpImageAttachmentsCollection == null) {
								_tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
							}
							ArrayList<AttachmentFile> _tmpAudioRecordingsCollection = null;
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNoteId);
								_tmpAudioRecordingsCollection = _collectionAudioRecordings.e(_tmpKey_3);
							}
							if (_tmpAudioRecordingsCollection == null) {
								_tmpAudioRecordingsCollection = new ArrayList<AttachmentFile>();
							}
							// A NoteItem is added for every row, so a row that produced a null
							// Note still appears, with plainNote null and its two lists.
							final NoteItem _tmpNoteItem;
							_tmpNoteItem = new NoteItem();
							_tmpNoteItem.plainNote = _item;
							_tmpNoteItem.attachments = _tmpImageAttachmentsCollection;
							_tmpNoteItem.recordings = _tmpAudioRecordingsCollection;
							_result.add(_tmpNoteItem);
						}
						// Reached only after every row has been mapped; an exception in the loop
						// skips it, while database.i() still runs.
						database.n();
						return _result;
					} finally {
						_cursor.close();
					}
				} finally {
					database.i();
				}
			}

			// Runs only when the garbage collector reclaims the callable. It ties _statement.f()
			// to the callable's lifetime rather than to any single run, since the callable may run
			// more than once.
			@Override
			public void finalize() {
				_statement.f();
			}
		});
	}

	/**
	 * All of the label work is done by the superclass method. This override only brackets it with
	 * database.c(), database.n() and database.i().
	 */
	@Override
	public void updateNotesLabel(final List<Long> noteIds, final String targetLabel, final long syncTimestamp) {
		database.c();
		try {
			// If the superclass call throws, database.n() is skipped, while database.i() in the
			// finally block still runs.
			super.updateNotesLabel(noteIds, targetLabel, syncTimestamp);
			database.n();
		} finally {
			database.i();
		}
	}

	/**
	 * Selects every non-trashed note with a nonzero reminder_timestamp and applies no archived
	 * filter. It therefore also returns archived reminder notes, which observeArchivedNotes leaves
	 * out: a row with archived 1, trashed 0 and reminder_timestamp 5000 appears here but not
	 * there.
	 */
	@Override
	public LiveData<List<NoteItem>> observeTrashedNotes() {
		final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 AND reminder_timestamp != 0 ORDER BY \"order\" ASC";
		final k_2 _statement = k_2.e(_sql, 0);
		// Same table list as observeArchivedNotes. The callable body below repeats that method's
		// mapping step for step, so a column change must be made in both places and in
		// getNotesForTimestamp.
		return database.e_3.b(new String[] {"attachment", "recording", "plain_note"}, true, new Callable<List<NoteItem>>() {
			@Override
			public List<NoteItem> call() {
				// Bracketed by database.i() in the outer finally, which runs on failure as well as
				// success.
				database.c();
				try {
					final Cursor _cursor = b.b(database, _statement, true, null);
					try {
						// Column positions are again obtained once, before the two row walks.
						final int _cursorIndexOfNoteId = a.I(_cursor, "id");
						final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
						final int _cursorIndexOfNoteTitle = a.I(_cursor, "title");
						final int _cursorIndexOfNoteBody = a.I(_cursor, "body");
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
						final int _cursorIndexOfReminderMode = a.I(_cursor, "reminder_type");
						final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
						final int _cursorIndexOfRepeatMode = a.I(_cursor, "reminder_repeat");
						final int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
						final int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
						final int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
						final int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
						final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
						final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
						final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
						final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
						final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
						final int _cursorIndexOfNoteUuid = a.I(_cursor, "uuid");
						final e_2<ArrayList<ImageAttachment>> _collectionImageAttachments = new e_2<ArrayList<ImageAttachment>>(10);
						final e_2<ArrayList<AttachmentFile>> _collectionAudioRecordings = new e_2<ArrayList<AttachmentFile>>(10);
						// First walk: seeds an empty image list and an empty recording list for
						// each distinct non-null id; rows with a null id are skipped.
						while (_cursor.moveToNext()) {
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey = _cursor.getLong(_cursorIndexOfNoteId);
								ArrayList<ImageAttachment> _tmpVolumes_1 = _collectionImageAttachments.e(_tmpKey);
								if (_tmpVolumes_1 == null) {
									_tmpVolumes_1 = new ArrayList<ImageAttachment>();
									_collectionImageAttachments.i(_tmpKey, _tmpVolumes_1);
								}
							}
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNoteId);
								ArrayList<AttachmentFile> _tmpIssues_1 = _collectionAudioRecordings.e(_tmpKey_1);
								if (_tmpIssues_1 == null) {
									_tmpIssues_1 = new ArrayList<AttachmentFile>();
									_collectionAudioRecordings.i(_tmpKey_1, _tmpIssues_1);
								}
							}
						}
						// Rewinds so the building loop starts again at the first row.
						_cursor.moveToPosition(-1);
						// Called once, after seeding and before any NoteItem is assembled.
						fetchAttachments(_collectionImageAttachments);
						fetchRecordings(_collectionAudioRecordings);
						final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
						while (_cursor.moveToNext()) {
							final Note _item;
							// As in the other readers, a null Note results only when every mapped
							// column is null; the row still yields a NoteItem.
							if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteLabel) && _cursor.isNull(_cursorIndexOfNoteTitle) && _cursor.isNull(_cursorIndexOfNoteBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderMode) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfRepeatMode) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfNoteUuid)) {
								_item = null;
							} else {
								final String _tmpUuid = _cursor.getString(_cursorIndexOfNoteUuid);
								_item = new Note(_tmpUuid);
								_item.noteId = _cursor.getLong(_cursorIndexOfNoteId);
								_item.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
								_item.setTitle(_cursor.getString(_cursorIndexOfNoteTitle));
								_item.setBody(_cursor.getString(_cursorIndexOfNoteBody));
								_item.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
								_item.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
								_item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
								final int _tmp;
								_tmp = _cursor.getInt(_cursorIndexOfLocked);
								// Nonzero maps to true, zero to false, for each flag column.
								_item.locked = _tmp != 0;
								final int _tmp_1;
								_tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
								_item.pinned = _tmp_1 != 0;
								final int _tmp_2;
								_tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
								_item.checked = _tmp_2 != 0;
								_item.theme = _cursor.getString(_cursorIndexOfTheme);
								final int _tmp_3;
								_tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
								_item.archived = _tmp_3 != 0;
								final int _tmp_4;
								_tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
								_item.trashed = _tmp_4 != 0;
								final int _tmp_5;
								_tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
								_item.sticky = _tmp_5 != 0;
								_item.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
								_item.order = _cursor.getInt(_cursorIndexOfOrder);
								_item.key = _cursor.getString(_cursorIndexOfKey);
								_item.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
								_item.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderMode));
								_item.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
								_item.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfRepeatMode));
								_item.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
								_item.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
								_item.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
								_item.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
								final int _tmpReminderDayOfWeekFlag = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
								_item.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekFlag));
								_item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
								_item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
								_item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
								_item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
							}
							// Missing or null-id lookups fall back to new empty lists, so neither
							// list field is left null.
							ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = null;
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNoteId);
								_tmpImageAttachmentsCollection = _collectionImageAttachments.e(_tmpKey_2);
							}
							if (_tmpImageAttachmentsCollection == null) {
								_tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
							}
							ArrayList<AttachmentFile> _tmpAudioRecordingsCollection = null;
							if (!_cursor.isNull(_cursorIndexOfNoteId)) {
								final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNoteId);
								_tmpAudioRecordingsCollection = _collectionAudioRecordings.e(_tmpKey_3);
							}
							if (_tmpAudioRecordingsCollection == null) {
								_tmpAudioRecordingsCollection = new ArrayList<AttachmentFile>();
							}
							final NoteItem _tmpNoteItem;
							_tmpNoteItem = new NoteItem();
							_tmpNoteItem.plainNote = _item;
							_tmpNoteItem.attachments = _tmpImageAttachmentsCollection;
							_tmpNoteItem.recordings = _tmpAudioRecordingsCollection;
							_result.add(_tmpNoteItem);
						}
						// Skipped if any row throws; database.i() below runs either way.
						database.n();
						return _result;
					} finally {
						_cursor.close();
					}
				} finally {
					database.i();
				}
			}

			// Tied to garbage collection of the callable, not to a single query run.
			@Override
			public void finalize() {
				_statement.f();
			}
		});
	}

	/**
	 * The statement's placeholders are bound by position: showReminderSection as 1 or 0 at index
	 * 1, nowTimestamp at index 2 and noteId at index 3. Swapping two bind lines would write the
	 * timestamp into the wrong column without any error.
	 */
	@Override
	public void updateNoteArchived(final long noteId, final boolean showReminderSection, final long nowTimestamp) {
		// Called before the statement is obtained and before database.c(), so it runs even if
		// obtaining or binding fails.
		database.b();
		// The object returned here is bound and run below, then compared with the shared
		// statement's c field in the finally block.
		final f_2 _stmt = archiveAllStatement.a();
		int _argIndex = 1;
		// The boolean is stored as 1L for true and 0L for false, the same convention the readers
		// reverse with != 0.
		_stmt.b.bindLong(_argIndex, showReminderSection ? 1L : 0L);
		_argIndex = 2;
		_stmt.b.bindLong(_argIndex, nowTimestamp);
		_argIndex = 3;
		_stmt.b.bindLong(_argIndex, noteId);
		database.c();
		try {
			// Runs between database.c() and database.n(). If it throws, n is skipped and the
			// finally block still calls i and releases the statement.
			_stmt.d();
			database.n();
		} finally {
			database.i();
			// hand the shared statement back so it can be reused
			final n_2 _sharedStatement = archiveAllStatement;
			// The a flag is reset only when _stmt is the same object as the shared statement's c
			// field; otherwise the shared statement is left untouched.
			if (_stmt == _sharedStatement.c) {
				_sharedStatement.a.set(false);
			}
		}
	}

	/**
	 * Runs the query directly instead of returning LiveData, and filters on no archived or trashed
	 * flag. A note is returned when it has a nonzero reminder_timestamp and either no end time or
	 * an end time at or after the argument.
	 */
	@Override
	public List<NoteItem> getNotesForTimestamp(final long oneSecondBeforeRun) {
		// With the argument 999, a row with reminder_end_timestamp 1000 or 999 is kept, 900 is
		// dropped, and 0 is kept because the first alternative matches.
		final String _sql = "SELECT * FROM plain_note WHERE reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR reminder_end_timestamp >= ?)";
		// The 1 matches the single ? in the SQL; the bound value goes to index 1 on the next
		// lines.
		final k_2 _statement = k_2.e(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, oneSecondBeforeRun);
		// database.b() runs before database.c(), as in updateNoteArchived; neither observe method
		// calls b.
		database.b();
		database.c();
		try {
			// Closed in the inner finally together with the _statement release, before
			// database.i() in the outer finally.
			final Cursor _cursor = b.b(database, _statement, true, null);
			try {
				// Same column set as the observe methods, resolved once before the two walks.
				final int _cursorIndexOfNoteId = a.I(_cursor, "id");
				final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
				final int _cursorIndexOfNoteTitle = a.I(_cursor, "title");
				final int _cursorIndexOfNoteBody = a.I(_cursor, "body");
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
				final int _cursorIndexOfReminderMode = a.I(_cursor, "reminder_type");
				final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
				final int _cursorIndexOfRepeatMode = a.I(_cursor, "reminder_repeat");
				final int _cursorIndexOfReminderEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
				final int _cursorIndexOfReminderActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
				final int _cursorIndexOfReminderLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
				final int _cursorIndexOfReminderRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
				final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
				final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
				final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
				final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
				final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
				final int _cursorIndexOfNoteUuid = a.I(_cursor, "uuid");
				final e_2<ArrayList<ImageAttachment>> _collectionImageAttachments = new e_2<ArrayList<ImageAttachment>>(10);
				final e_2<ArrayList<AttachmentFile>> _collectionAudioRecordings = new e_2<ArrayList<AttachmentFile>>(10);
				// First walk seeds the per-id lists; a null id adds nothing to either container.
				while (_cursor.moveToNext()) {
					if (!_cursor.isNull(_cursorIndexOfNoteId)) {
						final long _tmpKey = _cursor.getLong(_cursorIndexOfNoteId);
						ArrayList<ImageAttachment> _tmpVolumes_1 = _collectionImageAttachments.e(_tmpKey);
						if (_tmpVolumes_1 == null) {
							_tmpVolumes_1 = new ArrayList<ImageAttachment>();
							_collectionImageAttachments.i(_tmpKey, _tmpVolumes_1);
						}
					}
					if (!_cursor.isNull(_cursorIndexOfNoteId)) {
						final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNoteId);
						ArrayList<AttachmentFile> _tmpIssues_1 = _collectionAudioRecordings.e(_tmpKey_1);
						if (_tmpIssues_1 == null) {
							_tmpIssues_1 = new ArrayList<AttachmentFile>();
							_collectionAudioRecordings.i(_tmpKey_1, _tmpIssues_1);
						}
					}
				}
				// Without this rewind the second loop would start past the last row and return an
				// empty list whatever the query matched.
				_cursor.moveToPosition(-1);
				// Same ordering rule as the observers: the containers are complete before the
				// loaders see them, and no row is mapped until both loaders return.
				fetchAttachments(_collectionImageAttachments);
				fetchRecordings(_collectionAudioRecordings);
				final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
				while (_cursor.moveToNext()) {
					final Note _item;
					// Only an entirely null row yields a null plainNote; any row with one non-null
					// column becomes a full Note.
					if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteLabel) && _cursor.isNull(_cursorIndexOfNoteTitle) && _cursor.isNull(_cursorIndexOfNoteBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderMode) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfRepeatMode) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfNoteUuid)) {
						_item = null;
					} else {
						final String _tmpUuid = _cursor.getString(_cursorIndexOfNoteUuid);
						_item = new Note(_tmpUuid);
						_item.noteId = _cursor.getLong(_cursorIndexOfNoteId);
						_item.noteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
						_item.setTitle(_cursor.getString(_cursorIndexOfNoteTitle));
						_item.setBody(_cursor.getString(_cursorIndexOfNoteBody));
						_item.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
						_item.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
						_item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfLocked);
						_item.locked = _tmp != 0;
						final int _tmp_1;
						_tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
						_item.pinned = _tmp_1 != 0;
						final int _tmp_2;
						_tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
						_item.checked = _tmp_2 != 0;
						_item.theme = _cursor.getString(_cursorIndexOfTheme);
						final int _tmp_3;
						_tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
						_item.archived = _tmp_3 != 0;
						final int _tmp_4;
						_tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
						_item.trashed = _tmp_4 != 0;
						final int _tmp_5;
						_tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
						_item.sticky = _tmp_5 != 0;
						// The sticky_icon code is converted with ExportFormatCodec; the field it
						// lands in has a different name.
						_item.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
						_item.order = _cursor.getInt(_cursorIndexOfOrder);
						_item.key = _cursor.getString(_cursorIndexOfKey);
						_item.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
						_item.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderMode));
						_item.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
						_item.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfRepeatMode));
						_item.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
						_item.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
						_item.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
						_item.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
						final int _tmpReminderDayOfWeekFlag = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
						_item.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekFlag));
						_item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
						_item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
						_item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
						_item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
					}
					// Fresh empty lists stand in when the id is null or absent, so callers can
					// iterate both lists without checks.
					ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = null;
					if (!_cursor.isNull(_cursorIndexOfNoteId)) {
						final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNoteId);
						_tmpImageAttachmentsCollection = _collectionImageAttachments.e(_tmpKey_2);
					}
					if (_tmpImageAttachmentsCollection == null) {
						_tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
					}
					ArrayList<AttachmentFile> _tmpAudioRecordingsCollection = null;
					if (!_cursor.isNull(_cursorIndexOfNoteId)) {
						final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNoteId);
						_tmpAudioRecordingsCollection = _collectionAudioRecordings.e(_tmpKey_3);
					}
					if (_tmpAudioRecordingsCollection == null) {
						_tmpAudioRecordingsCollection = new ArrayList<AttachmentFile>();
					}
					final NoteItem _tmpNoteItem;
					_tmpNoteItem = new NoteItem();
					_tmpNoteItem.plainNote = _item;
					_tmpNoteItem.attachments = _tmpImageAttachmentsCollection;
					_tmpNoteItem.recordings = _tmpAudioRecordingsCollection;
					_result.add(_tmpNoteItem);
				}
				// Only reached once every row is mapped.
				database.n();
				return _result;
			} finally {
				_cursor.close();
				// Unlike the observers, which defer this call to finalize, the query object here
				// is used once, so it is released right after the cursor closes.
				_statement.f();
			}
		} finally {
			// Runs on every exit path, including exceptions from the query, the loaders or the
			// mapping.
			database.i();
		}
	}
}
