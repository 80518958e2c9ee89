/*
 * Colour swatch that paints color either as a bordered rectangle over a checkerboard or as a
 * bordered circle, chosen by shape from the styled attribute (default 1). onMeasure sizes the view
 * by shape. onSizeChanged builds the rectangles and checkerboard bounds that the rectangle branch
 * of onDraw reads, and the setters store values and invalidate. showToast shows a short toast
 * naming the colour next to the view. The colour survives instance-state save and restore in a
 * Bundle.
 */
package com.melsavo.renvovo.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.xuxu.wdsbiji.R;

import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.common.core.ViewStyles;
import g.k.a.colorinput.CheckerboardDrawable;

public class ColorPanelView extends View
{
    public ColorPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        TypedArray a2 = getContext().obtainStyledAttributes(attrs, ViewStyles.ColorPanelView);
        // Index 0 of the ViewStyles.ColorPanelView attributes is the shape; without it the panel
        // is a circle.
        shape = a2.getInt(0, 1);
        split = false;

        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPickerBorderColor, value, true);
        this.borderColor = value.data;
        // -9539986 equals 0xFF6E6E6E, the field's initial value. When the theme gives that grey,
        // the colour of android textColorSecondary is tried, and getColor keeps the themed value
        // if none is found.
        if(borderColor == -9539986)
        {
            value = new TypedValue();
            TypedArray a = context.obtainStyledAttributes(value.data, new int[]{android.R.attr.textColorSecondary});
            this.borderColor = a.getColor(0, this.borderColor);
            a.recycle();
        }
        this.borderWidth = AppUtils.dpToPx(1f);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);

        if (split)
        {
            originalColorPaint = new Paint();
        }
    }

    public void showToast()
    {
        int[] location = new int[2];
        Rect screen = new Rect();
        getLocationOnScreen(location);
        getWindowVisibleDisplayFrame(screen);

        Context context = getContext();
        int width = getWidth();
        int height = getHeight();
        // The view's centre in screen coordinates anchors the toast.
        int screenY = location[1] + height / 2;
        int screenX = location[0] + width / 2;

        // With Gravity.END in a left-to-right layout the x offset counts from the right screen
        // edge, so the centre is converted. Example: on a 1080-pixel-wide screen a centre at 200
        // becomes 880.
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR)
        {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenX = screenWidth - screenX;
        }

        Toast cheatSheet;

        // A resource id of 0 means none was set, so the text comes from kx1.p2 for the current
        // colour instead.
        if(colorStringResourceId == 0)
        {
            String colorName = kx1.p2(this.color);
            cheatSheet = Toast.makeText(context, colorName, Toast.LENGTH_SHORT);
        }
        else
        {
            cheatSheet = Toast.makeText(context, colorStringResourceId, Toast.LENGTH_SHORT);
        }

        // If the view's centre lies within the visible frame's height, the toast is pinned just
        // below the view, offset by the frame's top. Otherwise it is centred at the bottom, raised
        // by the view's height.
        if (screenY < screen.height())
        {
            cheatSheet.setGravity(Gravity.TOP | Gravity.END, screenX, location[1] + height - screen.top);
        }
        else
        {
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }
        cheatSheet.show();
    }

    public int getBorderColor()
    {
        return this.borderColor;
    }

    public int getColor()
    {
        return color;
    }

    public int getShape()
    {
        return shape;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        borderPaint.setColor(borderColor);
        colorPaint.setColor(color);

        // shape 0 is a rectangle, shape 1 a circle
        if (shape == 0)
        {
            if (borderWidth > 0)
            {
                canvas.drawRect(outerRect, borderPaint);
            }
            // The checkerboard is drawn under the colour rectangle, so it shows through
            // translucent colours. The border is the part of the outer rectangle that the inner
            // one, inset by borderWidth, leaves uncovered.
            if (checkerboardDrawable != null)
            {
                checkerboardDrawable.draw(canvas);
            }
            canvas.drawRect(innerRect, colorPaint);
        }
        else if (shape == 1)
        {
            // The circle is centred in the measured size with a radius of half the measured width,
            // which onMeasure makes equal to the height. The colour circle is shrunk by
            // borderWidth to leave the border ring.
            int outerRadius = getMeasuredWidth() / 2;

            if (borderWidth > 0)
            {
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, outerRadius, borderPaint);
            }
            if (this.split)
            {
                canvas.drawArc(this.ovalRect, 90, 180, true, this.originalColorPaint);
                canvas.drawArc(this.ovalRect, 270, 180, true, this.colorPaint);
            }
            else
            {
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, outerRadius - borderWidth, this.colorPaint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (shape == 0)
        {
            // Shape 0 takes the sizes the parent offers, ignoring measure mode and content.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            this.setMeasuredDimension(width, height);
        }
        else if (shape == 1)
        {
            // Shape 1 measures against the width spec in both directions, then forces a square
            // whose side is the measured width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            this.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
        else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Only a Bundle from onSaveInstanceState is unpacked; any other state goes to the
        // superclass unchanged.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            this.color = bundle.getInt("color");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle state = new Bundle();
        // The superclass state is nested under its own key, so both it and color come back in
        // onRestoreInstanceState.
        state.putParcelable("instanceState", super.onSaveInstanceState());
        state.putInt("color", this.color);
        return state;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Nothing is computed for a plain circle, which onDraw sizes from the measured width.
        if (shape == 0 || split)
        {
            outerRect = new Rect();
            outerRect.left = getPaddingLeft();
            outerRect.right = w - getPaddingRight();
            outerRect.top = getPaddingTop();
            outerRect.bottom = h - getPaddingBottom();

            if (split)
            {
                ovalRect = new RectF(outerRect.left + borderWidth, outerRect.top + borderWidth, outerRect.right - borderWidth, outerRect.bottom - borderWidth);
            }
            else
            {
                this.innerRect = new Rect(outerRect.left + borderWidth, outerRect.top + borderWidth, outerRect.right - borderWidth, outerRect.bottom - borderWidth);
                // A new checkerboard is made on each size change and bounded to innerRect, so it
                // sits exactly under the colour fill.
                this.checkerboardDrawable = new CheckerboardDrawable(AppUtils.dpToPx(4f));
                checkerboardDrawable.setBounds(Math.round(innerRect.left), Math.round(innerRect.top), Math.round(innerRect.right), Math.round(innerRect.bottom));
            }

        }
    }

    public void setBorderColor(int color)
    {
        this.borderColor = color;
        invalidate();
    }

    public void setColor(int color)
    {
        this.color = color;
        invalidate();
    }

    public void setColorStringResourceId(int resourceId)
    {
        // A non-zero id makes showToast use that string instead of kx1.p2.
        this.colorStringResourceId = resourceId;
    }

    public void setOriginalColor(int color)
    {
        // This has an effect only when originalColorPaint was created in the constructor, and it
        // requests no redraw.
        if (originalColorPaint != null)
        {
            originalColorPaint.setColor(color);
        }

    }

    public void setShape(int shape)
    {
        this.shape = shape;
        invalidate();
    }

    public int borderColor = 0xFF6E6E6E;
    public Paint borderPaint;
    public Drawable checkerboardDrawable;
    public Rect innerRect;
    public RectF ovalRect = new RectF();
    public Paint originalColorPaint;
    public Rect outerRect;
    public Paint colorPaint;
    public int color = Color.BLACK;
    public int borderWidth;
    public int colorStringResourceId = 0;
    public boolean split;
    public int shape;
}
