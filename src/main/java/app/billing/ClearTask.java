/*
 * Wraps a BillingManager.clear() call in a Runnable so it can run later.
 */
package app.billing;

public final class ClearTask implements Runnable {
    public final BillingManager target;

    public ClearTask(BillingManager target) {
        this.target = target;
    }

    public final void run() {
        this.target.clear();
    }
}
