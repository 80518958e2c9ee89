/*
 * Turns search text into a live list of note items: callers post text to query, and switchMap
 * calls queryNotes for each new value, dropping the previous source. Blank text yields an empty
 * list, all notes, or the notes list, depending on the two flags. Other text is wrapped as %text%
 * and run through a DAO query, and then each item gets the raw text as its plainNote.remoteId.
 */
package app.note.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.options.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteListViewModel extends ViewModel {
    public final MutableLiveData<String> query;
    public final LiveData<List<NoteItem>> results;

    public NoteListViewModel() {
        this.query = new MutableLiveData();
        // The no-argument form passes true for both flags, so blank text gives an empty list.
        this.results = Transformations.switchMap(this.query, text -> queryNotes(true, true, text));
    }

    public NoteListViewModel(boolean emptyWhenBlank, boolean includeAll) {
        this.query = new MutableLiveData();
        this.results = Transformations.switchMap(this.query, text -> queryNotes(emptyWhenBlank, includeAll, text));
    }

    public static LiveData queryNotes(boolean emptyWhenBlank, boolean includeAll, String str) {
        // emptyWhenBlank is checked first, so for blank text includeAll matters only when
        // emptyWhenBlank is false.
        if (AppUtils.isBlank(str)) {
            if (emptyWhenBlank) {
                MutableLiveData mutableLiveData = new MutableLiveData();
                // A new holder with an empty list set at once, so observers get an empty result
                // right away.
                mutableLiveData.setValue(new ArrayList());
                return mutableLiveData;
            } else if (includeAll) {
                return RenvoVoRoomDatabase.getInstance().noteDao().observeAllNotes();
            } else {
                return RenvoVoRoomDatabase.getInstance().noteDao().observeNotesList();
            }
        } else {
            // Wrap the text for a LIKE match.
            StringBuilder sb = new StringBuilder();
            sb.append("%");
            sb.append(str);
            sb.append("%");
            String pattern = sb.toString();
            // For "cat" the pattern is "%cat%"; includeAll picks observeNotesWithLabel, otherwise
            // observeNotesByTitle is used.
            LiveData liveData = includeAll ? RenvoVoRoomDatabase.getInstance().noteDao().observeNotesWithLabel(pattern) : RenvoVoRoomDatabase.getInstance().noteDao().observeNotesByTitle(pattern);
            // The function gets the raw text, not the pattern, so items are labelled "cat" rather
            // than "%cat%".
            return Transformations.map(liveData, new LabelAssignFunction(str));
        }
    }

    /**
     * Changes each item in place and returns the same list; an empty list comes back unchanged.
     */
    public static List assignLabel(String label, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((NoteItem) it.next()).plainNote.remoteId = label;
        }
        return list;
    }
}
