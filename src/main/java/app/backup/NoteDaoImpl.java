/*
 * Stores and reads notes, their image attachments, their recording files and trash entries in a
 * SQL database through statements held as fields. The constructor builds every statement once.
 * There are four insert adapters that bind an entity's fields to positional parameters in a fixed
 * column order, and one object per fixed UPDATE or DELETE text, keyed by note id, label, uuid or
 * timestamp. observeActiveNotes reads each note that is neither archived nor trashed in two cursor
 * passes: the first collects ids to gather child lists, the second builds one NoteItem per row.
 * Both the read and updateNotesTimestamps bracket their work between the database's c(), n() and
 * i() calls, with i() in a finally block.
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
import app.note.model.ImageTypeCodec;
import app.note.model.ItemTypeCodec;
import app.note.model.ListOrderCodec;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.note.model.SpanTypeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of NoteRepository whose statements and adapters are all built on the single
 * database handle passed to the constructor.
 */
public final class NoteDaoImpl extends NoteRepository {
   /**
    * Shared by every statement and adapter below, since each was constructed with this same
    * handle; the read and update methods also call its c(), n() and i() directly.
    */
   public final i_2 database;

   /**
    * Writes a Note into plain_note with all 31 columns; its id parameter goes through nullif, so 0
    * means no explicit id.
    */
   public final c<Note> noteInsertionAdapter;

   /**
    * Writes an ImageAttachment row into the attachment table, linked to its note through
    * plain_note_id.
    */
   public final c<ImageAttachment> attachmentInsertAdapter;

   /**
    * Writes an AttachmentFile into the recording table, with length and size as longs and the
    * owning note's id.
    */
   public final c<AttachmentFile> recordingInsertionAdapter;

   /**
    * Writes a NoteEvent as a trash row: the event name becomes uuid and createdAt becomes
    * synced_timestamp.
    */
   public final c<NoteEvent> invalidationTracker;

   /**
    * Removes one note row by id.
    */
   public final n_2 deleteByIdQuery;

   /**
    * Purges trash rows whose synced_timestamp is strictly below the bound value.
    */
   public final n_2 deleteTrashBefore;

   /**
    * Removes a single trash row by its uuid.
    */
   public final n_2 deleteStatement;

   /**
    * Sets only the order column of one note, leaving synced_timestamp unchanged.
    */
   public final n_2 clearTrashStatement;

   /**
    * Sets pinned and synced_timestamp for one note; its SQL deletes nothing.
    */
   public final n_2 deleteNoteStatement;

   /**
    * Moves a note to the trash: sets trashed, clears archived, pinned, sticky state and every
    * reminder column, and records trashed_timestamp.
    */
   public final n_2 archiveStatement;

   /**
    * Archives a note, taking it out of the trash and unpinning it.
    */
   public final n_2 archiveNote;

   /**
    * Takes a note out of the trash while writing pinned, every reminder column and sticky state
    * back from bound values.
    */
   public final n_2 pinStatement;

   /**
    * Same as pinStatement but also marks the note archived.
    */
   public final n_2 archiveAndRestoreNote;

   /**
    * Unarchives a note and sets its pinned flag in one step.
    */
   public final n_2 colorStatement;

   /**
    * Takes a note out of the trash without touching archived or pinned.
    */
   public final n_2 archiveNoteStatement;

   /**
    * Clears archived only, leaving pinned as it was.
    */
   public final n_2 archiveStatement2;

   /**
    * Sets color_index and custom_color together with synced_timestamp.
    */
   public final n_2 colorStatement2;

   /**
    * Sets sticky and sticky_icon; its SQL leaves every reminder column untouched.
    */
   public final n_2 clearRemindersStatement;

   /**
    * Writes all eight reminder columns from bound values.
    */
   public final n_2 reminderStatement;

   /**
    * Resets all eight reminder columns to 0; no color column is involved.
    */
   public final n_2 updateColorStatement;

   /**
    * Sets the checked flag of one note.
    */
   public final n_2 archivedStatement;

   /**
    * Sets the locked flag of one note.
    */
   public final n_2 cleanupStatement;

   /**
    * Replaces body and searched_string; like clearTrashStatement, it leaves synced_timestamp
    * alone.
    */
   public final n_2 orderStatement;

   /**
    * Renames one note's label, matched by id.
    */
   public final n_2 updateKeyStatement;

