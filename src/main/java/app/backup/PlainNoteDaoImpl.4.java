/*
 * Maps rows of the plain_note table onto NoteItem objects, each pairing a Note with a list of
 * ImageAttachment and a list of AttachmentFile, and performs one update that binds an archived
 * flag, a timestamp and an id. The two observe methods wrap the reading body in a Callable passed
 * to database.e_3.b, and getNotesWithActiveReminders runs the same body directly. In all three the
 * cursor is walked twice. The first pass hands each non-null row id, with new empty lists, to two
 * LongSparseArray maps, which then go to loadAttachmentsForNotes and loadRecordingsForNotes. The
 * second pass maps each row's 31 columns onto a Note and reads both lists back by id. Every
 * database read or write sits between a call before try and a call in finally, with a third call
 * reached only when the body finishes, and updateNotesLabel applies the same bracket around the
 * superclass method.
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
import app.note.model.NoteEvent;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// DAO implementation for plain notes; each query loads the notes together with their
// attachments and recordings.
public final class PlainNoteDaoImpl extends NoteRepository {

  /**
   * Shared by every method here: each query is run against it, and each read or update is
   * bracketed by calls on it.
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

  /**
   * updateNoteArchived binds an archived flag, a timestamp and an id into this statement, in
   * placeholder order 1, 2, 3.
   */
  public final SharedSQLiteStatement updateOrderStatement2;

  public final SharedSQLiteStatement deleteSyncedStatement;

  public final SharedSQLiteStatement checkNoteStatement;

  public final SharedSQLiteStatement renameLabelStatement;

  public final SharedSQLiteStatement updateSyncedStatement;

  public final SharedSQLiteStatement statementUpdateChecked;

  /**
   * Returns LiveData over notes with archived = 0, trashed = 0 and a nonzero reminder_timestamp,
   * each wrapped in a NoteItem with its two lists.
   */
  @Override
  public LiveData<List<NoteItem>> observeArchivedNotes() {
    // "order" is quoted because ORDER is a SQL keyword, and rows sort by that column ascending, so
    // orders 3, 1, 2 come back as 1, 2, 3. A row with reminder_timestamp 0 is left out even when
    // it is neither archived nor trashed.
    final String sql = "SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 AND reminder_timestamp != 0 ORDER BY \"order\" ASC";
    // The 0 passed with the SQL matches the query having no ? placeholders.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.e(sql, 0);
    // The Callable is not run here. It is passed with the table names attachment, recording and
    // plain_note to database.e_3.b, and whatever that call returns goes back to the caller.
    return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        // Paired with the call in the outer finally, which runs whether reading succeeds or
        // throws. The call just before the return is reached only after every row has been mapped.
        database.c();
        try {
          // The cursor is closed in the inner finally, which runs before the outer finally, so the
          // cursor never outlives the bracketing calls.
          final Cursor cursor = DBUtil.b(database, statement, true, null);
          try {
            // Each column position is looked up once by name, before any row is read, and reused
            // for every row. Note that the sticky_icon column is the one read into dortaRio.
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
            // Both maps start with capacity 10, keyed by the long row id. LongSparseArray grows as
            // entries are added, so 10 is a starting size, not a limit.
            final LongSparseArray<ArrayList<ImageAttachment>> imagesCollectionMap = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> attachmentsCollectionMap = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // First pass. Rows with a null id are skipped, so they never reach the maps and later
            // fall back to fresh empty lists.
            while (cursor.moveToNext()) {
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey = cursor.getLong(cursorIndexOfId);
                if (imagesCollectionMap.e(_tmpKey) == null) {
                  imagesCollectionMap.i(_tmpKey, new ArrayList<ImageAttachment>());
                }
              }
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_1 = cursor.getLong(cursorIndexOfId);
                if (attachmentsCollectionMap.e(_tmpKey_1) == null) {
                  attachmentsCollectionMap.i(_tmpKey_1, new ArrayList<AttachmentFile>());
                }
              }
            }
            // Rewinds the cursor to before its first row. The first loop ended past the last row,
            // so without this the second loop would see no rows and return an empty list.
            cursor.moveToPosition(-1);
            // Both maps are handed over before any NoteItem is built, so the lists read back in
            // the second pass are whatever these two calls leave in the maps.
            loadAttachmentsForNotes(imagesCollectionMap);
            loadRecordingsForNotes(attachmentsCollectionMap);
            // The size given is capacity only. Exactly one NoteItem is added per row below, so 5
            // rows give a list of size 5, including rows whose Note is null.
            final List<NoteItem> _result = new ArrayList<NoteItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Note _item;
              // A Note is built unless all 31 columns are null. One non-null column, even only
              // uuid, is enough to create one, while an all-null row still yields a NoteItem whose
              // plainNote is null.
              if (cursor.isNull(cursorIndexOfId) && cursor.isNull(cursorIndexOfLabel) && cursor.isNull(cursorIndexOfTitle) && cursor.isNull(cursorIndexOfBody) && cursor.isNull(cursorIndexOfType) && cursor.isNull(cursorIndexOfColorIndex) && cursor.isNull(cursorIndexOfCustomColor) && cursor.isNull(cursorIndexOfLocked) && cursor.isNull(cursorIndexOfPinned) && cursor.isNull(cursorIndexOfChecked) && cursor.isNull(cursorIndexOfTheme) && cursor.isNull(cursorIndexOfArchived) && cursor.isNull(cursorIndexOfTrashed) && cursor.isNull(cursorIndexOfSticky) && cursor.isNull(cursorIndexOfDortaRio) && cursor.isNull(cursorIndexOfOrder) && cursor.isNull(cursorIndexOfKey) && cursor.isNull(cursorIndexOfSearchedString) && cursor.isNull(cursorIndexOfReminderType) && cursor.isNull(cursorIndexOfReminderTimestamp) && cursor.isNull(cursorIndexOfReminderRepeat) && cursor.isNull(cursorIndexOfReminderEndTimestamp) && cursor.isNull(cursorIndexOfReminderActiveTimestamp) && cursor.isNull(cursorIndexOfReminderLastTimestamp) && cursor.isNull(cursorIndexOfReminderRepeatFrequency) && cursor.isNull(cursorIndexOfReminderDayOfWeekBitwise) && cursor.isNull(cursorIndexOfCreatedTimestamp) && cursor.isNull(cursorIndexOfModifiedTimestamp) && cursor.isNull(cursorIndexOfTrashedTimestamp) && cursor.isNull(cursorIndexOfSyncedTimestamp) && cursor.isNull(cursorIndexOfUuid)) {
                _item = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = cursor.getString(cursorIndexOfUuid);
                // uuid is the only value passed to the constructor. Every other column is assigned
                // afterwards through public fields or setters.
                _item = new Note(_tmpUuid);
                _item.noteId = cursor.getLong(cursorIndexOfId);
                _item.noteLabel = cursor.getString(cursorIndexOfLabel);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = cursor.getString(cursorIndexOfBody);
                _item.setBody(_tmpBody);
                // type, sticky_icon, reminder_type and reminder_repeat are stored as integer
                // codes, and each is turned into an object by its own codec class.
                _item.noteType = ItemTypeCodec.fromCode(cursor.getInt(cursorIndexOfType));
                _item.setColorIndex(cursor.getInt(cursorIndexOfColorIndex));
                _item.setCustomColor(cursor.getInt(cursorIndexOfCustomColor));
                final boolean _tmpLocked;
                // Booleans are stored as integers. Any nonzero value, such as 2 or -1, reads as
                // true, and only 0 reads as false.
                _tmpLocked = cursor.getInt(cursorIndexOfLocked) != 0;
                _item.locked = _tmpLocked;
                final boolean _tmpPinned;
                _tmpPinned = cursor.getInt(cursorIndexOfPinned) != 0;
                _item.pinned = _tmpPinned;
                final boolean _tmpChecked;
                _tmpChecked = cursor.getInt(cursorIndexOfChecked) != 0;
                _item.checked = _tmpChecked;
                final String _tmpTheme;
                // theme, key and searched_string are the only text columns tested for null before
                // reading, so a SQL NULL there becomes a Java null without calling getString.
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
                // The whole reminder_day_of_week_bitwise int is passed to ReminderDefaults in one
                // piece. No bits are split out here.
                final ReminderDefaults _tmpReminderDayOfWeek = new ReminderDefaults(cursor.getInt(cursorIndexOfReminderDayOfWeekBitwise));
                _item.setReminderDayOfWeek(_tmpReminderDayOfWeek);
                _item.createdTimestamp = cursor.getLong(cursorIndexOfCreatedTimestamp);
                _item.modifiedTimestamp = cursor.getLong(cursorIndexOfModifiedTimestamp);
                _item.trashedTimestamp = cursor.getLong(cursorIndexOfTrashedTimestamp);
                _item.syncedTimestamp = cursor.getLong(cursorIndexOfSyncedTimestamp);
              }
              // Lists are read back under the same id used in the first pass. If the id is null,
              // or the lookup yields null, a new empty list is used instead, so attachments and
              // recordings on a NoteItem are never null.
              ArrayList<ImageAttachment> _tmpImagesCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_3 = cursor.getLong(cursorIndexOfId);
                _tmpImagesCollection = imagesCollectionMap.e(_tmpKey_3);
              }
              if (_tmpImagesCollection == null) {
                _tmpImagesCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAttachmentsCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_4 = cursor.getLong(cursorIndexOfId);
                _tmpAttachmentsCollection = attachmentsCollectionMap.e(_tmpKey_4);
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
            // Reached only after every row is mapped. If any getter or codec throws, control skips
            // this and goes straight to the two finally blocks.
            database.n();
            return _result;
          } finally {
            cursor.close();
          }
        } finally {
          database.i();
        }
      }

      // statement.f() is called from finalize rather than at the end of call, because call reads
      // the same statement every time it runs. finalize runs only when the garbage collector
      // reclaims this Callable, at no fixed time.
      @Override
      public void finalize() {
        statement.f();
      }
    });
  }

  /**
   * Wraps super.updateNotesLabel in the same three database calls the queries use. The call after
   * super is reached only if super returns normally. The finally call runs either way, and after
   * it any exception from super propagates to the caller.
   */
  @Override
  public void updateNotesLabel(final List<Long> ids, final String label, final long modifiedTimestamp) {
    database.c();
    try {
      super.updateNotesLabel(ids, label, modifiedTimestamp);
      database.n();
    } finally {
      database.i();
    }
  }

  /**
   * Same reading steps as observeArchivedNotes; only the WHERE clause differs.
   */
  @Override
  public LiveData<List<NoteItem>> observeTrashedNotes() {
    // Tests only trashed = 0 and a nonzero reminder_timestamp. archived is not tested, so a row
    // with archived 1, trashed 0 and reminder_timestamp 500 is included.
    final String sql = "SELECT * FROM plain_note WHERE trashed = 0 AND reminder_timestamp != 0 ORDER BY \"order\" ASC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.e(sql, 0);
    // The Callable body mirrors observeArchivedNotes line for line. A change to how rows are
    // mapped must be made in all three copies, or the methods will build different NoteItems from
    // the same row.
    return database.e_3.b(new String[]{"attachment","recording","plain_note"}, true, new Callable<List<NoteItem>>() {
      @Override
      public List<NoteItem> call() {
        database.c();
        try {
          final Cursor cursor = DBUtil.b(database, statement, true, null);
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
            // These maps are local to each run of call, so lists from one run never carry over
            // into another.
            final LongSparseArray<ArrayList<ImageAttachment>> imagesCollectionMap = new LongSparseArray<ArrayList<ImageAttachment>>(10);
            final LongSparseArray<ArrayList<AttachmentFile>> attachmentsCollectionMap = new LongSparseArray<ArrayList<AttachmentFile>>(10);
            // Ids are offered to both maps for every row before any Note is built, so both maps
            // have seen every non-null id by the time the two loaders are called.
            while (cursor.moveToNext()) {
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey = cursor.getLong(cursorIndexOfId);
                if (imagesCollectionMap.e(_tmpKey) == null) {
                  imagesCollectionMap.i(_tmpKey, new ArrayList<ImageAttachment>());
                }
              }
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_1 = cursor.getLong(cursorIndexOfId);
                if (attachmentsCollectionMap.e(_tmpKey_1) == null) {
                  attachmentsCollectionMap.i(_tmpKey_1, new ArrayList<AttachmentFile>());
                }
              }
            }
            // Needed for the same reason as in observeArchivedNotes: the first pass left the
            // cursor past the last row.
            cursor.moveToPosition(-1);
            loadAttachmentsForNotes(imagesCollectionMap);
            loadRecordingsForNotes(attachmentsCollectionMap);
            final List<NoteItem> _result = new ArrayList<NoteItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Note _item;
              if (cursor.isNull(cursorIndexOfId) && cursor.isNull(cursorIndexOfLabel) && cursor.isNull(cursorIndexOfTitle) && cursor.isNull(cursorIndexOfBody) && cursor.isNull(cursorIndexOfType) && cursor.isNull(cursorIndexOfColorIndex) && cursor.isNull(cursorIndexOfCustomColor) && cursor.isNull(cursorIndexOfLocked) && cursor.isNull(cursorIndexOfPinned) && cursor.isNull(cursorIndexOfChecked) && cursor.isNull(cursorIndexOfTheme) && cursor.isNull(cursorIndexOfArchived) && cursor.isNull(cursorIndexOfTrashed) && cursor.isNull(cursorIndexOfSticky) && cursor.isNull(cursorIndexOfDortaRio) && cursor.isNull(cursorIndexOfOrder) && cursor.isNull(cursorIndexOfKey) && cursor.isNull(cursorIndexOfSearchedString) && cursor.isNull(cursorIndexOfReminderType) && cursor.isNull(cursorIndexOfReminderTimestamp) && cursor.isNull(cursorIndexOfReminderRepeat) && cursor.isNull(cursorIndexOfReminderEndTimestamp) && cursor.isNull(cursorIndexOfReminderActiveTimestamp) && cursor.isNull(cursorIndexOfReminderLastTimestamp) && cursor.isNull(cursorIndexOfReminderRepeatFrequency) && cursor.isNull(cursorIndexOfReminderDayOfWeekBitwise) && cursor.isNull(cursorIndexOfCreatedTimestamp) && cursor.isNull(cursorIndexOfModifiedTimestamp) && cursor.isNull(cursorIndexOfTrashedTimestamp) && cursor.isNull(cursorIndexOfSyncedTimestamp) && cursor.isNull(cursorIndexOfUuid)) {
                _item = null;
              } else {
                final String _tmpUuid;
                _tmpUuid = cursor.getString(cursorIndexOfUuid);
                // uuid is read without a null test and passed straight to the Note constructor.
                _item = new Note(_tmpUuid);
                _item.noteId = cursor.getLong(cursorIndexOfId);
                // label is assigned directly to the noteLabel field, while title and body go
                // through setters, so any logic in setTitle or setBody applies to those two only.
                _item.noteLabel = cursor.getString(cursorIndexOfLabel);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = cursor.getString(cursorIndexOfBody);
                _item.setBody(_tmpBody);
                _item.noteType = ItemTypeCodec.fromCode(cursor.getInt(cursorIndexOfType));
                // color_index and custom_color are passed as plain ints to their setters, with no
                // codec in between.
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
                // dortaRio is read from the sticky_icon column through ExportFormatCodec.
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
                // Because the WHERE clause requires reminder_timestamp != 0, and a NULL fails that
                // test, every Note built by this query has a nonzero reminderTimestamp.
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
                _tmpImagesCollection = imagesCollectionMap.e(_tmpKey_3);
              }
              if (_tmpImagesCollection == null) {
                _tmpImagesCollection = new ArrayList<ImageAttachment>();
              }
              ArrayList<AttachmentFile> _tmpAttachmentsCollection = null;
              if (!cursor.isNull(cursorIndexOfId)) {
                final long _tmpKey_4 = cursor.getLong(cursorIndexOfId);
                _tmpAttachmentsCollection = attachmentsCollectionMap.e(_tmpKey_4);
              }
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<AttachmentFile>();
              }
              // The NoteItem always gets both lists, empty ones included, so callers can iterate
              // them without checking for null.
              final NoteItem _item_1 = new NoteItem();
              _item_1.plainNote = _item;
              _item_1.attachments = _tmpImagesCollection;
              _item_1.recordings = _tmpAttachmentsCollection;
              _result.add(_item_1);
            }
            database.n();
            return _result;
          } finally {
            cursor.close();
          }
        } finally {
          database.i();
        }
      }

      // Same finalize-time call as in observeArchivedNotes. Each of the two LiveData methods owns
      // its own statement object.
      @Override
      public void finalize() {
        statement.f();
      }
    });
  }

  /**
   * Writes through the shared updateOrderStatement2. archived becomes 1 or 0, and archived,
   * timestamp and id are bound to placeholders 1, 2 and 3. For example, id 42, true, 900 binds 1,
   * 900, 42.
   */
  @Override
  public void updateNoteArchived(final long id, final boolean archived, final long timestamp) {
    // Called before the statement is obtained and before the bracketing call.
    // getNotesWithActiveReminders uses the same order.
    database.b();
    final FrameworkSQLiteStatement _stmt = updateOrderStatement2.a();
    int _argIndex = 1;
    // SQLite has no boolean type, so the flag is written as 1 or 0. This matches the != 0 test
    // used when reading archived back.
    final int _tmp = archived ? 1 : 0;
    _stmt.b.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, id);
    // Binding happens outside the bracket and only _stmt.d() runs inside it. The call after it is
    // reached only if that call does not throw.
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      // Runs in finally, after the closing database call, so it happens whether or not the update
      // threw. The flag on releasedStatement is reset only when _stmt is the same object as its c
      // field.
      final SharedSQLiteStatement releasedStatement = updateOrderStatement2;
      if (_stmt == releasedStatement.c) {
        releasedStatement.a.set(false);
      }
    }
  }

  /**
   * Synchronous counterpart of the observe methods. It runs the same two-pass mapping in the
   * calling method and returns a plain List rather than LiveData.
   */
  @Override
  public List<NoteItem> getNotesWithActiveReminders(final long timestamp) {
    try {
      // A row matches when it has a nonzero reminder_timestamp and its end is 0 or not before the
      // given timestamp. With timestamp 1000, ends 0 and 1500 match, end 999 does not, and
      // reminder_timestamp 0 never matches. Archived and trashed are not filtered.
      final String sql = "SELECT * FROM plain_note WHERE reminder_timestamp != 0 AND (reminder_end_timestamp == 0 OR reminder_end_timestamp >= ?)";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.e(sql, 1);
      int _argIndex = 1;
      // Binds the only ? placeholder. The 1 passed with the SQL is that placeholder count.
      statement.bindLong(_argIndex, timestamp);
      database.b();
      database.c();
      try {
        // Unlike the observe methods, statement.f() runs in the inner finally right after the
        // cursor closes, because this statement is built fresh on each call and never reused.
        final Cursor cursor = DBUtil.b(database, statement, true, null);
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
          // New maps on each call, so nothing is cached between invocations.
          final LongSparseArray<ArrayList<ImageAttachment>> imagesCollectionMap = new LongSparseArray<ArrayList<ImageAttachment>>(10);
          final LongSparseArray<ArrayList<AttachmentFile>> attachmentsCollectionMap = new LongSparseArray<ArrayList<AttachmentFile>>(10);
          // First pass over all rows. Only non-null ids are offered to the two maps before the
          // loaders run.
          while (cursor.moveToNext()) {
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey = cursor.getLong(cursorIndexOfId);
              if (imagesCollectionMap.e(_tmpKey) == null) {
                imagesCollectionMap.i(_tmpKey, new ArrayList<ImageAttachment>());
              }
            }
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey_1 = cursor.getLong(cursorIndexOfId);
              if (attachmentsCollectionMap.e(_tmpKey_1) == null) {
                attachmentsCollectionMap.i(_tmpKey_1, new ArrayList<AttachmentFile>());
              }
            }
          }
          // Rewind before the mapping pass, since the first pass ended past the last row.
          cursor.moveToPosition(-1);
          loadAttachmentsForNotes(imagesCollectionMap);
          loadRecordingsForNotes(attachmentsCollectionMap);
          // One NoteItem per row follows, so the list size equals the number of matching rows.
          final List<NoteItem> _result = new ArrayList<NoteItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final Note _item;
            // An all-null row yields a NoteItem with a null plainNote and two empty lists, not a
            // skipped entry.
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
              // The day-of-week value is wrapped whole, exactly as in the LiveData queries.
              final ReminderDefaults _tmpReminderDayOfWeek = new ReminderDefaults(cursor.getInt(cursorIndexOfReminderDayOfWeekBitwise));
              _item.setReminderDayOfWeek(_tmpReminderDayOfWeek);
              _item.createdTimestamp = cursor.getLong(cursorIndexOfCreatedTimestamp);
              _item.modifiedTimestamp = cursor.getLong(cursorIndexOfModifiedTimestamp);
              _item.trashedTimestamp = cursor.getLong(cursorIndexOfTrashedTimestamp);
              _item.syncedTimestamp = cursor.getLong(cursorIndexOfSyncedTimestamp);
            }
            // Falls back to new empty lists when the id is null or absent from the map, so callers
            // always receive non-null lists.
            ArrayList<ImageAttachment> _tmpImagesCollection = null;
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey_3 = cursor.getLong(cursorIndexOfId);
              _tmpImagesCollection = imagesCollectionMap.e(_tmpKey_3);
            }
            if (_tmpImagesCollection == null) {
              _tmpImagesCollection = new ArrayList<ImageAttachment>();
            }
            ArrayList<AttachmentFile> _tmpAttachmentsCollection = null;
            if (!cursor.isNull(cursorIndexOfId)) {
              final long _tmpKey_4 = cursor.getLong(cursorIndexOfId);
              _tmpAttachmentsCollection = attachmentsCollectionMap.e(_tmpKey_4);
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
          // Reached only when mapping completes without throwing. Otherwise the finally blocks
          // close the cursor, call statement.f() and make the closing database call.
          database.n();
          return _result;
        } finally {
          cursor.close();
          statement.f();
        }
      } finally {
        database.i();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
}
