/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry): the banner view; it stays
 * empty (see BaseAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
