/*
 * Observable dashboard state with no methods: loading is a MutableLiveData, and title, showEmpty,
 * items and scrollToTop are SingleLiveEvents. The items field carries a
 * UserRecoverableAuthIOException, not a list.
 */
package app.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import app.options.SingleLiveEvent;

public class DashboardViewModel extends ViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final SingleLiveEvent<String> title = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> showEmpty = new SingleLiveEvent<>();
    public final SingleLiveEvent<UserRecoverableAuthIOException> items = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> scrollToTop = new SingleLiveEvent<>();

}
