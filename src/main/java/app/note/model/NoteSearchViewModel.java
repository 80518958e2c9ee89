/*
 * Searches notes in a database chosen by name: each value posted to query makes switchMap call
 * queryResults, which looks the database up in DatabasePool2 again on every change. Blank text
 * shows every note. Other text is wrapped as %text% for observeNotesWithLabel, and each item in
 * the result has its plainNote.remoteId set to the raw text.
 */
package app.note.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.backup.DatabasePool2;
import app.options.AppUtils;

import java.util.Iterator;
import java.util.List;

public class NoteSearchViewModel extends ViewModel {
    public final MutableLiveData<String> query = new MutableLiveData();
    public final LiveData<List<NoteItem>> results;

    public NoteSearchViewModel(String databaseName) {
        // The lambda captures the name, so one instance always queries the same database.
        this.results = Transformations.switchMap(this.query, text -> queryResults(databaseName, text));
    }

    public static LiveData queryResults(String databaseName, String text) {
        if (AppUtils.isBlank(text)) {
            return DatabasePool2.INSTANCE.getDatabase(databaseName).noteDao().observeAllNotes();
        }
        // Wrap the text for a LIKE match.
        StringBuilder sb = new StringBuilder();
        sb.append("%");
        sb.append(text);
        sb.append("%");
        // For "tax" the DAO gets "%tax%", while LabelApplyFunction sets "tax" on each item.
        return Transformations.map(DatabasePool2.INSTANCE.getDatabase(databaseName).noteDao().observeNotesWithLabel(sb.toString()), new LabelApplyFunction(text));
    }

    /**
     * Changes the items in place; the list returned is the argument itself.
     */
    public static List assignLabel(String label, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((NoteItem) it.next()).plainNote.remoteId = label;
        }
        return list;
    }
}
