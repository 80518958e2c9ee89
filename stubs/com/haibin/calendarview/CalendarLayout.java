/*
 * Stand-in for the CalendarView library (not served by the registry): a vertical layout holding
 * a CalendarView and, below it, a content view (e.g. a list). A vertical drag shrinks the
 * calendar to the selected day's week (upwards) or expands it back to the month (downwards, once
 * the content is scrolled to its top).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    /** How far the content rises when the calendar shrinks to one week; set on each measure. */
    public int mContentViewTranslateY;

    private final int touchSlop;
    private CalendarView calendarView;
    private View contentView;
    private float downX;
    private float downY;
    private boolean switched;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first other child is the content here; the library finds it by the
            // calendar_content_view_id attribute.
            if (child instanceof CalendarView) calendarView = (CalendarView) child;
            else if (contentView == null) contentView = child;
        }
    }

    public boolean isExpand() {
        return calendarView == null || !calendarView.weekMode;
    }

    public boolean expand() {
        if (isExpand()) return false;
        // Switches at once here; the library animates the change.
        calendarView.setWeekMode(false);
        return true;
    }

    public boolean shrink() {
        if (!isExpand() || calendarView.isYearSelectLayoutVisible()) return false;
        calendarView.setWeekMode(true);
        return !isExpand();
    }

    public void showCalendarView() {
        if (calendarView != null) calendarView.setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (calendarView != null && isExpand()) {
            mContentViewTranslateY = Math.max(0, calendarView.getMeasuredHeight() - calendarView.weekModeHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                switched = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                if (switched || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - downX)) break;
                if (dy < 0) {
                    switched = shrink();
                } else if (contentView == null || !contentView.canScrollVertically(-1)) {
                    switched = expand();
                }
                return switched;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The rest of a drag that switched the calendar's mode is used up here.
        return switched || super.onTouchEvent(event);
    }
}
