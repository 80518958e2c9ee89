package g.k.a.colorinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;

/**
 * The hue and saturation disc of ColorWheelView, inside the view's padding: hue 0 at the right,
 * growing counter-clockwise, and saturation from 0 at the centre to 1 at the rim, as
 * ColorWheelView reads touches.
 */
public class ColorWheelBackgroundView extends View {
    public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelBackgroundView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The disc fits the smaller padded side. For example, 300 by 200 after padding gives a
        // radius of 100.
        float radius = Math.min(width, height) * .5f;
        // Padding can leave no room at all. RadialGradient throws for a radius that is not
        // positive, so nothing is drawn then.
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width * .5f;
        float centerY = getPaddingTop() + height * .5f;

        // A sweep gradient turns clockwise on screen, so the hues are laid out backwards.
        int[] colors = new int[13];
        float[] hsv = new float[]{0f, 1f, 1f};
        for (int i = 0; i < colors.length; ++i) {
            // This makes thirteen stops from 360 down in 30 degree steps: 0, 330, 300, … 30, 0.
            // Both ends are hue 0, so the ring closes without a seam.
            hsv[0] = (360f - i * 30f) % 360f;
            colors[i] = Color.HSVToColor(hsv);
        }
        // The centre depends on the current size and padding, so the shader is rebuilt on every
        // draw.
        huePaint.setShader(new SweepGradient(centerX, centerY, colors, null));
        canvas.drawCircle(centerX, centerY, radius, huePaint);

        // Opaque white at the centre fades to clear white at the rim. Over the hues, this gives
        // saturation 0 in the middle and full saturation at the edge.
        saturationPaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(centerX, centerY, radius, saturationPaint);
    }
}
