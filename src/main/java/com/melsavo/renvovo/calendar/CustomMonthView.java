/*
 * Draws each day cell of a month page for the haibin calendar view, in one of two styles chosen by
 * RenvoVoOptions.getFullscreenCalendar(): a grid where a day shows up to eight small colored
 * squares, or a compact cell with one colored circle near its top-right corner. The library calls
 * onDrawSelected, onDrawScheme and onDrawText for each cell, and onDrawText calls onDrawScheme
 * again for today so the indicator sits over today's outline. Colors and paints are set up once in
 * the constructor and shared by all cells. showEdgeEffect starts a glow that onDraw animates until
 * it fades.
 */
package com.melsavo.renvovo.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.widget.EdgeEffect;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.display.ThemeHelper;
import app.note.model.Note;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.List;
import java.util.Set;

public class CustomMonthView extends MonthView {

    public int circleBorderColor;
    public int whiteNoteSchemeColor;
    public int whiteNoteColor;
    public int holidayLunarTextColor;
    public int sundayTextColor;
    public int sundayLunarTextColor;
    public int rectBorderColor;
    public int indicatorBorderColor;
    public int primaryTextColor;
    public Paint textPaint = new Paint();
    public float textBaseline;
    public EdgeEffect edgeEffect;
    /**
     * Colors of the note scheme palette; a compact circle in one of these colors gets no contrast
     * ring.
     */
    public final Set<Integer> tintedColors;
    public final Paint circlePaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final float circleRadius = AppUtils.dpToPx(9);
    public final float ringOffset = AppUtils.dpToPx(2);
    public final Paint cellPaint = new Paint();
    public final Paint accentPaint = new Paint();
    /**
     * Serves both as the space between fullscreen squares and as the border width around each
     * square and around a contrast ring.
     */
    public final int cellGap = AppUtils.dpToPx(1);
    public final Paint slashPaint = new Paint();
    public final int slashStrokeWidth = AppUtils.dpToPx(1);
    /**
     * Height of a capital M in the current-month text paint, measured on the first fullscreen
     * scheme draw and reused for every later cell.
     */
    public Rect textBounds = null;
    public final float selectedBorderWidth = AppUtils.dpToPx(2);
    public final float borderWidth = AppUtils.dpToPx(1);
    public final Paint gridPaint = new Paint();
    public final int gridStrokeWidth = AppUtils.dpToPx(1);
    /**
     * Inset of the circle, selection fill and today's outline from the cell edges: 0 in
     * fullscreen, 4dp otherwise, fixed for the life of the view.
     */
    public final int topOffset;

