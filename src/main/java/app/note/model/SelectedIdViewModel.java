/*
 * Shares one observable selected id between the components that obtain this ViewModel.
 */
package app.note.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SelectedIdViewModel extends ViewModel {

    public final MutableLiveData<Long> selectedId = new MutableLiveData<>();
}
