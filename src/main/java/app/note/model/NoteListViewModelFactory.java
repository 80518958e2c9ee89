/*
 * Creates NoteListViewModel from two flags: archived is passed as emptyWhenBlank and trashed as
 * includeAll. create ignores the class requested, so this factory is only meant for
 * NoteListViewModel requests.
 */
package app.note.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class NoteListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final boolean archived;
    public final boolean trashed;

    public NoteListViewModelFactory(boolean archived, boolean trashed) {
        this.archived = archived;
        this.trashed = trashed;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        return (T) new NoteListViewModel(this.archived, this.trashed);
    }
}
