/*
 * Holds the current SchemeCache in LiveData, which survives configuration changes, so observers
 * get the latest cache.
 */
package app.calendar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class DataViewModel extends ViewModel {
    public final MutableLiveData<SchemeCache> schemeCacheLiveData = new MutableLiveData<>();
}
