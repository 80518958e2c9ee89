/*
 * Stand-in for the Play Billing library 1.x (not served by the registry): receives purchases made or changed through a billing flow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
