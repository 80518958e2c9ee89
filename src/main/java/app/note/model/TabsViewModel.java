/*
 * Exposes the tab list as LiveData from NoteStore and sends tab edits to the store on
 * BackupManager's executor.
 */
package app.note.model;

import androidx.lifecycle.LiveData;

import app.backup.BackupManager;
import app.backup.IdPositionPair;
import app.backup.NoteStore;
import app.options.RenvoVoOptions;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class TabsViewModel extends ViewModel {
    public final LiveData<List<TabInfo>> tabs;

    public TabsViewModel() {
        this.tabs = NoteStore.INSTANCE.observeNoteSummaries();
    }

    public void saveTab(TabInfo tab, List<IdPositionPair> ids) {
        // The store write runs later on the executor, but the sync flag is set at once on the
        // calling thread. The flag can therefore be true before the store has changed.
        BackupManager.executor.execute(() -> NoteStore.INSTANCE.updateNoteOrder(tab, ids));
        RenvoVoOptions.setSyncRequired(true);
    }

    public void deleteTab(TabInfo tab) {
        BackupManager.executor.execute(() -> NoteStore.INSTANCE.deleteTab(tab));
        RenvoVoOptions.setSyncRequired(true);
    }
}
