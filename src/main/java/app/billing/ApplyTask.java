/*
 * Packages one BillingManager.apply call, with its items, title and SKU details listener, as a
 * Runnable, so the call can be handed to anything that runs Runnables and executed later.
 */
package app.billing;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class ApplyTask implements Runnable {
    public final BillingManager target;
    public final List items;
    public final String title;
    public final SkuDetailsResponseListener callback;

    public ApplyTask(BillingManager target, List items, String title, SkuDetailsResponseListener callback) {
        this.target = target;
        this.items = items;
        this.title = title;
        this.callback = callback;
    }

    public final void run() {
        this.target.apply(this.items, this.title, this.callback);
    }
}
