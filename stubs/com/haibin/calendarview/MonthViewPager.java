/*
 * Stand-in for the CalendarView library (not served by the registry): the pager of month pages.
 * Page i shows month i counted from January 1900; each page view carries its position as tag.
 */
package com.haibin.calendarview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class MonthViewPager extends ViewPager {

    public MonthViewPager(Context context) {
        super(context);
    }
}
