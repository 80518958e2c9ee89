package app.billing;

/**
 * A time-limited trial of a product, stored per product in RenvoVoOptions.shopFreeTrials.
 */
public class FreeTrial {
    public final long startMillis;
    public final long durationMillis;

    public FreeTrial(long startMillis, long durationMillis) {
        this.startMillis = startMillis;
        this.durationMillis = durationMillis;
    }

    /**
     * A trial needs a start and a positive length.
     */
    public boolean isValid() {
        // A zero or negative start marks an unset trial.
        return startMillis > 0 && durationMillis > 0;
    }

    /**
     * True only from the start until start + duration; a clock set before the start does not
     * count.
     */
    public boolean isActive() {
        long now = System.currentTimeMillis();
        // The end is exclusive: a 1000 ms trial started at 5000 is active up to 5999 and over at
        // 6000.
        return isValid() && now >= startMillis && now < startMillis + durationMillis;
    }
}
