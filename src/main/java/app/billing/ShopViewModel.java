/*
 * Lives for the activity, owns the BillingManager, which starts connecting and refreshing in its
 * constructor, and turns BillingOwner callbacks into LiveData events for the shop.
 */
package app.billing;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.melsavo.renvovo.RenvoVoApplication;

import java.util.List;

/**
 * Activity-scoped state of the shop dialog: the billing connection, the product being bought and
 * the purchase results.
 */
public class ShopViewModel extends ViewModel implements BillingOwner {
    public final MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();
    public final MutableLiveData<Void> purchaseClearedLiveData = new MutableLiveData<>();
    public volatile Product pendingProduct;
    public final BillingManager billingManager;

    public ShopViewModel() {
        billingManager = new BillingManager(RenvoVoApplication.instance, this);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // postValue works from any thread; two posts before the main thread runs keep only the
        // last.
        purchasesLiveData.postValue(purchases);
    }

    @Override
    public void onPurchaseCleared() {
        // The value is always null; observers react only to the event.
        purchaseClearedLiveData.postValue(null);
    }

    @Override
    protected void onCleared() {
        new ClearTask(billingManager).run();
    }
}
