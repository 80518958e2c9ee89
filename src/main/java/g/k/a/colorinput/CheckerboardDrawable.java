/*
 * Fills its bounds with a grid of white and light grey cells, with a white cell at the top-left
 * corner. Alpha and colour filter changes go to both paints, so the whole pattern fades or tints
 * together.
 */
package g.k.a.colorinput;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Light and dark grey squares of cellSize pixels, drawn under a swatch so that transparency shows.
 */
public class CheckerboardDrawable extends Drawable {
    public final int cellSize;
    public final Paint lightPaint = new Paint();
    public final Paint darkPaint = new Paint();

    public CheckerboardDrawable(int cellSize) {
        // The size is clamped to at least one pixel so both draw loops advance; with zero, top and
        // left would never grow.
        this.cellSize = Math.max(1, cellSize);
        lightPaint.setColor(Color.WHITE);
        darkPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        for (int top = bounds.top, row = 0; top < bounds.bottom; top += cellSize, ++row) {
            for (int left = bounds.left, column = 0; left < bounds.right; left += cellSize, ++column) {
                // Cells where row plus column is even are white, so cell (0,0) is white, (0,1)
                // grey and (1,1) white again.
                Paint paint = ((row + column) % 2 == 0) ? lightPaint : darkPaint;
                // The last row and column are clipped to the bounds, e.g. a 50-pixel-wide bounds
                // with cellSize 16 ends in a 2-pixel column.
                canvas.drawRect(left, top, Math.min(left + cellSize, bounds.right), Math.min(top + cellSize, bounds.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        lightPaint.setAlpha(alpha);
        darkPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        lightPaint.setColorFilter(colorFilter);
        darkPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
