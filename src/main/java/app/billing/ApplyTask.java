package app.billing;

import g.b.a.a.q;

import java.util.List;

/**
 * Runnable that defers a call to apply on the target with the captured items, title and callback.
 */
public final class ApplyTask implements Runnable {
    public final BillingHelper target;
    public final List items;
    public final String title;
    public final q callback;

    public ApplyTask(BillingHelper target, List items, String title, q callback) {
        this.target = target;
        this.items = items;
        this.title = title;
        this.callback = callback;
    }

    public final void run() {
        this.target.apply(this.items, this.title, this.callback);
    }
}
