package app.calendar;

import f.q.t;

/**
 * Publishes the current SchemeCache through the schemeCache holder.
 */
public class DataViewModel extends f.q.e0 {
    public final t<SchemeCache> schemeCache = new t<>();
}
