/*
 * Draws a ring at one point on the colour wheel. setCurrentPoint copies the point into
 * currentPoint and asks for a redraw, and onDraw strokes two circles of the same radius around
 * that point.
 */
package g.k.a.colorinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import app.options.AppUtils;

/**
 * The ring that marks the picked point on the colour wheel.
 */
public class ColorWheelSelectorView extends View {
    public final PointF currentPoint = new PointF();
    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius = AppUtils.dpToPx(8f);

    public ColorWheelSelectorView(Context context) {
        super(context);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(AppUtils.dpToPx(3f));
        outerPaint.setColor(Color.BLACK);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(AppUtils.dpToPx(1.5f));
        innerPaint.setColor(Color.WHITE);
    }

    public void setCurrentPoint(PointF point) {
        currentPoint.set(point);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The wide black stroke goes first, so the narrower white stroke on the same circle sits
        // inside it and the ring reads as white edged with black on both sides.
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, outerPaint);
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, innerPaint);
    }
}
