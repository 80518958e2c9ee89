/*
 * Stand-in for the Play Billing library 1.x (not served by the registry). There is no store:
 * the connection answers BILLING_UNAVAILABLE, nothing is owned, no product is listed and no
 * purchase flow can start, so every purchase check stays unpaid. Only a test may change that,
 * through setTestPurchases: the connection then succeeds and reports those purchases as owned.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static List<Purchase> testPurchases;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: purchases the stand-in store owns from then on; null restores "no store". */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? null : new ArrayList<>(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = testPurchases != null;
        int responseCode = ready ? BillingResponse.OK : BillingResponse.BILLING_UNAVAILABLE;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(responseCode));
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(testPurchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        // History equals the owned list here, while the Play library's history also holds consumed
        // purchases.
        Purchase.PurchasesResult result = queryPurchases(skuType);
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(result.getResponseCode(), result.getPurchasesList()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        // Once connected, this stub answers an empty list whatever products params names, while
        // the Play library lists the products asked for.
        int responseCode = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        List<SkuDetails> details = ready ? Collections.<SkuDetails>emptyList() : null;
        mainHandler.post(() -> detailsListener.onSkuDetailsResponse(responseCode, details));
    }

    /** No purchase flow exists; the listener is never told of a new purchase. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
