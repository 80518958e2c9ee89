/*
 * Stand-in for the Play Billing library 1.x (not served by the registry): receives the outcome of
 * BillingClient.startConnection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
