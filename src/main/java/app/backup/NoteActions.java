/*
 * Forwards note operations to the NoteRepository objects that RenvoVoRoomDatabase.getInstance()
 * returns from folderDao() or noteDao(), fetching the database singleton again on every call. Most
 * methods are single pass-through calls. The methods ending in AndPositions make two calls in a
 * fixed order: the field update first, then applyNotePositions. deleteNotesAndFiles removes the
 * rows and then each note's attachment and recording files on disk, and deleteNotesInTransaction
 * runs it inside one database transaction. The three Async methods queue their work on
 * BackupManager.executor and return at once, and several instance methods are aliases that only
 * call another method here.
 */
package app.backup;

import androidx.lifecycle.LiveData;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.room.RoomDatabase;

import app.options.SortOption;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.NoteItem;
import app.dortario.DortaRio;

import java.io.File;
import java.util.List;

/**
 * Gateway to the note DAO.
 *
 * <p>Deleting notes here also removes their attachment files from storage.
 */
public enum NoteActions {
	/**
	 * Static methods are called on the class; the instance methods, including the async ones, are
	 * reached through this single constant.
	 */
	INSTANCE;

    public static void moveNotesToTrash(List notes, List attachments, long sortValue) {
        RenvoVoRoomDatabase.getInstance().folderDao()
                .moveNotesToTrash(notes, attachments, sortValue);
    }

    public static void updateNotesSyncStateAndPositions(List selected, long modifiedTimestamp,
                  List positions) {
        // Both calls go to the same folderDao instance, the sync-state update first and the
        // position update second.
        NoteRepository dao = RenvoVoRoomDatabase.getInstance().folderDao();
        dao.updateNotesSyncState(selected, modifiedTimestamp);
        dao.applyNotePositions(positions);
    }

    public static void updateNotesDetailsAndPositions(List selected, long modifiedTimestamp,
                  List positions) {
        NoteRepository dao = RenvoVoRoomDatabase.getInstance().folderDao();
        dao.updateNotesDetails(selected, modifiedTimestamp);
        dao.applyNotePositions(positions);
    }

    public static void updateNotesDetailsAtAndPositions(List selected, long modifiedTimestamp,
                  List positions) {
        NoteRepository dao = RenvoVoRoomDatabase.getInstance().folderDao();
        dao.updateNotesDetailsAt(selected, modifiedTimestamp);
        dao.applyNotePositions(positions);
    }

    /**
     * Unarchives and pins each note.
     */
    public static void updateNoteGroup(List<Long> noteIds, long modifiedTimestamp) {
        // Uses noteDao rather than folderDao and makes one updateNoteSync call per id, each with
        // the flag true and the same timestamp; an empty list makes no calls.
        NoteRepository dao = RenvoVoRoomDatabase.getInstance().noteDao();
        for (Long noteId : noteIds) {
            dao.updateNoteSync(noteId, true, modifiedTimestamp);
        }
    }

    public static void updateNotesTimestamps(List selected, long sortTimestamp, long modifiedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao()
                .updateNotesTimestamps(selected, sortTimestamp, modifiedTimestamp);
    }

    public static void updateNotesOrder(List selected, long modifiedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao().updateNotesOrder(selected, modifiedTimestamp);
    }

    /**
     * selected is a raw List cast to List<NoteItem>; an element of another type throws
     * ClassCastException in the loop, after the rows have already been deleted.
     */
    public static void deleteNotesAndFiles(List selected) {
        RenvoVoRoomDatabase.getInstance().folderDao().deleteNotes(selected);
        for (NoteItem note : (List<NoteItem>) selected) {
            for (ImageAttachment attachment : note.attachments) {
                // File.delete signals failure by returning false, and that result is not checked,
                // so a file that is already gone does not stop the loop.
                new File(attachment.filePath).delete();
            }
            for (AttachmentFile audio : note.recordings) {
                new File(audio.filePath).delete();
            }
        }
    }

    public static void reorderNotes(List noteItems, long timestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao().reorderNotes(noteItems, timestamp);
    }

    public static void applyNoteSort(SortOption sortOption) {
        RenvoVoRoomDatabase.getInstance().folderDao().applyNoteSort(sortOption);
    }

    public static void setNotesTrashTime(List selected, long sortValue) {
        RenvoVoRoomDatabase.getInstance().folderDao().setNotesTrashTime(selected, sortValue);
    }

    public static void reorderNotesByDate(List noteItems, long timestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao().reorderNotesByDate(noteItems, timestamp);
    }

    public static void updateNotesFlags(List selected, boolean modifiedIncluded,
                  List positions, long modifiedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao().updateNotesFlags(
                selected, modifiedIncluded, positions, modifiedTimestamp);
    }

    public static void updateNotesColor(List notes, int backgroundColorType, int documentMode,
                  List positions, long modifiedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao().updateNotesColor(
                notes, backgroundColorType, documentMode, positions, modifiedTimestamp);
    }

    public static void updateNotesLabel(List selected, String labelAsString, long modifiedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao()
                .updateNotesLabel(selected, labelAsString, modifiedTimestamp);
    }

