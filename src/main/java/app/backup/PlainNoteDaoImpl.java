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
      public String b() {
        // Column list and bind positions in d() must match one for one: 31 placeholders, bound 1
        // to 31. nullif turns an id of 0 into NULL, so a note not yet stored is written without an
        // id of its own. On a constraint conflict the existing row is replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `plain_note` (`id`,`label`,`title`,`body`,`type`,`color_index`,`custom_color`,`locked`,`pinned`,`checked`,`theme`,`archived`,`trashed`,`sticky`,`sticky_icon`,`order`,`key`,`searched_string`,`reminder_type`,`reminder_timestamp`,`reminder_repeat`,`reminder_end_timestamp`,`reminder_active_timestamp`,`reminder_last_timestamp`,`reminder_repeat_frequency`,`reminder_day_of_week_bitwise`,`created_timestamp`,`modified_timestamp`,`trashed_timestamp`,`synced_timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final FrameworkSQLiteStatement statement, final Note entity) {
        // The id is bound even when it is 0; the nullif in the SQL is what keeps 0 out of the
        // table.
        statement.b.bindLong(1, entity.noteId);
        if (entity.noteLabel == null) {
          statement.b.bindNull(2);
        } else {
          statement.b.bindString(2, entity.noteLabel);
        }
        if (entity.noteTitle == null) {
          statement.b.bindNull(3);
        } else {
          statement.b.bindString(3, entity.noteTitle);
        }
        if (entity.noteBody == null) {
          statement.b.bindNull(4);
        } else {
          statement.b.bindString(4, entity.noteBody);
        }
        // Enum-like fields are stored as integer codes. Each toCode here must be undone by the
        // matching fromCode in observeActiveNotes, or a note reads back with a different type.
        statement.b.bindLong(5, ItemTypeCodec.toCode(entity.noteType));
        statement.b.bindLong(6, entity.colorIndex);
        statement.b.bindLong(7, entity.customColor);
        // Booleans are stored as 1 or 0. The read side treats any non-zero value as true.
        final int _tmp = entity.locked ? 1 : 0;
        statement.b.bindLong(8, _tmp);
        final int _tmp_1 = entity.pinned ? 1 : 0;
        statement.b.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.checked ? 1 : 0;
        statement.b.bindLong(10, _tmp_2);
        if (entity.theme == null) {
          statement.b.bindNull(11);
        } else {
          statement.b.bindString(11, entity.theme);
        }
        final int _tmp_3 = entity.archived ? 1 : 0;
        statement.b.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.trashed ? 1 : 0;
        statement.b.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.sticky ? 1 : 0;
        statement.b.bindLong(14, _tmp_5);
        // sticky_icon goes through ExportFormatCodec in both directions; the two codecs must stay
        // paired.
        statement.b.bindLong(15, ExportFormatCodec.toCode(entity.dortaRio));
        statement.b.bindLong(16, entity.order);
        if (entity.key == null) {
          statement.b.bindNull(17);
        } else {
          statement.b.bindString(17, entity.key);
        }
        if (entity.searchedString == null) {
          statement.b.bindNull(18);
        } else {
          statement.b.bindString(18, entity.searchedString);
        }
        statement.b.bindLong(19, SpanTypeCodec.toCode(entity.reminderType));
        statement.b.bindLong(20, entity.reminderTimestamp);
        statement.b.bindLong(21, ListOrderCodec.toCode(entity.reminderRepeat));
        statement.b.bindLong(22, entity.reminderEndTimestamp);
        statement.b.bindLong(23, entity.reminderActiveTimestamp);
        statement.b.bindLong(24, entity.reminderLastTimestamp);
        statement.b.bindLong(25, entity.reminderRepeatFrequency);
        // Only the raw int in bits is stored. Reading wraps it in a new ReminderDefaults.
        statement.b.bindLong(26, entity.reminderDayOfWeekBitwise.bits);
        statement.b.bindLong(27, entity.createdTimestamp);
        statement.b.bindLong(28, entity.modifiedTimestamp);
        statement.b.bindLong(29, entity.trashedTimestamp);
        statement.b.bindLong(30, entity.syncedTimestamp);
        if (entity.uuid == null) {
          statement.b.bindNull(31);
        } else {
          statement.b.bindString(31, entity.uuid);
        }
      }
    };
    this.__insertionAdapterOfImageAttachment = new EntityInsertionAdapter<ImageAttachment>(__db) {
      @Override
      public String b() {
        // Same nullif and OR REPLACE rules as the note insert; plain_note_id links the attachment
        // to its note.
        return "INSERT OR REPLACE INTO `attachment` (`id`,`path`,`name`,`width`,`height`,`size`,`type`,`mime_type`,`plain_note_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final FrameworkSQLiteStatement statement, final ImageAttachment entity) {
        statement.b.bindLong(1, entity.imageId);
        if (entity.filePath == null) {
          statement.b.bindNull(2);
        } else {
          statement.b.bindString(2, entity.filePath);
        }
        if (entity.fileName == null) {
          statement.b.bindNull(3);
        } else {
          statement.b.bindString(3, entity.fileName);
        }
        statement.b.bindLong(4, entity.width);
        statement.b.bindLong(5, entity.height);
        statement.b.bindLong(6, entity.imageSize);
        statement.b.bindLong(7, ImageTypeCodec.toCode(entity.type));
        if (entity.mimeType == null) {
          statement.b.bindNull(8);
        } else {
          statement.b.bindString(8, entity.mimeType);
        }
        statement.b.bindLong(9, entity.plainNoteId);
      }
    };
    this.__insertionAdapterOfAttachmentFile = new EntityInsertionAdapter<AttachmentFile>(__db) {
      @Override
      public String b() {
        // Same nullif and OR REPLACE rules; plain_note_id links the recording to its note.
        return "INSERT OR REPLACE INTO `recording` (`id`,`path`,`name`,`length`,`size`,`plain_note_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void d(final FrameworkSQLiteStatement statement, final AttachmentFile entity) {
        statement.b.bindLong(1, entity.fileId);
        if (entity.filePath == null) {
          statement.b.bindNull(2);
        } else {
          statement.b.bindString(2, entity.filePath);
        }
        if (entity.fileName == null) {
          statement.b.bindNull(3);
        } else {
          statement.b.bindString(3, entity.fileName);
        }
        statement.b.bindLong(4, entity.fileLength);
        statement.b.bindLong(5, entity.fileSize);
        statement.b.bindLong(6, entity.plainNoteId);
      }
    };
    this.__insertionAdapterOfNoteEvent = new EntityInsertionAdapter<NoteEvent>(__db) {
      @Override
      public String b() {
        // No id column here. On a constraint conflict the existing row is replaced.
        return "INSERT OR REPLACE INTO `trash` (`uuid`,`synced_timestamp`) VALUES (?,?)";
      }

      @Override
      public void d(final FrameworkSQLiteStatement statement, final NoteEvent entity) {
        // entity.name fills the uuid column and entity.createdAt fills synced_timestamp.
        if (entity.name == null) {
          statement.b.bindNull(1);
        } else {
          statement.b.bindString(1, entity.name);
        }
        statement.b.bindLong(2, entity.createdAt);
      }
    };
    this.__preparedStmtOfDeleteNote = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM plain_note WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrashOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // Strict less-than: a row whose synced_timestamp equals the cutoff is kept.
        final String _query = "DELETE FROM trash WHERE synced_timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM trash WHERE uuid = ?";
        return _query;
      }
    };
    // This statement sets the order of one note, binding order then id. It leaves synced_timestamp
    // unchanged.
    this.__preparedStmtOfDeleteNote_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // order is an SQL keyword, so the column name has to stay quoted.
        final String _query = "UPDATE plain_note SET 'order' = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets pinned and synced_timestamp for one id.
    this.__preparedStmtOfClearTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET pinned = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement moves a note to the trash. It also unarchives and unpins the note, clears
    // every reminder field and the sticky state, and stamps trashed_timestamp and
    // synced_timestamp.
    this.__preparedStmtOfArchiveNote = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET trashed = 1, archived = 0, pinned = 0, reminder_type = 0, reminder_repeat = 0, reminder_timestamp = 0, reminder_end_timestamp = 0, reminder_active_timestamp = 0, reminder_last_timestamp = 0, reminder_repeat_frequency = 0, reminder_day_of_week_bitwise = 0, sticky = 0, sticky_icon = 0, trashed_timestamp = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Archiving takes the note out of the trash, zeroes trashed_timestamp and unpins it.
    this.__preparedStmtOfArchiveNote_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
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
      public String b() {
        final String _query = "UPDATE plain_note SET trashed = 0, pinned = ?, reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, trashed_timestamp = 0, sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Same bind order as the statement above, but the note also ends up archived.
    this.__preparedStmtOfUnpinNote = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET archived = 1, trashed = 0, pinned = ?, reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, trashed_timestamp = 0, sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement unarchives one note and sets pinned; binds pinned, synced_timestamp, id.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET archived = 0, pinned = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement takes one note out of the trash and zeroes trashed_timestamp; the archived
    // flag is left as it was.
    this.__preparedStmtOfLockNote = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET trashed = 0, trashed_timestamp = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement only clears archived; trashed and pinned are left as they were.
    this.__preparedStmtOfUpdateOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET archived = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateColor = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET color_index = ?, custom_color = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfArchiveUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Zeroes every reminder column together. The argument-taking update above sets the same
    // columns from values.
    this.__preparedStmtOfClearReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET reminder_type = 0, reminder_repeat = 0, reminder_timestamp = 0, reminder_end_timestamp = 0, reminder_active_timestamp = 0, reminder_last_timestamp = 0, reminder_repeat_frequency = 0, reminder_day_of_week_bitwise = 0, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets checked for one id.
    this.__preparedStmtOfClearReminder_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET checked = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets locked for one id.
    this.__preparedStmtOfUpdateOrder_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET locked = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Sets body and searched_string together so search text follows the body. synced_timestamp is
    // left unchanged.
    this.__preparedStmtOfDeleteSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET body = ?, searched_string = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets the label of a single note by id.
    this.__preparedStmtOfCheckNote = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET label = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // Matches on the old label, so every note carrying it is relabelled in one statement; if none
    // match, nothing changes. Binds new label, synced_timestamp, old label.
    this.__preparedStmtOfRenameLabel = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET label = ?, synced_timestamp = ? WHERE label = ?";
        return _query;
      }
    };
    // This statement sets reminder_last_timestamp for one id.
    this.__preparedStmtOfUpdateSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE plain_note SET reminder_last_timestamp = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement sets reminder_active_timestamp for one id.
    this.__preparedStmtOfUpdateChecked = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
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
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // attachment and recording are listed with plain_note because each result row also carries
    // that note's attachments and recordings.
    return __db.e_3.b(new String[] {"attachment",
        "recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() throws Exception {
        __db.c();
        try {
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
            final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
            // Two passes over the cursor. The first pass gives every note id an empty list in both
            // maps before the relation fetches run.
            final LongSparseArray<ArrayList<ImageAttachment>> _collectionAttachment = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> _collectionRecordings = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ImageAttachment> _tmpAttachmentsCollection = _collectionAttachment.e(_tmpKey);
                if (_tmpAttachmentsCollection == null) {
                  _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                  _collectionAttachment.i(_tmpKey, _tmpAttachmentsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<AttachmentFile> _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey);
                if (_tmpRecordingsCollection == null) {
                  _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                  _collectionRecordings.i(_tmpKey, _tmpRecordingsCollection);
                }
              }
            }
            // Rewinds to before the first row so the second pass starts again at row 0.
            _cursor.moveToPosition(-1);
            __fetchRelationshipattachmentAsappNoteModelImageAttachment(_collectionAttachment);
            __fetchRelationshiprecordingAsappNoteModelAttachmentFile(_collectionRecordings);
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
                _tmpAttachmentCollection = _collectionAttachment.e(_tmpKey_1);
              }
              if (_tmpAttachmentCollection == null) {
                _tmpAttachmentCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpRecordingsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2;
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpRecordingsCollection = _collectionRecordings.e(_tmpKey_2);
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
            __db.n();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.i();
        }
      }

      // The statement is captured once and reused on every rerun of call(). It is released only
      // when this callable is finalized.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  // Runs the inherited implementation between __db.c() and __db.i(). __db.n() is reached only if
  // that call returns without throwing.
  @Override
  public void updateNotesTimestamps(List<Long> ids, long layoutRef, long gridRef) {
    __db.c();
    try {
      super.updateNotesTimestamps(ids, layoutRef, gridRef);
      __db.n();
    } finally {
      __db.i();
    }
  }

}
