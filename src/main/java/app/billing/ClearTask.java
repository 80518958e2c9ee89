package app.billing;

/**
 * Runnable wrapper that calls clear on the target when run.
 */
public final class ClearTask implements Runnable {
    public final BillingHelper target;

    public ClearTask(BillingHelper target) {
        this.target = target;
    }

    public final void run() {
        this.target.clear();
    }
}
