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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.ImageAttachment;
import app.note.model.AttachmentFile;
import app.note.model.ExportFormatCodec;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.ImageTypeCodec;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import app.reminder.dialog.NoteMode;
import app.options.SortOption;
import app.dortario.DortaRio;
import androidx.room.util.StringUtil;
import app.links2.NoteWrapper;
import app.links2.NoteWrapperCopy;
import app.trash.LongRange;

// Database access for plain notes, their attachments and recordings, and the trash table.
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlainNoteDaoImpl extends NoteRepository {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

  public final EntityInsertionAdapter<ImageAttachment> __insertionAdapterOfImageAttachment;

  public final EntityInsertionAdapter<AttachmentFile> __insertionAdapterOfAttachmentFile;

  public final EntityInsertionAdapter<NoteEvent> __insertionAdapterOfNoteEvent;

  public final SharedSQLiteStatement __preparedStmtOfDeleteNote;

  public final SharedSQLiteStatement __preparedStmtOfDeleteTrashOlderThan;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteNote_1;

  public final SharedSQLiteStatement __preparedStmtOfClearTrash;

  public final SharedSQLiteStatement __preparedStmtOfArchiveNote;

  public final SharedSQLiteStatement __preparedStmtOfArchiveNote_1;

  public final SharedSQLiteStatement __preparedStmtOfPinNote;

  public final SharedSQLiteStatement __preparedStmtOfUnpinNote;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfLockNote;

  public final SharedSQLiteStatement __preparedStmtOfUpdateOrder;

  public final SharedSQLiteStatement __preparedStmtOfUpdateColor;

  public final SharedSQLiteStatement __preparedStmtOfArchiveUpdate;

  public final SharedSQLiteStatement __preparedStmtOfUpdateReminder;

  public final SharedSQLiteStatement __preparedStmtOfClearReminder;

  public final SharedSQLiteStatement __preparedStmtOfClearReminder_1;

  public final SharedSQLiteStatement __preparedStmtOfUpdateOrder_1;

  public final SharedSQLiteStatement __preparedStmtOfDeleteSynced;

  public final SharedSQLiteStatement __preparedStmtOfCheckNote;

  public final SharedSQLiteStatement __preparedStmtOfRenameLabel;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSynced;

  public final SharedSQLiteStatement __preparedStmtOfUpdateChecked;

  public PlainNoteDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // Column list and bind positions in d() must match one for one: 31 placeholders, bound 1
        // to 31. nullif turns an id of 0 into NULL, so a note not yet stored is written without an
        // id of its own. On a constraint conflict the existing row is replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `plain_note` (`id`,`label`,`title`,`body`,`type`,`color_index`,`custom_color`,`locked`,`pinned`,`checked`,`theme`,`archived`,`trashed`,`sticky`,`sticky_icon`,`order`,`key`,`searched_string`,`reminder_type`,`reminder_timestamp`,`reminder_repeat`,`reminder_end_timestamp`,`reminder_active_timestamp`,`reminder_last_timestamp`,`reminder_repeat_frequency`,`reminder_day_of_week_bitwise`,`created_timestamp`,`modified_timestamp`,`trashed_timestamp`,`synced_timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Note entity) {
        // The id is bound even when it is 0; the nullif in the SQL is what keeps 0 out of the
        // table.
        statement.bindLong(1, entity.noteId);
        if (entity.noteLabel == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.noteLabel);
        }
        if (entity.noteTitle == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.noteTitle);
        }
        if (entity.noteBody == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.noteBody);
        }
        // Enum-like fields are stored as integer codes. Each toCode here must be undone by the
        // matching fromCode in observeActiveNotes, or a note reads back with a different type.
        statement.bindLong(5, ItemTypeCodec.toCode(entity.noteType));
        statement.bindLong(6, entity.colorIndex);
        statement.bindLong(7, entity.customColor);
        // Booleans are stored as 1 or 0. The read side treats any non-zero value as true.
        final int _tmp = entity.locked ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.pinned ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.checked ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.theme == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.theme);
        }
        final int _tmp_3 = entity.archived ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.trashed ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.sticky ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        // sticky_icon goes through ExportFormatCodec in both directions; the two codecs must stay
        // paired.
        statement.bindLong(15, ExportFormatCodec.toCode(entity.dortaRio));
        statement.bindLong(16, entity.order);
        if (entity.key == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.key);
        }
        if (entity.searchedString == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.searchedString);
        }
        statement.bindLong(19, SpanTypeCodec.toCode(entity.reminderType));
        statement.bindLong(20, entity.reminderTimestamp);
        statement.bindLong(21, ListOrderCodec.toCode(entity.reminderRepeat));
        statement.bindLong(22, entity.reminderEndTimestamp);
        statement.bindLong(23, entity.reminderActiveTimestamp);
        statement.bindLong(24, entity.reminderLastTimestamp);
        statement.bindLong(25, entity.reminderRepeatFrequency);
        // Only the raw int in bits is stored. Reading wraps it in a new ReminderDefaults.
        statement.bindLong(26, entity.reminderDayOfWeekBitwise.bits);
        statement.bindLong(27, entity.createdTimestamp);
        statement.bindLong(28, entity.modifiedTimestamp);
        statement.bindLong(29, entity.trashedTimestamp);
        statement.bindLong(30, entity.syncedTimestamp);
        if (entity.uuid == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.uuid);
        }
      }
    };
    this.__insertionAdapterOfImageAttachment = new EntityInsertionAdapter<ImageAttachment>(__db) {
      @Override
      public String createQuery() {
        // Same nullif and OR REPLACE rules as the note insert; plain_note_id links the attachment
        // to its note.
        return "INSERT OR REPLACE INTO `attachment` (`id`,`path`,`name`,`width`,`height`,`size`,`type`,`mime_type`,`plain_note_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ImageAttachment entity) {
        statement.bindLong(1, entity.imageId);
        if (entity.filePath == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.filePath);
        }
        if (entity.fileName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.fileName);
        }
        statement.bindLong(4, entity.width);
        statement.bindLong(5, entity.height);
        statement.bindLong(6, entity.imageSize);
        statement.bindLong(7, ImageTypeCodec.toCode(entity.type));
        if (entity.mimeType == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.mimeType);
        }
        statement.bindLong(9, entity.plainNoteId);
      }
    };
    this.__insertionAdapterOfAttachmentFile = new EntityInsertionAdapter<AttachmentFile>(__db) {
      @Override
      public String createQuery() {
        // Same nullif and OR REPLACE rules; plain_note_id links the recording to its note.
        return "INSERT OR REPLACE INTO `recording` (`id`,`path`,`name`,`length`,`size`,`plain_note_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AttachmentFile entity) {
        statement.bindLong(1, entity.fileId);
        if (entity.filePath == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.filePath);
        }
        if (entity.fileName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.fileName);
        }
        statement.bindLong(4, entity.fileLength);
        statement.bindLong(5, entity.fileSize);
        statement.bindLong(6, entity.plainNoteId);
      }
    };
    this.__insertionAdapterOfNoteEvent = new EntityInsertionAdapter<NoteEvent>(__db) {
      @Override
      public String createQuery() {
        // No id column here. On a constraint conflict the existing row is replaced.
        return "INSERT OR REPLACE INTO `trash` (`uuid`,`synced_timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final NoteEvent entity) {
        // entity.name fills the uuid column and entity.createdAt fills synced_timestamp.
        if (entity.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.name);
        }
        statement.bindLong(2, entity.createdAt);
      }
    };
    this.__preparedStmtOfDeleteNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plain_note WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrashOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: a row whose synced_timestamp equals the cutoff is kept.
        final String _query = "DELETE FROM trash WHERE synced_timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trash WHERE uuid = ?";
        return _query;
      }
    };
    // This statement sets the order of one note, binding order then id. It leaves synced_timestamp
    // unchanged.
    this.__preparedStmtOfDeleteNote_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // order is an SQL keyword, so the column name has to stay quoted.
        final String _query = "UPDATE plain_note SET 'order' = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets pinned and synced_timestamp for one id.
    this.__preparedStmtOfClearTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET pinned = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement moves a note to the trash. It also unarchives and unpins the note, clears
    // every reminder field and the sticky state, and stamps trashed_timestamp and
    // synced_timestamp.
    this.__preparedStmtOfArchiveNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET trashed = 1, archived = 0, pinned = 0, reminder_type = 0, reminder_repeat = 0, reminder_timestamp = 0, reminder_end_timestamp = 0, reminder_active_timestamp = 0, reminder_last_timestamp = 0, reminder_repeat_frequency = 0, reminder_day_of_week_bitwise = 0, sticky = 0, sticky_icon = 0, trashed_timestamp = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Archiving takes the note out of the trash, zeroes trashed_timestamp and unpins it.
    this.__preparedStmtOfArchiveNote_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET archived = 1, trashed = 0, trashed_timestamp = 0, pinned = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Takes a note out of the trash and rewrites pinned, all reminder fields, sticky and
    // sticky_icon from the arguments. Bind order: pinned, reminder_type, reminder_repeat,
    // reminder_timestamp, reminder_end_timestamp, reminder_active_timestamp,
    // reminder_last_timestamp, reminder_repeat_frequency, reminder_day_of_week_bitwise, sticky,
    // sticky_icon, synced_timestamp, id.
    this.__preparedStmtOfPinNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET trashed = 0, pinned = ?, reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, trashed_timestamp = 0, sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Same bind order as the statement above, but the note also ends up archived.
    this.__preparedStmtOfUnpinNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET archived = 1, trashed = 0, pinned = ?, reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, trashed_timestamp = 0, sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement unarchives one note and sets pinned; binds pinned, synced_timestamp, id.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET archived = 0, pinned = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement takes one note out of the trash and zeroes trashed_timestamp; the archived
    // flag is left as it was.
    this.__preparedStmtOfLockNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET trashed = 0, trashed_timestamp = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement only clears archived; trashed and pinned are left as they were.
    this.__preparedStmtOfUpdateOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET archived = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateColor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET color_index = ?, custom_color = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfArchiveUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Zeroes every reminder column together. The argument-taking update above sets the same
    // columns from values.
    this.__preparedStmtOfClearReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET reminder_type = 0, reminder_repeat = 0, reminder_timestamp = 0, reminder_end_timestamp = 0, reminder_active_timestamp = 0, reminder_last_timestamp = 0, reminder_repeat_frequency = 0, reminder_day_of_week_bitwise = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets checked for one id.
    this.__preparedStmtOfClearReminder_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET checked = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets locked for one id.
    this.__preparedStmtOfUpdateOrder_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET locked = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Sets body and searched_string together so search text follows the body. synced_timestamp is
    // left unchanged.
    this.__preparedStmtOfDeleteSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET body = ?, searched_string = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets the label of a single note by id.
    this.__preparedStmtOfCheckNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET label = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Matches on the old label, so every note carrying it is relabelled in one statement; if none
    // match, nothing changes. Binds new label, synced_timestamp, old label.
    this.__preparedStmtOfRenameLabel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET label = ?, synced_timestamp = ? WHERE label = ?";
        return _query;
      }
    };
    // This statement sets reminder_last_timestamp for one id.
    this.__preparedStmtOfUpdateSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET reminder_last_timestamp = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets reminder_active_timestamp for one id.
    this.__preparedStmtOfUpdateChecked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE plain_note SET reminder_active_timestamp = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<NoteItem>> observeActiveNotes() {
    // Only notes that are neither archived nor trashed, in ascending order. order is a keyword and
    // must stay quoted.
    final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // attachment and recording are listed with plain_note because each result row also carries
    // that note's attachments and recordings.
    return __db.getInvalidationTracker().createLiveData(new String[] {"attachment",
        "recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // Two passes over the cursor. The first pass gives every note id an empty list in both
            // maps before the relation fetches run.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
                if (_tmpAttachmentsCollection == null) {
                  _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey);
                if (_tmpRecordingsCollection == null) {
                  _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                  _collectionRecordings.put(_tmpKey, _tmpRecordingsCollection);
                }
              }
            }
            // Rewinds to before the first row so the second pass starts again at row 0.
            _cursor.moveToPosition(-1);
            loadAttachmentsForNotes(_collectionAttachment);
            loadRecordingsForNotes(_collectionRecordings);
            // The result holds exactly one NoteItem per cursor row.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              // plainNote is null only when every column of the row is NULL. Such a row still adds
              // a NoteItem, with empty lists.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                // uuid goes to the constructor; every other column is assigned afterwards.
                _tmpPlainNote = new Note(_cursor.getString(_cursorIndexOfUuid));
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                _tmpPlainNote.locked = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                _tmpPlainNote.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                _tmpPlainNote.checked = _tmp_2 != 0;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpPlainNote.archived = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                _tmpPlainNote.trashed = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                _tmpPlainNote.sticky = _tmp_5 != 0;
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp_6));
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }  else  {
                _tmpPlainNote = null;
              }
              // A row with a NULL id, or an id missing from the map, gets an empty list, so
              // attachments and recordings are never null.
              ArrayList<ImageAttachment> _tmpAttachmentCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentCollection = _collectionAttachment.get(_tmpKey_1);
              }
              if (_tmpAttachmentCollection == null) {
                _tmpAttachmentCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2;
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_2);
              }
              if (_tmpRecordingsCollection == null) {
                _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              }
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpAttachmentCollection;
              _item.recordings = _tmpRecordingsCollection;
              _result.add(_item);
            }
            // Reached only when all rows were built without an exception. The outer finally runs
            // __db.i() in every case.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement is captured once and reused on every rerun of call(). It is released only
      // when this callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the inherited implementation between __db.c() and __db.i(). __db.n() is reached only if
  // that call returns without throwing.
  @Override
  public void updateNotesTimestamps(List<Long> ids, long layoutRef, long gridRef) {
    __db.beginTransaction();
    try {
      super.updateNotesTimestamps(ids, layoutRef, gridRef);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

    @Override
    public LiveData<List<NoteItem>> observeNotesByLabel(String label) {
        // "order" is quoted because ORDER is an SQL keyword, and unquoted the statement would not
        // parse. Rows are sorted by it ascending, and archived or trashed notes are left out.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0 ORDER BY \"order\" ASC", 1);
        // A null label binds SQL NULL, and "label = NULL" is never true in SQL. The query then
        // matches no rows and the observed list is empty.
        if (label == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, label);
        }
        // The three names match the tables this callable reads: plain_note by the query,
        // attachment and recording through the two loaders. A relation added to the mapping needs
        // its table listed here too.
        return __db.getInvalidationTracker().createLiveData(new String[]{"attachment", "recording", "plain_note"}, true, new Callable<List<NoteItem>>() {
            @Override
            public List<NoteItem> call() {
                // The query and both loader calls all run after c(). n() is reached only when
                // every row mapped without throwing, and the outer finally calls i() on every
                // path. These three calls must stay paired as shown.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                        // The first pass only gathers keys. Each non-null id gets one empty
                        // attachment list and one empty recording list. A repeated id finds its
                        // existing list and reuses it, so rows with the same id share one list,
                        // and null ids get nothing.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ImageAttachment> _tmpAttachmentsRelation = _collectionAttachments.get(_tmpKey);
                                if (_tmpAttachmentsRelation == null) {
                                    _tmpAttachmentsRelation = new ArrayList<ImageAttachment>();
                                    _collectionAttachments.put(_tmpKey, _tmpAttachmentsRelation);
                                }
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.get(_tmpKey_1);
                                if (_tmpRecordingsRelation == null) {
                                    _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
                                    _collectionRecordings.put(_tmpKey_1, _tmpRecordingsRelation);
                                }
                            }
                        }
                        // Rewinds to before the first row so the mapping loop below sees every row
                        // again. Without it the second moveToNext() would return false at once and
                        // the result would be empty.
                        _cursor.moveToPosition(-1);
                        // The loaders run once with the full set of ids gathered above, not once
                        // per row. They are handed the maps holding the lists placed above, and
                        // the mapping loop reads those same lists back by id.
                        loadAttachmentsForNotes(_collectionAttachments);
                        loadRecordingsForNotes(_collectionRecordings);
                        // Sized to the row count. Every row adds exactly one NoteItem, even when
                        // its Note is null.
                        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Note _tmpPlainNote;
                            // A Note is built unless every column in the row is null. In that case
                            // plainNote stays null, but the item still gets its two lists. A row
                            // with only some nulls still builds a Note, with each column read as
                            // the cursor returns it.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfCustomOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                                final String _tmpUuid;
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                // The uuid goes to the constructor and every other column is
                                // assigned afterward, so a null uuid reaches Note as it is.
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
                                // The type and the other coded fields below are stored as int
                                // codes and turned back into values by their codec's fromCode.
                                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                                final int _tmpColorIndex;
                                _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                                _tmpPlainNote.setColorIndex(_tmpColorIndex);
                                final int _tmpCustomColor;
                                _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                                _tmpPlainNote.setCustomColor(_tmpCustomColor);
                                final boolean _tmpLocked;
                                // Flags are stored as integers, and any nonzero value reads as
                                // true.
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
                                final NoteMode.ReminderType _tmpReminderType;
                                _tmpReminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                                _tmpPlainNote.reminderType = _tmpReminderType;
                                final long _tmpReminderTimestamp;
                                _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                                _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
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
                                final ReminderDefaults _tmpReminderDayOfWeek_1;
                                final int _tmpBitValue;
                                _tmpBitValue = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                                // The weekday set is stored as one int bit mask and wrapped whole
                                // in DayOfWeekBits.
                                _tmpReminderDayOfWeek_1 = new ReminderDefaults(_tmpBitValue);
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
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_3);
                            } else {
                                _tmpAttachmentsCollection = null;
                            }
                            final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                            // A null id, or an id with no entry in the map, falls back to a fresh
                            // empty list, so item.attachments is never null.
                            if (_tmpAttachmentsCollection != null) {
                                _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                            } else {
                                _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                            }
                            final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                                _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_4);
                            } else {
                                _tmpRecordingsCollection = null;
                            }
                            final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                            // Same fallback for recordings, so item.recordings is never null.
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
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor closes here before i() runs in the outer finally. _statement
                        // is not finished here because the next call() runs it again.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            public void finalize() {
                // f() is left to finalize because every call() reuses _statement, which was bound
                // once outside the callable. getNotes reads only once and calls f() right after
                // closing its cursor.
                _statement.release();
            }
        });
    }

    @Override
    public void deleteNotes(final List<NoteItem> notes) {
        __db.beginTransaction();
        try {
            // The inherited delete runs between c() and i(). If it throws, n() is skipped and i()
            // still runs.
            super.deleteNotes(notes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ScheduleEntry> getSortableNotes() {
        // There is no ORDER BY, so SQL leaves the row order unspecified. Only the four columns
        // ScheduleEntry takes are fetched.
        final String _sql = "SELECT id, \"order\", reminder_type, reminder_active_timestamp FROM plain_note WHERE archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This single read is not wrapped in c(), n() and i() as getNotes is; only b() comes
        // before it.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
                final NoteMode.ReminderType _tmpReminderType;
                _tmpReminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                final long _tmpReminderActiveTimestamp;
                _tmpReminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                // Constructor arguments go in the order id, order, reminder type, active
                // timestamp.
                _item = new ScheduleEntry(_tmpId, _tmpOrder, _tmpReminderType, _tmpReminderActiveTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // f() follows close() in the same finally, so it runs even if mapping throws.
            _statement.release();
        }
    }

    @Override
    public void deleteAllNotes() {
        __db.beginTransaction();
        try {
            // Same bracket as deleteNotes: n() only after a normal return, i() always.
            super.deleteAllNotes();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<NoteItem> getNotes() {
        // Same filter and sort as observeNotesByLabel, without the label condition; "order" stays
        // quoted as a keyword.
        final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY \"order\" ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // n() only follows a complete mapping; i() runs on every path, including when the query or
        // a loader throws.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // Key pass. Each non-null id gets one empty list per relation, and a repeated id
                // reuses the list already stored.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsRelation = _collectionAttachments.get(_tmpKey);
                        if (_tmpAttachmentsRelation == null) {
                            _tmpAttachmentsRelation = new ArrayList<ImageAttachment>();
                            _collectionAttachments.put(_tmpKey, _tmpAttachmentsRelation);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.get(_tmpKey_1);
                        if (_tmpRecordingsRelation == null) {
                            _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
                            _collectionRecordings.put(_tmpKey_1, _tmpRecordingsRelation);
                        }
                    }
                }
                // Rewinds so the mapping loop starts again at the first row, since the key pass
                // above left the cursor after the last one.
                _cursor.moveToPosition(-1);
                // Both loaders see every id before any item is built, so each row can take its
                // lists by id below.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionRecordings);
                // One NoteItem per row, so the result size always equals the cursor's row count.
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Note _tmpPlainNote;
                    // Same rule as the live query. Only a fully null row leaves plainNote null,
                    // and it still adds an item.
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
                        final NoteMode.ReminderType _tmpReminderType;
                        _tmpReminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                        _tmpPlainNote.reminderType = _tmpReminderType;
                        final long _tmpReminderTimestamp;
                        _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                        _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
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
                        final ReminderDefaults _tmpReminderDayOfWeek;
                        final int _tmpBitValue;
                        _tmpBitValue = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmpBitValue);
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
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_3);
                    } else {
                        _tmpAttachmentsCollection = null;
                    }
                    final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    // Fallback keeps item.attachments non-null for null or unmapped ids.
                    if (_tmpAttachmentsCollection != null) {
                        _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                    } else {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_4);
                    } else {
                        _tmpRecordingsCollection = null;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
                    // Fallback keeps item.recordings non-null for null or unmapped ids.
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
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // f() follows close() in the same finally, so it runs whether mapping succeeded or
                // threw.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void renameLabel(final String oldLabel, final String newLabel, final long timestamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRenameLabel.acquire();
        // Indexes follow the ? placeholders in the shared statement: 1 is the new label, 2 the
        // timestamp, 3 the old label. Binding the two labels the other way round would swap their
        // roles.
        int _argIndex = 1;
        if (newLabel == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newLabel);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        // A null old label binds SQL NULL rather than a string.
        if (oldLabel == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldLabel);
        }
        __db.beginTransaction();
        try {
            // d() runs only after all three arguments are bound. If it throws, n() is skipped
            // while the finally still runs i() and the hand-back below.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // hand the shared statement back so it can be reused
            final SharedSQLiteStatement _sharedStatement = __preparedStmtOfRenameLabel;
            // The flag is cleared only when _stmt is the instance held in c. Any other instance
            // leaves the shared one's state unchanged.
            _sharedStatement.release(_stmt);
        }
    }

  /**
   * Reads and writes plain_note rows. Every list query here reads only rows with archived = 0 and
   * trashed = 0. The bulk update methods only wrap the superclass logic between database.c() and
   * database.i().
   */

    @Override
    public List<NoteItem> getNotesByLabel(String label) {
        // "order" is quoted because ORDER is an SQL keyword. Rows come back in ascending stored
        // order among notes that are neither archived nor trashed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0 ORDER BY \"order\" ASC", 1);
        // In SQL, label = NULL is never true, so a null label always returns an empty list rather
        // than the unlabeled notes.
        if (label == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, label);
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // The inner finally closes the cursor and releases the query before the outer finally
        // calls database.i(). database.n() is reached only after the whole result list is built.
        try {
            Cursor _cursor = DBUtil.query(this.__db, query, true, null);
            try {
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
                LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<>(10);
                LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<>(10);
                // The first pass records one entry per distinct non-null id, so both loaders can
                // fill every note in one call each. A repeated id keeps the list already stored
                // for it, so duplicate rows share one list.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        if (_collectionAttachments.get(_tmpKey) == null) {
                            _collectionAttachments.put(_tmpKey, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        long _tmpKey2 = _cursor.getLong(_cursorIndexOfId);
                        if (_collectionRecordings.get(_tmpKey2) == null) {
                            _collectionRecordings.put(_tmpKey2, new ArrayList<>());
                        }
                    }
                }
                // This rewinds to before the first row. Without it, the second moveToNext loop
                // would start past the end and return an empty result.
                _cursor.moveToPosition(-1);
                // Both loaders run before any row is turned into a note. The second loop then
                // reads back whatever list each id key holds after these calls.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionRecordings);
                // The result has one entry per cursor row, including rows that produce no note.
                ArrayList<NoteItem> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // A row whose columns are all null yields no note.
                    Note _item = null;
                    // A row with only some columns null still becomes a note. Only the all-null
                    // case is skipped.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
                        String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _item = new Note(_tmpUuid);
                        _item.noteId = _cursor.getLong(_cursorIndexOfId);
                        _item.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setBody(_cursor.getString(_cursorIndexOfBody));
                        _item.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _item.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                        _item.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                        // Flags are stored as integers, and any non-zero value reads as true.
                        _item.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                        _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                        _item.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                        _item.theme = _cursor.getString(_cursorIndexOfTheme);
                        _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                        _item.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                        _item.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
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
                        int _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _item.setReminderDayOfWeek(new ReminderDefaults(_tmp));
                        _item.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _item.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _item.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    // A null id, or an id with no stored entry, falls back to a fresh empty list,
                    // so attachments and recordings are never null.
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpAttachmentsCollection = _collectionAttachments.get(_cursor.getLong(_cursorIndexOfId));
                    }
                    if (_tmpAttachmentsCollection == null) {
                        _tmpAttachmentsCollection = new ArrayList<>();
                    }
                    ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpRecordingsCollection = _collectionRecordings.get(_cursor.getLong(_cursorIndexOfId));
                    }
                    if (_tmpRecordingsCollection == null) {
                        _tmpRecordingsCollection = new ArrayList<>();
                    }
                    // This entry is added even when _item stayed null, so callers can get a
                    // NoteItem whose plainNote is null.
                    NoteItem _item2 = new NoteItem();
                    _item2.plainNote = _item;
                    _item2.attachments = _tmpAttachmentsCollection;
                    _item2.recordings = _tmpRecordingsCollection;
                    _result.add(_item2);
                }
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                query.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void reorderNotes(List<Long> _order, long _modifiedTimestamp) {
        this.__db.beginTransaction();
        try {
            // The override adds nothing to the superclass logic except the c()/n()/i() wrapping.
            // If the superclass throws, n() is skipped and i() still runs.
            super.reorderNotes(_order, _modifiedTimestamp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByDateDesc() {
        // Notes are ordered by title without regard to case. Ties fall back to body for type 0 and
        // to searched_string otherwise. Locked notes tie on NULL, which SQLite sorts first in
        // ascending order, so their content never affects the order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY title COLLATE NOCASE ASC, CASE WHEN locked = 1 THEN NULL ELSE CASE WHEN type = 0 THEN body ELSE searched_string END END COLLATE NOCASE ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        // Unlike getNotesByLabel, the order-only reads pass false here and run without the c()/i()
        // pair.
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void applyNoteSort(SortOption _option) {
        this.__db.beginTransaction();
        try {
            super.applyNoteSort(_option);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderByDateAsc() {
        // In descending order SQLite puts NULL last, so a locked note sorts after the unlocked
        // notes that share its title.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY title COLLATE NOCASE DESC, CASE WHEN locked = 1 THEN NULL ELSE CASE WHEN type = 0 THEN body ELSE searched_string END END COLLATE NOCASE DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderModifiedDesc() {
        // color_index -1 switches the sort key to 12 + ABS(custom_color). For example, color_index
        // 3 keys as 3, while color_index -1 with custom_color -65536 keys as 65548. Custom colors
        // therefore sort after any index below 12.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY CASE WHEN color_index = -1 THEN 12 + ABS(custom_color) ELSE color_index END ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void reorderNotesByDate(List<Long> _order, long _modifiedTimestamp) {
        this.__db.beginTransaction();
        try {
            super.reorderNotesByDate(_order, _modifiedTimestamp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderModifiedAsc() {
        // This uses the same key as the ascending color sort, so notes with a custom color come
        // first here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY CASE WHEN color_index = -1 THEN 12 + ABS(custom_color) ELSE color_index END DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void setNotesTrashTime(List<Long> _noteIds, long _trashedTimestamp) {
        // Both steps run between one c() and n(). If either call throws, n() is skipped and i()
        // still runs.
        this.__db.beginTransaction();
        try {
            // The trash timestamp is passed as the modified timestamp of the reorder. This
            // overridden reorderNotesByDate opens its own nested c()/i() pair inside this one.
            reorderNotesByDate(_noteIds, _trashedTimestamp);
            setNotesTrashed(_noteIds, true, _trashedTimestamp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderTitleDesc() {
        // Equal created_timestamp values have no tie-breaker, so their relative order is not fixed
        // by this query.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY created_timestamp ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void updateNoteText(long _id, String _title, String _body) {
        this.__db.assertNotSuspendingTransaction();
        // The bind positions must match the shared statement's placeholders: title at 1, body at
        // 2, id at 3. A null title or body is bound as SQL NULL.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSynced.acquire();
        if (_title == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _title);
        }
        if (_body == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, _body);
        }
        _stmt.bindLong(3, _id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release the shared statement so it can be reused.
            SharedSQLiteStatement sharedStatement = this.__preparedStmtOfDeleteSynced;
            // Only the instance held in the shared statement is marked free again. Any
            // other instance returned by acquire() is left as it is.
            sharedStatement.release(_stmt);
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderTitleAsc() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY created_timestamp DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void updateNoteFlag(long _id, boolean _checked, long _checkedTimestamp) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearReminder_1.acquire();
        // The flag is written as 1 or 0, which the != 0 reads in getNotesByLabel turn back into a
        // boolean.
        _stmt.bindLong(1, _checked ? 1L : 0L);
        _stmt.bindLong(2, _checkedTimestamp);
        _stmt.bindLong(3, _id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // This is the same release step as in updateNoteText. It runs after database.i(), on
            // success and on failure alike.
            SharedSQLiteStatement sharedStatement = this.__preparedStmtOfClearReminder_1;
            sharedStatement.release(_stmt);
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderFlaggedFirst() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY modified_timestamp ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void updateNotesFlags(List<Long> noteIds, boolean flag, List<IdTextPair> texts, long checkedTimestamp) {
        this.__db.beginTransaction();
        try {
            super.updateNotesFlags(noteIds, flag, texts, checkedTimestamp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderFlaggedLast() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY modified_timestamp DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void updateNoteColor(long _id, int _selectedColorIndex, int _selectedCustomColor, long _checkedTimestamp) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateColor.acquire();
        // The values are stored exactly as given. A color index of -1 is what the color sorts
        // treat as a custom color keyed on the custom color value.
        _stmt.bindLong(1, _selectedColorIndex);
        _stmt.bindLong(2, _selectedCustomColor);
        _stmt.bindLong(3, _checkedTimestamp);
        _stmt.bindLong(4, _id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            SharedSQLiteStatement sharedStatement = this.__preparedStmtOfUpdateColor;
            sharedStatement.release(_stmt);
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderColorFirst() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY trashed_timestamp ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void updateNotesColor(List<Long> noteIds, int colorIndex, int customColor, List<IdPositionPair> positions, long checkedTimestamp) {
        // The superclass receives the positions list unchanged. The whole bulk update shares one
        // c()/n()/i() pair, so one failure skips n() for all of it.
        this.__db.beginTransaction();
        try {
            super.updateNotesColor(noteIds, colorIndex, customColor, positions, checkedTimestamp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<IdPositionPair> getNoteOrderColorLast() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, \"order\" FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY trashed_timestamp DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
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
            query.release();
        }
    }

    @Override
    public void updateNoteLabel(long _id, String _label, long _checkedTimestamp) {
        this.__db.assertNotSuspendingTransaction();
        // Label binds at 1, timestamp at 2, id at 3. A null label is stored as NULL, and
        // getNotesByLabel can never match NULL.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfCheckNote.acquire();
        if (_label == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _label);
        }
        _stmt.bindLong(2, _checkedTimestamp);
        _stmt.bindLong(3, _id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            SharedSQLiteStatement sharedStatement = this.__preparedStmtOfCheckNote;
            sharedStatement.release(_stmt);
        }
    }

  // DAO implementation for plain notes; each query loads the notes together with their
  // attachments and recordings.

  @Override
  public LiveData<List<NoteItem>> observeArchivedNotes() {
    // "order" is quoted because ORDER is an SQL keyword, and the statement would not parse
    // unquoted. Rows come back only when archived = 0, trashed = 0 and reminder_timestamp is
    // nonzero, sorted by that column ascending.
    final String sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 AND reminder_timestamp != 0 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // attachment and recording are listed beside plain_note because the items built below also
    // carry the lists filled by the two loaders, not only plain_note columns.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        __db.beginTransaction();
        try {
          final Cursor cursor = DBUtil.query(__db, statement, true, null);
          try {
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
            final LongSparseArray<ArrayList<ImageAttachment>> imagesCollectionMap = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> attachmentsCollectionMap = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // The first pass only gathers keys. Each non-null id gets one empty list, and the
            // lookup comes first so a repeated id keeps the list already registered. For ids 5, 5
            // and 7, each map ends with two keys, and both id-5 rows share one list.
            while (cursor.moveToNext()) {
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey = cursor.getLong(cursorIndexOfId);
                if (imagesCollectionMap.get(_tmpKey) == null) {
                  imagesCollectionMap.put(_tmpKey, new ArrayList<ImageAttachment>());
                }
              }
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_1 = cursor.getLong(cursorIndexOfId);
                if (attachmentsCollectionMap.get(_tmpKey_1) == null) {
                  attachmentsCollectionMap.put(_tmpKey_1, new ArrayList<AttachmentFile>());
                }
              }
            }
            // Rewinds to before the first row so the second loop's first moveToNext lands on row
            // 0. Without it the cursor would stay past the end and the loop would add nothing.
            cursor.moveToPosition(-1);
            // Both loaders are called once, after every id has its list and before any NoteItem
            // reads one. So each loader runs once per query rather than once per row.
            loadAttachmentsForNotes(imagesCollectionMap);
            loadRecordingsForNotes(attachmentsCollectionMap);
            // Presized to the row count, since each row adds exactly one item, including rows
            // whose plainNote is null.
            final List<NoteItem> _result = new ArrayList<NoteItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Note _item;
              // A Note is built when at least one column is non-null. A row that is null in all 31
              // columns gets a null plainNote, but its NoteItem is still added, so callers must
              // allow a null plainNote.
              if (cursor.isNull(cursorIndexOfId) && cursor.isNull(cursorIndexOfLabel) && cursor.isNull(cursorIndexOfTitle) && cursor.isNull(cursorIndexOfBody) && cursor.isNull(cursorIndexOfType) && cursor.isNull(cursorIndexOfColorIndex) && cursor.isNull(cursorIndexOfCustomColor) && cursor.isNull(cursorIndexOfLocked) && cursor.isNull(cursorIndexOfPinned) && cursor.isNull(cursorIndexOfChecked) && cursor.isNull(cursorIndexOfTheme) && cursor.isNull(cursorIndexOfArchived) && cursor.isNull(cursorIndexOfTrashed) && cursor.isNull(cursorIndexOfSticky) && cursor.isNull(cursorIndexOfDortaRio) && cursor.isNull(cursorIndexOfOrder) && cursor.isNull(cursorIndexOfKey) && cursor.isNull(cursorIndexOfSearchedString) && cursor.isNull(cursorIndexOfReminderType) && cursor.isNull(cursorIndexOfReminderTimestamp) && cursor.isNull(cursorIndexOfReminderRepeat) && cursor.isNull(cursorIndexOfReminderEndTimestamp) && cursor.isNull(cursorIndexOfReminderActiveTimestamp) && cursor.isNull(cursorIndexOfReminderLastTimestamp) && cursor.isNull(cursorIndexOfReminderRepeatFrequency) && cursor.isNull(cursorIndexOfReminderDayOfWeekBitwise) && cursor.isNull(cursorIndexOfCreatedTimestamp) && cursor.isNull(cursorIndexOfModifiedTimestamp) && cursor.isNull(cursorIndexOfTrashedTimestamp) && cursor.isNull(cursorIndexOfSyncedTimestamp) && cursor.isNull(cursorIndexOfUuid)) {
                _item = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = cursor.getString(cursorIndexOfUuid);
                // uuid is read first because the Note constructor takes it; every other field is
                // set on the built object afterwards.
                _item = new Note(_tmpUuid);
                _item.noteId = cursor.getLong(cursorIndexOfId);
                _item.noteLabel = cursor.getString(cursorIndexOfLabel);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = cursor.getString(cursorIndexOfBody);
                _item.setBody(_tmpBody);
                _item.noteType = ItemTypeCodec.fromCode(cursor.getInt(cursorIndexOfType));
                _item.setColorIndex(cursor.getInt(cursorIndexOfColorIndex));
                _item.setCustomColor(cursor.getInt(cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                // Flags are stored as integers, and any nonzero value reads as true, so 1, 2 and
                // -1 all give true.
                _tmpLocked = cursor.getInt(cursorIndexOfLocked) != 0;
                _item.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = cursor.getInt(cursorIndexOfPinned) != 0;
                _item.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = cursor.getInt(cursorIndexOfChecked) != 0;
                _item.checked = _tmpChecked;
                final String _tmpTheme;
                if (cursor.isNull(cursorIndexOfTheme)) {
                  _tmpTheme = null;
                } else {
                  _tmpTheme = cursor.getString(cursorIndexOfTheme);
                }
                _item.theme = _tmpTheme;
                final boolean _tmpArchived;
                _tmpArchived = cursor.getInt(cursorIndexOfArchived) != 0;
                _item.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = cursor.getInt(cursorIndexOfTrashed) != 0;
                _item.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                _tmpSticky = cursor.getInt(cursorIndexOfSticky) != 0;
                _item.sticky = _tmpSticky;
                _item.dortaRio = ExportFormatCodec.fromCode(cursor.getInt(cursorIndexOfDortaRio));
                _item.order = cursor.getInt(cursorIndexOfOrder);
                final String _tmpKey_2;
                if (cursor.isNull(cursorIndexOfKey)) {
                  _tmpKey_2 = null;
                } else {
                  _tmpKey_2 = cursor.getString(cursorIndexOfKey);
                }
                _item.key = _tmpKey_2;
                final String _tmpSearchedString;
                if (cursor.isNull(cursorIndexOfSearchedString)) {
                  _tmpSearchedString = null;
                } else {
                  _tmpSearchedString = cursor.getString(cursorIndexOfSearchedString);
                }
                _item.setSearchedString(_tmpSearchedString);
                _item.reminderType = SpanTypeCodec.fromCode(cursor.getInt(cursorIndexOfReminderType));
                _item.reminderTimestamp = cursor.getLong(cursorIndexOfReminderTimestamp);
                _item.reminderRepeat = ListOrderCodec.fromCode(cursor.getInt(cursorIndexOfReminderRepeat));
                _item.reminderEndTimestamp = cursor.getLong(cursorIndexOfReminderEndTimestamp);
                _item.reminderActiveTimestamp = cursor.getLong(cursorIndexOfReminderActiveTimestamp);
                _item.reminderLastTimestamp = cursor.getLong(cursorIndexOfReminderLastTimestamp);
                _item.reminderRepeatFrequency = cursor.getInt(cursorIndexOfReminderRepeatFrequency);
                // The reminder_day_of_week_bitwise value is passed whole to ReminderDefaults; no
                // bits are tested here.
                final ReminderDefaults _tmpReminderDayOfWeek = new ReminderDefaults(cursor.getInt(cursorIndexOfReminderDayOfWeekBitwise));
                _item.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _item.createdTimestamp = cursor.getLong(cursorIndexOfCreatedTimestamp);
                _item.modifiedTimestamp = cursor.getLong(cursorIndexOfModifiedTimestamp);
                _item.trashedTimestamp = cursor.getLong(cursorIndexOfTrashedTimestamp);
                _item.syncedTimestamp = cursor.getLong(cursorIndexOfSyncedTimestamp);
              }
              // A row with a null id skips the lookup and gets a fresh empty list that no loader
              // saw, so that item always carries empty collections.
              ArrayList<ImageAttachment> _tmpImagesCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_3 = cursor.getLong(cursorIndexOfId);
                _tmpImagesCollection = imagesCollectionMap.get(_tmpKey_3);
              }
              // This fallback keeps attachments and recordings non-null on every item, even when
              // the id was never registered.
              if (_tmpImagesCollection == null) {
                _tmpImagesCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAttachmentsCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_4 = cursor.getLong(cursorIndexOfId);
                _tmpAttachmentsCollection = attachmentsCollectionMap.get(_tmpKey_4);
              }
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item_1 = new NoteItem();
              _item_1.plainNote = _item;
              _item_1.attachments = _tmpImagesCollection;
              _item_1.recordings = _tmpAttachmentsCollection;
              _result.add(_item_1);
            }
            // n() is reached only after every row is mapped. If mapping or a loader throws, n() is
            // skipped, while the finally blocks still close the cursor and call i().
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement is built outside call() and captured, so every run of call() reuses it. That
      // is why it is not released in call()'s finally, as it is in getNotesWithActiveReminders;
      // f() is called here instead.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public void updateNotesLabel(final List<Long> ids, final String label, final long modifiedTimestamp) {
    __db.beginTransaction();
    try {
      // The super call sits between c() and n(). If it throws, n() is skipped and i() still runs
      // from the finally.
      super.updateNotesLabel(ids, label, modifiedTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<NoteItem>> observeTrashedNotes() {
    // Column mapping, key gathering and loading follow observeArchivedNotes exactly. This filter
    // has no archived condition, so any row with trashed = 0 and a nonzero reminder_timestamp
    // comes back, sorted by the quoted "order" column.
    final String sql = "SELECT * FROM plain_note WHERE trashed = 0 AND reminder_timestamp != 0 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // The same three table names as observeArchivedNotes, for the same reason: each item also
    // carries the loader-filled lists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        __db.beginTransaction();
        try {
          final Cursor cursor = DBUtil.query(__db, statement, true, null);
          try {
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
            final LongSparseArray<ArrayList<ImageAttachment>> imagesCollectionMap = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> attachmentsCollectionMap = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // Key gathering only; a repeated id keeps its first list, and null ids are skipped
            // here and later get unregistered empty lists.
            while (cursor.moveToNext()) {
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey = cursor.getLong(cursorIndexOfId);
                if (imagesCollectionMap.get(_tmpKey) == null) {
                  imagesCollectionMap.put(_tmpKey, new ArrayList<ImageAttachment>());
                }
              }
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_1 = cursor.getLong(cursorIndexOfId);
                if (attachmentsCollectionMap.get(_tmpKey_1) == null) {
                  attachmentsCollectionMap.put(_tmpKey_1, new ArrayList<AttachmentFile>());
                }
              }
            }
            // The rewind is needed here for the same reason; without it the mapping loop below
            // sees no rows.
            cursor.moveToPosition(-1);
            loadAttachmentsForNotes(imagesCollectionMap);
            loadRecordingsForNotes(attachmentsCollectionMap);
            final List<NoteItem> _result = new ArrayList<NoteItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Note _item;
              // An all-null row still yields a NoteItem, with a null plainNote.
              if (cursor.isNull(cursorIndexOfId) && cursor.isNull(cursorIndexOfLabel) && cursor.isNull(cursorIndexOfTitle) && cursor.isNull(cursorIndexOfBody) && cursor.isNull(cursorIndexOfType) && cursor.isNull(cursorIndexOfColorIndex) && cursor.isNull(cursorIndexOfCustomColor) && cursor.isNull(cursorIndexOfLocked) && cursor.isNull(cursorIndexOfPinned) && cursor.isNull(cursorIndexOfChecked) && cursor.isNull(cursorIndexOfTheme) && cursor.isNull(cursorIndexOfArchived) && cursor.isNull(cursorIndexOfTrashed) && cursor.isNull(cursorIndexOfSticky) && cursor.isNull(cursorIndexOfDortaRio) && cursor.isNull(cursorIndexOfOrder) && cursor.isNull(cursorIndexOfKey) && cursor.isNull(cursorIndexOfSearchedString) && cursor.isNull(cursorIndexOfReminderType) && cursor.isNull(cursorIndexOfReminderTimestamp) && cursor.isNull(cursorIndexOfReminderRepeat) && cursor.isNull(cursorIndexOfReminderEndTimestamp) && cursor.isNull(cursorIndexOfReminderActiveTimestamp) && cursor.isNull(cursorIndexOfReminderLastTimestamp) && cursor.isNull(cursorIndexOfReminderRepeatFrequency) && cursor.isNull(cursorIndexOfReminderDayOfWeekBitwise) && cursor.isNull(cursorIndexOfCreatedTimestamp) && cursor.isNull(cursorIndexOfModifiedTimestamp) && cursor.isNull(cursorIndexOfTrashedTimestamp) && cursor.isNull(cursorIndexOfSyncedTimestamp) && cursor.isNull(cursorIndexOfUuid)) {
                _item = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = cursor.getString(cursorIndexOfUuid);
                _item = new Note(_tmpUuid);
                _item.noteId = cursor.getLong(cursorIndexOfId);
                _item.noteLabel = cursor.getString(cursorIndexOfLabel);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = cursor.getString(cursorIndexOfBody);
                _item.setBody(_tmpBody);
                _item.noteType = ItemTypeCodec.fromCode(cursor.getInt(cursorIndexOfType));
                _item.setColorIndex(cursor.getInt(cursorIndexOfColorIndex));
                _item.setCustomColor(cursor.getInt(cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                _tmpLocked = cursor.getInt(cursorIndexOfLocked) != 0;
                _item.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = cursor.getInt(cursorIndexOfPinned) != 0;
                _item.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = cursor.getInt(cursorIndexOfChecked) != 0;
                _item.checked = _tmpChecked;
                final String _tmpTheme;
                if (cursor.isNull(cursorIndexOfTheme)) {
                  _tmpTheme = null;
                } else {
                  _tmpTheme = cursor.getString(cursorIndexOfTheme);
                }
                _item.theme = _tmpTheme;
                final boolean _tmpArchived;
                _tmpArchived = cursor.getInt(cursorIndexOfArchived) != 0;
                _item.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = cursor.getInt(cursorIndexOfTrashed) != 0;
                _item.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                _tmpSticky = cursor.getInt(cursorIndexOfSticky) != 0;
                _item.sticky = _tmpSticky;
                _item.dortaRio = ExportFormatCodec.fromCode(cursor.getInt(cursorIndexOfDortaRio));
                _item.order = cursor.getInt(cursorIndexOfOrder);
                final String _tmpKey_2;
                if (cursor.isNull(cursorIndexOfKey)) {
                  _tmpKey_2 = null;
                } else {
                  _tmpKey_2 = cursor.getString(cursorIndexOfKey);
                }
                _item.key = _tmpKey_2;
                final String _tmpSearchedString;
                if (cursor.isNull(cursorIndexOfSearchedString)) {
                  _tmpSearchedString = null;
                } else {
                  _tmpSearchedString = cursor.getString(cursorIndexOfSearchedString);
                }
                _item.setSearchedString(_tmpSearchedString);
                _item.reminderType = SpanTypeCodec.fromCode(cursor.getInt(cursorIndexOfReminderType));
                _item.reminderTimestamp = cursor.getLong(cursorIndexOfReminderTimestamp);
                _item.reminderRepeat = ListOrderCodec.fromCode(cursor.getInt(cursorIndexOfReminderRepeat));
                _item.reminderEndTimestamp = cursor.getLong(cursorIndexOfReminderEndTimestamp);
                _item.reminderActiveTimestamp = cursor.getLong(cursorIndexOfReminderActiveTimestamp);
                _item.reminderLastTimestamp = cursor.getLong(cursorIndexOfReminderLastTimestamp);
                _item.reminderRepeatFrequency = cursor.getInt(cursorIndexOfReminderRepeatFrequency);
                final ReminderDefaults _tmpReminderDayOfWeek = new ReminderDefaults(cursor.getInt(cursorIndexOfReminderDayOfWeekBitwise));
                _item.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _item.createdTimestamp = cursor.getLong(cursorIndexOfCreatedTimestamp);
                _item.modifiedTimestamp = cursor.getLong(cursorIndexOfModifiedTimestamp);
                _item.trashedTimestamp = cursor.getLong(cursorIndexOfTrashedTimestamp);
                _item.syncedTimestamp = cursor.getLong(cursorIndexOfSyncedTimestamp);
              }
              ArrayList<ImageAttachment> _tmpImagesCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_3 = cursor.getLong(cursorIndexOfId);
                _tmpImagesCollection = imagesCollectionMap.get(_tmpKey_3);
              }
              if (_tmpImagesCollection == null) {
                _tmpImagesCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAttachmentsCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_4 = cursor.getLong(cursorIndexOfId);
                _tmpAttachmentsCollection = attachmentsCollectionMap.get(_tmpKey_4);
              }
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item_1 = new NoteItem();
              _item_1.plainNote = _item;
              _item_1.attachments = _tmpImagesCollection;
              _item_1.recordings = _tmpAttachmentsCollection;
              _result.add(_item_1);
            }
            // As above, n() is reached only after all rows are mapped; a throw skips it, and i()
            // still runs.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement outlives each call() here as well, so f() runs here rather than after the
      // cursor closes.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public void updateNoteArchived(final long id, final boolean archived, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrder_1.acquire();
    int _argIndex = 1;
    // archived is bound as 1 or 0, which the read side turns back into a boolean by testing for
    // nonzero. Positions 1, 2 and 3 carry archived, timestamp and id in that order; swapping them
    // puts each value in the wrong placeholder.
    final int _tmp = archived ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final SharedSQLiteStatement releasedStatement = __preparedStmtOfUpdateOrder_1;
      releasedStatement.release(_stmt);
    }
  }

  @Override
  public List<NoteItem> getNoteGroupsByTimestamp(final long timestamp) {
    try {
      // An end of 0 passes for any timestamp; otherwise the end must be at or after it. With
      // timestamp 1000, ends of 0, 1000 and 1500 match, and 999 does not. Rows with
      // reminder_timestamp 0 never match. There is no ORDER BY, so callers get no ordering
      // guarantee.
      final String sql = "SELECT * FROM plain_note WHERE reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR reminder_end_timestamp >= ?)";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      int _argIndex = 1;
      // The query has a single placeholder, so the timestamp is the only value bound, at position
      // 1.
      statement.bindLong(_argIndex, timestamp);
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        final Cursor cursor = DBUtil.query(__db, statement, true, null);
        try {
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
          final LongSparseArray<ArrayList<ImageAttachment>> imagesCollectionMap = new LongSparseArray<ArrayList<ImageAttachment>>(10);
          final LongSparseArray<ArrayList<AttachmentFile>> attachmentsCollectionMap = new LongSparseArray<ArrayList<AttachmentFile>>(10);
          // The same two-pass pattern: gather ids, rewind, call each loader once, then map rows.
          while (cursor.moveToNext()) {
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey = cursor.getLong(cursorIndexOfId);
              if (imagesCollectionMap.get(_tmpKey) == null) {
                imagesCollectionMap.put(_tmpKey, new ArrayList<ImageAttachment>());
              }
            }
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey_1 = cursor.getLong(cursorIndexOfId);
              if (attachmentsCollectionMap.get(_tmpKey_1) == null) {
                attachmentsCollectionMap.put(_tmpKey_1, new ArrayList<AttachmentFile>());
              }
            }
          }
          // Without the rewind the mapping loop would start past the end and return an empty list.
          cursor.moveToPosition(-1);
          loadAttachmentsForNotes(imagesCollectionMap);
          loadRecordingsForNotes(attachmentsCollectionMap);
          final List<NoteItem> _result = new ArrayList<NoteItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final Note _item;
            // A row null in every column gives a NoteItem with a null plainNote, and it is still
            // added.
            if (cursor.isNull(cursorIndexOfId) && cursor.isNull(cursorIndexOfLabel) && cursor.isNull(cursorIndexOfTitle) && cursor.isNull(cursorIndexOfBody) && cursor.isNull(cursorIndexOfType) && cursor.isNull(cursorIndexOfColorIndex) && cursor.isNull(cursorIndexOfCustomColor) && cursor.isNull(cursorIndexOfLocked) && cursor.isNull(cursorIndexOfPinned) && cursor.isNull(cursorIndexOfChecked) && cursor.isNull(cursorIndexOfTheme) && cursor.isNull(cursorIndexOfArchived) && cursor.isNull(cursorIndexOfTrashed) && cursor.isNull(cursorIndexOfSticky) && cursor.isNull(cursorIndexOfDortaRio) && cursor.isNull(cursorIndexOfOrder) && cursor.isNull(cursorIndexOfKey) && cursor.isNull(cursorIndexOfSearchedString) && cursor.isNull(cursorIndexOfReminderType) && cursor.isNull(cursorIndexOfReminderTimestamp) && cursor.isNull(cursorIndexOfReminderRepeat) && cursor.isNull(cursorIndexOfReminderEndTimestamp) && cursor.isNull(cursorIndexOfReminderActiveTimestamp) && cursor.isNull(cursorIndexOfReminderLastTimestamp) && cursor.isNull(cursorIndexOfReminderRepeatFrequency) && cursor.isNull(cursorIndexOfReminderDayOfWeekBitwise) && cursor.isNull(cursorIndexOfCreatedTimestamp) && cursor.isNull(cursorIndexOfModifiedTimestamp) && cursor.isNull(cursorIndexOfTrashedTimestamp) && cursor.isNull(cursorIndexOfSyncedTimestamp) && cursor.isNull(cursorIndexOfUuid)) {
              _item = null;
            } else {
              final String _tmpUuid;
              _tmpUuid = cursor.getString(cursorIndexOfUuid);
              _item = new Note(_tmpUuid);
              _item.noteId = cursor.getLong(cursorIndexOfId);
              _item.noteLabel = cursor.getString(cursorIndexOfLabel);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpBody;
              _tmpBody = cursor.getString(cursorIndexOfBody);
              _item.setBody(_tmpBody);
              _item.noteType = ItemTypeCodec.fromCode(cursor.getInt(cursorIndexOfType));
              _item.setColorIndex(cursor.getInt(cursorIndexOfColorIndex));
              _item.setCustomColor(cursor.getInt(cursorIndexOfCustomColor));
              final boolean _tmpLocked;
              _tmpLocked = cursor.getInt(cursorIndexOfLocked) != 0;
              _item.locked = _tmpLocked;
              final boolean _tmpPinned;
              _tmpPinned = cursor.getInt(cursorIndexOfPinned) != 0;
              _item.pinned = _tmpPinned;
              final boolean _tmpChecked;
              _tmpChecked = cursor.getInt(cursorIndexOfChecked) != 0;
              _item.checked = _tmpChecked;
              final String _tmpTheme;
              if (cursor.isNull(cursorIndexOfTheme)) {
                _tmpTheme = null;
              } else {
                _tmpTheme = cursor.getString(cursorIndexOfTheme);
              }
              _item.theme = _tmpTheme;
              final boolean _tmpArchived;
              _tmpArchived = cursor.getInt(cursorIndexOfArchived) != 0;
              _item.archived = _tmpArchived;
              final boolean _tmpTrashed;
              _tmpTrashed = cursor.getInt(cursorIndexOfTrashed) != 0;
              _item.trashed = _tmpTrashed;
              final boolean _tmpSticky;
              _tmpSticky = cursor.getInt(cursorIndexOfSticky) != 0;
              _item.sticky = _tmpSticky;
              _item.dortaRio = ExportFormatCodec.fromCode(cursor.getInt(cursorIndexOfDortaRio));
              _item.order = cursor.getInt(cursorIndexOfOrder);
              final String _tmpKey_2;
              if (cursor.isNull(cursorIndexOfKey)) {
                _tmpKey_2 = null;
              } else {
                _tmpKey_2 = cursor.getString(cursorIndexOfKey);
              }
              _item.key = _tmpKey_2;
              final String _tmpSearchedString;
              if (cursor.isNull(cursorIndexOfSearchedString)) {
                _tmpSearchedString = null;
              } else {
                _tmpSearchedString = cursor.getString(cursorIndexOfSearchedString);
              }
              _item.setSearchedString(_tmpSearchedString);
              _item.reminderType = SpanTypeCodec.fromCode(cursor.getInt(cursorIndexOfReminderType));
              _item.reminderTimestamp = cursor.getLong(cursorIndexOfReminderTimestamp);
              _item.reminderRepeat = ListOrderCodec.fromCode(cursor.getInt(cursorIndexOfReminderRepeat));
              _item.reminderEndTimestamp = cursor.getLong(cursorIndexOfReminderEndTimestamp);
              _item.reminderActiveTimestamp = cursor.getLong(cursorIndexOfReminderActiveTimestamp);
              _item.reminderLastTimestamp = cursor.getLong(cursorIndexOfReminderLastTimestamp);
              _item.reminderRepeatFrequency = cursor.getInt(cursorIndexOfReminderRepeatFrequency);
              final ReminderDefaults _tmpReminderDayOfWeek = new ReminderDefaults(cursor.getInt(cursorIndexOfReminderDayOfWeekBitwise));
              _item.setReminderDayOfWeek(_tmpReminderDayOfWeek);
              _item.createdTimestamp = cursor.getLong(cursorIndexOfCreatedTimestamp);
              _item.modifiedTimestamp = cursor.getLong(cursorIndexOfModifiedTimestamp);
              _item.trashedTimestamp = cursor.getLong(cursorIndexOfTrashedTimestamp);
              _item.syncedTimestamp = cursor.getLong(cursorIndexOfSyncedTimestamp);
            }
            ArrayList<ImageAttachment> _tmpImagesCollection = null;
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey_3 = cursor.getLong(cursorIndexOfId);
              _tmpImagesCollection = imagesCollectionMap.get(_tmpKey_3);
            }
            if (_tmpImagesCollection == null) {
              _tmpImagesCollection = new ArrayList<ImageAttachment>();
            }
            ArrayList<AttachmentFile> _tmpAttachmentsCollection = null;
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey_4 = cursor.getLong(cursorIndexOfId);
              _tmpAttachmentsCollection = attachmentsCollectionMap.get(_tmpKey_4);
            }
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<AttachmentFile>();
            }
            final NoteItem _item_1 = new NoteItem();
            _item_1.plainNote = _item;
            _item_1.attachments = _tmpImagesCollection;
            _item_1.recordings = _tmpAttachmentsCollection;
            _result.add(_item_1);
          }
          // n() is reached only after every row is mapped and both loaders have returned.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          cursor.close();
          // This statement serves one call only, so f() follows cursor.close() in the same finally
          // and runs even when mapping throws.
          statement.release();
        }
      } finally {
        __db.endTransaction();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Each override keeps one bracket. c() comes before the work and n() only after the work finished
   * without throwing. i() sits in a finally and runs on every path. The queries and setNotePosition
   * also call b() before c().
   */


    
    /**
     * All five arguments go to the inherited method unchanged. The only thing added here is the
     * bracket around that work.
     */
    @Override
    public void updateNotesArchived(
            final List<Long> ids,
            final boolean arc,
            final List<IdTextPair> color_indexPositionPairs,
            final List<IdPositionPair> idsPositionPairs,
            final long time) {
        // If the inherited update throws, n() is skipped but i() still runs, and the caller sees
        // the exception after i().
        __db.beginTransaction();
        try {
            super.updateNotesArchived(ids, arc, color_indexPositionPairs, idsPositionPairs, time);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns one item per matching row, each with its image and recording lists already attached.
     */
    @Override
    public List<NoteItem> getNotesInRange(
            final long start,
            final long end) {
        // A row qualifies only if reminder_timestamp is nonzero. An end timestamp of 0 always
        // qualifies; any other end must fall within start..end, both bounds inclusive. With start
        // 100 and end 200, ends of 0, 100, 150 and 200 match, while 99 and 201 do not.
        // reminder_timestamp itself is never compared to the range. If start is above end, only
        // rows whose end is 0 are returned.
        final String _sql = "SELECT * FROM plain_note WHERE reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR (reminder_end_timestamp >= ? AND reminder_end_timestamp <= ?))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in the order they appear in the SQL. start fills the
        // lower bound and end the upper; swapping them turns every nonzero end into a miss unless
        // start equals end.
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // First pass: every non-null note id is put in both maps as a key with an empty
                // list before any item is built. That way each loader below gets the whole key set
                // in one call. A repeated id finds its list already present, so both rows share
                // that one list.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key;
                        _key = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.get( _key);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.put( _key, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_1;
                        _key_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpAttachmentFilesCollection = _collectionAttachmentFiles.get( _key_1);
                        if (_tmpAttachmentFilesCollection == null) {
                            _tmpAttachmentFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionAttachmentFiles.put( _key_1, _tmpAttachmentFilesCollection);
                        }
                    }
                }
                // The first pass leaves the cursor after the last row. Rewinding to before the
                // first row lets the second moveToNext loop see every row again; without it the
                // method would return an empty list.
                _cursor.moveToPosition(-1);
                // This runs after the first pass and before the second. The second pass reads each
                // note's list back out of these same maps, so whatever the loaders leave under a
                // key is what that note gets.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionAttachmentFiles);
                // Sized to the row count. The loop adds exactly one item per row, in cursor order.
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpNote;
                    // a row with every column null carries no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpNote = null;
                    } else {
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        // A null uuid still reaches the constructor whenever any other column of
                        // the row holds a value.
                        _tmpNote = new Note(_tmpUuid);
                        _tmpNote.noteId = _cursor.getLong(_cursorIndexOfId);
                        _tmpNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                        _tmpNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpNote.setBody(_cursor.getString(_cursorIndexOfBody));
                        // The stored code passes straight to the codec with no range check here.
                        _tmpNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _tmpNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                        _tmpNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                        final boolean _tmpLocked;
                        // Any nonzero stored value counts as true, so 2 reads the same as 1.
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
                        // The stored day-of-week bits reach ReminderDefaults as a single int,
                        // unchanged.
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_4);
                        _tmpNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                        _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    // A row with a null id, including the all-null row, gets an empty list instead
                    // of null. So attachments and recordings are never null on a returned item.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_2;
                        _key_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection_1 = _collectionAttachments.get( _key_2);
                    } else {
                        _tmpAttachmentsCollection_1 = null;
                    }
                    // An id with no entry in the map also ends up with an empty list.
                    if (_tmpAttachmentsCollection_1 == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }
                    ArrayList<AttachmentFile> _tmpAttachmentFilesCollection_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_3;
                        _key_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentFilesCollection_1 = _collectionAttachmentFiles.get( _key_3);
                    } else {
                        _tmpAttachmentFilesCollection_1 = null;
                    }
                    if (_tmpAttachmentFilesCollection_1 == null) {
                        _tmpAttachmentFilesCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    _item = new NoteItem();
                    // plainNote is null for an all-null row, yet the item is still added. Callers
                    // of this list must allow a null note.
                    _item.plainNote = _tmpNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpAttachmentFilesCollection_1;
                    _result.add(_item);
                }
                // n() is reached only when every row mapped without an exception. The list is
                // returned from inside the try, so both finally blocks still run after it.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            // i() runs on every path, whether or not n() was reached.
            __db.endTransaction();
        }
    }

    /**
     * Writes pos for the note with the given id through the shared statement in
     * __preparedStmtOfUpdateReminder.
     */
    @Override
    public void setNotePosition(final long id, final int pos) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNote_1.acquire();
        int _argIndex = 1;
        // pos fills the first placeholder and id the second. Swapping them would write the id as
        // the position and match on the position.
        _stmt.bindLong(_argIndex, pos);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // If this throws, n() is skipped, and the finally still runs i() and hands the
            // statement back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // hand the shared statement back
            final SharedSQLiteStatement statementStore = __preparedStmtOfDeleteNote_1;
            final SupportSQLiteStatement statement = _stmt;
            // The flag is cleared only when this statement is the store's c. Any other statement
            // leaves the store's flag untouched.
            statementStore.release(statement);
        }
    }

    /**
     * Same window as getNotesInRange with one added filter, so its result is always a subset of
     * that method's for the same bounds.
     */
    @Override
    public List<NoteItem> getNotesBetween(final long start, final long end) {
        // archived = 0 drops archived notes. Trashed notes are not filtered and can still appear.
        final String _sql = "SELECT * FROM plain_note WHERE archived = 0 AND reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR (reminder_end_timestamp >= ? AND reminder_end_timestamp <= ?))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // start is the lower and end the upper inclusive bound on reminder_end_timestamp. An end
        // of 0 matches regardless of the bounds.
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // As in getNotesInRange, each non-null id gets an empty list in both maps before
                // the loaders run.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key;
                        _key = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.get( _key);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.put( _key, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_1;
                        _key_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpAttachmentFilesCollection = _collectionAttachmentFiles.get( _key_1);
                        if (_tmpAttachmentFilesCollection == null) {
                            _tmpAttachmentFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionAttachmentFiles.put( _key_1, _tmpAttachmentFilesCollection);
                        }
                    }
                }
                // Rewinds so the building loop starts again at the first row; without it no items
                // would be built.
                _cursor.moveToPosition(-1);
                // The loaders run between the two passes so the lists read below are the ones they
                // filled.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionAttachmentFiles);
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpNote;
                    // a row with every column null carries no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpNote = null;
                    } else {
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
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_4);
                        _tmpNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                        _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    // A null id or an absent key yields an empty list, never null.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_2;
                        _key_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection_1 = _collectionAttachments.get( _key_2);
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
                        _tmpAttachmentFilesCollection_1 = _collectionAttachmentFiles.get( _key_3);
                    } else {
                        _tmpAttachmentFilesCollection_1 = null;
                    }
                    if (_tmpAttachmentFilesCollection_1 == null) {
                        _tmpAttachmentFilesCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    _item = new NoteItem();
                    // Null for an all-null row; the item is still added.
                    _item.plainNote = _tmpNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpAttachmentFilesCollection_1;
                    _result.add(_item);
                }
                // Reached only when all rows mapped; the finally blocks still run after the
                // return.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Groups the whole inherited reorder in one bracket rather than letting each step stand alone.
     */
    @Override
    public void reorderAllNotes() {
        __db.beginTransaction();
        try {
            // If the inherited reorder throws, n() is skipped and i() still runs.
            super.reorderAllNotes();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Takes no bounds. It returns every row matching the fixed filter below, with attachments and
     * recordings attached.
     */
    @Override
    public List<NoteItem> getNotesFinalList() {
        // Only rows with reminder_type 1 and a reminder_repeat other than 0 or 1 are returned.
        // Archived, trashed and the reminder timestamps are not checked.
        final String _sql = "SELECT * FROM plain_note WHERE reminder_repeat != 0 AND reminder_repeat != 1 AND reminder_type = 1";
        // There are no placeholders, so the statement is created with 0 arguments and nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
                final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                final LongSparseArray<ArrayList<AttachmentFile>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                // Key collection pass, as in the range queries. A row with a null id gets no map
                // entry.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key;
                        _key = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachments.get( _key);
                        if (_tmpAttachmentsCollection == null) {
                            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                            _collectionAttachments.put( _key, _tmpAttachmentsCollection);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_1;
                        _key_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpAttachmentFilesCollection = _collectionAttachmentFiles.get( _key_1);
                        if (_tmpAttachmentFilesCollection == null) {
                            _tmpAttachmentFilesCollection = new ArrayList<AttachmentFile>();
                            _collectionAttachmentFiles.put( _key_1, _tmpAttachmentFilesCollection);
                        }
                    }
                }
                // Rewinds for the building pass; skipping this leaves the result empty.
                _cursor.moveToPosition(-1);
                // Must stay between the two passes; moving it after the second pass would leave
                // every item with empty lists.
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionAttachmentFiles);
                final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final NoteItem _item;
                    final Note _tmpNote;
                    // a row with every column null carries no note
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpNote = null;
                    } else {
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
                        _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_4);
                        _tmpNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                        _tmpNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                    }
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    // A null id or an absent key gives an empty list.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _key_2;
                        _key_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection_1 = _collectionAttachments.get( _key_2);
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
                        _tmpAttachmentFilesCollection_1 = _collectionAttachmentFiles.get( _key_3);
                    } else {
                        _tmpAttachmentFilesCollection_1 = null;
                    }
                    if (_tmpAttachmentFilesCollection_1 == null) {
                        _tmpAttachmentFilesCollection_1 = new ArrayList<AttachmentFile>();
                    }
                    _item = new NoteItem();
                    // Null for an all-null row.
                    _item.plainNote = _tmpNote;
                    _item.attachments = _tmpAttachmentsCollection_1;
                    _item.recordings = _tmpAttachmentFilesCollection_1;
                    _result.add(_item);
                }
                // Reached only when all rows mapped without an exception.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The list goes to the inherited method unchanged, inside the same bracket.
     */
    @Override
    public void applyNotePositions(final List<IdPositionPair> noteIds) {
        __db.beginTransaction();
        try {
            // An exception here skips n() and still runs i() before it reaches the caller.
            super.applyNotePositions(noteIds);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

  /**
   * Reads and writes plain_note rows. Each read pairs a note with its attachment and recording lists
   * in a NoteItem; setNotesTrashed delegates to NoteRepository.
   */

  @Override
  public LiveData<List<NoteItem>> observeStickyNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE sticky = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names attachment and recording as well as plain_note, matching the two
    // relation lists each NoteItem carries.
    return __db.getInvalidationTracker().createLiveData(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(PlainNoteDaoImpl.this.__db, _statement, true, null);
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
            // Both maps are built fresh inside call(), so one emission never reuses lists from an
            // earlier one.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionImageAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionAudioAttachments = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: register an empty relation list per note id so they can be filled in bulk
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = _collectionImageAttachments.get(_tmpKey);
                // A repeated id keeps the list made for its first row, so duplicate rows share one
                // list rather than each getting its own.
                if (_tmpImageAttachmentsCollection == null) {
                  _tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionImageAttachments.put(_tmpKey, _tmpImageAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection = _collectionAudioAttachments.get(_tmpKey_1);
                if (_tmpAudioAttachmentsCollection == null) {
                  _tmpAudioAttachmentsCollection = new ArrayList<AttachmentFile>();
                  _collectionAudioAttachments.put(_tmpKey_1, _tmpAudioAttachmentsCollection);
                }
              }
            }
            // The first pass leaves the cursor past the last row. Rewinding to -1 lets the next
            // moveToNext land on row 0; without it the mapping loop would see no rows and the
            // result would always be empty.
            _cursor.moveToPosition(-1);
            // Both loaders run between the two passes. By then every non-null id has a list, and
            // no NoteItem has picked its list up yet.
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionImageAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionAudioAttachments);
            // The list is sized from the row count because every row yields exactly one NoteItem,
            // including rows whose note reads as null.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              // plainNote is null only when all 31 mapped columns are null. A column added to the
              // mapping below must also be added to the check that follows. Otherwise a row whose
              // only non-null value sits in that column would come back with a null plainNote.
              final Note _tmpPlainNote;
              // An embedded note whose columns are all null is read as no note
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                // The type column holds an int code that ItemTypeCodec.fromCode turns into
                // noteType. Stored codes and that mapping have to stay in step.
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                // Any non-zero value reads as true, not only 1. setNoteTrashed writes its flag as
                // 1 or 0.
                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _tmpPlainNote.checked = _tmpChecked;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final boolean _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _tmpPlainNote.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSticky);
                _tmpSticky = _tmp != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                // sticky_icon is decoded with ExportFormatCodec, reminder_type with SpanTypeCodec
                // and reminder_repeat with ListOrderCodec. Each column stores the int code its
                // codec reads.
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final ReminderDefaults _tmpReminderDayOfWeek;
                final int _tmp_1;
                // The whole reminder_day_of_week_bitwise int is handed to ReminderDefaults
                // unchanged.
                _tmp_1 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_1);
                _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // Lists are taken from the first pass by id. A row with a null id was never
              // registered, so it gets a fresh empty list that no other row shares. attachments
              // and recordings are never null on a NoteItem, while plainNote can be.
              ArrayList<ImageAttachment> _tmpImageAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpImageAttachmentsCollection_1 = _collectionImageAttachments.get(_tmpKey_2);
              }
              if (_tmpImageAttachmentsCollection_1 == null) {
                _tmpImageAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpAudioAttachmentsCollection_1 = _collectionAudioAttachments.get(_tmpKey_3);
              }
              if (_tmpAudioAttachmentsCollection_1 == null) {
                _tmpAudioAttachmentsCollection_1 = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpImageAttachmentsCollection_1;
              _item.recordings = _tmpAudioAttachmentsCollection_1;
              _result.add(_item);
            }
            // This is reached only after every row has been mapped. If mapping throws, it is
            // skipped, while the finally blocks still close the cursor and then call i().
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The inner finally closes the cursor before the outer finally calls i().
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void setNoteTrashed(final long id, final boolean trashed, final long trashedTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTrash.acquire();
    // SQLite placeholders are numbered from 1. The bind order is trashed flag, trashed timestamp,
    // then id, and it must match the placeholders in the statement.
    int _argIndex = 1;
    // The flag is stored as 1 or 0; the readers in this class treat any non-zero value as true.
    final int _tmp = trashed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, trashedTimestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    // All binding happens before c(); only d() runs between c() and the finally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // This is reached only if d() returns normally. i() and the hand-back below run either way.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hand the shared statement back for reuse
      SharedSQLiteStatement mStmt = __preparedStmtOfClearTrash;
      mStmt.release(_stmt);
    }
  }

  @Override
  public List<NoteItem> getStickyNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE sticky = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionImageAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionAudioAttachments = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: register an empty relation list per note id so they can be filled in bulk
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = _collectionImageAttachments.get(_tmpKey);
            if (_tmpImageAttachmentsCollection == null) {
              _tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionImageAttachments.put(_tmpKey, _tmpImageAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection = _collectionAudioAttachments.get(_tmpKey_1);
            if (_tmpAudioAttachmentsCollection == null) {
              _tmpAudioAttachmentsCollection = new ArrayList<AttachmentFile>();
              _collectionAudioAttachments.put(_tmpKey_1, _tmpAudioAttachmentsCollection);
            }
          }
        }
        // Rewind so the mapping loop starts again at row 0; without it the result would be empty.
        _cursor.moveToPosition(-1);
        // Fill both relation maps after every id is registered and before any NoteItem takes its
        // lists.
        loadAttachmentsForNotes(_collectionImageAttachments);
        loadRecordingsForNotes(_collectionAudioAttachments);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // As above, plainNote is null only when every one of the 31 checked columns is null;
          // keep the check and the mapping in step.
          final Note _tmpPlainNote;
          // An embedded note whose columns are all null is read as no note
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final boolean _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.locked = _tmpLocked;
            final boolean _tmpPinned;
            _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.pinned = _tmpPinned;
            final boolean _tmpChecked;
            _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.checked = _tmpChecked;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.archived = _tmpArchived;
            final boolean _tmpTrashed;
            _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.trashed = _tmpTrashed;
            final boolean _tmpSticky;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp != 0;
            _tmpPlainNote.sticky = _tmpSticky;
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_1);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          // A row with a null id gets its own fresh empty lists, so the lists on a NoteItem are
          // never null.
          ArrayList<ImageAttachment> _tmpImageAttachmentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpImageAttachmentsCollection_1 = _collectionImageAttachments.get(_tmpKey_2);
          }
          if (_tmpImageAttachmentsCollection_1 == null) {
            _tmpImageAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpAudioAttachmentsCollection_1 = _collectionAudioAttachments.get(_tmpKey_3);
          }
          if (_tmpAudioAttachmentsCollection_1 == null) {
            _tmpAudioAttachmentsCollection_1 = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpImageAttachmentsCollection_1;
          _item.recordings = _tmpAudioAttachmentsCollection_1;
          _result.add(_item);
        }
        // This is reached only if every row mapped without throwing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // This statement serves a single read, so f() runs right after the cursor closes, whether
        // or not mapping threw.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setNotesTrashed(final List<Long> ids, final boolean trashed,
      final long trashedTimestamp) {
    __db.beginTransaction();
    try {
      // n() is reached only if the inherited call returns normally; if it throws, i() still runs.
      super.setNotesTrashed(ids, trashed, trashedTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<NoteItem>> observeNotes() {
    // "order" is quoted because ORDER is an SQL keyword; unquoted, the statement would not parse.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list is the same as in observeStickyNotes, matching the two relation lists
    // each NoteItem carries.
    return __db.getInvalidationTracker().createLiveData(new String[] {"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(PlainNoteDaoImpl.this.__db, _statement, true, null);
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
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionImageAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionAudioAttachments = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: register an empty relation list per note id so they can be filled in bulk
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpImageAttachmentsCollection = _collectionImageAttachments.get(_tmpKey);
                if (_tmpImageAttachmentsCollection == null) {
                  _tmpImageAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionImageAttachments.put(_tmpKey, _tmpImageAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection = _collectionAudioAttachments.get(_tmpKey_1);
                if (_tmpAudioAttachmentsCollection == null) {
                  _tmpAudioAttachmentsCollection = new ArrayList<AttachmentFile>();
                  _collectionAudioAttachments.put(_tmpKey_1, _tmpAudioAttachmentsCollection);
                }
              }
            }
            // Rewind before the mapping pass; without it the loop would find no rows.
            _cursor.moveToPosition(-1);
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionImageAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionAudioAttachments);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              // plainNote is null only when all 31 checked columns are null.
              final Note _tmpPlainNote;
              // An embedded note whose columns are all null is read as no note
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _tmpPlainNote.checked = _tmpChecked;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final boolean _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final boolean _tmpTrashed;
                _tmpTrashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _tmpPlainNote.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSticky);
                _tmpSticky = _tmp != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final ReminderDefaults _tmpReminderDayOfWeek;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_1);
                _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              ArrayList<ImageAttachment> _tmpImageAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpImageAttachmentsCollection_1 = _collectionImageAttachments.get(_tmpKey_2);
              }
              if (_tmpImageAttachmentsCollection_1 == null) {
                _tmpImageAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAudioAttachmentsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpAudioAttachmentsCollection_1 = _collectionAudioAttachments.get(_tmpKey_3);
              }
              if (_tmpAudioAttachmentsCollection_1 == null) {
                _tmpAudioAttachmentsCollection_1 = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpImageAttachmentsCollection_1;
              _item.recordings = _tmpAudioAttachmentsCollection_1;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        // As in observeStickyNotes, f() waits for finalization because the callable keeps
        // _statement across runs of call().
        _statement.release();
      }
    });
  }

  /**
   * Reads and writes the plain_note and trash tables through the shared database object. Every write
   * brackets its work the same way: c() before the try, n() as the last step inside it, and i() in
   * finally.
   */

  @Override
  public void setNoteSyncTimes(final long noteId, final long modifiedTimestamp,
      final long syncedTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChecked.acquire();
    int _argIndex = 1;
    // Placeholders are bound by position: 1 is modified, 2 is synced, 3 is the note id. Reordering
    // the statement's SQL needs the same change here.
    _stmt.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, noteId);
    // Only d() sits inside the try. n() is reached only if d() returns normally, while i() in
    // finally runs either way.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Frees the shared statement for the next caller
      __preparedStmtOfUpdateChecked.release(_stmt);
    }
  }

  /**
   * Binds the same three values in the same order as setNoteSyncTimes; the only difference is the
   * shared statement it uses.
   */
  @Override
  public void setNoteModifiedTimes(final long noteId, final long modifiedTimestamp,
      final long syncedTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSynced.acquire();
    int _argIndex = 1;
    // Position 1 is modified, 2 is synced, and the note id comes last at 3.
    _stmt.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSynced.release(_stmt);
    }
  }

  /**
   * Ten placeholders with the note id last at position 10. The int arguments widen to long when
   * bound, so the stored values are unchanged.
   */
  @Override
  public void saveNoteState(final long noteId, final int colorIndex, final int customColor,
      final long reminderTimestamp, final long endTimestamp, final long activeTimestamp,
      final long lastTimestamp, final int repeatFrequency, final int dayOfWeekBitwise,
      final long modifiedTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminder.acquire();
    int _argIndex = 1;
    // The order from colorIndex through modifiedTimestamp must match the statement's column order
    // exactly. A swap would silently store values in the wrong columns.
    _stmt.bindLong(_argIndex, colorIndex);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, customColor);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, reminderTimestamp);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, endTimestamp);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, activeTimestamp);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, lastTimestamp);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, repeatFrequency);
    _argIndex = 8;
    // The day-of-week value is stored as the raw bitwise int. The loaders wrap that same int in
    // ReminderDefaults.
    _stmt.bindLong(_argIndex, dayOfWeekBitwise);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReminder.release(_stmt);
    }
  }

  @Override
  public void setNoteReminder(final long noteId, final boolean sticky, final DortaRio dortaRio,
      final long modifiedTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfArchiveUpdate.acquire();
    int _argIndex = 1;
    // Stored as 1 or 0. The loaders read any non-zero value back as true.
    _stmt.bindLong(_argIndex, sticky ? 1L : 0L);
    _argIndex = 2;
    // Stored as its ExportFormatCodec code; the loaders decode it with fromCode.
    _stmt.bindLong(_argIndex, ExportFormatCodec.toCode(dortaRio));
    _argIndex = 3;
    _stmt.bindLong(_argIndex, modifiedTimestamp);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfArchiveUpdate.release(_stmt);
    }
  }

  /**
   * Wraps all of the parent's writes in one c()/n()/i() bracket. An exception skips n() and goes
   * straight to i().
   */
  @Override
  public long saveNote(final NoteItem note, final boolean hasCheckedItems) {
    __db.beginTransaction();
    try {
      long _result = super.saveNote(note, hasCheckedItems);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Positions are applied first, then the note is saved with hasCheckedItems false. saveNote opens
   * its own bracket nested inside this one.
   */
  @Override
  public long insertNote(final NoteItem note, final List<IdPositionPair> newOrders) {
    __db.beginTransaction();
    try {
      // If applying positions throws, the note is never saved and n() is skipped.
      applyNotePositions(newOrders);
      long _result = saveNote(note, false);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveNotes(final List<NoteItem> pinnedNotes, final List<IdPositionPair> unpinnedIds) {
    __db.beginTransaction();
    try {
      super.saveNotes(pinnedNotes, unpinnedIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NoteEvent> getNoteEvents() {
    // Reads the trash table, not plain_note. Only uuid and synced_timestamp are mapped, and any
    // other columns are ignored.
    final String _sql = "SELECT * FROM trash";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      // Pre-sized to the row count. Zero rows give an empty list, never null.
      final List<NoteEvent> _result = new ArrayList<NoteEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoteEvent _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpSyncedTimestamp;
        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _item = new NoteEvent(_tmpUuid,_tmpSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading a row throws, so the cursor is not left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NoteItem> getNotesByTimestamp(final long timestamp) {
    // The comparison is strict. With timestamp 1000, a note trashed at 999 is returned and one
    // trashed at exactly 1000 is not. "order" is quoted because ORDER is an SQL keyword.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 AND trashed_timestamp < ? ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
        final int _cursorIndexOfNoteType = a.I(_cursor, "type");
        final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        final int _cursorIndexOfIsLocked = a.I(_cursor, "locked");
        final int _cursorIndexOfIsPinned = a.I(_cursor, "pinned");
        final int _cursorIndexOfIsChecked = a.I(_cursor, "checked");
        final int _cursorIndexOfTheme = a.I(_cursor, "theme");
        final int _cursorIndexOfIsArchived = a.I(_cursor, "archived");
        final int _cursorIndexOfIsTrashed = a.I(_cursor, "trashed");
        final int _cursorIndexOfIsSticky = a.I(_cursor, "sticky");
        final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        final int _cursorIndexOfOrder = a.I(_cursor, "order");
        final int _cursorIndexOfKey = a.I(_cursor, "key");
        final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        final int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        final int _cursorIndexOfEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        final int _cursorIndexOfActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        final int _cursorIndexOfLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        final int _cursorIndexOfRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // One map per kind, keyed by note id. Rows whose id is null add no key, so they get
        // nothing from the loaders.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: collect the note ids so attachments and recordings load in bulk
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            // An id already seen reuses its list, so duplicate ids in the result share one
            // attachment list.
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            // Recordings get their own map with the same keys, filled independently of
            // attachments.
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.put(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinds to before the first row so the second loop sees every row again. Without this,
        // moveToNext would return false at once and the result would be empty.
        _cursor.moveToPosition(-1);
        // Both loaders run after the id pass and before any item is built, so each note's lists
        // are filled by the time the second loop reads them back.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        // Every row adds exactly one item, including an all-null row, so the result size always
        // equals the row count.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // plainNote stays null only when every selected column is null. A row with any non-null
          // column, even just the id, gets a Note built for it.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfIsLocked) && _cursor.isNull(_cursorIndexOfIsPinned) && _cursor.isNull(_cursorIndexOfIsChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfIsArchived) && _cursor.isNull(_cursorIndexOfIsTrashed) && _cursor.isNull(_cursorIndexOfIsSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfEndTimestamp) && _cursor.isNull(_cursorIndexOfActiveTimestamp) && _cursor.isNull(_cursorIndexOfLastTimestamp) && _cursor.isNull(_cursorIndexOfRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // The Note is constructed from the uuid; all other fields are set on it afterwards.
            final Note _result_1 = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _result_1.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
            _result_1.noteLabel = _tmpNoteLabel;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result_1.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _result_1.setBody(_tmpBody);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNoteType);
            _result_1.noteType = ItemTypeCodec.fromCode(_tmp);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _result_1.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _result_1.setCustomColor(_tmpCustomColor);
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocked);
            // Any non-zero stored value reads as true and only 0 reads as false. For example, a
            // stored 2 becomes true.
            _tmpIsLocked = _tmp_1 != 0;
            _result_1.locked = _tmpIsLocked;
            final boolean _tmpIsPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_2 != 0;
            _result_1.pinned = _tmpIsPinned;
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _result_1.checked = _tmpIsChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _result_1.theme = _tmpTheme;
            final boolean _tmpIsArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_4 != 0;
            _result_1.archived = _tmpIsArchived;
            final boolean _tmpIsTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTrashed);
            _tmpIsTrashed = _tmp_5 != 0;
            _result_1.trashed = _tmpIsTrashed;
            final boolean _tmpIsSticky;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSticky);
            _tmpIsSticky = _tmp_6 != 0;
            _result_1.sticky = _tmpIsSticky;
            final DortaRio _tmpDortaRio;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            // Icons are read back with ExportFormatCodec.fromCode. setNoteReminder writes them
            // with toCode, so the two mappings must stay inverse or icons change on a round trip.
            _tmpDortaRio = ExportFormatCodec.fromCode(_tmp_7);
            _result_1.dortaRio = _tmpDortaRio;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result_1.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _result_1.key = _tmpKey_2;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _result_1.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            _result_1.reminderType = SpanTypeCodec.fromCode(_tmp_8);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _result_1.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _result_1.reminderRepeat = ListOrderCodec.fromCode(_tmp_9);
            final long _tmpEndTimestamp;
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
            _result_1.reminderEndTimestamp = _tmpEndTimestamp;
            final long _tmpActiveTimestamp;
            _tmpActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTimestamp);
            _result_1.reminderActiveTimestamp = _tmpActiveTimestamp;
            final long _tmpLastTimestamp;
            _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
            _result_1.reminderLastTimestamp = _tmpLastTimestamp;
            final int _tmpRepeatFrequency;
            _tmpRepeatFrequency = _cursor.getInt(_cursorIndexOfRepeatFrequency);
            _result_1.reminderRepeatFrequency = _tmpRepeatFrequency;
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            // The stored bitwise int is wrapped unchanged in ReminderDefaults.
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
            _result_1.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _result_1.createdTimestamp = _tmpCreatedTimestamp;
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _result_1.modifiedTimestamp = _tmpModifiedTimestamp;
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _result_1.trashedTimestamp = _tmpTrashedTimestamp;
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _result_1.syncedTimestamp = _tmpSyncedTimestamp;
            _tmpPlainNote = _result_1;
          }
          // A null id, or an id with no entry in the map, falls back to a new empty list.
          // attachments and recordings on the returned item are therefore never null.
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachment.get(_tmpKey_3);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_2;
          if (_tmpAttachmentsCollection_1 != null) {
            _tmpAttachmentsCollection_2 = _tmpAttachmentsCollection_1;
          } else {
            _tmpAttachmentsCollection_2 = new ArrayList<ImageAttachment>();
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecording.get(_tmpKey_4);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_2;
          if (_tmpRecordingsCollection_1 != null) {
            _tmpRecordingsCollection_2 = _tmpRecordingsCollection_1;
          } else {
            _tmpRecordingsCollection_2 = new ArrayList<AttachmentFile>();
          }
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection_2;
          _item.recordings = _tmpRecordingsCollection_2;
          _result.add(_item);
        }
        // Reached only after every row is built. A failure while mapping skips n(), and i() in the
        // outer finally still runs.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released in the inner finally, before the outer
        // i() runs.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs on every path, including when the query itself throws before the cursor exists.
      __db.endTransaction();
    }
  }

  @Override
  public List<NoteItem> getTrashNotes() {
    // Returns only rows with trashed = 1, sorted by the quoted "order" column. An empty trash
    // gives an empty list.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 1 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfBody = a.I(_cursor, "body");
        final int _cursorIndexOfNoteType = a.I(_cursor, "type");
        final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
        final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
        final int _cursorIndexOfIsLocked = a.I(_cursor, "locked");
        final int _cursorIndexOfIsPinned = a.I(_cursor, "pinned");
        final int _cursorIndexOfIsChecked = a.I(_cursor, "checked");
        final int _cursorIndexOfTheme = a.I(_cursor, "theme");
        final int _cursorIndexOfIsArchived = a.I(_cursor, "archived");
        final int _cursorIndexOfIsTrashed = a.I(_cursor, "trashed");
        final int _cursorIndexOfIsSticky = a.I(_cursor, "sticky");
        final int _cursorIndexOfDortaRio = a.I(_cursor, "sticky_icon");
        final int _cursorIndexOfOrder = a.I(_cursor, "order");
        final int _cursorIndexOfKey = a.I(_cursor, "key");
        final int _cursorIndexOfSearchedString = a.I(_cursor, "searched_string");
        final int _cursorIndexOfReminderType = a.I(_cursor, "reminder_type");
        final int _cursorIndexOfReminderTimestamp = a.I(_cursor, "reminder_timestamp");
        final int _cursorIndexOfReminderRepeat = a.I(_cursor, "reminder_repeat");
        final int _cursorIndexOfEndTimestamp = a.I(_cursor, "reminder_end_timestamp");
        final int _cursorIndexOfActiveTimestamp = a.I(_cursor, "reminder_active_timestamp");
        final int _cursorIndexOfLastTimestamp = a.I(_cursor, "reminder_last_timestamp");
        final int _cursorIndexOfRepeatFrequency = a.I(_cursor, "reminder_repeat_frequency");
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: collect the note ids so attachments and recordings load in bulk
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_1);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.put(_tmpKey_1, _tmpRecordingsCollection);
            }
          }
        }
        // Rewinds for the second pass. The first pass left the cursor after the last row.
        _cursor.moveToPosition(-1);
        // Must stay between the id pass and the building pass, for the same reason as in the
        // timestamp query.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // Same rule as the timestamp query: the Note is left null only if all thirty-one columns
          // are null.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfIsLocked) && _cursor.isNull(_cursorIndexOfIsPinned) && _cursor.isNull(_cursorIndexOfIsChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfIsArchived) && _cursor.isNull(_cursorIndexOfIsTrashed) && _cursor.isNull(_cursorIndexOfIsSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfEndTimestamp) && _cursor.isNull(_cursorIndexOfActiveTimestamp) && _cursor.isNull(_cursorIndexOfLastTimestamp) && _cursor.isNull(_cursorIndexOfRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final Note _result_1 = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _result_1.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfLabel);
            _result_1.noteLabel = _tmpNoteLabel;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result_1.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _result_1.setBody(_tmpBody);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNoteType);
            _result_1.noteType = ItemTypeCodec.fromCode(_tmp);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _result_1.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _result_1.setCustomColor(_tmpCustomColor);
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            _result_1.locked = _tmpIsLocked;
            final boolean _tmpIsPinned;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_2 != 0;
            _result_1.pinned = _tmpIsPinned;
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _result_1.checked = _tmpIsChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _result_1.theme = _tmpTheme;
            final boolean _tmpIsArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_4 != 0;
            _result_1.archived = _tmpIsArchived;
            final boolean _tmpIsTrashed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTrashed);
            _tmpIsTrashed = _tmp_5 != 0;
            _result_1.trashed = _tmpIsTrashed;
            final boolean _tmpIsSticky;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSticky);
            _tmpIsSticky = _tmp_6 != 0;
            _result_1.sticky = _tmpIsSticky;
            final DortaRio _tmpDortaRio;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpDortaRio = ExportFormatCodec.fromCode(_tmp_7);
            _result_1.dortaRio = _tmpDortaRio;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result_1.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _result_1.key = _tmpKey_2;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _result_1.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            _result_1.reminderType = SpanTypeCodec.fromCode(_tmp_8);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _result_1.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _result_1.reminderRepeat = ListOrderCodec.fromCode(_tmp_9);
            final long _tmpEndTimestamp;
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
            _result_1.reminderEndTimestamp = _tmpEndTimestamp;
            final long _tmpActiveTimestamp;
            _tmpActiveTimestamp = _cursor.getLong(_cursorIndexOfActiveTimestamp);
            _result_1.reminderActiveTimestamp = _tmpActiveTimestamp;
            final long _tmpLastTimestamp;
            _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
            _result_1.reminderLastTimestamp = _tmpLastTimestamp;
            final int _tmpRepeatFrequency;
            _tmpRepeatFrequency = _cursor.getInt(_cursorIndexOfRepeatFrequency);
            _result_1.reminderRepeatFrequency = _tmpRepeatFrequency;
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
            _result_1.setReminderDayOfWeek(_tmpReminderDayOfWeek);
            final long _tmpCreatedTimestamp;
            _tmpCreatedTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _result_1.createdTimestamp = _tmpCreatedTimestamp;
            final long _tmpModifiedTimestamp;
            _tmpModifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _result_1.modifiedTimestamp = _tmpModifiedTimestamp;
            final long _tmpTrashedTimestamp;
            _tmpTrashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _result_1.trashedTimestamp = _tmpTrashedTimestamp;
            final long _tmpSyncedTimestamp;
            _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _result_1.syncedTimestamp = _tmpSyncedTimestamp;
            _tmpPlainNote = _result_1;
          }
          // Same fallback as in the timestamp query: a row with no id gets empty attachment and
          // recording lists.
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachment.get(_tmpKey_3);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection_2;
          if (_tmpAttachmentsCollection_1 != null) {
            _tmpAttachmentsCollection_2 = _tmpAttachmentsCollection_1;
          } else {
            _tmpAttachmentsCollection_2 = new ArrayList<ImageAttachment>();
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecording.get(_tmpKey_4);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection_2;
          if (_tmpRecordingsCollection_1 != null) {
            _tmpRecordingsCollection_2 = _tmpRecordingsCollection_1;
          } else {
            _tmpRecordingsCollection_2 = new ArrayList<AttachmentFile>();
          }
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection_2;
          _item.recordings = _tmpRecordingsCollection_2;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean hasNotes() {
    boolean _result = false;
    // EXISTS yields exactly one row holding 0 or 1. The result is true only when at least one
    // plain_note row has locked = 1.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plain_note WHERE locked = 1 LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst guards against an empty cursor; in that case the default false is returned.
      if (_cursor.moveToFirst() && _cursor.getInt(0) != 0) {
        _result = true;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  /**
   * Binds the time first and the note id second.
   */
  @Override
  public void setNoteTrashTime(final long noteId, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearReminder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearReminder.release(_stmt);
    }
  }

  /**
   * Applies the parent's update to every id inside one bracket. An exception on any id skips n().
   */
  @Override
  public void setNotesReminder(final List<Long> noteIds, final boolean sticky,
      final DortaRio icon, final long modifiedTimestamp) {
    __db.beginTransaction();
    try {
      super.setNotesReminder(noteIds, sticky, icon, modifiedTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Both lists are handled by the parent inside one bracket, with the same modified time applied
   * throughout.
   */
  @Override
  public void moveNotesToTrash(final List<Long> pinnedNotes, final List<IdPositionPair> unpinnedIds,
      final long modifiedTimestamp) {
    __db.beginTransaction();
    try {
      super.moveNotesToTrash(pinnedNotes, unpinnedIds, modifiedTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes the note id as its single argument.
   */
  @Override
  public void deleteNote(final long noteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNote.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNote.release(_stmt);
    }
  }

  /**
   * Binds the given id as the only argument of deleteTrashOlderThanStatement.
   */
  @Override
  public void deleteNoteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrashOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTrashOlderThan.release(_stmt);
    }
  }

  /**
   * Implements NoteRepository over the plain_note, attachment and recording tables. Every write and
   * multi-row read has the same shape: c() before the try, n() as the last step inside it, and i()
   * in finally. So n() is reached only when the work completed without throwing, and i() runs on
   * every path.
   */

  /**
   * Adds a single NoteEvent row. n() is reached only when f() returns without throwing.
   */
  @Override
  public void insertNoteEvent(final NoteEvent attachment) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfNoteEvent.insert(attachment);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public LiveData<Integer> observeNoteCountForLabel(final long startOfDay,
      final long endOfDay) {
    // count(*) always yields exactly one non-null row, so a table with no matches gives 0 and the
    // null branches in call() are not reached for this query.
    final String _sql =
        "SELECT count(*) FROM plain_note WHERE (reminder_active_timestamp >= ? AND reminder_type = 1) OR (reminder_active_timestamp >= ? AND reminder_type = 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startOfDay);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endOfDay);
    // call() may run many times against this one bound statement. Both bound values are lower
    // bounds on reminder_active_timestamp: the first applies to reminder_type 1 rows and the
    // second to reminder_type 2 rows, so endOfDay caps nothing.
    return this.__db.getInvalidationTracker().createLiveData(new String[] {"plain_note"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(PlainNoteDaoImpl.this.__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every run of call() shares this statement, so it goes to f() only when the Callable itself
      // is finalized, not after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills the image lists held in _map, keyed by note id, in place. Existing entries are kept and
   * matching attachment rows are appended.
   */
  public final void loadAttachmentsForNotes(
      final LongSparseArray<ArrayList<ImageAttachment>> _map) {
    // With no keys there is nothing to bind, so no query is built and every list stays as it was.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches of 999 and load each batch recursively
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ImageAttachment>> _tmpInnerMap = new LongSparseArray<ArrayList<ImageAttachment>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadAttachmentsForNotes(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ImageAttachment>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadAttachmentsForNotes(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`path`,`name`,`width`,`height`,`size`,`type`,`mime_type`,`plain_note_id` FROM `attachment` WHERE `plain_note_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key, bound in map order from index 1. Keys {5, 9} bind 5 at index 1
    // and 9 at index 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item = 0; _item < _map.size(); _item++) {
      final long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = a.H(_cursor, "plain_note_id");
      // Without a plain_note_id column no row can be matched to a note, so the method returns with
      // every list unchanged.
      if (_itemKeyIndex == (-1)) {
        return;
      }
      final int _cursorIndexOfId = a.H(_cursor, "id");
      final int _cursorIndexOfFilePath = a.H(_cursor, "path");
      final int _cursorIndexOfFileName = a.H(_cursor, "name");
      final int _cursorIndexOfWidth = a.H(_cursor, "width");
      final int _cursorIndexOfHeight = a.H(_cursor, "height");
      final int _cursorIndexOfImageSize = a.H(_cursor, "size");
      final int _cursorIndexOfType = a.H(_cursor, "type");
      final int _cursorIndexOfMimeType = a.H(_cursor, "mime_type");
      final int _cursorIndexOfPlainNoteId = a.H(_cursor, "plain_note_id");
      while (_cursor.moveToNext()) {
        // Rows with a null plain_note_id, or an id not among the requested keys, are skipped. A
        // note with several attachments gets them appended in cursor order.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ImageAttachment> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ImageAttachment _item_2 = new ImageAttachment();
            // Each field is set only when its column is present. A missing column leaves the new
            // object's default in place.
            if (_cursorIndexOfId != (-1)) {
              final long _tmp = _cursor.getLong(_cursorIndexOfId);
              _item_2.imageId = _tmp;
            }
            if (_cursorIndexOfFilePath != (-1)) {
              final String _tmp_1 = _cursor.getString(_cursorIndexOfFilePath);
              _item_2.filePath = _tmp_1;
            }
            if (_cursorIndexOfFileName != (-1)) {
              final String _tmp_2 = _cursor.getString(_cursorIndexOfFileName);
              _item_2.fileName = _tmp_2;
            }
            if (_cursorIndexOfWidth != (-1)) {
              final int _tmp_3 = _cursor.getInt(_cursorIndexOfWidth);
              _item_2.width = _tmp_3;
            }
            if (_cursorIndexOfHeight != (-1)) {
              final int _tmp_4 = _cursor.getInt(_cursorIndexOfHeight);
              _item_2.height = _tmp_4;
            }
            if (_cursorIndexOfImageSize != (-1)) {
              final long _tmp_5 = _cursor.getLong(_cursorIndexOfImageSize);
              _item_2.imageSize = _tmp_5;
            }
            if (_cursorIndexOfType != (-1)) {
              final int _tmp_6 = _cursor.getInt(_cursorIndexOfType);
              // The type column holds an integer code that ImageTypeCodec turns into the image
              // type.
              _item_2.type = ImageTypeCodec.fromCode(_tmp_6);
            }
            if (_cursorIndexOfMimeType != (-1)) {
              final String _tmp_7 = _cursor.getString(_cursorIndexOfMimeType);
              _item_2.mimeType = _tmp_7;
            }
            if (_cursorIndexOfPlainNoteId != (-1)) {
              final long _tmp_8 = _cursor.getLong(_cursorIndexOfPlainNoteId);
              _item_2.plainNoteId = _tmp_8;
            }
            _tmpRelation.add(_item_2);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same batching and in-place filling as loadAttachmentsForNotes, for rows of the recording
   * table.
   */
  public final void loadRecordingsForNotes(
      final LongSparseArray<ArrayList<AttachmentFile>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches of 999 and load each batch recursively
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<AttachmentFile>> _tmpInnerMap = new LongSparseArray<ArrayList<AttachmentFile>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadRecordingsForNotes(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AttachmentFile>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadRecordingsForNotes(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`path`,`name`,`length`,`size`,`plain_note_id` FROM `recording` WHERE `plain_note_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item = 0; _item < _map.size(); _item++) {
      final long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = a.H(_cursor, "plain_note_id");
      // Without a plain_note_id column no recording can be matched, so every list is left
      // unchanged.
      if (_itemKeyIndex == (-1)) {
        return;
      }
      final int _cursorIndexOfId = a.H(_cursor, "id");
      final int _cursorIndexOfFilePath = a.H(_cursor, "path");
      final int _cursorIndexOfFileName = a.H(_cursor, "name");
      final int _cursorIndexOfFileLength = a.H(_cursor, "length");
      final int _cursorIndexOfFileSize = a.H(_cursor, "size");
      final int _cursorIndexOfPlainNoteId = a.H(_cursor, "plain_note_id");
      while (_cursor.moveToNext()) {
        // Rows with a null or unrequested plain_note_id are skipped. The other columns are each
        // read only when present.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<AttachmentFile> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final AttachmentFile _item_2 = new AttachmentFile();
            if (_cursorIndexOfId != (-1)) {
              final long _tmp = _cursor.getLong(_cursorIndexOfId);
              _item_2.fileId = _tmp;
            }
            if (_cursorIndexOfFilePath != (-1)) {
              final String _tmp_1 = _cursor.getString(_cursorIndexOfFilePath);
              _item_2.filePath = _tmp_1;
            }
            if (_cursorIndexOfFileName != (-1)) {
              final String _tmp_2 = _cursor.getString(_cursorIndexOfFileName);
              _item_2.fileName = _tmp_2;
            }
            if (_cursorIndexOfFileLength != (-1)) {
              final long _tmp_3 = _cursor.getLong(_cursorIndexOfFileLength);
              _item_2.fileLength = _tmp_3;
            }
            if (_cursorIndexOfFileSize != (-1)) {
              final long _tmp_4 = _cursor.getLong(_cursorIndexOfFileSize);
              _item_2.fileSize = _tmp_4;
            }
            if (_cursorIndexOfPlainNoteId != (-1)) {
              final long _tmp_5 = _cursor.getLong(_cursorIndexOfPlainNoteId);
              _item_2.plainNoteId = _tmp_5;
            }
            _tmpRelation.add(_item_2);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns one NoteItem per plain_note row matching the same filter as observeNoteCountForLabel,
   * with its images and recordings. Both arguments are lower bounds: startOfDay for reminder_type
   * 1 rows and endOfDay for reminder_type 2 rows.
   */
  @Override
  public List<NoteItem> getNotesInLabel(final long startOfDay, final long endOfDay) {
    final String _sql = "SELECT * FROM plain_note WHERE (reminder_active_timestamp >= ? AND reminder_type = 1) OR (reminder_active_timestamp >= ? AND reminder_type = 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startOfDay);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endOfDay);
    this.__db.assertNotSuspendingTransaction();
    // The note query and both attachment loads all run between c() and i(), so the three tables
    // are read inside one block.
    this.__db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(this.__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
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
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionImages = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass puts one empty list per distinct non-null id into each map. Rows repeating an
        // id share the same lists, and rows with a null id get no entry.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpImagesRelation = _collectionImages.get(_tmpKey);
            if (_tmpImagesRelation == null) {
              _tmpImagesRelation = new ArrayList<ImageAttachment>();
              _collectionImages.put(_tmpKey, _tmpImagesRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.get(_tmpKey_1);
            if (_tmpRecordingsRelation == null) {
              _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
              _collectionRecordings.put(_tmpKey_1, _tmpRecordingsRelation);
            }
          }
        }
        // Rewinds to before the first row so the second loop revisits every row. The first pass
        // only collected ids, and the attachment and recording lists had to be filled before any
        // NoteItem is built.
        _cursor.moveToPosition(-1);
        // Both loads append into the lists already stored in the maps, so the same list objects
        // picked up in the second pass already hold their rows.
        loadAttachmentsForNotes(_collectionImages);
        loadRecordingsForNotes(_collectionRecordings);
        // Capacity equals the row count, since every row, including an all-null one, adds exactly
        // one item.
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // A row with every column null still adds a NoteItem, holding a null note and empty
          // lists.
          final Note _tmpPlainNote;
          // A row whose columns are all null yields no note
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel)
              && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody)
              && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex)
              && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked)
              && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked)
              && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived)
              && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky)
              && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder)
              && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString)
              && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek)
              && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp)
              && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp)
              && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            // Past the all-null check, each column is read as it stands even if it alone is null.
            // The uuid goes to the constructor before any other field is set.
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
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
            // Flags are stored as integers, and any nonzero value reads as true.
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
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            // sticky_icon is stored as an integer code and decoded through ExportFormatCodec.
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmp_7);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.key = _tmpKey_2;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _tmpPlainNote.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_8);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_9);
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
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            // reminder_day_of_week_bitwise is read as a single int and wrapped whole in
            // ReminderDefaults.
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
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
          }
          // A null id, or an id missing from the map, falls back to a fresh empty list, so the
          // item is never given a null list.
          ArrayList<ImageAttachment> _tmpImagesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpImagesCollection = _collectionImages.get(_tmpKey_3);
          }
          if (_tmpImagesCollection == null) {
            _tmpImagesCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_4);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpImagesCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        // Reached only after every row has been converted. If any step throws, n() is skipped and
        // i() still runs in the outer finally.
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement goes to f(), and both happen before i() ends
        // the outer block.
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Returns every plain_note row with reminder_type 2, each with its images and recordings. It
   * uses the same two-pass scheme as getNotesInLabel.
   */
  @Override
  public List<NoteItem> getAllNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE reminder_type = 2";
    // The statement takes no arguments, so it is created with 0 bound values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(this.__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfNoteLabel = a.I(_cursor, "label");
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
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionImages = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpImagesRelation = _collectionImages.get(_tmpKey);
            if (_tmpImagesRelation == null) {
              _tmpImagesRelation = new ArrayList<ImageAttachment>();
              _collectionImages.put(_tmpKey, _tmpImagesRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsRelation = _collectionRecordings.get(_tmpKey_1);
            if (_tmpRecordingsRelation == null) {
              _tmpRecordingsRelation = new ArrayList<AttachmentFile>();
              _collectionRecordings.put(_tmpKey_1, _tmpRecordingsRelation);
            }
          }
        }
        // Rewind after the first pass, as in getNotesInLabel, so the lists are filled before any
        // item is built.
        _cursor.moveToPosition(-1);
        loadAttachmentsForNotes(_collectionImages);
        loadRecordingsForNotes(_collectionRecordings);
        // One item per row, including rows whose columns are all null.
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A row whose columns are all null yields no note
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNoteLabel)
              && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody)
              && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex)
              && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked)
              && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked)
              && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived)
              && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky)
              && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder)
              && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString)
              && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp)
              && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek)
              && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp)
              && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp)
              && _cursor.isNull(_cursorIndexOfUuid)) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            final long _tmpNoteId;
            _tmpNoteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteId = _tmpNoteId;
            final String _tmpNoteLabel;
            _tmpNoteLabel = _cursor.getString(_cursorIndexOfNoteLabel);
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
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmp_7);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.order = _tmpOrder;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.key = _tmpKey_2;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _tmpPlainNote.setSearchedString(_tmpSearchedString);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReminderType);
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmp_8);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmp_9);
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
            final ReminderDefaults _tmpReminderDayOfWeek;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            _tmpReminderDayOfWeek = new ReminderDefaults(_tmp_10);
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
          }
          ArrayList<ImageAttachment> _tmpImagesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpImagesCollection = _collectionImages.get(_tmpKey_3);
          }
          if (_tmpImagesCollection == null) {
            _tmpImagesCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_4);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpImagesCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        // Reached only when every row was converted. Otherwise i() runs without n().
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * The whole list is inserted inside one block, so n() is reached after all of them or not at
   * all. The list returned is the one h() produced.
   */
  @Override
  public List<Long> insertNoteAttachments(final List<ImageAttachment> attachment) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final List<Long> _result = this.__insertionAdapterOfImageAttachment.insertAndReturnIdsList(attachment);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Returns the long produced by g(), and only after n() has been reached.
   */
  @Override
  public long insertNoteDetails(final Note noteDetails) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final long _result = this.__insertionAdapterOfNote.insertAndReturnId(noteDetails);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Runs the shared statement with label bound at index 1. A null label binds SQL NULL instead of
   * a string. The result is the integer returned by d().
   */
  @Override
  public int deleteTrashEntryByUuid(final String uuid) {
    this.__db.assertNotSuspendingTransaction();
    final SharedSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUuid;
    // _stmtInner is taken from the shared statement before c(), and it is handed back in the
    // finally below on every path.
    final SupportSQLiteStatement _stmtInner = _stmt.acquire();
    if (uuid == null) {
      _stmtInner.bindNull(1);
    } else {
      _stmtInner.bindString(1, uuid);
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmtInner.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      // Hands the shared statement back after i(), even when execution threw, so later calls can
      // take it again.
      __preparedStmtOfDeleteByUuid.release(_stmtInner);
    }
  }

  /**
   * Returns one NoteItem per plain_note row whose locked column is 1, each with its attachment and
   * recording lists. An empty result gives an empty list, not null.
   */
  @Override
  public List<NoteItem> getActiveNotes() {
    final String _sql = "SELECT * FROM plain_note where locked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // Two maps keyed by note id collect one list per distinct id during the first pass. This
        // lets each loader below be called once for all rows.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: a list is created only when the id has none yet, so rows that repeat an id
        // share one list. Rows with a null id get no entry at all.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachments = _collectionAttachments.get(_tmpKey);
            if (_tmpAttachments == null) {
              _tmpAttachments = new ArrayList<ImageAttachment>();
              _collectionAttachments.put(_tmpKey, _tmpAttachments);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordings = _collectionRecordings.get(_tmpKey_1);
            if (_tmpRecordings == null) {
              _tmpRecordings = new ArrayList<AttachmentFile>();
              _collectionRecordings.put(_tmpKey_1, _tmpRecordings);
            }
          }
        }
        // Rewind to before the first row. Without this, the second loop's moveToNext would find no
        // rows and the result would always be empty.
        _cursor.moveToPosition(-1);
        // The loaders get the same list instances that the second pass hands to each item.
        // Whatever they leave in a list is what that note's item ends up with.
        loadAttachmentsForNotes(_collectionAttachments);
        loadRecordingsForNotes(_collectionRecordings);
        // Capacity is preset to the row count, since exactly one item is added per row.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          // A Note is built only if at least one column is non-null. A row that is null in every
          // column still yields an item, but its plainNote is null.
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid);
          if (_tmpIsNull) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            // The uuid goes to the constructor and every other column is assigned after it.
            // Integer flag columns read as true for any non-zero value, so a stored 2 reads as
            // locked.
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
            // Stored integer codes become model values through the codec classes. Changing a
            // codec's mapping changes how rows already on disk read back.
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmp;
            // The day-of-week column is read as one int and handed to ReminderDefaults unchanged.
            // It is not decoded here.
            _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp));
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          // A null id falls back to a new empty list, as does an id the map returns null for. So
          // attachments and recordings are never null on a returned item. Example: rows with ids
          // 3, 7 and one null id leave two keys in each map, and the null-id row gets fresh empty
          // lists of its own.
          final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_2);
          } else {
            _tmpAttachmentsCollection = null;
          }
          if (_tmpAttachmentsCollection == null) {
            _item = new NoteItem();
            _item.plainNote = _tmpPlainNote;
            _item.attachments = new ArrayList<ImageAttachment>();
          } else {
            _item = new NoteItem();
            _item.plainNote = _tmpPlainNote;
            _item.attachments = _tmpAttachmentsCollection;
          }
          final ArrayList<AttachmentFile> _tmpRecordingsCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_3);
          } else {
            _tmpRecordingsCollection = null;
          }
          if (_tmpRecordingsCollection == null) {
            _item.recordings = new ArrayList<AttachmentFile>();
          } else {
            _item.recordings = _tmpRecordingsCollection;
          }
          _result.add(_item);
        }
        // database.n() is reached only when every row converted without an exception. database.i()
        // in the outer finally runs either way. It runs after the inner finally has closed the
        // cursor and called f() on the statement.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Passes the whole list to attachmentInsertionAdapter2 in one call and returns that call's
   * result. The result is returned only after database.n(). An exception from the adapter skips
   * database.n() but not database.i().
   */
  @Override
  public List<Long> insertChecklistItems(List<AttachmentFile> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfAttachmentFile.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same row-to-item mapping as getActiveNotes, over every plain_note row with no locked filter,
   * sorted by the order column ascending.
   */
  @Override
  public LiveData<List<NoteItem>> observeAllNotes() {
    // order is quoted because ORDER is an SQL keyword. Left unquoted, the statement would not
    // parse.
    final String _sql = "SELECT * FROM plain_note ORDER BY \"order\" ASC";
    // The statement is built once, outside the Callable, so every call() runs this same statement.
    // f() is called on it only from finalize, never after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // Each call() repeats the full two-pass read with new maps. Every returned item therefore
        // gets lists created during that call.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachments = _collectionAttachments.get(_tmpKey);
                if (_tmpAttachments == null) {
                  _tmpAttachments = new ArrayList<ImageAttachment>();
                  _collectionAttachments.put(_tmpKey, _tmpAttachments);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordings = _collectionRecordings.get(_tmpKey_1);
                if (_tmpRecordings == null) {
                  _tmpRecordings = new ArrayList<AttachmentFile>();
                  _collectionRecordings.put(_tmpKey_1, _tmpRecordings);
                }
              }
            }
            // The rewind is required here too: the second loop must start again from the first
            // row.
            _cursor.moveToPosition(-1);
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionRecordings);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid);
              if (_tmpIsNull) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp));
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_2);
              } else {
                _tmpAttachmentsCollection = null;
              }
              if (_tmpAttachmentsCollection == null) {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = new ArrayList<ImageAttachment>();
              } else {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = _tmpAttachmentsCollection;
              }
              final ArrayList<AttachmentFile> _tmpRecordingsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_3);
              } else {
                _tmpRecordingsCollection = null;
              }
              if (_tmpRecordingsCollection == null) {
                _item.recordings = new ArrayList<AttachmentFile>();
              } else {
                _item.recordings = _tmpRecordingsCollection;
              }
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed per call. The statement is kept for later calls of call().
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement outlives individual queries and is handed to f() only when this Callable is
      // finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Inserts the whole list through attachmentInsertionAdapter3 in one call. Nothing is returned to
   * the caller. An exception from the adapter skips database.n() but not database.i().
   */
  @Override
  public void insertNoteEvents(List<NoteEvent> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoteEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One text is matched in three places. Title is checked for every row. searched_string is
   * checked only for type 1 rows with locked = 0, and body only for type 0 rows with locked = 0.
   * Locked rows can therefore match by title alone. Results are ordered by the order column
   * ascending.
   */
  @Override
  public LiveData<List<NoteItem>> observeNotesWithLabel(String text) {
    final String _sql = "SELECT * FROM plain_note WHERE ((title LIKE ?) OR (type = 1 AND locked = 0 AND searched_string LIKE ?) OR (type = 0 AND locked = 0 AND body LIKE ?)) ORDER BY \"order\" ASC";
    // Three placeholders, filled below in order 1 to 3 with the same value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // text is bound exactly as given, so any % or _ wildcards must come from the caller. "%milk%"
    // matches a title "Buy milk", while "milk" matches only a value equal to milk, ignoring ASCII
    // case. A null text binds NULL to all three, and LIKE NULL is never true, so no row matches.
    if (text == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, text);
    }
    if (text == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, text);
    }
    if (text == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, text);
    }
    // The bindings are fixed before this LiveData is created, and call() never rebinds them. A
    // different search text needs a new call of this method, which returns a new LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachments = _collectionAttachments.get(_tmpKey);
                if (_tmpAttachments == null) {
                  _tmpAttachments = new ArrayList<ImageAttachment>();
                  _collectionAttachments.put(_tmpKey, _tmpAttachments);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordings = _collectionRecordings.get(_tmpKey_1);
                if (_tmpRecordings == null) {
                  _tmpRecordings = new ArrayList<AttachmentFile>();
                  _collectionRecordings.put(_tmpKey_1, _tmpRecordings);
                }
              }
            }
            // The rewind is required here as well, so the second loop starts again from the first
            // row.
            _cursor.moveToPosition(-1);
            PlainNoteDaoImpl.this.loadAttachmentsForNotes(_collectionAttachments);
            PlainNoteDaoImpl.this.loadRecordingsForNotes(_collectionRecordings);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid);
              if (_tmpIsNull) {
                _tmpPlainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpPlainNote = new Note(_tmpUuid);
                _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
                _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
                _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmp));
                _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_2);
              } else {
                _tmpAttachmentsCollection = null;
              }
              if (_tmpAttachmentsCollection == null) {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = new ArrayList<ImageAttachment>();
              } else {
                _item = new NoteItem();
                _item.plainNote = _tmpPlainNote;
                _item.attachments = _tmpAttachmentsCollection;
              }
              final ArrayList<AttachmentFile> _tmpRecordingsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_3);
              } else {
                _tmpRecordingsCollection = null;
              }
              if (_tmpRecordingsCollection == null) {
                _item.recordings = new ArrayList<AttachmentFile>();
              } else {
                _item.recordings = _tmpRecordingsCollection;
              }
              _result.add(_item);
            }
            // Reached only when every matching row converted without an exception. database.i()
            // runs in the outer finally in every case.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Data access for plain_note rows, with each note's attachment and recording lists and a lookup in
   * the trash table. Every query method acquires a pooled statement and must release it exactly
   * once.
   */

  // Returns true when a plain_note row with this id exists.
  @Override
  public boolean noteExists(final long id) {
    // EXISTS always yields one row holding 0 or 1, and LIMIT 1 stops the inner scan at the first
    // match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM plain_note WHERE id = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This is a blocking query, so it is guarded against running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // This fallback covers a cursor with no rows. EXISTS normally returns a row, so it reads as
      // false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every plain_note row, trashed or not, sorted by the order column. Each row becomes one
  // NoteItem carrying its attachments and recordings.
  @Override
  public List<NoteItem> getNotesList() {
    // The order column is quoted because ORDER is an SQL keyword. Unquoted it would be a syntax
    // error.
    final String _sql = "SELECT * FROM plain_note ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // One transaction covers the note rows and both child loads. They therefore read the same
    // state, and a write between the queries cannot pair notes with child lists from a different
    // moment.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        // These maps are keyed by note id. The capacity of 10 is only a starting size and grows
        // with the row count.
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // First pass: give each note id an empty list before the child loads run. The loaders then
        // have the full set of ids to fill.
        while (_cursor.moveToNext()) {
          // A row with a NULL id gets no entry here. In the second pass it receives its own empty
          // lists.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.get(_tmpKey);
            if (_tmpRecordingsCollection == null) {
              _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              _collectionRecording.put(_tmpKey, _tmpRecordingsCollection);
            }
          }
        }
        // This rewinds to before the first row, so the next moveToNext lands on row 0. Without it,
        // the second loop would start past the end and return an empty result.
        _cursor.moveToPosition(-1);
        // The loaders must run before the second pass. That pass hands out whatever lists sit in
        // these maps at that point.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        // The result is sized to the row count. Exactly one item is added per row, even for a row
        // whose note is null.
        final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final NoteItem _item;
          final Note _tmpPlainNote;
          final boolean _tmp_id = _cursor.isNull(_cursorIndexOfId);
          final boolean _tmp_label = _cursor.isNull(_cursorIndexOfLabel);
          final boolean _tmp_title = _cursor.isNull(_cursorIndexOfTitle);
          final boolean _tmp_body = _cursor.isNull(_cursorIndexOfBody);
          final boolean _tmp_type = _cursor.isNull(_cursorIndexOfType);
          final boolean _tmp_colorIndex = _cursor.isNull(_cursorIndexOfColorIndex);
          final boolean _tmp_customColor = _cursor.isNull(_cursorIndexOfCustomColor);
          final boolean _tmp_locked = _cursor.isNull(_cursorIndexOfLocked);
          final boolean _tmp_pinned = _cursor.isNull(_cursorIndexOfPinned);
          final boolean _tmp_checked = _cursor.isNull(_cursorIndexOfChecked);
          final boolean _tmp_theme = _cursor.isNull(_cursorIndexOfTheme);
          final boolean _tmp_archived = _cursor.isNull(_cursorIndexOfArchived);
          final boolean _tmp_trashed = _cursor.isNull(_cursorIndexOfTrashed);
          final boolean _tmp_sticky = _cursor.isNull(_cursorIndexOfSticky);
          final boolean _tmp_dortaRio = _cursor.isNull(_cursorIndexOfDortaRio);
          final boolean _tmp_order = _cursor.isNull(_cursorIndexOfOrder);
          final boolean _tmp_key = _cursor.isNull(_cursorIndexOfKey);
          final boolean _tmp_searchedString = _cursor.isNull(_cursorIndexOfSearchedString);
          final boolean _tmp_reminderType = _cursor.isNull(_cursorIndexOfReminderType);
          final boolean _tmp_reminderTimestamp = _cursor.isNull(_cursorIndexOfReminderTimestamp);
          final boolean _tmp_reminderRepeat = _cursor.isNull(_cursorIndexOfReminderRepeat);
          final boolean _tmp_reminderEndTimestamp = _cursor.isNull(_cursorIndexOfReminderEndTimestamp);
          final boolean _tmp_reminderActiveTimestamp = _cursor.isNull(_cursorIndexOfReminderActiveTimestamp);
          final boolean _tmp_reminderLastTimestamp = _cursor.isNull(_cursorIndexOfReminderLastTimestamp);
          final boolean _tmp_reminderRepeatFrequency = _cursor.isNull(_cursorIndexOfReminderRepeatFrequency);
          final boolean _tmp_reminderDayOfWeekBitwise = _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise);
          final boolean _tmp_createdTimestamp = _cursor.isNull(_cursorIndexOfCreatedTimestamp);
          final boolean _tmp_modifiedTimestamp = _cursor.isNull(_cursorIndexOfModifiedTimestamp);
          final boolean _tmp_trashedTimestamp = _cursor.isNull(_cursorIndexOfTrashedTimestamp);
          final boolean _tmp_syncedTimestamp = _cursor.isNull(_cursorIndexOfSyncedTimestamp);
          final boolean _tmp_uuid = _cursor.isNull(_cursorIndexOfUuid);
          // The Note is null only when every column in the row is NULL. Any single non-null column
          // leads to a Note built from all columns as they are read.
          if (_tmp_id && _tmp_label && _tmp_title && _tmp_body && _tmp_type && _tmp_colorIndex && _tmp_customColor && _tmp_locked && _tmp_pinned && _tmp_checked && _tmp_theme && _tmp_archived && _tmp_trashed && _tmp_sticky && _tmp_dortaRio && _tmp_order && _tmp_key && _tmp_searchedString && _tmp_reminderType && _tmp_reminderTimestamp && _tmp_reminderRepeat && _tmp_reminderEndTimestamp && _tmp_reminderActiveTimestamp && _tmp_reminderLastTimestamp && _tmp_reminderRepeatFrequency && _tmp_reminderDayOfWeekBitwise && _tmp_createdTimestamp && _tmp_modifiedTimestamp && _tmp_trashedTimestamp && _tmp_syncedTimestamp && _tmp_uuid) {
            _tmpPlainNote = null;
          } else {
            final String _tmpUuid;
            // The uuid goes into the constructor. All other fields are set afterwards through
            // fields or setters.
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
            final int _tmpNoteType;
            _tmpNoteType = _cursor.getInt(_cursorIndexOfType);
            // Enum-like fields are stored as integer codes. The codec classes turn each code back
            // into its type, so the stored codes must stay in step with them.
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _tmpPlainNote.setColorIndex(_tmpColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            _tmpPlainNote.setCustomColor(_tmpCustomColor);
            final boolean _tmpLocked;
            final int _tmp;
            // Boolean columns are stored as integers, and any nonzero value is true. For example,
            // 1 and 2 both give true and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp != 0;
            _tmpPlainNote.locked = _tmpLocked;
            final boolean _tmpPinned;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp_1 != 0;
            _tmpPlainNote.pinned = _tmpPinned;
            final boolean _tmpChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_2 != 0;
            _tmpPlainNote.checked = _tmpChecked;
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.theme = _tmpTheme;
            final boolean _tmpArchived;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_3 != 0;
            _tmpPlainNote.archived = _tmpArchived;
            final boolean _tmpTrashed;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
            _tmpTrashed = _tmp_4 != 0;
            _tmpPlainNote.trashed = _tmpTrashed;
            final boolean _tmpSticky;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
            _tmpSticky = _tmp_5 != 0;
            _tmpPlainNote.sticky = _tmpSticky;
            final int _tmpDortaRio;
            _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.order = _tmpOrder;
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.key = _tmpKey_1;
            final String _tmpSearchedString;
            _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
            _tmpPlainNote.setSearchedString(_tmpSearchedString);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
            final long _tmpReminderTimestamp;
            _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
            final int _tmpReminderRepeat;
            _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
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
            // The stored day-of-week integer is passed whole to ReminderDefaults. It is not split
            // into days here.
            _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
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
          // The child lists are looked up again by this row's id. A NULL id gives null here, which
          // the next check replaces.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachment.get(_tmpKey_2);
          } else {
            _tmpAttachmentsCollection_1 = null;
          }
          // An item's attachments list is never null. It is either the list filled by the loader
          // or a new empty one.
          if (_tmpAttachmentsCollection_1 == null) {
            _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection_1 = _collectionRecording.get(_tmpKey_3);
          } else {
            _tmpRecordingsCollection_1 = null;
          }
          // Likewise, an item's recordings list is never null.
          if (_tmpRecordingsCollection_1 == null) {
            _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
          }
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection_1;
          _item.recordings = _tmpRecordingsCollection_1;
          _result.add(_item);
        }
        // Success is marked only after every row is built. If anything throws first, this is
        // skipped and endTransaction rolls the transaction back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and statement are freed in this inner block, before the transaction ends in
        // the outer one.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // The transaction is ended on every path, so a failed read never leaves it open.
      __db.endTransaction();
    }
  }

  // Returns true when the trash table holds a row with this uuid.
  @Override
  public boolean isTrashLabel(final String uuid) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM trash WHERE uuid = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL. In SQL, uuid = NULL is never true, so a null argument
    // always returns false.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a live list of notes whose trashed column is 0, sorted by the order column. It
  // refreshes whenever any of the watched tables changes.
  @Override
  public LiveData<List<NoteItem>> observeNotesList() {
    // Only rows with trashed equal to 0 pass this filter. A NULL trashed value is also excluded,
    // because NULL = 0 is not true in SQL.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The attachment and recording tables are watched alongside plain_note. A change to only a
    // child table still re-runs the query, so the attached lists do not go stale. The true flag
    // runs each query in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        // Each re-run opens its own transaction. The note rows and both child loads in one
        // emission therefore share the same state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // The maps are rebuilt on every run. No item keeps lists from an earlier emission.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass: register an empty list per note id so the loaders have the full set of
            // ids.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey);
                if (_tmpAttachmentsCollection == null) {
                  _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionAttachment.put(_tmpKey, _tmpAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecording.get(_tmpKey);
                if (_tmpRecordingsCollection == null) {
                  _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                  _collectionRecording.put(_tmpKey, _tmpRecordingsCollection);
                }
              }
            }
            // This rewinds so the second loop starts again at row 0. Without it, every emission
            // would be an empty list.
            _cursor.moveToPosition(-1);
            // The loaders run before items are built, since each item takes its lists straight
            // from these maps.
            loadAttachmentsForNotes(_collectionAttachment);
            loadRecordingsForNotes(_collectionRecording);
            final ArrayList<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final NoteItem _item;
              final Note _tmpPlainNote;
              final boolean _tmp_id = _cursor.isNull(_cursorIndexOfId);
              final boolean _tmp_label = _cursor.isNull(_cursorIndexOfLabel);
              final boolean _tmp_title = _cursor.isNull(_cursorIndexOfTitle);
              final boolean _tmp_body = _cursor.isNull(_cursorIndexOfBody);
              final boolean _tmp_type = _cursor.isNull(_cursorIndexOfType);
              final boolean _tmp_colorIndex = _cursor.isNull(_cursorIndexOfColorIndex);
              final boolean _tmp_customColor = _cursor.isNull(_cursorIndexOfCustomColor);
              final boolean _tmp_locked = _cursor.isNull(_cursorIndexOfLocked);
              final boolean _tmp_pinned = _cursor.isNull(_cursorIndexOfPinned);
              final boolean _tmp_checked = _cursor.isNull(_cursorIndexOfChecked);
              final boolean _tmp_theme = _cursor.isNull(_cursorIndexOfTheme);
              final boolean _tmp_archived = _cursor.isNull(_cursorIndexOfArchived);
              final boolean _tmp_trashed = _cursor.isNull(_cursorIndexOfTrashed);
              final boolean _tmp_sticky = _cursor.isNull(_cursorIndexOfSticky);
              final boolean _tmp_dortaRio = _cursor.isNull(_cursorIndexOfDortaRio);
              final boolean _tmp_order = _cursor.isNull(_cursorIndexOfOrder);
              final boolean _tmp_key = _cursor.isNull(_cursorIndexOfKey);
              final boolean _tmp_searchedString = _cursor.isNull(_cursorIndexOfSearchedString);
              final boolean _tmp_reminderType = _cursor.isNull(_cursorIndexOfReminderType);
              final boolean _tmp_reminderTimestamp = _cursor.isNull(_cursorIndexOfReminderTimestamp);
              final boolean _tmp_reminderRepeat = _cursor.isNull(_cursorIndexOfReminderRepeat);
              final boolean _tmp_reminderEndTimestamp = _cursor.isNull(_cursorIndexOfReminderEndTimestamp);
              final boolean _tmp_reminderActiveTimestamp = _cursor.isNull(_cursorIndexOfReminderActiveTimestamp);
              final boolean _tmp_reminderLastTimestamp = _cursor.isNull(_cursorIndexOfReminderLastTimestamp);
              final boolean _tmp_reminderRepeatFrequency = _cursor.isNull(_cursorIndexOfReminderRepeatFrequency);
              final boolean _tmp_reminderDayOfWeekBitwise = _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise);
              final boolean _tmp_createdTimestamp = _cursor.isNull(_cursorIndexOfCreatedTimestamp);
              final boolean _tmp_modifiedTimestamp = _cursor.isNull(_cursorIndexOfModifiedTimestamp);
              final boolean _tmp_trashedTimestamp = _cursor.isNull(_cursorIndexOfTrashedTimestamp);
              final boolean _tmp_syncedTimestamp = _cursor.isNull(_cursorIndexOfSyncedTimestamp);
              final boolean _tmp_uuid = _cursor.isNull(_cursorIndexOfUuid);
              // A null note comes only from a row in which every column is NULL.
              if (_tmp_id && _tmp_label && _tmp_title && _tmp_body && _tmp_type && _tmp_colorIndex && _tmp_customColor && _tmp_locked && _tmp_pinned && _tmp_checked && _tmp_theme && _tmp_archived && _tmp_trashed && _tmp_sticky && _tmp_dortaRio && _tmp_order && _tmp_key && _tmp_searchedString && _tmp_reminderType && _tmp_reminderTimestamp && _tmp_reminderRepeat && _tmp_reminderEndTimestamp && _tmp_reminderActiveTimestamp && _tmp_reminderLastTimestamp && _tmp_reminderRepeatFrequency && _tmp_reminderDayOfWeekBitwise && _tmp_createdTimestamp && _tmp_modifiedTimestamp && _tmp_trashedTimestamp && _tmp_syncedTimestamp && _tmp_uuid) {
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
                final int _tmpNoteType;
                _tmpNoteType = _cursor.getInt(_cursorIndexOfType);
                _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_tmpNoteType);
                final int _tmpColorIndex;
                _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                _tmpPlainNote.setColorIndex(_tmpColorIndex);
                final int _tmpCustomColor;
                _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
                _tmpPlainNote.setCustomColor(_tmpCustomColor);
                final boolean _tmpLocked;
                final int _tmp;
                // A nonzero integer reads as true, the same rule as in getNotesList.
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                _tmpLocked = _tmp != 0;
                _tmpPlainNote.locked = _tmpLocked;
                final boolean _tmpPinned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                _tmpPinned = _tmp_1 != 0;
                _tmpPlainNote.pinned = _tmpPinned;
                final boolean _tmpChecked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                _tmpChecked = _tmp_2 != 0;
                _tmpPlainNote.checked = _tmpChecked;
                final String _tmpTheme;
                _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                _tmpPlainNote.theme = _tmpTheme;
                final boolean _tmpArchived;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp_3 != 0;
                _tmpPlainNote.archived = _tmpArchived;
                final boolean _tmpTrashed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                _tmpTrashed = _tmp_4 != 0;
                _tmpPlainNote.trashed = _tmpTrashed;
                final boolean _tmpSticky;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                _tmpSticky = _tmp_5 != 0;
                _tmpPlainNote.sticky = _tmpSticky;
                final int _tmpDortaRio;
                _tmpDortaRio = _cursor.getInt(_cursorIndexOfDortaRio);
                _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_tmpDortaRio);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _tmpPlainNote.order = _tmpOrder;
                final String _tmpKey_1;
                _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
                _tmpPlainNote.key = _tmpKey_1;
                final String _tmpSearchedString;
                _tmpSearchedString = _cursor.getString(_cursorIndexOfSearchedString);
                _tmpPlainNote.setSearchedString(_tmpSearchedString);
                final int _tmpReminderType;
                _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_tmpReminderType);
                final long _tmpReminderTimestamp;
                _tmpReminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                _tmpPlainNote.reminderTimestamp = _tmpReminderTimestamp;
                final int _tmpReminderRepeat;
                _tmpReminderRepeat = _cursor.getInt(_cursorIndexOfReminderRepeat);
                _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_tmpReminderRepeat);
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
                _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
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
              // A NULL id or an id missing from the map falls back to a new empty list below.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2;
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection_1 = _collectionAttachment.get(_tmpKey_2);
              } else {
                _tmpAttachmentsCollection_1 = null;
              }
              if (_tmpAttachmentsCollection_1 == null) {
                _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3;
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection_1 = _collectionRecording.get(_tmpKey_3);
              } else {
                _tmpRecordingsCollection_1 = null;
              }
              if (_tmpRecordingsCollection_1 == null) {
                _tmpRecordingsCollection_1 = new ArrayList<AttachmentFile>();
              }
              _item = new NoteItem();
              _item.plainNote = _tmpPlainNote;
              _item.attachments = _tmpAttachmentsCollection_1;
              _item.recordings = _tmpRecordingsCollection_1;
              _result.add(_item);
            }
            // Only a fully built result marks the transaction successful. A throw skips this and
            // the transaction is rolled back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement stays acquired because the same
            // callable runs again on each table change.
            _cursor.close();
          }
        } finally {
          // The transaction is ended on every path of each run.
          __db.endTransaction();
        }
      }

      // The shared statement is released only when this callable is finalized. Java gives no
      // guarantee when, or whether, finalize runs.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<NoteItem>> observeNotesByTitle(String searchTerm) {
    // Locked notes match on title only; their body and searched_string are never searched. Type 1
    // notes match against searched_string and type 0 notes against body, so a note of any other
    // type is found only through its title. Trashed rows are always left out, but archived rows
    // are not.
    final String _sql = "SELECT * FROM plain_note WHERE trashed = 0 AND ((title LIKE ?) OR (type = 1 AND locked = 0 AND searched_string LIKE ?) OR (type = 0 AND locked = 0 AND body LIKE ?)) ORDER BY \"order\" ASC";
    // The count of three must equal the number of placeholders, and all three get the same search
    // term below. A further LIKE clause would need this count raised and one more binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null term binds NULL to every placeholder, and in SQL "x LIKE NULL" is never true, so the
    // query then returns no rows. The term is used as given, so any % wildcards must come from the
    // caller. Without them LIKE only matches a whole value, ignoring ASCII case under SQLite's
    // default LIKE.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 2;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // The array names every table the callable reads: plain_note directly, and attachment and
    // recording through loadAttachments and loadRecordings. Any further table read inside call()
    // belongs in this array too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // The first pass only gathers ids. That way the attachments and recordings for all
            // rows are loaded by the two calls after this loop, not once per row.
            while (_cursor.moveToNext()) {
              // A row with a null id gets no entry here, and later falls back to empty lists.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                // A new list is made only when the lookup for this id returns null, so a repeated
                // id reuses the first list.
                ArrayList<ImageAttachment> _tmpGrpAttachment = _collectionAttachment.get(_tmpKey);
                if (_tmpGrpAttachment == null) {
                  _tmpGrpAttachment = new ArrayList<ImageAttachment>();
                  _collectionAttachment.put(_tmpKey, _tmpGrpAttachment);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpGrpRecording = _collectionRecording.get(_tmpKey_1);
                if (_tmpGrpRecording == null) {
                  _tmpGrpRecording = new ArrayList<AttachmentFile>();
                  _collectionRecording.put(_tmpKey_1, _tmpGrpRecording);
                }
              }
            }
            // This rewinds to before the first row. Without it, the mapping loop's first
            // moveToNext would fail at once and the result would be empty.
            _cursor.moveToPosition(-1);
            // Both loads must finish before the second pass, because that pass reads the filled
            // lists back by id.
            loadAttachmentsForNotes(_collectionAttachment);
            loadRecordingsForNotes(_collectionRecording);
            // The capacity is the row count, since every row adds exactly one item, including a
            // row whose note is null.
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note plainNote;
              // The note is null only when every column of the row is null. A single non-null
              // column is enough for a Note to be built, with the other fields read from their
              // null columns.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                plainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                // The uuid is passed to the constructor, so it is read before any other column.
                plainNote = new Note(_tmpUuid);
                plainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                plainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                plainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                plainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                plainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                plainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                plainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                // Flags are stored as integers, and any nonzero value reads as true, not just 1.
                plainNote.locked = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                plainNote.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                plainNote.checked = _tmp_2 != 0;
                plainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                plainNote.archived = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                plainNote.trashed = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                plainNote.sticky = _tmp_5 != 0;
                plainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                plainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                plainNote.key = _cursor.getString(_cursorIndexOfKey);
                plainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                plainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                plainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                plainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                plainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                plainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                plainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                plainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmpReminderDayOfWeekBitwise;
                _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                // The day-of-week column is a single int treated as a bit set. It is passed whole
                // to ReminderDefaults, not split up here.
                plainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                plainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                plainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                plainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                plainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey_2);
              }
              // Neither list on the item is ever null: a null id or a missing group gives a fresh
              // empty list.
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_3);
              }
              if (_tmpRecordingsCollection == null) {
                _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              // plainNote can be null here. The item is still added, so result positions line up
              // with cursor rows.
              _item.plainNote = plainNote;
              _item.attachments = _tmpAttachmentsCollection;
              _item.recordings = _tmpRecordingsCollection;
              _result.add(_item);
            }
            // database.n() is reached only if every row mapped without throwing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // This runs on every path, after the inner finally has closed the cursor.
          __db.endTransaction();
        }
      }

      // The statement is released here, not at the end of call(), because each run of call()
      // reuses the same bound _statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * This uses the same query and mapping as getArchivedNotes, returned for observation. Only rows
   * with archived = 1 come back, and trashed rows are not excluded because trashed is not tested.
   */
  @Override
  public LiveData<List<NoteItem>> observeNoteList() {
    final String _sql = "SELECT * FROM plain_note WHERE archived = 1 ORDER BY \"order\" ASC";
    // There are no placeholders, so the count is 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same table list as the search query, because the same related loads run inside call().
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // This pass only gathers ids, as in observeNotesByTitle.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpGrpAttachment = _collectionAttachment.get(_tmpKey);
                if (_tmpGrpAttachment == null) {
                  _tmpGrpAttachment = new ArrayList<ImageAttachment>();
                  _collectionAttachment.put(_tmpKey, _tmpGrpAttachment);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpGrpRecording = _collectionRecording.get(_tmpKey_1);
                if (_tmpGrpRecording == null) {
                  _tmpGrpRecording = new ArrayList<AttachmentFile>();
                  _collectionRecording.put(_tmpKey_1, _tmpGrpRecording);
                }
              }
            }
            // Rewind before the mapping pass; without it that pass would see no rows.
            _cursor.moveToPosition(-1);
            loadAttachmentsForNotes(_collectionAttachment);
            loadRecordingsForNotes(_collectionRecording);
            final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Note plainNote;
              // A null note only when the whole row is null, the same rule as in
              // observeNotesByTitle.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
                plainNote = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                plainNote = new Note(_tmpUuid);
                plainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                plainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                plainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                plainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                plainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                plainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                plainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocked);
                plainNote.locked = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
                plainNote.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
                plainNote.checked = _tmp_2 != 0;
                plainNote.theme = _cursor.getString(_cursorIndexOfTheme);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
                plainNote.archived = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
                plainNote.trashed = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
                plainNote.sticky = _tmp_5 != 0;
                plainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
                plainNote.order = _cursor.getInt(_cursorIndexOfOrder);
                plainNote.key = _cursor.getString(_cursorIndexOfKey);
                plainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
                plainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
                plainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
                plainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
                plainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
                plainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
                plainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
                plainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
                final int _tmpReminderDayOfWeekBitwise;
                _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                plainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                plainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                plainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                plainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                plainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
              }
              // Missing groups become empty lists, so neither list is ever null.
              ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey_2);
              }
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_3);
              }
              if (_tmpRecordingsCollection == null) {
                _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
              }
              final NoteItem _item;
              _item = new NoteItem();
              _item.plainNote = plainNote;
              _item.attachments = _tmpAttachmentsCollection;
              _item.recordings = _tmpRecordingsCollection;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Released along with the callable, since call() keeps reusing _statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void setNoteModified(long id, long order) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrder.acquire();
    int _argIndex = 1;
    // The bindings put order at index 1 and id at index 2, the reverse of the parameter list. The
    // statement's placeholders must keep that order, or the values are swapped.
    _stmt.bindLong(_argIndex, order);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // If this throws, database.n() is skipped, but the finally block still runs.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The flag a is reset only when _stmt is the very instance held in c, compared by identity.
      // A statement obtained any other way leaves the flag untouched.
      SharedSQLiteStatement atomicField = __preparedStmtOfUpdateOrder;
      atomicField.release(_stmt);
    }
  }

  /**
   * The direct form of observeNoteList: it returns a finished list to the caller, with the same
   * archived = 1 filter and the same two-pass mapping.
   */
  @Override
  public List<NoteItem> getArchivedNotes() {
    final String _sql = "SELECT * FROM plain_note WHERE archived = 1 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // This pass only gathers ids; see observeNotesByTitle.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ImageAttachment> _tmpGrpAttachment = _collectionAttachment.get(_tmpKey);
            if (_tmpGrpAttachment == null) {
              _tmpGrpAttachment = new ArrayList<ImageAttachment>();
              _collectionAttachment.put(_tmpKey, _tmpGrpAttachment);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentFile> _tmpGrpRecording = _collectionRecording.get(_tmpKey_1);
            if (_tmpGrpRecording == null) {
              _tmpGrpRecording = new ArrayList<AttachmentFile>();
              _collectionRecording.put(_tmpKey_1, _tmpGrpRecording);
            }
          }
        }
        // Rewind so the mapping loop starts again from the first row.
        _cursor.moveToPosition(-1);
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note plainNote;
          // A null note only when every column is null; any single value gives a Note.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid)) {
            plainNote = null;
          } else {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            plainNote = new Note(_tmpUuid);
            plainNote.noteId = _cursor.getLong(_cursorIndexOfId);
            plainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            plainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            plainNote.setBody(_cursor.getString(_cursorIndexOfBody));
            plainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
            plainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            plainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            plainNote.locked = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
            plainNote.pinned = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            plainNote.checked = _tmp_2 != 0;
            plainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchived);
            plainNote.archived = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTrashed);
            plainNote.trashed = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSticky);
            plainNote.sticky = _tmp_5 != 0;
            plainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            plainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            plainNote.key = _cursor.getString(_cursorIndexOfKey);
            plainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            plainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            plainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            plainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            plainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            plainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            plainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            plainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmpReminderDayOfWeekBitwise;
            _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
            plainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
            plainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            plainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            plainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            plainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }
          // A null id or a missing group gives an empty list, never null.
          ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey_2);
          }
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_3);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = plainNote;
          _item.attachments = _tmpAttachmentsCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Unlike the observed queries, the statement is released straight after the cursor is
        // closed, because nothing uses it again.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // This runs last on every path, after the cursor and the statement have both been released.
      __db.endTransaction();
    }
  }

  /**
   * Data access for the plain_note table. Each write method borrows a shared statement field, binds
   * by position, and returns it in finally. Each LiveData method keeps its bound statement for the
   * life of its Callable.
   */

  @Override
  public void updateNoteSync(long id, boolean synced, long syncedTimestamp) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex ,  synced?1l:0l);
    _argIndex = 2;
    _stmt.bindLong(_argIndex ,  syncedTimestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex ,  id);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // hand the shared statement back
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> countNotesWithLabel(String label) {
    // In SQL, label = NULL is never true, so passing null counts 0 rows rather than the notes that
    // have no label.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM plain_note WHERE label = ?", 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"plain_note"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        // Each run of call() opens and closes its own cursor; the statement outlives it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) without GROUP BY returns exactly one non-null row, so in practice the value
          // is a number, 0 when nothing matches. The null branches only cover an empty or NULL
          // result.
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

      // The same _statement is bound once and reused every time call() runs, so it is released
      // here with the Callable rather than after the first query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateNotesSyncState(List<NoteWrapper> noteList, long syncedTimestamp) {
    this.__db.beginTransaction();
    try {
      super.updateNotesSyncState(noteList,syncedTimestamp);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<NoteItem> getNotesForTimestamp(long timestamp) {
    // The comparison is strict. With timestamp 1000, a row whose reminder_active_timestamp is 999
    // is returned and one at 1000 is not. Rows with reminder_timestamp 0 are left out whatever
    // their active time.
    final String _sql = "SELECT * FROM plain_note WHERE reminder_active_timestamp < ? AND reminder_timestamp != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfNote = a.I(_cursor, "body");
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
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // The first pass registers one attachment list and one recording list per non-null id
        // before any item is built, so both load calls below see every id at once. Rows with a
        // NULL id get no entry here.
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (_collectionAttachment.get(_tmpKey)==null) {
              _collectionAttachment.put(_tmpKey, new ArrayList<ImageAttachment>());
            }
          }
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_1 != null) {
            if (_collectionRecording.get(_tmpKey_1)==null) {
              _collectionRecording.put(_tmpKey_1, new ArrayList<AttachmentFile>());
            }
          }
        }
        // The first pass leaves the cursor after the last row. Rewinding to -1 makes the next
        // moveToNext land on row 0 again; without it the second loop adds nothing and the result
        // is empty.
        _cursor.moveToPosition(-1);
        // Runs after the first pass and before the second, so the lists looked up per row below
        // already hold whatever these calls put in them.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        // Capacity is the row count, since there is one item per row, including rows whose Note is
        // null.
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A Note is built unless every one of the 31 columns is NULL. A row with even one
          // non-null column gets a Note, and plainNote is left null only for an all-NULL row.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
            final String _tmpUuid= _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId= _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfNote));
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            // Stored as integers; any non-zero value, such as 2 or -1, reads as true.
            _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmpReminderDayOfWeek= _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            final ReminderDefaults _tmpReminderDayOfWeek_1;
            _tmpReminderDayOfWeek_1 = new ReminderDefaults(_tmpReminderDayOfWeek);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek_1);
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }  else  {
            _tmpPlainNote = null;
          }
          ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
          final Long _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_2 != null) {
            _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey_2);
          }
          // A NULL id, or an id with no entry, still gets a new empty list, so attachments is
          // never null on a returned item. The same holds for recordings below.
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          final Long _tmpKey_3;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_3 != null) {
            _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_3);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        // Reached only after every row became an item. An exception in either load call or in the
        // row loop skips this, while the finally blocks still close the cursor, call f() on the
        // statement and then database.i().
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        // Runs on success and on failure, and always before database.i() in the outer finally.
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void setNoteArchivedTime(long id, long archiveTimestamp) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfLockNote.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex ,  archiveTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex ,  id);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // hand the shared statement back
      __preparedStmtOfLockNote.release(_stmt);
    }
  }

  @Override
  public LiveData<List<String>> observeLabels() {
    // There is no DISTINCT, so a label used by three notes comes back three times, and rows whose
    // label is NULL are included. Archived or trashed notes are left out.
    final String _sql = "SELECT label FROM plain_note WHERE archived = 0 AND trashed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"plain_note"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result;
          {
            _result = new ArrayList<String>(_cursor.getCount());
          }
          while(_cursor.moveToNext()) {
            final String _item;
            _item= _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only with the Callable, since every run of call() reuses the same statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the statement held in deleteAllStatement and binds 13 arguments in placeholder order,
   * with id last at 13. Booleans go in as 1 or 0, and dortaRio goes in as its ExportFormatCodec
   * code.
   */
  @Override
  public void updateNoteDetails(long id, boolean locked, int colorIndex, int customColor,
      long strictTimestamp, long endDate, long activeDate, long lastDate, int repeatFrequency,
      int weekDay, boolean repeatDaily, DortaRio dortaRio, long timestamp) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfUnpinNote.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex ,  locked?1l:0l);
    _argIndex = 2;
    _stmt.bindLong(_argIndex ,  colorIndex);
    _argIndex = 3;
    _stmt.bindLong(_argIndex ,  customColor);
    _argIndex = 4;
    _stmt.bindLong(_argIndex ,  strictTimestamp);
    _argIndex = 5;
    _stmt.bindLong(_argIndex ,  endDate);
    _argIndex = 6;
    _stmt.bindLong(_argIndex ,  activeDate);
    _argIndex = 7;
    _stmt.bindLong(_argIndex ,  lastDate);
    _argIndex = 8;
    _stmt.bindLong(_argIndex ,  repeatFrequency);
    _argIndex = 9;
    _stmt.bindLong(_argIndex ,  weekDay);
    _argIndex = 10;
    _stmt.bindLong(_argIndex ,  repeatDaily ? 1L : 0L);
    _argIndex = 11;
    // Must use the same codec as the ExportFormatCodec.fromCode read of sticky_icon, or a stored
    // icon reads back as a different value.
    _stmt.bindLong(_argIndex ,  ExportFormatCodec.toCode(dortaRio));
    _argIndex = 12;
    _stmt.bindLong(_argIndex ,  timestamp);
    _argIndex = 13;
    _stmt.bindLong(_argIndex ,  id);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // hand the shared statement back
      __preparedStmtOfUnpinNote.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> observeNoteTotal() {
    // Counts only rows with locked = 1, not every note.
    final String _sql = "SELECT count(*) FROM plain_note WHERE locked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"plain_note"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) without GROUP BY returns exactly one non-null row, so in practice the value
          // is a number, 0 when nothing matches.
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

      // Released only with the Callable, since every run of call() reuses the same statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateNotesDetails(List<NoteWrapperCopy> newList, long timestamp) {
    this.__db.beginTransaction();
    try {
      super.updateNotesDetails(newList,timestamp);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<NoteItem> getNotesAll() {
    // Despite the method name, only rows with locked = 1 are read.
    final String _sql = "SELECT * FROM plain_note WHERE locked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = a.I(_cursor, "id");
        final int _cursorIndexOfLabel = a.I(_cursor, "label");
        final int _cursorIndexOfTitle = a.I(_cursor, "title");
        final int _cursorIndexOfNote = a.I(_cursor, "body");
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
        final int _cursorIndexOfReminderDayOfWeek = a.I(_cursor, "reminder_day_of_week_bitwise");
        final int _cursorIndexOfCreatedTimestamp = a.I(_cursor, "created_timestamp");
        final int _cursorIndexOfModifiedTimestamp = a.I(_cursor, "modified_timestamp");
        final int _cursorIndexOfTrashedTimestamp = a.I(_cursor, "trashed_timestamp");
        final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
        final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecording = new LongSparseArray<ArrayList<AttachmentFile>>(10);
        // The first pass registers one attachment list and one recording list per non-null id
        // before any item is built, so both load calls below see every id at once. Rows with a
        // NULL id get no entry here.
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (_collectionAttachment.get(_tmpKey)==null) {
              _collectionAttachment.put(_tmpKey, new ArrayList<ImageAttachment>());
            }
          }
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_1 != null) {
            if (_collectionRecording.get(_tmpKey_1)==null) {
              _collectionRecording.put(_tmpKey_1, new ArrayList<AttachmentFile>());
            }
          }
        }
        // The first pass leaves the cursor after the last row. Rewinding to -1 makes the next
        // moveToNext land on row 0 again; without it the second loop adds nothing and the result
        // is empty.
        _cursor.moveToPosition(-1);
        // Runs after the first pass and before the second, so the lists looked up per row below
        // already hold whatever these calls put in them.
        loadAttachmentsForNotes(_collectionAttachment);
        loadRecordingsForNotes(_collectionRecording);
        final List<NoteItem> _result = new ArrayList<NoteItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Note _tmpPlainNote;
          // A Note is built unless every one of the 31 columns is NULL. A row with even one
          // non-null column gets a Note, and plainNote is left null only for an all-NULL row.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeek) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfUuid))) {
            final String _tmpUuid= _cursor.getString(_cursorIndexOfUuid);
            _tmpPlainNote = new Note(_tmpUuid);
            _tmpPlainNote.noteId= _cursor.getLong(_cursorIndexOfId);
            _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
            _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfNote));
            _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfNoteType));
            _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
            _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
            _tmpPlainNote.locked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _tmpPlainNote.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            _tmpPlainNote.checked = _cursor.getInt(_cursorIndexOfChecked) != 0;
            _tmpPlainNote.theme = _cursor.getString(_cursorIndexOfTheme);
            _tmpPlainNote.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _tmpPlainNote.trashed = _cursor.getInt(_cursorIndexOfTrashed) != 0;
            _tmpPlainNote.sticky = _cursor.getInt(_cursorIndexOfSticky) != 0;
            _tmpPlainNote.dortaRio = ExportFormatCodec.fromCode(_cursor.getInt(_cursorIndexOfDortaRio));
            _tmpPlainNote.order = _cursor.getInt(_cursorIndexOfOrder);
            _tmpPlainNote.key = _cursor.getString(_cursorIndexOfKey);
            _tmpPlainNote.setSearchedString(_cursor.getString(_cursorIndexOfSearchedString));
            _tmpPlainNote.reminderType = SpanTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderType));
            _tmpPlainNote.reminderTimestamp = _cursor.getLong(_cursorIndexOfReminderTimestamp);
            _tmpPlainNote.reminderRepeat = ListOrderCodec.fromCode(_cursor.getInt(_cursorIndexOfReminderRepeat));
            _tmpPlainNote.reminderEndTimestamp = _cursor.getLong(_cursorIndexOfReminderEndTimestamp);
            _tmpPlainNote.reminderActiveTimestamp = _cursor.getLong(_cursorIndexOfReminderActiveTimestamp);
            _tmpPlainNote.reminderLastTimestamp = _cursor.getLong(_cursorIndexOfReminderLastTimestamp);
            _tmpPlainNote.reminderRepeatFrequency = _cursor.getInt(_cursorIndexOfReminderRepeatFrequency);
            final int _tmpReminderDayOfWeek= _cursor.getInt(_cursorIndexOfReminderDayOfWeek);
            final ReminderDefaults _tmpReminderDayOfWeek_1;
            _tmpReminderDayOfWeek_1 = new ReminderDefaults(_tmpReminderDayOfWeek);
            _tmpPlainNote.setReminderDayOfWeek(_tmpReminderDayOfWeek_1);
            _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
            _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
            _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
          }  else  {
            _tmpPlainNote = null;
          }
          ArrayList<ImageAttachment> _tmpAttachmentsCollection = null;
          final Long _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_2 != null) {
            _tmpAttachmentsCollection = _collectionAttachment.get(_tmpKey_2);
          }
          // A NULL id, or an id with no entry, still gets a new empty list, so attachments is
          // never null on a returned item. The same holds for recordings below.
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
          }
          ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
          final Long _tmpKey_3;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_3 != null) {
            _tmpRecordingsCollection = _collectionRecording.get(_tmpKey_3);
          }
          if (_tmpRecordingsCollection == null) {
            _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
          }
          final NoteItem _item;
          _item = new NoteItem();
          _item.plainNote = _tmpPlainNote;
          _item.attachments = _tmpAttachmentsCollection;
          _item.recordings = _tmpRecordingsCollection;
          _result.add(_item);
        }
        // Reached only after every row became an item. An exception in either load call or in the
        // row loop skips this, while the finally blocks still close the cursor, call f() on the
        // statement and then database.i().
        this.__db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Same 13-argument layout as updateNoteDetails, but dayOfWeek is a long and the statement is the
   * one held in pinNoteStatement. Any change to the binding order must match that statement's
   * placeholders.
   */
  @Override
  public void updateNoteDetailsAt(long id, boolean locked, int colorIndex, int customColor,
      long strictTimestamp, long endDate, long activeDate, long lastDate, int repeatFrequency,
      long dayOfWeek, boolean repeatDaily, DortaRio dortaRio, long timestamp) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfPinNote.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex ,  locked?1l:0l);
    _argIndex = 2;
    _stmt.bindLong(_argIndex ,  colorIndex);
    _argIndex = 3;
    _stmt.bindLong(_argIndex ,  customColor);
    _argIndex = 4;
    _stmt.bindLong(_argIndex ,  strictTimestamp);
    _argIndex = 5;
    _stmt.bindLong(_argIndex ,  endDate);
    _argIndex = 6;
    _stmt.bindLong(_argIndex , activeDate);
    _argIndex = 7;
    _stmt.bindLong(_argIndex ,  lastDate);
    _argIndex = 8;
    _stmt.bindLong(_argIndex ,  repeatFrequency);
    _argIndex = 9;
    _stmt.bindLong(_argIndex ,  dayOfWeek);
    _argIndex = 10;
    _stmt.bindLong(_argIndex ,  repeatDaily ? 1L : 0L);
    _argIndex = 11;
    // Must use the same codec as the ExportFormatCodec.fromCode read of sticky_icon, or a stored
    // icon reads back as a different value.
    _stmt.bindLong(_argIndex ,  ExportFormatCodec.toCode(dortaRio));
    _argIndex = 12;
    _stmt.bindLong(_argIndex ,  timestamp);
    _argIndex = 13;
    _stmt.bindLong(_argIndex ,  id);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // hand the shared statement back
      __preparedStmtOfPinNote.release(_stmt);
    }
  }

  /**
   * Reads and writes plain_note rows for NoteRepository. The query methods turn a row into a Note
   * plus its attachment and recording lists. The bulk update methods run the superclass logic
   * between calls on __db.
   */

    /**
     * This is the observed form of getNoteById. The SQL, the row mapping and the null rules are
     * the same in both methods, so a column added to one must be added to the other or the two
     * will disagree on the same row.
     */
    @Override
    public LiveData<NoteItem> observeNoteById(long noteId) {
        final String _sql = "SELECT * FROM plain_note WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind indices start at 1, matching the single ? in the SQL.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, noteId);
        // The table array names plain_note and the two relation tables read by the fetch helpers.
        // Any new relation read inside call() needs its table added here as well.
        return __db.getInvalidationTracker().createLiveData(new String[]{"attachment", "recording", "plain_note"}, true, new Callable<NoteItem>() {
            @Override
            public NoteItem call() {
                // The matching i() sits in the outer finally, so it runs even when the query or a
                // fetch helper throws. n() is reached only on success.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                        // Both collections start empty. The scan below gives each one an empty
                        // list for every distinct non-null note id. The 10 is only a starting
                        // capacity, not a limit.
                        final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<ImageAttachment>>(10);
                        final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
                        // Collect the note ids so the related rows can be loaded in one pass
                        while (_cursor.moveToNext()) {
                            // A row whose id is null gets no entry. A repeated id reuses the list
                            // already stored, so each id appears once however many rows carry it.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ImageAttachment> _tmpRelation = _collectionAttachments.get(_tmpKey);
                                if (_tmpRelation == null) {
                                    _tmpRelation = new ArrayList<ImageAttachment>();
                                    _collectionAttachments.put(_tmpKey, _tmpRelation);
                                }
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecordings.get(_tmpKey_1);
                                if (_tmpRelation_1 == null) {
                                    _tmpRelation_1 = new ArrayList<AttachmentFile>();
                                    _collectionRecordings.put(_tmpKey_1, _tmpRelation_1);
                                }
                            }
                        }
                        // Puts the cursor back before the first row once the key scan is done, so
                        // mapping starts from a known position.
                        _cursor.moveToPosition(-1);
                        // The fetch calls come after every key is stored and before any row is
                        // mapped, because the result later reads its lists from these same
                        // collections.
                        loadAttachmentsForNotes(_collectionAttachments);
                        loadRecordingsForNotes(_collectionRecordings);
                        final NoteItem _result;
                        // Only the first row is mapped. No matching row gives a null result, and
                        // any further rows are ignored.
                        if (_cursor.moveToFirst()) {
                            final Note _tmpPlainNote;
                            // The embedded note is null only when every one of its columns is null
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColorIndex) && _cursor.isNull(_cursorIndexOfCustomColor) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfTheme) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrashed) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfDortaRio) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSearchedString) && _cursor.isNull(_cursorIndexOfReminderType) && _cursor.isNull(_cursorIndexOfReminderTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeat) && _cursor.isNull(_cursorIndexOfReminderEndTimestamp) && _cursor.isNull(_cursorIndexOfReminderActiveTimestamp) && _cursor.isNull(_cursorIndexOfReminderLastTimestamp) && _cursor.isNull(_cursorIndexOfReminderRepeatFrequency) && _cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) && _cursor.isNull(_cursorIndexOfCreatedTimestamp) && _cursor.isNull(_cursorIndexOfModifiedTimestamp) && _cursor.isNull(_cursorIndexOfTrashedTimestamp) && _cursor.isNull(_cursorIndexOfSyncedTimestamp) && _cursor.isNull(_cursorIndexOfNoteId))) {
                                // A row with only some null columns still yields a Note. Its null
                                // columns go through getString, getInt and getLong like any other
                                // column.
                                final String _tmpUuid;
                                _tmpUuid = _cursor.getString(_cursorIndexOfNoteId);
                                // The constructor receives the uuid column, and the numeric id
                                // column goes into noteId, whatever the index variable names
                                // suggest.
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
                                // Flag columns read as true for any nonzero value, so 2 or -1
                                // count as true, just as 1 does.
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
                                // Each coded column has its own codec: type uses ItemTypeCodec,
                                // sticky_icon uses ExportFormatCodec, reminder_type uses
                                // SpanTypeCodec and reminder_repeat uses ListOrderCodec. Changing
                                // how one of them is stored means changing that codec, not another
                                // one.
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
                                // The whole reminder_day_of_week_bitwise int goes into
                                // ReminderDefaults in one piece.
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
                            // The lists are looked up with the same id column used during the key
                            // scan, so a row and its lists always share a key.
                            final ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                                _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_2);
                            }  else  {
                                _tmpAttachmentsCollection = null;
                            }
                            ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                            // attachments and recordings are never null in the result. A null id
                            // or a missing entry produces a new empty list.
                            if (_tmpAttachmentsCollection == null) {
                                _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                            }  else  {
                                _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                            }
                            final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                                _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_3);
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
                            // plainNote is still null here when every column was null, so callers
                            // must check it even though both lists are set.
                            _result.plainNote = _tmpPlainNote;
                            _result.attachments = _tmpAttachmentsCollection_1;
                            _result.recordings = _tmpRecordingsCollection_1;
                        }  else  {
                            _result = null;
                        }
                        // n() runs only after the result is fully built, so an exception while
                        // mapping skips it.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // The bound statement stays alive across every run of call(). It reaches f() only when
            // this callable is finalized, not after each query, because the same statement may be
            // run again.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The superclass work runs between c() and n(). If it throws, n() is skipped, and the i() in
     * finally still runs. setNotesModified and updateNotesOrder use the same wrapping.
     */
    @Override
    public void updateNotesDetailsAt(final List<NoteWrapperCopy> requiredNotes,
            final long modifiedTimestamp) {
        __db.beginTransaction();
        try {
            super.updateNotesDetailsAt(requiredNotes, modifiedTimestamp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This is the one-shot form of observeNoteById, with the same mapping. Here b() is called
     * before c(), and the statement is used for this single query only.
     */
    @Override
    public NoteItem getNoteById(long noteId) {
        final String _sql = "SELECT * FROM plain_note WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, noteId);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
                        ArrayList<ImageAttachment> _tmpRelation = _collectionAttachments.get(_tmpKey);
                        if (_tmpRelation == null) {
                            _tmpRelation = new ArrayList<ImageAttachment>();
                            _collectionAttachments.put(_tmpKey, _tmpRelation);
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<AttachmentFile> _tmpRelation_1 = _collectionRecordings.get(_tmpKey_1);
                        if (_tmpRelation_1 == null) {
                            _tmpRelation_1 = new ArrayList<AttachmentFile>();
                            _collectionRecordings.put(_tmpKey_1, _tmpRelation_1);
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                loadAttachmentsForNotes(_collectionAttachments);
                loadRecordingsForNotes(_collectionRecordings);
                final NoteItem _result;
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
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_2);
                    }  else  {
                        _tmpAttachmentsCollection = null;
                    }
                    ArrayList<ImageAttachment> _tmpAttachmentsCollection_1;
                    if (_tmpAttachmentsCollection == null) {
                        _tmpAttachmentsCollection_1 = new ArrayList<ImageAttachment>();
                    }  else  {
                        _tmpAttachmentsCollection_1 = _tmpAttachmentsCollection;
                    }
                    final ArrayList<AttachmentFile> _tmpRecordingsCollection;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = _collectionRecordings.get(_tmpKey_3);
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
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The statement serves this one query, so it is handed to f() right after the
                // cursor closes, on success and on failure alike.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * noteId binds to placeholder 1 and modifiedTimestamp to placeholder 2, the reverse of the
     * parameter order. The bind order must follow the prepared SQL, not the method signature.
     */
    @Override
    public void setNoteModifiedTime(long modifiedTimestamp, long noteId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfArchiveNote_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, noteId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, modifiedTimestamp);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release the shared statement so it can be reused
            final SharedSQLiteStatement _sharedStmt = __preparedStmtOfArchiveNote_1;
            // Only a statement taken from this shared holder has its flag reset. Because the check
            // is in finally, the flag is reset even when the update throws.
            _sharedStmt.release(_stmt);
        }
    }

    /**
     * Counts notes that are neither archived nor trashed. The table array lists only plain_note
     * because nothing else is read.
     */
    @Override
    public LiveData<Integer> observeNoteCount() {
        final String _sql = "SELECT count(*) FROM plain_note WHERE archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // The value is null when the query yields no row or a null count, so
                        // observers must accept null.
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
                _statement.release();
            }
        });
    }

    @Override
    public void setNotesModified(final List<Long> noteIds, final long modifiedTimestamp) {
        __db.beginTransaction();
        try {
            super.setNotesModified(noteIds, modifiedTimestamp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * In SQL, label = NULL is never true. A null label is bound as NULL, so this counts 0 notes
     * rather than the unlabelled ones.
     */
    @Override
    public LiveData<Integer> observeNoteCountWithLabel(String label) {
        final String _sql = "SELECT count(*) FROM plain_note WHERE label = ? AND archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (label == null) {
            _statement.bindNull(_argIndex);
        }  else  {
            _statement.bindString(_argIndex, label);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"plain_note"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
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
                _statement.release();
            }
        });
    }

    /**
     * Placeholders are filled as order, modifiedTimestamp, noteId, which differs from the
     * parameter order noteId, order, modifiedTimestamp. For example, updateNoteOrder(7, 3, t)
     * binds 3, t, 7.
     */
    @Override
    public void updateNoteOrder(long noteId, long order, long modifiedTimestamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfArchiveNote.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, order);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, modifiedTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, noteId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release the shared statement so it can be reused
            final SharedSQLiteStatement _sharedStmt = __preparedStmtOfArchiveNote;
            // As in setNoteModifiedTime, this reset runs in finally, so a failed update still
            // clears the flag on the shared statement.
            _sharedStmt.release(_stmt);
        }
    }

    /**
     * Uses the same filter as observeNoteTotalCount, so the one-shot and observed counts agree
     * only while both SQL strings stay equal. An empty cursor gives 0 here, where the observed
     * form gives null.
     */
    @Override
    public int countNotes() {
        final String _sql = "SELECT count(*) FROM plain_note WHERE archived = 0 AND trashed = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }  else  {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the observed counts, this statement is used once, so it goes to f() right
            // after the cursor closes.
            _statement.release();
        }
    }

    /**
     * The superclass call sits between c() and n(), with i() in finally. An exception from it
     * skips n() and propagates to the caller.
     */
    @Override
    public void updateNotesOrder(List<LongRange> difference, long modifiedTimestamp) {
        __db.beginTransaction();
        try {
            super.updateNotesOrder(difference, modifiedTimestamp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
