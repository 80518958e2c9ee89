/*
 * Key for one reminder time, holding the timestamp and the local day of the month it falls on, as
 * given by ReminderUtils. Equality and hash use both fields.
 */
package app.calendar;

import app.reminder.dialog.ReminderUtils;

/**
 * day is derived from timestamp at construction, so keys with equal timestamps are always equal.
 */
public final class MonthKey {

    public final long timestamp;
    public final int day;

    public MonthKey(long timestamp) {
        this.timestamp = timestamp;
        // The day is computed once here, and lies in 1 to 31, which fits the 5 low bits
        // CalendarAdapter packs it into.
        day = ReminderUtils.toLocalDate(timestamp).getDayOfMonth();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        MonthKey monthKey = (MonthKey)obj;

        if (timestamp != monthKey.timestamp) return false;
        return day == monthKey.day;
    }

    @Override
    public int hashCode() {
        int result = (int)(timestamp ^ (timestamp >>> 32));
        result = 31 * result + day;
        return result;
    }
}
