/*
 * Draws the day cells of a single week row for the haibin calendar view, with the same two styles
 * as the month page: a fullscreen grid where a day shows up to eight small colored squares, or a
 * compact cell with one colored circle near its top-right corner. The library calls
 * onDrawSelected, onDrawScheme and onDrawText per cell; each cell's top is at y 0, so vertical
 * positions start at the view's top. onDrawText calls onDrawScheme again for today so the
 * indicator sits over today's outline. Colors and paints are set up once in the constructor and
 * shared by all cells.
 */
package com.melsavo.renvovo.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.display.ThemeHelper;
import app.note.model.Note;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import java.util.List;
import java.util.Set;

public class CustomWeekView extends WeekView {

    public int circleBorderColor;
    public int whiteNoteSchemeColor;
    public int whiteNoteColor;
    public int holidayLunarTextColor;
    public int sundayTextColor;
    public int sundayLunarTextColor;
    public int rectBorderColor;
    public int indicatorBorderColor;
    public Paint textPaint = new Paint();
    public float textBaseline;
    /**
     * Colors of the note scheme palette; a compact circle in one of these colors gets no contrast
     * ring.
     */
    public final Set<Integer> tintedColors;
    public final Paint circlePaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final float circleRadius = AppUtils.dpToPx(9);
    public final float ringWidth = AppUtils.dpToPx(2);
    public final Paint weekBarPaint = new Paint();
    public final Paint accentPaint = new Paint();
    /**
     * Both the space between fullscreen squares and the width of the frame around each square and
     * around a contrast ring.
     */
    public final int cellGap = AppUtils.dpToPx(1);
    public final Paint slashPaint = new Paint();
    public final int slashStrokeWidth = AppUtils.dpToPx(1);
    /**
     * Height of a capital M in the current-month text paint, measured on the first fullscreen
     * scheme draw and then reused.
     */
    public Rect textBounds = null;
    public final float selectedBorderWidth = AppUtils.dpToPx(2);
    public final float borderWidth = AppUtils.dpToPx(1);
    public final Paint gridPaint = new Paint();
    public final int gridStrokeWidth = AppUtils.dpToPx(1);
    /**
     * Inset of the circle, selection fill and today's outline from the cell edges: 0 in
     * fullscreen, 4dp otherwise.
     */
    public final int topOffset;

    public CustomWeekView(Context context) {
        super(context);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.circleBorderColor, typedValue, true);
        circleBorderColor = typedValue.data;

        theme.resolveAttribute(R.attr.whiteNoteSchemeColor, typedValue, true);
        whiteNoteSchemeColor = typedValue.data;

        theme.resolveAttribute(R.attr.whiteNoteColor, typedValue, true);
        whiteNoteColor = typedValue.data;

