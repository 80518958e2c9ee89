/*
 * A year and month key, where month is 1 to 12, or -1 for a whole year. next and previous step one
 * month and wrap the year, or step one year when month is -1. The constructor checks both ranges,
 * so no other values can exist.
 */
package app.calendar;

import app.options.AppUtils;

public class DayKey {
    public final int year;
    public final int month;

    public DayKey(int year, int month) {
        AppUtils.checkState(year > 0);
        AppUtils.checkState(month == -1 || (month >= 1 && month <= 12));

        this.year = year;
        this.month = month;
    }

    /**
     * Example: (y, 12) gives (y + 1, 1); (y, -1) gives (y + 1, -1).
     */
    public DayKey next() {
        if (month == -1) {
            return new DayKey(year + 1, month);
        }

        int nextMonth = month + 1;
        if (nextMonth > 12) {
            return new DayKey(year + 1, 1);
        }

        return new DayKey(year, nextMonth);
    }

    /**
     * Example: (y, 1) gives (y - 1, 12). Going back from year 1 fails the year check in the
     * constructor.
     */
    public DayKey previous() {
        if (month == -1) {
            return new DayKey(year - 1, month);
        }

        int nextMonth = month - 1;
        if (nextMonth < 1) {
            return new DayKey(year - 1, 12);
        }

        return new DayKey(year, nextMonth);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DayKey dayKey = (DayKey)obj;

        if (year != dayKey.year) return false;
        return month == dayKey.month;
    }

    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + month;
        return result;
    }
}
