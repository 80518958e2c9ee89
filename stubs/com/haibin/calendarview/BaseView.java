/*
 * Stand-in for the CalendarView library (not served by the registry): common part of the month
 * and week grids. It holds the paints and cell size that subclasses draw with, the days shown
 * (rows of seven), and turns a tap on a cell into a selection on the CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public BaseView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Text sizes are fixed here at 14 scaled pixels for day numbers and 10 for lunar text. The
        // library takes them from its day_text_size and lunar_text_size attributes instead.
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * density);
        }
        for (Paint paint : new Paint[]{mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mCurDayLunarTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(10 * density);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    /** Takes the colours and cell height of the CalendarView that shows this grid. */
    void setup(CalendarView view) {
        calendarView = view;
        mCurMonthTextPaint.setColor(view.currentMonthTextColor);
        mCurMonthLunarTextPaint.setColor(view.currentMonthTextColor);
        mOtherMonthTextPaint.setColor(view.otherMonthTextColor);
        mOtherMonthLunarTextPaint.setColor(view.otherMonthTextColor);
        mCurDayTextPaint.setColor(view.currentDayTextColor);
        mCurDayLunarTextPaint.setColor(view.currentDayTextColor);
        mSelectTextPaint.setColor(view.selectedTextColor);
        mSelectedLunarTextPaint.setColor(view.selectedTextColor);
        mSelectedPaint.setColor(view.selectedThemeColor);
        mItemHeight = view.itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = Math.max(1, items.size() / 7);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) return;
        Calendar selected = calendarView.getSelectedCalendar();
        for (int i = 0; i < items.size(); i++) {
            Calendar day = items.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = day.equals(selected);
            boolean hasScheme = day.hasScheme();
            // A selected day's background comes first; its scheme is drawn over it only when the
            // selection hook agrees.
            if (hasScheme) {
                boolean drawScheme = !isSelected || drawSelected(canvas, day, x, y, true);
                if (drawScheme) drawScheme(canvas, day, x, y);
            } else if (isSelected) {
                drawSelected(canvas, day, x, y, false);
            }
            drawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    abstract void drawScheme(Canvas canvas, Calendar day, int x, int y);

    abstract boolean drawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme);

    abstract void drawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * Only a short tap is handled here, and it selects the day under it. The library also reports
     * a long press on a day to the listener set through setOnCalendarLongClickListener, which this
     * stub does not offer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && mItemWidth > 0 && mItemHeight > 0) {
                    int column = (int) ((event.getX() - getPaddingLeft()) / mItemWidth);
                    int index = (int) (event.getY() / mItemHeight) * 7 + column;
                    if (column >= 0 && column < 7 && index >= 0 && index < items.size()) {
                        calendarView.onDayClicked(items.get(index));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
