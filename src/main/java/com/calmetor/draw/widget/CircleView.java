/*
 * Draws a filled, anti-aliased circle centred in the view, using half of the stored radius as the
 * drawn radius. The setters change the shared paint or the radius and call invalidate so the next
 * draw shows the change. setRadius only stores the value, so its change shows at the next redraw.
 */
package com.calmetor.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class CircleView extends View {
    public Paint paint;
    public float radius;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.radius = (float)8;
        this.paint.setAntiAlias(true);
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public final float getRadius() {
        return this.radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = (float)canvas.getWidth() / (float)2;
        float cy = (float)canvas.getHeight() / (float)2;
        // Centre comes from the canvas size; with the default radius of 8 the circle is drawn with
        // a radius of 4 pixels.
        canvas.drawCircle(cx, cy, this.radius / (float)2, this.paint);
    }

    public final void setAlpha(int alpha) {
        // Takes a percentage and scales it to the paint's 0–255 range with integer division, e.g.
        // 50 gives 50*255/100 = 127.
        alpha = alpha * 255 / 100;
        this.paint.setAlpha(alpha);
        this.invalidate();
    }

    public final void setCircleRadius(float radius) {
        this.radius = radius;
        this.invalidate();
    }

    public final void setColor(int color) {
        this.paint.setColor(color);
        this.invalidate();
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }
}
