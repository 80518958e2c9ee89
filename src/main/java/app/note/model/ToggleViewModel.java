/*
 * Holds a single loading flag, created without a value, for its screen to set and observe.
 */
package app.note.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToggleViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading;

    public ToggleViewModel() {
        this.loading = new MutableLiveData();
    }
}
