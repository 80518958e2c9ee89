package com.calmetor.draw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A white sheet drawn on with the finger in black strokes. The strokes go straight into the
 * picture, which starts as a given picture or, once the view is laid out, as a blank sheet of the
 * view's size.
 */
public class DrawingView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public Bitmap picture;
    public Canvas pictureCanvas;
    public float lastX;
    public float lastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture.copy(Bitmap.Config.ARGB_8888, true);
        pictureCanvas = new Canvas(this.picture);
        invalidate();
    }

    public Bitmap getPicture() {
        return picture;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (picture == null && w > 0 && h > 0) {
            Bitmap blank = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.WHITE);
            setPicture(blank);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pictureCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // A tap alone leaves a dot.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            default:
                return false;
        }
        pictureCanvas.drawPath(path, paint);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            canvas.drawBitmap(picture, 0, 0, null);
        }
    }
}
