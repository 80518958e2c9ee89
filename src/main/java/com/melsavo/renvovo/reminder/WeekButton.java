/*
 * A toggle button that shrinks its longer measured side to match the shorter one after normal
 * measuring, so it becomes square when that is allowed.
 */
package com.melsavo.renvovo.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

public class WeekButton extends ToggleButton {

    public WeekButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, width 40 and height 60, with the height mode read as not EXACTLY, gives 40
        // by 40. Zero sizes or equal sides keep the measured result.
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();

        // Make the button square using the smaller side, unless that side's dimension is exact.
        if (h > 0 && w > 0) {
            if (w < h) {
                if (View.MeasureSpec.getMode(getMeasuredHeightAndState()) != View.MeasureSpec.EXACTLY) {
                    h = w;
                }
            } else if (h < w) {
                if (View.MeasureSpec.getMode(getMeasuredWidthAndState()) != View.MeasureSpec.EXACTLY) {
                    w = h;
                }
            }
        }
        // Whether or not it was adjusted, the result must be committed here to complete onMeasure.
        setMeasuredDimension(w, h);
    }

    public static void setSuggestedWidth(int width) {}
}