   /**
    * Renames a label across every note that carries it, matching on the old label text rather than
    * an id. For example, binding "Work", a timestamp and "Job" moves all notes labelled Job to
    * Work.
    */
   public final n_2 reminderFrequencyStatement;

   /**
    * Sets reminder_last_timestamp of one note.
    */
   public final n_2 checkedStatement;

   /**
    * Sets reminder_active_timestamp for the one note matched by id.
    */
   public final n_2 archiveAllStatement;

   public NoteDaoImpl(i_2 __db) {
      super();
      this.database = __db;
      // Parameter positions 1 to 31 follow the column list in the INSERT text below, so a column
      // added to one must be added at the same position in the other.
      this.noteInsertionAdapter = new c<Note>(__db) {
         public void d(f_2 statement, Note entity) {
            // Bound as-is; the SQL wraps this parameter in nullif, so 0 reaches the table as NULL.
            statement.b.bindLong(1, entity.noteId);
            // Nullable strings get an explicit NULL bind instead of a string value.
            if(entity.noteLabel == null) {
               statement.b.bindNull(2);
            }
            else {
               statement.b.bindString(2, entity.noteLabel);
            }

            if(entity.noteTitle == null) {
               statement.b.bindNull(3);
            }
            else {
               statement.b.bindString(3, entity.noteTitle);
            }

            if(entity.noteBody == null) {
               statement.b.bindNull(4);
            }
            else {
               statement.b.bindString(4, entity.noteBody);
            }

            // Enum-like fields are stored as numeric codes; observeActiveNotes decodes them with
            // the matching fromCode, so each toCode/fromCode pair must stay inverse.
            long _tmp = ItemTypeCodec.toCode(entity.noteType);
            statement.b.bindLong(5, _tmp);
            statement.b.bindLong(6, (long)entity.colorIndex);
            statement.b.bindLong(7, (long)entity.customColor);
            int _tmp0;
            // Booleans are stored as 1 or 0; the read path treats any nonzero value as true.
            if(entity.locked) {
               _tmp0 = 1;
            }
            else {
               _tmp0 = 0;
            }

            statement.b.bindLong(8, (long)_tmp0);
            if(entity.pinned) {
               _tmp0 = 1;
            }
            else {
               _tmp0 = 0;
            }

            statement.b.bindLong(9, (long)_tmp0);
            if(entity.checked) {
               _tmp0 = 1;
            }
            else {
               _tmp0 = 0;
            }

            statement.b.bindLong(10, (long)_tmp0);
            if(entity.theme == null) {
               statement.b.bindNull(11);
            }
            else {
               statement.b.bindString(11, entity.theme);
            }

            if(entity.archived) {
               _tmp0 = 1;
            }
            else {
               _tmp0 = 0;
            }

            statement.b.bindLong(12, (long)_tmp0);
            if(entity.trashed) {
               _tmp0 = 1;
            }
            else {
               _tmp0 = 0;
            }

            statement.b.bindLong(13, (long)_tmp0);
            if(entity.sticky) {
               _tmp0 = 1;
            }
            else {
               _tmp0 = 0;
            }

            statement.b.bindLong(14, (long)_tmp0);
            // The dortaRio field is persisted in the sticky_icon column.
            long _tmp1 = ExportFormatCodec.toCode(entity.dortaRio);
            statement.b.bindLong(15, _tmp1);
            statement.b.bindLong(16, (long)entity.order);
            if(entity.key == null) {
               statement.b.bindNull(17);
            }
            else {
               statement.b.bindString(17, entity.key);
            }

            if(entity.searchedString == null) {
               statement.b.bindNull(18);
            }
            else {
               statement.b.bindString(18, entity.searchedString);
            }

            long _tmp2 = SpanTypeCodec.toCode(entity.reminderType);
            statement.b.bindLong(19, _tmp2);
            statement.b.bindLong(20, entity.reminderTimestamp);
            long _tmp3 = ListOrderCodec.toCode(entity.reminderRepeat);
            statement.b.bindLong(21, _tmp3);
            statement.b.bindLong(22, entity.reminderEndTimestamp);
            statement.b.bindLong(23, entity.reminderActiveTimestamp);
            statement.b.bindLong(24, entity.reminderLastTimestamp);
            statement.b.bindLong(25, (long)entity.reminderRepeatFrequency);
            // Only the bits of the day-of-week object are stored; reading wraps the int back into
            // a new ReminderDefaults.
            statement.b.bindLong(26, (long)entity.reminderDayOfWeekBitwise.bits);
            statement.b.bindLong(27, entity.createdTimestamp);
            statement.b.bindLong(28, entity.modifiedTimestamp);
            statement.b.bindLong(29, entity.trashedTimestamp);
            statement.b.bindLong(30, entity.syncedTimestamp);
            if(entity.uuid == null) {
               statement.b.bindNull(31);
            }
            else {
               statement.b.bindString(31, entity.uuid);
            }

         }

         public String b() {
            // With OR REPLACE, a conflict on a unique key replaces the existing row instead of
            // failing. Because of nullif(?, 0), a note with noteId 0 is inserted without an
            // explicit id, while noteId 42 is written as 42 and replaces any row it clashes with.
            return "INSERT OR REPLACE INTO `plain_note` (`id`,`label`,`title`,`body`,`type`,`color_index`,`custom_color`,`locked`,`pinned`,`checked`,`theme`,`archived`,`trashed`,`sticky`,`sticky_icon`,`order`,`key`,`searched_string`,`reminder_type`,`reminder_timestamp`,`reminder_repeat`,`reminder_end_timestamp`,`reminder_active_timestamp`,`reminder_last_timestamp`,`reminder_repeat_frequency`,`reminder_day_of_week_bitwise`,`created_timestamp`,`modified_timestamp`,`trashed_timestamp`,`synced_timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.attachmentInsertAdapter = new c<ImageAttachment>(__db) {
         public void d(f_2 statement, ImageAttachment entity) {
            // Same nullif convention as for notes: an imageId of 0 is inserted as NULL.
            statement.b.bindLong(1, entity.imageId);
            if(entity.filePath == null) {
               statement.b.bindNull(2);
            }
            else {
               statement.b.bindString(2, entity.filePath);
            }

            if(entity.fileName == null) {
               statement.b.bindNull(3);
            }
            else {
               statement.b.bindString(3, entity.fileName);
            }

            statement.b.bindLong(4, (long)entity.width);
            statement.b.bindLong(5, (long)entity.height);
            statement.b.bindLong(6, entity.imageSize);
            long _tmp = ImageTypeCodec.toCode(entity.type);
            statement.b.bindLong(7, _tmp);
            if(entity.mimeType == null) {
               statement.b.bindNull(8);
            }
            else {
               statement.b.bindString(8, entity.mimeType);
            }

            statement.b.bindLong(9, entity.plainNoteId);
         }

         public String b() {
            return "INSERT OR REPLACE INTO `attachment` (`id`,`path`,`name`,`width`,`height`,`size`,`type`,`mime_type`,`plain_note_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
         }
      };
      this.recordingInsertionAdapter = new c<AttachmentFile>(__db) {
         public void d(f_2 statement, AttachmentFile entity) {
            statement.b.bindLong(1, entity.fileId);
            if(entity.filePath == null) {
               statement.b.bindNull(2);
            }
            else {
               statement.b.bindString(2, entity.filePath);
            }

            if(entity.fileName == null) {
               statement.b.bindNull(3);
            }
            else {
               statement.b.bindString(3, entity.fileName);
            }

            statement.b.bindLong(4, entity.fileLength);
            statement.b.bindLong(5, entity.fileSize);
            statement.b.bindLong(6, entity.plainNoteId);
         }

         public String b() {
            return "INSERT OR REPLACE INTO `recording` (`id`,`path`,`name`,`length`,`size`,`plain_note_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
         }
      };
      this.invalidationTracker = new c<NoteEvent>(__db) {
         public void d(f_2 statement, NoteEvent entity) {
            if(entity.name == null) {
               statement.b.bindNull(1);
            }
            else {
               statement.b.bindString(1, entity.name);
            }

            statement.b.bindLong(2, entity.createdAt);
         }

         public String b() {
            // Unlike the other three inserts, no parameter here is wrapped in nullif, so every
            // value is written exactly as bound.
            return "INSERT OR REPLACE INTO `trash` (`uuid`,`synced_timestamp`) VALUES (?,?)";
         }
      };
      this.deleteByIdQuery = new n_2(__db) {
         public String b() {
            return "DELETE FROM plain_note WHERE id = ?";
         }
      };
      this.deleteTrashBefore = new n_2(__db) {
         public String b() {
            // Strict comparison: with a bound cutoff of 1000, a row at 999 is deleted and one at
            // 1000 is kept.
            return "DELETE FROM trash WHERE synced_timestamp < ?";
         }
      };
      this.deleteStatement = new n_2(__db) {
         public String b() {
            return "DELETE FROM trash WHERE uuid = ?";
         }
      };
      this.clearTrashStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET \'order\' = ? WHERE id = ?";
         }
      };
      this.deleteNoteStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET pinned = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archiveStatement = new n_2(__db) {
         public String b() {
            // Trashing zeroes sticky state, pinned and all reminder fields, and the restore
            // statements below bind each of them back in.
            return "UPDATE plain_note SET trashed = 1, archived = 0, pinned = 0, reminder_type = 0, reminder_repeat = 0, reminder_timestamp = 0, reminder_end_timestamp = 0, reminder_active_timestamp = 0, reminder_last_timestamp = 0, reminder_repeat_frequency = 0, reminder_day_of_week_bitwise = 0, sticky = 0, sticky_icon = 0, trashed_timestamp = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archiveNote = new n_2(__db) {
         public String b() {
            // trashed_timestamp is reset together with trashed, so an archived note carries no
            // trash time.
            return "UPDATE plain_note SET archived = 1, trashed = 0, trashed_timestamp = 0, pinned = 0, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.pinStatement = new n_2(__db) {
         public String b() {
            // Bind order for callers: pinned, the eight reminder values, sticky, sticky_icon,
            // synced_timestamp, then id, which makes thirteen parameters.
            return "UPDATE plain_note SET trashed = 0, pinned = ?, reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, trashed_timestamp = 0, sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archiveAndRestoreNote = new n_2(__db) {
         public String b() {
            // Takes the same thirteen parameters in the same order as pinStatement and differs
            // only in setting archived = 1.
            return "UPDATE plain_note SET archived = 1, trashed = 0, pinned = ?, reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, trashed_timestamp = 0, sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.colorStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET archived = 0, pinned = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archiveNoteStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET trashed = 0, trashed_timestamp = 0, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archiveStatement2 = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET archived = 0, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.colorStatement2 = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET color_index = ?, custom_color = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.clearRemindersStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET sticky = ?, sticky_icon = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.reminderStatement = new n_2(__db) {
         public String b() {
            // Ten parameters: the eight reminder values in the same column order used by
            // updateColorStatement's text, then synced_timestamp and id.
            return "UPDATE plain_note SET reminder_type = ?, reminder_repeat = ?, reminder_timestamp = ?, reminder_end_timestamp = ?, reminder_active_timestamp = ?, reminder_last_timestamp = ?, reminder_repeat_frequency = ?, reminder_day_of_week_bitwise = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.updateColorStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET reminder_type = 0, reminder_repeat = 0, reminder_timestamp = 0, reminder_end_timestamp = 0, reminder_active_timestamp = 0, reminder_last_timestamp = 0, reminder_repeat_frequency = 0, reminder_day_of_week_bitwise = 0, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archivedStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET checked = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.cleanupStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET locked = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.orderStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET body = ?, searched_string = ? WHERE id = ?";
         }
      };
      this.updateKeyStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET label = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.reminderFrequencyStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET label = ?, synced_timestamp = ? WHERE label = ?";
         }
      };
      this.checkedStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET reminder_last_timestamp = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
      this.archiveAllStatement = new n_2(__db) {
         public String b() {
            return "UPDATE plain_note SET reminder_active_timestamp = ?, synced_timestamp = ? WHERE id = ?";
         }
      };
   }

   /**
    * Returns a LiveData of every note with archived = 0 and trashed = 0, sorted by ascending order
    * column, each wrapped with its attachments and recordings; rows with a null id still produce
    * items.
    */
   @Override
   public LiveData<List<NoteItem>> observeActiveNotes() {
      // The double quotes make "order" an identifier, which is needed because ORDER is an SQL
      // keyword.
      final k_2 _statement = k_2.e("SELECT * FROM plain_note WHERE archived = 0 AND trashed = 0 ORDER BY \"order\" ASC", 0);
      // The array names plain_note plus attachment and recording; the callable repeats the whole
      // read each time it is called.
      return this.database.e_3.b(new String[]{"attachment", "recording", "plain_note"}, true, new Callable<List<NoteItem>>() {
         public List<NoteItem> call() {
            // Paired with n() after all rows are built and with i() in the outer finally, so i()
            // runs even when reading throws.
            NoteDaoImpl.this.database.c();

            try {
               Cursor _cursor = b.b(NoteDaoImpl.this.database, _statement, true, null);

               try {
                  // Column positions are looked up once by name before the loops, so each row is
                  // then read by position.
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
                  // The sticky_icon column feeds the dortaRio field.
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
                  // In the first pass, one empty list per distinct note id is stored here and in
                  // the recordings holder below.
                  e_2<ArrayList<ImageAttachment>> _collectionAttachments = new e_2(10);
                  e_2<ArrayList<AttachmentFile>> _collectionRecordings = new e_2(10);

                  // The first pass only gathers ids. A duplicate id finds its list already present
                  // and reuses it, so rows sharing an id share one list.
                  while(_cursor.moveToNext()) {
                     if(!_cursor.isNull(_cursorIndexOfId)) {
                        long tmpKey = _cursor.getLong(_cursorIndexOfId);
                        if(_collectionAttachments.e(tmpKey) == null) {
                           _collectionAttachments.i(tmpKey, (ArrayList<ImageAttachment>)(new ArrayList<ImageAttachment>()));
                        }
                     }

                     if(!_cursor.isNull(_cursorIndexOfId)) {
                        long tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        if(_collectionRecordings.e(tmpKey_1) == null) {
                           _collectionRecordings.i(tmpKey_1, (ArrayList<AttachmentFile>)(new ArrayList<AttachmentFile>()));
                        }
                     }
                  }

                  // Rewinds to before the first row; without this, the second loop would start at
                  // the end and return an empty list.
                  _cursor.moveToPosition(-1);
                  // The lists are handed over before any NoteItem exists, so the items built below
                  // get these same list objects as left by these calls.
                  NoteDaoImpl.this.loadAttachments(_collectionAttachments);
                  NoteDaoImpl.this.loadRecordings(_collectionRecordings);
                  // Sized to the row count because every row, even one with no note, adds exactly
                  // one item.
                  List<NoteItem> _result = new ArrayList(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Note _tmpPlainNote;
                     // A row with every column null yields no note
                     if(!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfLabel) || !_cursor.isNull(_cursorIndexOfTitle) || !_cursor.isNull(_cursorIndexOfBody) || !_cursor.isNull(_cursorIndexOfType) || !_cursor.isNull(_cursorIndexOfColorIndex) || !_cursor.isNull(_cursorIndexOfCustomColor) || !_cursor.isNull(_cursorIndexOfLocked) || !_cursor.isNull(_cursorIndexOfPinned) || !_cursor.isNull(_cursorIndexOfChecked) || !_cursor.isNull(_cursorIndexOfTheme) || !_cursor.isNull(_cursorIndexOfArchived) || !_cursor.isNull(_cursorIndexOfTrashed) || !_cursor.isNull(_cursorIndexOfSticky) || !_cursor.isNull(_cursorIndexOfDortaRio) || !_cursor.isNull(_cursorIndexOfOrder) || !_cursor.isNull(_cursorIndexOfKey) || !_cursor.isNull(_cursorIndexOfSearchedString) || !_cursor.isNull(_cursorIndexOfReminderType) || !_cursor.isNull(_cursorIndexOfReminderTimestamp) || !_cursor.isNull(_cursorIndexOfReminderRepeat) || !_cursor.isNull(_cursorIndexOfReminderEndTimestamp) || !_cursor.isNull(_cursorIndexOfReminderActiveTimestamp) || !_cursor.isNull(_cursorIndexOfReminderLastTimestamp) || !_cursor.isNull(_cursorIndexOfReminderRepeatFrequency) || !_cursor.isNull(_cursorIndexOfReminderDayOfWeekBitwise) || !_cursor.isNull(_cursorIndexOfCreatedTimestamp) || !_cursor.isNull(_cursorIndexOfModifiedTimestamp) || !_cursor.isNull(_cursorIndexOfTrashedTimestamp) || !_cursor.isNull(_cursorIndexOfSyncedTimestamp) || !_cursor.isNull(_cursorIndexOfUuid)) {
                        String _tmpUuid;
                        // The uuid goes to the Note constructor; all other columns are assigned
                        // afterwards.
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _tmpPlainNote = new Note(_tmpUuid);
                        _tmpPlainNote.noteId = _cursor.getLong(_cursorIndexOfId);
                        _tmpPlainNote.noteLabel = _cursor.getString(_cursorIndexOfLabel);
                        _tmpPlainNote.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpPlainNote.setBody(_cursor.getString(_cursorIndexOfBody));
                        _tmpPlainNote.noteType = ItemTypeCodec.fromCode(_cursor.getInt(_cursorIndexOfType));
                        _tmpPlainNote.setColorIndex(_cursor.getInt(_cursorIndexOfColorIndex));
                        _tmpPlainNote.setCustomColor(_cursor.getInt(_cursorIndexOfCustomColor));
                        // Any nonzero stored value reads as true.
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
                        // Stored as an int and wrapped into a fresh ReminderDefaults for each row.
                        int _tmpReminderDayOfWeekBitwise = _cursor.getInt(_cursorIndexOfReminderDayOfWeekBitwise);
                        _tmpPlainNote.setReminderDayOfWeek(new ReminderDefaults(_tmpReminderDayOfWeekBitwise));
                        _tmpPlainNote.createdTimestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        _tmpPlainNote.modifiedTimestamp = _cursor.getLong(_cursorIndexOfModifiedTimestamp);
                        _tmpPlainNote.trashedTimestamp = _cursor.getLong(_cursorIndexOfTrashedTimestamp);
                        _tmpPlainNote.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                     } else {
                        _tmpPlainNote = null;
                     }

                     ArrayList<ImageAttachment> _tmpAttachmentsCollection;
                     // A row with id 7 gets the lists stored under key 7 in the first pass; a row
                     // with a null id has no key and gets fresh empty lists below.
                     if(!_cursor.isNull(_cursorIndexOfId)) {
                        long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        _tmpAttachmentsCollection = (ArrayList)_collectionAttachments.e(_tmpKey);
                     } else {
                        _tmpAttachmentsCollection = null;
                     }

                     // This keeps the item from ever holding a null list, even if the lookup finds
                     // nothing.
                     if(_tmpAttachmentsCollection == null) {
                        _tmpAttachmentsCollection = new ArrayList<ImageAttachment>();
                     }

                     ArrayList<AttachmentFile> _tmpRecordingsCollection;
                     if(!_cursor.isNull(_cursorIndexOfId)) {
                        long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        _tmpRecordingsCollection = (ArrayList)_collectionRecordings.e(_tmpKey_1);
                     } else {
                        _tmpRecordingsCollection = null;
                     }

                     if(_tmpRecordingsCollection == null) {
                        _tmpRecordingsCollection = new ArrayList<AttachmentFile>();
                     }

                     // plainNote may be null here, in the all-null row case above, while the two
                     // lists never are.
                     NoteItem _item = new NoteItem();
                     _item.plainNote = _tmpPlainNote;
                     _item.attachments = _tmpAttachmentsCollection;
                     _item.recordings = _tmpRecordingsCollection;
                     _result.add(_item);
                  }

                  // Reached only after every row is added; an exception skips it and goes straight
                  // to the finally blocks.
                  NoteDaoImpl.this.database.n();
                  return _result;
               } finally {
                  // Closes the cursor before i() runs in the outer finally.
                  _cursor.close();
               }
            } finally {
               NoteDaoImpl.this.database.i();
            }
         }

         // Runs only when the callable is garbage-collected, at a time chosen by the JVM, not when
         // a read ends.
         public void finalize() {
            _statement.f();
         }
      });
   }

   /**
    * Runs the inherited updateNotesTimestamps inside the same c(), n(), i() bracket that the read
    * uses; n() is reached only if the parent call returns normally.
    */
   @Override
   public void updateNotesTimestamps(List<Long> ids, long pinnedTimestamp, long syncedTimestamp) {
      this.database.c();

      try {
         // The parent's logic for the ids list runs unchanged; this override adds only the bracket
         // around it.
         super.updateNotesTimestamps(ids, pinnedTimestamp, syncedTimestamp);
         this.database.n();
      } finally {
         // Runs whether or not the parent call threw.
         this.database.i();
      }

   }
}
