/*
 * Stand-in for the Play Billing library 1.x (not served by the registry): receives the answer to a product listing query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
