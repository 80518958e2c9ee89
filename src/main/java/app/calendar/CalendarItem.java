/*
 * Holds a long id with any value, and is equal to another item only when the ids match and the
 * values are equal or both null.
 */
package app.calendar;

public class CalendarItem {
    public final long id;
    public final Object value;

    public CalendarItem(long id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CalendarItem that = (CalendarItem)obj;

        if (id != that.id) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, so equal ids always
        // hash alike.
        int result = (int)(id ^ (id >>> 32));
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
