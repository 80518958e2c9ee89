/*
 * Stand-in for the CalendarView library (not served by the registry): the Chinese lunar date of
 * a day, from the platform's ICU Chinese calendar. The lunar text is the month name on the first
 * day of a lunar month and the day name otherwise, from the app's string arrays
 * lunar_first_of_month and lunar_str (read once by init).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.os.Build;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

import com.xuxu.wdsbiji.R;

public final class LunarCalendar {
    private static String[] monthNames;
    private static String[] dayNames;

    private LunarCalendar() {
    }

    static synchronized void init(Context context) {
        if (monthNames != null) return;
        monthNames = context.getResources().getStringArray(R.array.lunar_first_of_month);
        dayNames = context.getResources().getStringArray(R.array.lunar_str);
    }

    /** Fills the lunar date (getLunarCalendar, getLunar) of a day whose year, month and day are set. */
    public static void setupLunarCalendar(Calendar calendar) {
        // The platform's Chinese calendar exists from API 24; below it no lunar date is known.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 this stub leaves the lunar text empty; the library computes it from its
            // own tables on every API level.
            calendar.setLunar("");
            return;
        }
        GregorianCalendar solar = new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 12, 0);
        ChineseCalendar chinese = new ChineseCalendar(solar.getTime());
        int lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

        Calendar lunarCalendar = new Calendar();
        lunarCalendar.setYear(chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637);
        lunarCalendar.setMonth(lunarMonth);
        lunarCalendar.setDay(lunarDay);
        lunarCalendar.setLeapMonth(leap ? lunarMonth : 0);
        calendar.setLunarCalendar(lunarCalendar);

        String[] months = monthNames, days = dayNames;
        if (months != null && lunarDay == 1 && lunarMonth <= months.length) {
            calendar.setLunar(months[lunarMonth - 1]);
        } else if (days != null && lunarDay <= days.length) {
            calendar.setLunar(days[lunarDay - 1]);
        } else {
            calendar.setLunar(String.valueOf(lunarDay));
        }
    }
}