    public static void setNotesTrashed(List selected, boolean trashed, long modifiedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao()
                .setNotesTrashed(selected, trashed, modifiedTimestamp);
    }

    public static void saveNotes(List notesToSave, List notesToAdd) {
        RenvoVoRoomDatabase.getInstance().folderDao().saveNotes(notesToSave, notesToAdd);
    }

    public void applyNotePositions(List<IdPositionPair> positions) {
        RenvoVoRoomDatabase.getInstance().folderDao().applyNotePositions(positions);
    }

    public long insertNote(NoteItem note, List<IdPositionPair> positions) {
        return RenvoVoRoomDatabase.getInstance().folderDao().insertNote(note, positions);
    }

    public void deleteNotes(List notes) {
        deleteNotesInTransaction(notes);
    }

    /**
     * The transaction covers the database deletion; the file removal inside deleteNotesAndFiles
     * takes effect on disk at once and is not part of what the transaction commits or rolls back.
     */
    public void deleteNotesInTransaction(List<NoteItem> notes) {
        RoomDatabase database = RenvoVoRoomDatabase.getInstance();
        database.beginTransaction();
        try {
            deleteNotesAndFiles(notes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void setNoteSyncTimes(long noteId, long syncTimestamp, long archiveTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao()
                .setNoteSyncTimes(noteId, syncTimestamp, archiveTimestamp);
    }

    public void updateNoteTimes(long noteId, long syncTimestamp, long archiveTimestamp) {
        setNoteSyncTimes(noteId, syncTimestamp, archiveTimestamp);
    }

    public void updateNoteDates(long noteId, long modifiedTimestamp, long archiveTimestamp) {
        setNoteModifiedTimes(noteId, modifiedTimestamp, archiveTimestamp);
    }

    public void setNoteModifiedTimes(long noteId, long modifiedTimestamp, long archiveTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao()
                .setNoteModifiedTimes(noteId, modifiedTimestamp, archiveTimestamp);
    }

    public LiveData<Integer> observeNoteCount() {
        return RenvoVoRoomDatabase.getInstance().folderDao().observeNoteTotal();
    }

    public void updateNotePositions(List positions) {
        applyNotePositions(positions);
    }

    public void updateOrders(List<IdPositionPair> positions) {
        applyNotePositions(positions);
    }

    public void setNotesArchived(List notes, boolean oldArchivedBeingNoted,
           List reminders, List positions,
           long archivedTimestamp) {
        updateNotesArchived(notes, oldArchivedBeingNoted, reminders, positions, archivedTimestamp);
    }

    public void updateNotesArchived(List<Long> notes, boolean newArchivedBeingNoted,
           List<IdTextPair> newIdTextPairs, List<IdPositionPair> positions,
           long archivedTimestamp) {
        RenvoVoRoomDatabase.getInstance().folderDao().updateNotesArchived(
                notes, newArchivedBeingNoted, newIdTextPairs, positions, archivedTimestamp);
    }

    public List<NoteItem> getNotes() {
        return RenvoVoRoomDatabase.getInstance().folderDao().getNotes();
    }

    public List<NoteItem> getNoteList() {
        return getNotes();
    }

    public void setNotesModifiedAsync(List<Long> notes, long modifiedTimestamp) {
        // The lambda holds the caller's list itself, not a copy, and reads it only when the
        // executor runs the task, so the caller should not change the list before then.
        BackupManager.executor.execute(() ->
                RenvoVoRoomDatabase.getInstance().folderDao()
                        .setNotesModified(notes, modifiedTimestamp));
    }

    /**
     * Archives the notes on the shared backup executor; the caller gets control back before the
     * write happens.
     */
    public void updateNoteIdsAsync(List<Long> notes, long archivedTimestamp) {
        // This calls the static reorderNotes above, which passes the list and timestamp to
        // folderDao().reorderNotes.
        BackupManager.executor.execute(() -> reorderNotes(notes, archivedTimestamp));
    }

    public void setNotesReminderAsync(List<Long> notes, boolean reminded, DortaRio dortaRioType, long timestamp) {
        // The DortaRio value and flag are captured as given and passed to
        // folderDao().setNotesReminder when the task runs on the executor.
        BackupManager.executor.execute(() ->
                RenvoVoRoomDatabase.getInstance().folderDao()
                        .setNotesReminder(notes, reminded, dortaRioType, timestamp));
    }

    public void saveNote(NoteItem noteItem, List positions) {
        insertNote(noteItem, positions);
    }

    public List<NoteItem> getArchivedNoteList() {
        // This read and the two below go through noteDao, like updateNoteGroup, while the other
        // methods use folderDao.
        return RenvoVoRoomDatabase.getInstance().noteDao().getArchivedNotes();
    }

    public List<NoteItem> getTrashedNoteList() {
        return RenvoVoRoomDatabase.getInstance().noteDao().getTrashNotes();
    }

    public LiveData<NoteItem> loadCompositeNoteLiveData(long noteId) {
        return RenvoVoRoomDatabase.getInstance().noteDao().observeNoteById(noteId);
    }
}
