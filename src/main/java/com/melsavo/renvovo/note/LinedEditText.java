/*
 * An edit text that draws a horizontal rule under each text line, in a color resolved from the
 * theme, before the text itself is drawn. onDraw counts how many lines fit in the scrolled height
 * and places each rule using the line height, the spacing multiplier and the paint's descent.
 * onTextChanged resets the line spacing and then restores it whenever the changed lengths differ.
 */
package com.melsavo.renvovo.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.widget.AppCompatEditText;

import app.display.ThemeHelper;

public class LinedEditText extends AppCompatEditText {
    public final Paint linePaint = new Paint();
    public int noteLineColor;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        ThemeHelper.setFallbackLineSpacingCompat(this, false);

        TypedValue value = new TypedValue();
        // The color is read once from the theme attribute; setNoteLineColor can replace it later,
        // and onDraw reapplies it on every draw.
        getContext().getTheme().resolveAttribute(R.attr.noteLineColor, value, true);
        noteLineColor = value.data;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(noteLineColor);
        linePaint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int left = getLeft();
        int right = getRight();

        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();

        int height = getHeight();
        int bottomMostLineOrLastLine = getScrollY() + height;
        int currentLineHeight = getLineHeight();
        // Integer division drops a partial line. For example, with scroll 0, height 1000, padding
        // 20 top and 20 bottom and line height 60, the count is 960 / 60 = 16 rules, and scrolling
        // down adds more.
        int scrollLineCount = (bottomMostLineOrLastLine - top - bottom) / currentLineHeight;

        linePaint.setColor(noteLineColor);
        linePaint.setTypeface(getTypeface());

        float lineSpacingMultiplier;
        // getLineSpacingMultiplier needs API 16, so older devices assume 1.4.
        if (Build.VERSION.SDK_INT >= 16) {
            lineSpacingMultiplier = getLineSpacingMultiplier();
        } else {
            lineSpacingMultiplier = 1.4F;
        }
        // This is the line height without the multiplier; for example, 60 / 1.5 gives 40.
        float fontHeight = currentLineHeight / lineSpacingMultiplier;

        for (int idx = 0; idx < scrollLineCount; idx++) {
            float lineEnd = top + currentLineHeight * (idx + 1);
            float fontEnd = lineEnd - linePaint.descent();
            // Each rule sits at the bottom of its line, raised by the descent and by the extra
            // spacing. For example, with top 20, line height 60, index 0 and descent 10: 80 - 10 =
            // 70, then 70 - (60 - 40) = 50.
            float yPos = fontEnd - (currentLineHeight - fontHeight);
            canvas.drawLine(left + padLeft, yPos, right - padRight, yPos, linePaint);
        }

        // Because the rules are drawn first, the text paints over them.
        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);

        // The spacing reset runs only when the replaced length and the inserted length differ.
        if (before != after) {
            float lineSpacingExtra;
            float originalLineSpacingMultiplier;
            if (Build.VERSION.SDK_INT >= 16) {
                lineSpacingExtra = getLineSpacingExtra();
                originalLineSpacingMultiplier = getLineSpacingMultiplier();
            } else {
                lineSpacingExtra = 0;
                originalLineSpacingMultiplier = 1.4F;
            }

            setLineSpacing(0, 1);
            /*
            Set linespacing to 1 then reset it to its original linespacing.
            */
            setLineSpacing(lineSpacingExtra, originalLineSpacingMultiplier);
        }
    }

    /**
     * This only stores the color and does not invalidate, so the change shows at the next redraw.
     */
    public void setNoteLineColor(int color) {
        this.noteLineColor = color;
    }
}
