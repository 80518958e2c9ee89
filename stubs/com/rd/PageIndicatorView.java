/*
 * Stand-in for the PageIndicatorView library (not served by the registry): a centred row of
 * dots, one per page, the selected one in the selected colour. A tap on a dot reports its
 * position to the click listener.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rd.draw.controller.DrawController;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private DrawController.ClickListener clickListener;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the PageIndicatorView library, which reads its piv_ attributes from XML for
        // radius, padding and colours, this stub passes the attributes only to View and always
        // uses a 3 dp dot radius and 8 dp spacing.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setClickListener(DrawController.ClickListener listener) {
        clickListener = listener;
    }

    private float rowStart() {
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * spacing;
        return (getWidth() - rowWidth) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = rowStart() + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null || count == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = (int) ((event.getX() - rowStart() + spacing / 2) / (2 * radius + spacing));
            if (position >= 0 && position < count) clickListener.onIndicatorClicked(position);
        }
        return true;
    }
}
