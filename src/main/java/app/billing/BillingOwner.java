package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives what the billing client reports back to the shop.
 */
public interface BillingOwner {
    /**
     * Every owned purchase, after a purchase went through.
     */
    void onPurchasesUpdated(List<Purchase> purchases);

    /**
     * A purchase flow ended without a purchase (cancelled, failed or billing unavailable).
     */
    void onPurchaseCleared();
}
