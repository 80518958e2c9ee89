/*
 * Keeps LiveData note lists both in a keyed map and in three named fields, so one call can detach
 * a lifecycle owner from all of them.
 */
package app.note.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ObservedNotesViewModel extends ViewModel {

    public final Map<String, LiveData<List<NoteItem>>> liveDataByKey = new HashMap<>();

    public LiveData<List<NoteItem>> folderNotes;

    public LiveData<List<NoteItem>> searchNotes;

    public LiveData<List<NoteItem>> labelNotes;

    /**
     * Removes only the given owner's observers; the map entries and fields remain, so the same
     * LiveData can be observed again later. Named fields that are null are skipped.
     */
    public void removeAllObservers(LifecycleOwner owner) {

        Iterator<Entry<String, LiveData<List<NoteItem>>>> it = liveDataByKey.entrySet().iterator();
        while (it.hasNext()) {

            Entry<String, LiveData<List<NoteItem>>> me = it.next();

            me.getValue().removeObservers(owner);
        }

        if (folderNotes != null) {
            folderNotes.removeObservers(owner);
        }

        if (searchNotes != null) {
            searchNotes.removeObservers(owner);
        }

        if (labelNotes != null) {
            labelNotes.removeObservers(owner);
        }
    }
}
