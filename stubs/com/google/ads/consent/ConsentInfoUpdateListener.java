/*
 * Stand-in for the Google consent SDK (not served by the registry): outcome of a consent status
 * update.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
