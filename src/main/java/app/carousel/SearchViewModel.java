/*
 * Keeps the latest SearchResult in LiveData inside a ViewModel, which survives configuration
 * changes.
 */
package app.carousel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class SearchViewModel extends ViewModel {
    public final MutableLiveData<SearchResult> results = new MutableLiveData<>();
}