        theme.resolveAttribute(R.attr.calendarHolidayLunarTextColor, typedValue, true);
        holidayLunarTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.calendarSundayTextColor, typedValue, true);
        sundayTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.calendarSundayLunarTextColor, typedValue, true);
        sundayLunarTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.calendarRectBorderColor, typedValue, true);
        rectBorderColor = typedValue.data;

        theme.resolveAttribute(R.attr.indicatorBorderColor, typedValue, true);
        indicatorBorderColor = typedValue.data;

        tintedColors = AppUtils.toIntSet(Note.resolveNoteSchemeColors());

        if (RenvoVoOptions.getFullscreenCalendar()) {
            topOffset = 0;
        } else {
            topOffset = AppUtils.dpToPx(4);
        }

        {
            int strokeWidth = gridStrokeWidth;
            boolean antiAlias = true;

            gridPaint.setAntiAlias(antiAlias);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setStrokeWidth(strokeWidth);
            gridPaint.setColor(rectBorderColor);
        }

        weekBarPaint.setAntiAlias(true);
        weekBarPaint.setStyle(Paint.Style.FILL);
        weekBarPaint.setTextAlign(Paint.Align.CENTER);
        weekBarPaint.setFakeBoldText(true);

        accentPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setTextAlign(Paint.Align.CENTER);
        accentPaint.setFakeBoldText(true);
        accentPaint.setColor(indicatorBorderColor);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setFakeBoldText(true);

        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setFakeBoldText(true);
        highlightPaint.setColor(circleBorderColor);

        slashPaint.setAntiAlias(true);
        slashPaint.setStyle(Paint.Style.STROKE);
        slashPaint.setStrokeWidth(slashStrokeWidth);

        textPaint.setTextSize(AppUtils.dpToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(AppUtils.fontHolder.robotoBold);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this half-sum is the offset from baseline to the glyphs' middle;
        // subtracting it from a center y centers the text there.
        textBaseline = (metrics.descent + metrics.ascent) / 2;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar day, int x) {
        if (RenvoVoOptions.getFullscreenCalendar()) {

            if (textBounds == null) {
                textBounds = new Rect();
                mCurMonthTextPaint.getTextBounds("M", 0, 1, textBounds);
            }

            float remainingHeight = mTextBaseLine - textBounds.height();
            float height = remainingHeight;
            float width = mItemWidth;
            // Square side is the smaller of two limits: five squares plus three gaps across the
            // width, or three squares plus one gap above the day number's capitals. With width
            // 100, cellGap 1, mTextBaseLine 40 and an M 10 high, the limits are 19.4 and 9.67, so
            // cellSize is 9.67.
            float maxCellSize = (float) (width - cellGap * 3) / 5;
            float roundedHeight = (float) (height - cellGap * 1) / 3;
            float cellSize = Math.min(roundedHeight, maxCellSize);
            float margin = cellSize / 2;
            float rowHeight = cellSize + cellGap;
            // The block's right and top edges sit half a square in from the cell's top-right
            // corner.
            float startX = x + mItemWidth - margin;
            float startY = 0 + margin;

            float previousRow = Float.NEGATIVE_INFINITY;
            int counter = 3;

            List<Calendar.Scheme> colors = day.getSchemes();

            // At most the first eight schemes are drawn; an empty list draws nothing.
            int maxColor = Math.min(8, colors.size());

            // Squares are placed from the right edge, four per row.
            for (int index = maxColor - 1; index >= 0; --index) {

                // Indices 0-3 form row 0 and 4-7 row 1; a row's highest index resets counter to 3,
                // giving column 1 at the right, and each lower index moves one column left. With
                // five schemes, 4 takes column 1 of row 1, and 3 down to 0 take columns 1-4 of row
                // 0.
                float nextRow = index / 4;
                if (previousRow != startY + nextRow * rowHeight) {
                    previousRow = startY + nextRow * rowHeight;
                    counter = 3;
                } else {
                    --counter;
                }
                int column = 4 - counter;
                // Column 1 spans startX - cellSize to startX; each further column moves left by
                // one cellSize plus one cellGap.
                float startX2 = startX - column * cellSize - (column - 1) * cellGap;

                Calendar.Scheme dayColor = colors.get(index);

                int color = dayColor.getShcemeColor();
                // The theme's white scheme color becomes whiteNoteColor only when that theme color
                // equals the whiteNoteSchemeColorLight resource.
                if (color == whiteNoteSchemeColor
                        && whiteNoteSchemeColor == ThemeHelper.getColorRes(R.color.whiteNoteSchemeColorLight)) {
                    color = whiteNoteColor;
                }

                // The outer square shows as a cellGap-wide frame around the inner fill:
                // circleBorderColor for a swapped white, indicatorBorderColor otherwise.
                if (color != dayColor.getShcemeColor()) {
                    canvas.drawRect(startX2, startY + nextRow * rowHeight, startX2 + cellSize, startY + nextRow * rowHeight + cellSize, highlightPaint);
                } else {
                    canvas.drawRect(startX2, startY + nextRow * rowHeight, startX2 + cellSize, startY + nextRow * rowHeight + cellSize, accentPaint);
                }

                weekBarPaint.setColor(color);
                canvas.drawRect(startX2 + cellGap, startY + nextRow * rowHeight + cellGap,
                        startX2 + cellSize - cellGap, startY + nextRow * rowHeight + cellSize - cellGap, weekBarPaint);

                // Type 1 schemes are crossed out in black or white, whichever contrasts better
                // with the fill.
                if (dayColor.getType() == 1) {
                    slashPaint.setColor(ThemeHelper.chooseBetterContrast(Color.BLACK, Color.WHITE, color));
                    canvas.drawLine(startX2 + cellGap, startY + nextRow * rowHeight + cellGap,
                            startX2 + cellSize - cellGap, startY + nextRow * rowHeight + cellSize - cellGap, slashPaint);
                    canvas.drawLine(startX2 + cellSize - cellGap, startY + nextRow * rowHeight + cellGap,
                            startX2 + cellGap, startY + nextRow * rowHeight + cellSize - cellGap, slashPaint);
                }
            }
        } else {
            int color = day.getSchemeColor();
            if (color == whiteNoteSchemeColor
                    && whiteNoteSchemeColor == ThemeHelper.getColorRes(R.color.whiteNoteSchemeColorLight)) {
                color = whiteNoteColor;
            }

            int right = x + mItemWidth;
            int top = topOffset;
            float horizontalRadius = circleRadius;
            // With topOffset 4dp and circleRadius 9dp, the center is 8.5dp left of the cell's
            // right edge and 13dp below the top.
            float cx = right - top - horizontalRadius / 2;
            float cy = top + 0 + horizontalRadius;
            float radius = 0;

            // radius is how far the fill shrinks inside an outline drawn first: 2dp inside a
            // circleBorderColor ring for a swapped white, none for palette colors, and 1dp inside
            // an indicatorBorderColor ring for light colors on a dark theme or dark colors on a
            // light one.
            if (color != day.getSchemeColor()) {
                radius = ringWidth;
                canvas.drawCircle(cx, cy, circleRadius, highlightPaint);
            } else if (tintedColors.contains(color)) {

            } else if (ThemeHelper.isDarkTheme() || ThemeHelper.isPureDarkTheme()) {
                if (ThemeHelper.isDarkColor(color)) {

                } else {
                    radius = cellGap;
                    canvas.drawCircle(cx, cy, circleRadius, accentPaint);
                }
            } else {
                if (ThemeHelper.isDarkColor(color)) {
                    radius = cellGap;
                    canvas.drawCircle(cx, cy, circleRadius, accentPaint);
                }
            }

            circlePaint.setColor(color);
            canvas.drawCircle(cx, cy, circleRadius - radius, circlePaint);

            // Only schemes of at most one character are written inside the circle; longer ones
            // show just the dot.
            if (day.getScheme().length() <= 1) {
                Paint paint = textPaint;
                float textBaseline = this.textBaseline;
                String displayText = day.getScheme();
                float displayTextWidth = paint.measureText(displayText);

                paint.setColor(ThemeHelper.getNoteSchemeTextColor(color));

                // textPaint keeps the default left alignment, so moving left by half the width
                // centers the text on cx.
                cx = cx - displayTextWidth / 2;
                canvas.drawText(displayText, cx, cy - textBaseline, paint);
            }
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar day, int x, boolean isSelected) {
        // Fills the selected cell, inset by topOffset on every side, forcing the selection paint
        // to FILL each time.
        mSelectedPaint.setStyle(Paint.Style.FILL);

        int left = x + topOffset;
        int right = x + mItemWidth - topOffset;
        int top = 0 + topOffset;
        int bottom = 0 + mItemHeight - topOffset;

        canvas.drawRect(left, top, right, bottom, mSelectedPaint);

        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        if (RenvoVoOptions.getFullscreenCalendar()) {
            // A single row needs only vertical lines, drawn on each cell's left edge except the
            // first.
            if (x != 0) {
                canvas.drawLine(x, 0, x, 0 + mItemHeight, gridPaint);
            }
        }

        int currentX = mItemWidth / 2 + x;

        // These locals shadow the field textPaint, which only draws scheme labels; here they hold
        // the library's day text paints.
        Paint textPaint;
        Paint lunarTextPaint;
        boolean isWeekend = false;
        boolean isHoliday = false;
        boolean isDrawBorder = false;
        // Only current-month days can be holidays or Sundays; a holiday needs the lunar option and
        // a non-blank festival, and getWeek() 0 marks Sunday.
        if (calendar.isCurrentDay()) {
            textPaint = mCurDayTextPaint;
            lunarTextPaint = mCurDayLunarTextPaint;
            isDrawBorder = true;
            isWeekend = false;
        } else if (calendar.isCurrentMonth()) {
            textPaint = mCurMonthTextPaint;
            lunarTextPaint = mCurMonthLunarTextPaint;
            if (RenvoVoOptions.getShowLunarCalendar() &&
                    (!AppUtils.isBlank(calendar.getGregorianFestival())
                            || !AppUtils.isBlank(calendar.getTraditionFestival()))) {
                isHoliday = true;
            } else {
                if (calendar.getWeek() == 0) {
                    isWeekend = true;
                }
            }
        } else {
            if (isSelected) {
                textPaint = mSelectTextPaint;
                lunarTextPaint = mSelectedLunarTextPaint;
            } else {
                textPaint = mOtherMonthTextPaint;
                lunarTextPaint = mOtherMonthLunarTextPaint;
            }
        }

        // The paints are shared across cells, so their colors are saved here and restored at the
        // end.
        int previousTextColor = textPaint.getColor();
        int previousLunarTextColor = lunarTextPaint.getColor();

        if (isHoliday) {
            textPaint.setColor(holidayLunarTextColor);
            lunarTextPaint.setColor(holidayLunarTextColor);
        } else if (isDrawBorder) {

            float borderWidth;
            if (RenvoVoOptions.getFullscreenCalendar()) {
                borderWidth = this.selectedBorderWidth;
            } else {
                borderWidth = this.borderWidth;
            }

            Paint.Style oldStyle = textPaint.getStyle();
            float oldWidth = textPaint.getStrokeWidth();

            // Today's outline reuses its text paint as a stroke inset by topOffset and the stroke
            // width, 2dp wide in fullscreen and 1dp otherwise.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(x + topOffset + borderWidth / 2, 0 + topOffset + borderWidth / 2,
                    x + mItemWidth - topOffset - borderWidth / 2, 0 + mItemHeight - topOffset - borderWidth, textPaint);

            // Drawn after the outline so the indicator stays on top of it.
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x);
            }

            // Restored before the day number is drawn, or the digits would be stroked as outlines.
            textPaint.setStyle(oldStyle);
            textPaint.setStrokeWidth(oldWidth);
        } else if (isWeekend) {
            textPaint.setColor(sundayTextColor);
            lunarTextPaint.setColor(sundayLunarTextColor);
        }

        canvas.drawText(String.valueOf(calendar.getDay()), currentX, 0 + mTextBaseLine, textPaint);
        if (RenvoVoOptions.getShowLunarCalendar()) {
            String displayText = calendar.getLunar();
            if (isHoliday) {
                if (!AppUtils.isBlank(calendar.getTraditionFestival())) {
                    displayText = calendar.getTraditionFestival();
                } else if (!AppUtils.isBlank(calendar.getGregorianFestival())) {
                    displayText = calendar.getGregorianFestival();
                }
            }
            // The lunar or festival line sits mItemHeight / 4.5 below the day number's baseline.
            canvas.drawText(displayText, currentX, 0 + mItemHeight / 4.5f + mTextBaseLine, lunarTextPaint);
        }

        textPaint.setColor(previousTextColor);
        lunarTextPaint.setColor(previousLunarTextColor);
    }
}
