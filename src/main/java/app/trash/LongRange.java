/*
 * Holds a start and an end long value; the constructor checks neither their order nor their
 * bounds.
 */
package app.trash;

public class LongRange {
    public final long start;
    public final long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
