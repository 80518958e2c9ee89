/*
 * Vertical brightness slider: a rounded track shaded from the current hue and saturation at full
 * brightness down to black, with a ring thumb marking the value v. Touches map the y coordinate to
 * v through setValueFromY. setV and setColor both rebuild adjustedColor from the stored color with
 * v as its brightness, then redraw and pass adjustedColor to the ColorPicker.BrightnessCallback
 * listener. The shared hsv array carries hue and saturation between these calls and onDraw.
 */
package com.melsavo.renvovo.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.display.ThemeHelper;
import g.k.a.colorinput.ColorPicker;

public class BrightnessPickerView extends View
{
    public interface ColorSelectedListener
    {

    }

    public BrightnessPickerView(Context context, AttributeSet attr)
    {
        super(context, attr);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPickerBorderColor, value, true);
        borderColor = value.data;
        borderWidth = AppUtils.dpToPx(1.0f);

        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);

        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(strokeWidth);

        lightColor = ThemeHelper.getColorRes(R.color.primaryTextColorLight);
        darkColor = ThemeHelper.getColorRes(R.color.primaryTextColorDark);
    }

    /**
     * Fills the upper half of a circle of the given radius whose bounding square starts at left,
     * top. The pre-Lollipop branch uses the RectF overload because the float-coordinate drawArc
     * came in API 21.
     */
    public static void drawTopSemicircle(Canvas canvas, Paint paint, float left, float top, float radius)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            canvas.drawArc(left, top, left + (float) (radius * 2.0), top + (float) (radius * 2.0), 180, 180, true, paint);
        }
        else
        {
            canvas.drawArc(new RectF(left, top, left + (float) (radius * 2.0), top + (float) (radius * 2.0)), 180, 180, true, paint);
        }
    }

    /**
     * Like drawTopSemicircle, but sweeps from 0 to 180 degrees to fill the lower half.
     */
    public final void drawBottomSemicircle(Canvas canvas, Paint paint, float left, float top, float radius)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            canvas.drawArc(left, top, left + (float) (radius * 2.0), top + (float) (radius * 2.0), 0, 180, true, paint);
        }
        else
        {
            canvas.drawArc(new RectF(left, top, left + (float) (radius * 2.0), top + (float) (radius * 2.0)), 0, 180, true, paint);
        }
    }

    public final boolean setValueFromY(int y)
    {
        float radius = getWidth() / 2.0f;
        // The track runs from one radius below the top to one radius above the bottom. Example:
        // width 40 and height 240 give radius 20 and span 200. y = 120 gives 1 − 0.5 = 0.5, y = 10
        // clamps to v = 1 and y = 300 clamps to v = 0.
        float v = 1.0f - Math.min(1.0f, Math.max(0.0f, (y - radius) / (getHeight() - radius - radius)));
        setV(v);
        // Always true, so onTouchEvent consumes the gesture and keeps receiving its move and up
        // events.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // hsv is shared with setColor and setV, so its brightness is swapped to 1 and to 0 for the
        // two end colours and then restored. The end at 0 is always black.
        float oldV = hsv[2];
        hsv[2] = 1.0f;
        int topColor = Color.HSVToColor(hsv);
        hsv[2] = 0.0f;
        int bottomColor = Color.HSVToColor(hsv);
        hsv[2] = oldV;

        float radius = getWidth() / 2.0f;

        // Border-coloured semicircles at full radius are drawn first, then covered by the end
        // colours inset by borderWidth, which leaves a border ring. The middle gets a
        // border-coloured rectangle across the full width and a gradient inset on both sides.
        bgPaint.setColor(borderColor);
        drawTopSemicircle(canvas, bgPaint, 0, 0, radius);
        drawBottomSemicircle(canvas, bgPaint, 0 , getHeight() - radius * 2.0f, radius);

        bgPaint.setColor(topColor);
        drawTopSemicircle(canvas, bgPaint, borderWidth, borderWidth, radius - borderWidth);

        bgPaint.setColor(bottomColor);
        drawBottomSemicircle(canvas, bgPaint, borderWidth, getHeight() - radius * 2.0f + borderWidth, radius - borderWidth);

        bgPaint.setColor(borderColor);
        canvas.drawRect(0, radius, getWidth(), getHeight() - radius, bgPaint);

        final Shader shader = new LinearGradient(borderWidth, radius, borderWidth, getHeight() - radius, topColor, bottomColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        gradientPaint.setColor(topColor);
        canvas.drawRect(borderWidth, radius, getWidth() - borderWidth, getHeight() - radius, gradientPaint);

        thumbPaint.setColor(ThemeHelper.chooseBetterContrast(lightColor, darkColor, adjustedColor));
        // The thumb centre runs from y = radius at v = 1 to height − radius + 1 at v = 0. With
        // height 240 and radius 20, v = 0.5 puts it at 0.5 × 201 + 20 = 120.5. Its radius leaves
        // room for the border and half the stroke.
        canvas.drawCircle(radius, (1.0f - v) * (getHeight() - radius - radius + 1.0f) + radius, radius - borderWidth - strokeWidth / 2.0f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Down, move and up all set the value; cancel and any other action are not handled.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            {
                event.getX();
                int eventY = (int) event.getY();
                return setValueFromY(eventY);
            }
            default:
                return false;
        }
    }

    public void setColor(int color)
    {
        // Hue and saturation come from the new colour, but the current brightness v is kept.
        this.color = color;
        Color.colorToHSV(color, hsv);
        hsv[2] = v;
        adjustedColor = Color.HSVToColor(hsv);
        invalidate();
        ((ColorPicker.BrightnessCallback)colorSelectedListener).a(adjustedColor);
    }

    public void setColorSelectedListener(ColorSelectedListener listener)
    {
        colorSelectedListener = listener;
    }

    public void setV(float vv)
    {
        this.v = vv;
        // adjustedColor is rebuilt from the stored base colour each time, so repeated brightness
        // changes never compound.
        Color.colorToHSV(this.color, hsv);
        hsv[2] = v;
        this.adjustedColor = Color.HSVToColor(hsv);
        invalidate();
        ((ColorPicker.BrightnessCallback)colorSelectedListener).a(adjustedColor);
    }

    public final Paint bgPaint = new Paint();
    public int borderWidth;
    public int borderColor;
    public final Paint gradientPaint = new Paint();
    public final Paint thumbPaint = new Paint();
    public final float strokeWidth = AppUtils.dpToPx(4.0f);
    public float v = 1.0f;
    public float[] hsv = new float[3];
    public int color;
    public int adjustedColor;
    public ColorSelectedListener colorSelectedListener;
    public int lightColor;
    public int darkColor;
}
