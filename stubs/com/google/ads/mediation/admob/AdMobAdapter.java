/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry): the AdMob mediation
 * adapter; only its class keys an AdRequest's extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