    public CustomMonthView(final Context context) {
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

        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;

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

        cellPaint.setAntiAlias(true);
        cellPaint.setStyle(Paint.Style.FILL);
        cellPaint.setTextAlign(Paint.Align.CENTER);
        cellPaint.setFakeBoldText(true);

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
        // for ascent -11 and descent 3 it is -4, and text centered on cy 20 gets baseline 24.
        textBaseline = (metrics.descent + metrics.ascent) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (edgeEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final int restoreCount = canvas.save();
            // EdgeEffect draws along the top of its canvas; half a turn about the view center
            // moves the glow to the bottom edge.
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
            edgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);

            // Releasing on every frame makes the full pull from showEdgeEffect recede; frames are
            // requested until it finishes, then the reference is cleared so showEdgeEffect can
            // start another.
            edgeEffect.onRelease();
            if (!edgeEffect.isFinished()) {
                postInvalidateOnAnimation();
            } else {
                edgeEffect.finish();
                edgeEffect = null;
            }
        }
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar day, int x, int y) {

        if (RenvoVoOptions.getFullscreenCalendar()) {

            if (textBounds == null) {
                textBounds = new Rect();
                mCurMonthTextPaint.getTextBounds("M", 0, 1, textBounds);
            }

            float remainingHeight = mTextBaseLine - textBounds.height();
            float height = remainingHeight;
            // Square side is the smaller of two limits: five squares plus three gaps across the
            // width, or three squares plus one gap in the height above the day number's capitals.
            // With mItemWidth 100, cellGap 1, mTextBaseLine 40 and an M 10 high, width gives 19.4,
            // height 9.67, so cellSize is 9.67.
            float maxCellSize = (float) (mItemWidth - cellGap * 3) / 5;
            float roundedHeight = (float) (height - cellGap * 1) / 3;
            float cellSize = Math.min(roundedHeight, maxCellSize);
            float margin = cellSize / 2;
            float rowHeight = cellSize + cellGap;
            // The block's right and top edges sit half a square in from the cell's top-right
            // corner.
            float startX = x + mItemWidth - margin;
            float startY = y + margin;

            float previousRow = Float.NEGATIVE_INFINITY;
            int counter = 3;

            List<Calendar.Scheme> colors = day.getSchemes();

            // Schemes past the eighth are not drawn; an empty list draws nothing.
            int maxColor = Math.min(8, colors.size());

            // Squares are placed from the right edge, four per row.
            for (int index = maxColor - 1; index >= 0; --index) {

                // Indices 0-3 fall in row 0 and 4-7 in row 1; the highest index of a row resets
                // counter to 3, giving column 1 (rightmost), and each lower one moves a column
                // left. With six schemes, 5 and 4 fill columns 1-2 of row 1, and 3 down to 0 fill
                // columns 1-4 of row 0.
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
                // The theme's white scheme color is swapped for whiteNoteColor only when that
                // theme color equals the whiteNoteSchemeColorLight resource.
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

                cellPaint.setColor(color);
                canvas.drawRect(startX2 + cellGap, startY + nextRow * rowHeight + cellGap,
                        startX2 + cellSize - cellGap, startY + nextRow * rowHeight + cellSize - cellGap, cellPaint);

                // Type 1 schemes are crossed out with two diagonals in black or white, whichever
                // contrasts better with the fill.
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
            // With topOffset 4dp and circleRadius 9dp, the center sits 8.5dp left of the cell's
            // right edge and 13dp below its top.
            float cx = right - top - horizontalRadius / 2;
            float cy = y + top + horizontalRadius;
            float radius = 0;

            // radius is how far the fill shrinks inside an outline circle drawn first. A swapped
            // white gets a 2dp circleBorderColor ring, palette colors none, and other colors a 1dp
            // indicatorBorderColor ring only when they would blend in: light colors on a dark
            // theme, dark colors on a light one.
            if (color != day.getSchemeColor()) {
                radius = ringOffset;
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

            // Only schemes of at most one character are written in the circle; longer ones show
            // just the colored dot.
            if (day.getScheme().length() <= 1) {
                Paint paint = textPaint;
                float textBaseline = this.textBaseline;
                String displayText = day.getScheme();
                float displayTextWidth = paint.measureText(displayText);

                paint.setColor(ThemeHelper.getNoteSchemeTextColor(color));

                // textPaint keeps the default left alignment, so shifting left by half the
                // measured width centers the text on cx.
                cx = cx - displayTextWidth / 2;
                canvas.drawText(displayText, cx, cy - textBaseline, paint);
            }
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar day, int x, int y, boolean isSelected) {
        // Fills the selected cell, inset by topOffset on every side, forcing the library's
        // selection paint to FILL on each call.
        mSelectedPaint.setStyle(Paint.Style.FILL);

        int left = x + topOffset;
        int right = x + mItemWidth - topOffset;
        int top = y + topOffset;
        int bottom = y + mItemHeight - topOffset;

        canvas.drawRect(left, top, right, bottom, mSelectedPaint);

        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        if (RenvoVoOptions.getFullscreenCalendar()) {
            // Lines go only along each cell's top and left edges, skipped on the first row and
            // column, so every shared edge is stroked once.
            if (y != 0) {
                canvas.drawLine(x, y, x + mItemWidth, y, gridPaint);
            }
            if (x != 0) {
                canvas.drawLine(x, y, x, y + mItemHeight, gridPaint);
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
        // Only current-month days can be holidays or Sundays; a holiday needs the lunar option on
        // and a non-blank Gregorian or traditional festival, and getWeek() 0 marks Sunday.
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

        // These paints are shared with other cells, so their colors are saved here and put back at
        // the end.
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

            // Today's outline reuses its text paint as a stroke, inset by half the stroke so the
            // line stays inside the cell: 2dp wide in fullscreen, 1dp otherwise.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(x + topOffset + borderWidth / 2, y + topOffset + borderWidth / 2,
                    x + mItemWidth - topOffset - borderWidth / 2, y + mItemHeight - topOffset - borderWidth / 2, textPaint);

            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }

            // Style and width are restored before the day number is drawn, or the digits would
            // come out as outlines.
            textPaint.setStyle(oldStyle);
            textPaint.setStrokeWidth(oldWidth);
        } else if (isWeekend) {
            textPaint.setColor(sundayTextColor);
            lunarTextPaint.setColor(sundayLunarTextColor);
        }

        canvas.drawText(String.valueOf(calendar.getDay()), currentX, y + mTextBaseLine, textPaint);
        if (RenvoVoOptions.getShowLunarCalendar()) {
            String displayText = calendar.getLunar();
            if (isHoliday) {
                if (!AppUtils.isBlank(calendar.getTraditionFestival())) {
                    displayText = calendar.getTraditionFestival();
                } else if (!AppUtils.isBlank(calendar.getGregorianFestival())) {
                    displayText = calendar.getGregorianFestival();
                }
            }
            // The second line sits mItemHeight / 4.5 below the day number's baseline, 20px for a
            // 90px cell.
            canvas.drawText(displayText, currentX, mItemHeight / 4.5f + (mTextBaseLine + y), lunarTextPaint);
        }

        textPaint.setColor(previousTextColor);
        lunarTextPaint.setColor(previousLunarTextColor);
    }

    /**
     * Starts a bottom-edge glow in the fullscreen layout only; does nothing while a glow is still
     * running or below API 16.
     */
    public void showEdgeEffect() {
        if (!RenvoVoOptions.getFullscreenCalendar()) {
            return;
        }

        if (edgeEffect != null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            edgeEffect = new EdgeEffect(getContext());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = primaryTextColor;
                // Keeps the RGB of primaryTextColor and sets alpha to 0x33, about 20% opacity:
                // 0xFF212121 becomes 0x33212121.
                color &= 0x00FFFFFF;
                color |= 0x33000000;
                edgeEffect.setColor(color);
            }

            edgeEffect.setSize(getWidth(), getHeight());
            edgeEffect.onPull(1);
            postInvalidateOnAnimation();
        }
    }
}
