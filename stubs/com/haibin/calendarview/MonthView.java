/*
 * Stand-in for the CalendarView library (not served by the registry): one page of the month
 * grid, six weeks of days. Subclasses draw each day through the three hooks.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    int year;
    int month;

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the marks of a day that has a scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected day's background; true lets the scheme be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    final void drawScheme(Canvas canvas, Calendar day, int x, int y) {
        onDrawScheme(canvas, day, x, y);
    }

    @Override
    final boolean drawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, day, x, y, hasScheme);
    }

    @Override
    final void drawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }
}
