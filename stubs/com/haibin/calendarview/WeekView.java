/*
 * Stand-in for the CalendarView library (not served by the registry): the one-week row shown
 * while the CalendarLayout is shrunk. Subclasses draw each day through the three hooks; every
 * cell's top is y = 0.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the selected day's background; true lets the scheme be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    final void drawScheme(Canvas canvas, Calendar day, int x, int y) {
        onDrawScheme(canvas, day, x);
    }

    @Override
    final boolean drawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, day, x, hasScheme);
    }

    @Override
    final void drawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, day, x, hasScheme, isSelected);
    }
}
