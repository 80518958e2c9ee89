/*
 * Checks how ReminderUtils.getNextOccurrence finds a reminder's next time, given its repeat rule,
 * frequency, chosen weekdays, start, optional end and the instant to search from. Each case turns
 * local date-times into epoch millis in the JVM's default zone and compares the result with an
 * expected time. A result of 0 means no further occurrence.
 */
package com.melsavo.renvovo.reminder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import app.note.model.ReminderDefaults;
import app.reminder.dialog.NoteMode.ReminderType;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;

/** The next time of a reminder, as the alarm receiver, the boot pass and the daily pass compute it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    /**
     * The string has no zone, so it is read in the system default zone; expected and input times
     * are built the same way and so stay comparable.
     */
    static long at(String dateTime) {
        return LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Every call uses the DateTime type. A null end becomes 0, which these tests use for "no end
     * date".
     */
    static long next(ReminderRepeat repeat, int frequency, ReminderDefaults days, String start, String end, String from) {
        return ReminderUtils.getNextOccurrence(ReminderType.DateTime, repeat, frequency, days, at(start),
                end == null ? 0 : at(end), at(from));
    }

    @Test
    public void monthsAndYearsKeepTheStartDayOrTakeTheLastDayOfAShorterMonth() {
        ReminderDefaults none = ReminderDefaults.EMPTY;
        // A start on the 31st, monthly: February 2027 has 28 days, so the day is clamped to the
        // 28th.
        assertEquals(at("2027-02-28T09:00"), next(ReminderRepeat.Monthly, 1, none, "2027-01-31T09:00", null, "2027-02-01T00:00"));
        assertEquals(at("2028-02-29T09:00"), next(ReminderRepeat.Monthly, 1, none, "2028-01-31T09:00", null, "2028-02-01T00:00"));
        // Each month is clamped from the start's day, not from the previous occurrence, so March
        // gets the 31st again.
        assertEquals("not the clamped day of the month before", at("2027-03-31T09:00"),
                next(ReminderRepeat.Monthly, 1, none, "2027-01-31T09:00", null, "2027-03-01T00:00"));
        // With frequency 2 the months are January, March and May; from April 1 the next one is May
        // 31.
        assertEquals(at("2027-05-31T09:00"), next(ReminderRepeat.Monthly, 2, none, "2027-01-31T09:00", null, "2027-04-01T00:00"));
        // There is no February 29 in 2025, so the yearly leap-day reminder falls on the 28th.
        assertEquals(at("2025-02-28T09:00"), next(ReminderRepeat.Yearly, 1, none, "2024-02-29T09:00", null, "2024-03-01T00:00"));
        // From March 2027 that year's date has passed, and 2028 is a leap year, so the 29th comes
        // back.
        assertEquals(at("2028-02-29T09:00"), next(ReminderRepeat.Yearly, 1, none, "2024-02-29T09:00", null, "2027-03-01T00:00"));
    }

    @Test
    public void weeklyRemindersRingOnTheChosenDaysOfEveryNthWeek() {
        ReminderDefaults monFri = ReminderDefaults.EMPTY.withDay(DayOfWeek.MONDAY).withDay(DayOfWeek.FRIDAY);
        // 2027-01-06 is a Wednesday: the Monday of its week is before the start
        String start = "2027-01-06T18:00";
        // Monday the 4th falls before the start, so the first ring is that week's Friday, the 8th.
        assertEquals(at("2027-01-08T18:00"), next(ReminderRepeat.Weekly, 2, monFri, start, null, "2027-01-06T19:00"));
        assertEquals("every second week", at("2027-01-18T18:00"),
                next(ReminderRepeat.Weekly, 2, monFri, start, null, "2027-01-08T18:01"));
        // Jan 4 plus 84 days (12 weeks, an even count) is Monday Mar 29; from Tuesday Mar 30 only
        // that week's Friday, Apr 2, remains.
        assertEquals(at("2027-04-02T18:00"), next(ReminderRepeat.Weekly, 2, monFri, start, null, "2027-03-30T00:00"));
        // The start is a Wednesday, so from Jan 7 the next ring is Wednesday Jan 13.
        assertEquals("no days chosen: the start's weekday", at("2027-01-13T18:00"),
                next(ReminderRepeat.Weekly, 1, ReminderDefaults.EMPTY, start, null, "2027-01-07T00:00"));
    }

    @Test
    public void endDatesPastTimesAndAllDayReminders() {
        ReminderDefaults none = ReminderDefaults.EMPTY;
        // With frequency 3 the days are the 1st, 4th and 7th; the end at midnight of the 7th still
        // lets 09:00 that day ring, so the end counts by day.
        assertEquals("the end day itself still rings", at("2027-01-07T09:00"),
                next(ReminderRepeat.Daily, 3, none, "2027-01-01T09:00", "2027-01-07T00:00", "2027-01-05T00:00"));
        // The next would be the 10th, past the end, so nothing is left.
        assertEquals(0, next(ReminderRepeat.Daily, 3, none, "2027-01-01T09:00", "2027-01-07T00:00", "2027-01-07T09:01"));
        assertEquals(0, next(ReminderRepeat.NotRepeat, 0, none, "2027-01-01T09:00", null, "2027-01-01T09:01"));
        // A search from the exact start time still returns the start.
        assertEquals(at("2027-01-01T09:00"), next(ReminderRepeat.NotRepeat, 0, none, "2027-01-01T09:00", null, "2027-01-01T09:00"));
        // An all-day reminder's start is the epoch millis of the date itself, from
        // ReminderUtils.toEpochMillis.
        long day = ReminderUtils.toEpochMillis(LocalDate.of(2027, 1, 1));
        assertEquals("an all-day reminder lasts its whole day", day, ReminderUtils.getNextOccurrence(ReminderType.AllDay,
                ReminderRepeat.NotRepeat, 0, none, day, 0, at("2027-01-01T23:00")));
        // At the next midnight the day is over, so no occurrence remains.
        assertEquals(0, ReminderUtils.getNextOccurrence(ReminderType.AllDay, ReminderRepeat.NotRepeat, 0, none, day, 0,
                at("2027-01-02T00:00")));
    }
}
