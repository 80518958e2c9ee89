/*
 * Exposes the LiveData returned by BusinessUtils.signupAffiliateAsync, requested once when the
 * ViewModel is created.
 */
package app.billing;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class PointsViewModel extends ViewModel {
    public final MutableLiveData<PointsInfo> pointsLiveData;

    public PointsViewModel() {
        this.pointsLiveData = BusinessUtils.signupAffiliateAsync();
    }
}
