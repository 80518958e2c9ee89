/*
 * Stand-in for the Play Billing library 1.x (not served by the registry): receives the answer to a purchase history query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
