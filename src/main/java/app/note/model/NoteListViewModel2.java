/*
 * Gives screens LiveData lists of notes from the Room database's note DAO, each fetched on first
 * request and then reused for the life of the ViewModel, plus two static list filters.
 */
package app.note.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import java.util.ArrayList;
import java.util.List;

public class NoteListViewModel2 extends ViewModel {

    public LiveData<List<NoteItem>> allNotes;

    public LiveData<List<NoteItem>> trashedNotes;

    public LiveData<List<NoteItem>> remindedNotes;

    public LiveData<List<NoteItem>> archivedNotes;

    public LiveData<List<NoteItem>> starredNotes;

    public NoteItem selectedNote;

    /**
     * Queries the DAO only while allNotes is still null; later calls return the same LiveData, so
     * every observer shares one query.
     */
    public LiveData<List<NoteItem>> getAllNotes() {

        if (allNotes != null) {

            return allNotes;
        }

        allNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeActiveNotes();

        return allNotes;
    }

    public LiveData<List<NoteItem>> getArchivedNotes() {
        if (archivedNotes != null) {
            return archivedNotes;
        }
        archivedNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeNoteList();
        return archivedNotes;
    }

    /**
     * Keeps the items whose note label equals folder, in input order; folder must not be null, and
     * a note with a null label never matches.
     */
    public static List filterByFolder(String folder, List<NoteItem> input) {

        List output = new ArrayList<>();

        for (NoteItem ni : input) {
            if (folder.equals(ni.plainNote.noteLabel)) {
                output.add(ni);
            }
        }

        return output;
    }

    public static List filterDeleted(List<NoteItem> input) {

        List output = new ArrayList<>();

        for (NoteItem ni : input) {

            // Keeps only the items whose reminderTimestamp is not 0, in input order.
            if (ni.plainNote.reminderTimestamp != 0) {

                output.add(ni);
            }
        }

        return output;
    }

    public LiveData<List<NoteItem>> getStarredNotes() {
        if (starredNotes != null) {
            return starredNotes;
        }
        starredNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeStickyNotes();
        return starredNotes;
    }
}
