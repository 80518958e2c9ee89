/*
 * Starts the store's purchase or replacement flow for one SKU; a successful start reports nothing
 * here, as the result arrives later through BillingManager.onPurchasesUpdated.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

/**
 * Runnable that starts the store's purchase flow for one SKU; a flow that cannot start clears the
 * pending purchase.
 */
public final class PurchaseFlowTask implements Runnable {
    public final BillingManager target;
    public final String oldSku;
    public final String sku;
    public final String skuType;
    public final Activity activity;

    /**
     * oldSku names the SKU being replaced and goes to setOldSku unchanged.
     */
    public PurchaseFlowTask(BillingManager target, String oldSku, String sku, String skuType, Activity activity) {
        this.target = target;
        this.oldSku = oldSku;
        this.sku = sku;
        this.skuType = skuType;
        this.activity = activity;
    }

    public final void run() {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(skuType)
                .setOldSku(oldSku)
                .build();
        // Any code other than OK is passed on as onPurchaseCleared at once, on the thread that ran
        // this task.
        int responseCode = target.client.launchBillingFlow(activity, params);
        if (responseCode != BillingClient.BillingResponse.OK) {
            target.callback.owner.onPurchaseCleared();
        }
    }
}
