/*
 * Builds NoteSearchViewModel from a stored string, which the view model uses as the name of the
 * database to search; create ignores the class requested.
 */
package app.note.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class NoteSearchViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final String searchQuery;

    public NoteSearchViewModelFactory(String str) {
        this.searchQuery = str;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        return (T) new NoteSearchViewModel(this.searchQuery);
    }
}
