/*
 * Helpers for the calendar screens: month titles, lunar date labels and ordering a day's notes by
 * their reminders. Formatter and Calendar are kept one per thread, so these methods can run off
 * the main thread without sharing mutable objects. validateGroup makes two passes over the notes
 * to build a day difference per reminder. It moves reminders that fail isAtOrAfterTime behind all
 * the others, then sorts the caller's list in place by those values.
 */
package app.calendar;

import android.content.res.Resources;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;


import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.note.model.NoteItem;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarUtils {
    /**
     * SimpleDateFormat is not thread safe, so each thread builds its own. "MMM yyyy" gives a short
     * month name and a four-digit year in the default locale.
     */
    public static final ThreadLocal<SimpleDateFormat> monthYearFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("MMM yyyy");
                }
            };
    /**
     * formatMonthTitle overwrites this Calendar on each call, so it is kept per thread and never
     * shared.
     */
    public static final ThreadLocal<Calendar> calendarInstance = new ThreadLocal<Calendar>() {
        @Override
        public Calendar initialValue() {
            return Calendar.getInstance();
        }
    };

    /**
     * One background thread: submitted tasks run one at a time, in the order given.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * month is 1-based while Calendar months start at 0, so month 3 is set as Calendar month 2,
     * day 1.
     */
    public static String formatMonthTitle(int year, int month) {
        Calendar calendar = calendarInstance.get();
        calendar.set(year, month - 1, 1);
        ReminderUtils.clearTimeOfDay(calendar);
        SimpleDateFormat monthYearFormat = CalendarUtils.monthYearFormat.get();
        String result = monthYearFormat.format(calendar.getTime());
        return result;
    }

    /**
     * Returns null unless the lunar calendar option is on; then the label is built from the lunar
     * month and day string arrays.
     */
    public static String formatDate(com.haibin.calendarview.Calendar day) {
        String value = null;
        if (RenvoVoOptions.getShowLunarCalendar()) {
            com.haibin.calendarview.Calendar lunarDay = day.getLunarCalendar();
            int lunarDayOfMonth = lunarDay.getDay();
            int lunarMonth = lunarDay.getMonth();
            // The date falls in a leap month when the library's leap month equals its lunar month.
            boolean isLeapMonth = lunarDay.getLeapMonth() == lunarDay.getMonth();

            final RenvoVoApplication application = RenvoVoApplication.instance;
            Resources resources = application.getResources();
            String[] lunarMonthStrings = resources.getStringArray(R.array.lunar_first_of_month);
            String[] lunarDayStrings = resources.getStringArray(R.array.lunar_str);

            // Lunar month and day start at 1 and the arrays at 0, hence the -1. For lunar month 1,
            // day 15, this reads index 0 and index 14. A leap month gets the leap string in front.
            value = !isLeapMonth
                    ? lunarMonthStrings[lunarMonth - 1]
                    + lunarDayStrings[lunarDayOfMonth - 1]
                    : resources.getString(R.string.leap)
                    + lunarMonthStrings[lunarMonth - 1]
                    + lunarDayStrings[lunarDayOfMonth - 1];
        }
        return value;
    }

    /**
     * today and every reminderTimestamp must be positive or checkState fails. Notes with the same
     * reminder type and timestamp share one key and one value, so they always compare equal. An
     * empty list passes both loops untouched.
     */
    public static void validateGroup(long today, List<NoteItem> noteItems) {
        AppUtils.checkState(today > 0);

        // Two maps: note uuid to its reminder key, and key to its day difference. A repeated uuid
        // keeps the last key put.
        Map<String, ReminderKey> reminderKeyByUuid = new HashMap<>();
        Map<ReminderKey, Long> millisByReminder = new HashMap<>();

        // Starts at -1, so after any notes it holds the largest difference seen.
        long maxDayDifference = -1;
        for (NoteItem noteItem : noteItems) {
            String uuid = noteItem.plainNote.uuid;
            NoteMode.ReminderType reminderType = noteItem.plainNote.reminderType;
            long reminderTimestamp = noteItem.plainNote.reminderTimestamp;
            AppUtils.checkState(reminderTimestamp > 0);
            long dayDifference =
                    ReminderUtils.getDayDifferenceMillis(today, reminderTimestamp);
            ReminderKey reminderKey = new ReminderKey(reminderType, reminderTimestamp);
            reminderKeyByUuid.put(uuid, reminderKey);
            millisByReminder.put(reminderKey, dayDifference);

            maxDayDifference = Math.max(maxDayDifference, dayDifference);
        }

        long currentTimestamp = System.currentTimeMillis();
        // Values are replaced through the entries while iterating, which a HashMap allows because
        // no key is added or removed.
        for (Map.Entry<ReminderKey, Long> entry : millisByReminder.entrySet()) {
            ReminderKey key = entry.getKey();
            long dayDifference = entry.getValue();
            if (ReminderUtils.isAtOrAfterTime(key.type, dayDifference, currentTimestamp)) {
                continue;
            }
            // A reminder failing isAtOrAfterTime is pushed past all passing ones. With passing 3,
            // failing 1 and max 3, the failing one becomes 5 and sorts after.
            entry.setValue(dayDifference + maxDayDifference + 1);
        }

        // Sorts the caller's list in place. Collections.sort is stable, so notes with equal values
        // keep their input order.
        Collections.sort(
                noteItems,
                (left, right) -> {
                    String leftUuid = left.plainNote.uuid;
                    String rightUuid = right.plainNote.uuid;
                    ReminderKey leftReminder = reminderKeyByUuid.get(leftUuid);
                    ReminderKey rightReminder = reminderKeyByUuid.get(rightUuid);
                    // Every uuid in the list was mapped in the first pass, so both lookups find a
                    // value before unboxing.
                    long leftDifference = millisByReminder.get(leftReminder);
                    long rightDifference = millisByReminder.get(rightReminder);

                    // Compares explicitly rather than subtracting, since a long difference cast to
                    // int could overflow and flip the sign.
                    return leftDifference < rightDifference
                            ? -1
                            : leftDifference == rightDifference
                            ? 0
                            : 1;
                });
    }

    /**
     * Map key made of reminder type and timestamp. type must be non-null because hashCode calls
     * type.hashCode().
     */
    public static class ReminderKey {
        public final NoteMode.ReminderType type;
        public final long timestamp;

        public ReminderKey(NoteMode.ReminderType type, long timestamp) {
            this.type = type;
            this.timestamp = timestamp;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            ReminderKey that = (ReminderKey)obj;

            if (timestamp != that.timestamp) return false;
            return type == that.type;
        }

        @Override
        public int hashCode() {
            int result = type.hashCode();
            result = 31 * result + (int)(timestamp ^ (timestamp >>> 32));
            return result;
        }
    }
}
