/*
 * Hue and saturation picker: a wheel background with a selector overlay on top. A touch turns the
 * point's angle into a hue and its distance relative to radius into a saturation, at full
 * brightness. It sends the colour to the ColorPicker.WheelCallback listener and moves the
 * selector. setColor does the reverse mapping to place the selector. onSizeChanged computes the
 * centre and radius that every mapping depends on, then re-applies the current colour, so the
 * selector is placed only once the view has a size.
 */
package com.melsavo.renvovo.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.options.AppUtils;
import g.k.a.colorinput.ColorPicker;
import g.k.a.colorinput.ColorWheelBackgroundView;
import g.k.a.colorinput.ColorWheelSelectorView;

public class ColorWheelView extends FrameLayout
{
    public interface ColorWheelListener
    {

    }

    public ColorWheelView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet, 0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View wheel = new ColorWheelBackgroundView(context);
        // inset is a field initializer, which Java runs after super(...) and before these
        // statements, so it already holds its 8 dp value here. The padding keeps the wheel within
        // the radius reduced by the same inset.
        int padding = (int) inset;
        wheel.setPadding(padding, padding, padding, padding);
        addView(wheel, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added second, so the selector draws above the wheel.
        selectorView = new ColorWheelSelectorView(context);
        addView(selectorView, layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                return super.onTouchEvent(event);
        }

        float eventX = event.getX();
        float eventY = event.getY();

        if (colorWheelViewListener != null)
        {
            float xDiff = eventX - centerX;
            float yDiff = eventY - centerY;
            double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
            float[] hsv = new float[]{0f, 0f, 1f};
            // Hue grows counterclockwise from the right. A touch straight above the centre gives
            // atan2(-d, 0) = -90°, plus 180 = 90. A touch straight to the right gives 180 + 180 =
            // 360, the same hue as 0. Saturation is distance over radius, clamped to 1 outside the
            // wheel.
            hsv[0] = (float)(Math.atan2(yDiff, -xDiff) / Math.PI * 180) + 180;
            hsv[1] = Math.max(0f, Math.min(1f, (float)(distance / radius)));
            int newColor = Color.HSVToColor(hsv);

            ((ColorPicker.WheelCallback)colorWheelViewListener).a(newColor);
        }

        moveSelector(eventX, eventY);

        // Down, move and up are consumed; other actions go to FrameLayout.
        return true;
    }

    public final void moveSelector(float x, float y)
    {
        float xDiff = x - centerX;
        float yDiff = y - centerY;
        double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);

        // keep the selector inside the wheel
        if (distance > radius)
        {
            // Scaling both offsets by radius/distance keeps the direction. For example, with
            // radius 100, a point 200 away is pulled halfway back, onto the rim.
            xDiff *= radius / distance;
            yDiff *= radius / distance;
        }

        currentPoint.x = centerX + xDiff;
        currentPoint.y = centerY + yDiff;
        selectorView.setCurrentPoint(currentPoint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions are forced to the smaller offered size, so the wheel is always square.
        int size = Math.min(width, height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        radius = Math.min(width, height) * .5f - inset;

        // A view too small for the inset leaves the centre and selector unchanged.
        if (radius < 0)
        {
            return;
        }

        centerX = width * .5f;
        centerY = height * .5f;
        setColor(color);
    }

    public void setColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float distance = hsv[1] * radius;
        float angle = (float) (hsv[0] / 180f * Math.PI);
        double x = distance * Math.cos(angle);
        // y is negated because screen y grows downward, which matches the touch mapping: hue 90
        // lands straight above the centre.
        double y = -distance * Math.sin(angle);
        moveSelector((float) (centerX + x), (float) (centerY + y));
        this.color = color;

        // The listener hears of every colour set here, including the re-application from
        // onSizeChanged.
        if(colorWheelViewListener != null)
        {
            ((ColorPicker.WheelCallback)colorWheelViewListener).a(this.color);
        }

    }

    public void setColorWheelViewListener(ColorWheelListener listener)
    {
        this.colorWheelViewListener = listener;
    }

    public float centerX;
    public float centerY;
    public int color = Color.MAGENTA;
    public ColorWheelListener colorWheelViewListener;
    public PointF currentPoint = new PointF();
    public float radius;
    public ColorWheelSelectorView selectorView;
    public float inset = AppUtils.dpToPx(8f);
}
