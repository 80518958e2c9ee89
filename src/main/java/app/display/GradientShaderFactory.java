/*
 * Builds a linear-gradient shader for a ShapeDrawable from start and end points given as fractions
 * of the drawable's size, so the gradient is recomputed to fit the shape each time it is resized.
 */
package app.display;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final float startXRatio;
    public final float startYRatio;
    public final float endXRatio;
    public final float endYRatio;
    public final int[] colors;

    public GradientShaderFactory(float startXRatio, float startYRatio, float endXRatio, float endYRatio, int[] colors) {
        this.startXRatio = startXRatio;
        this.startYRatio = startYRatio;
        this.endXRatio = endXRatio;
        this.endYRatio = endYRatio;
        this.colors = colors;
    }

    @Override
    public Shader resize(int width, int height) {
        // For a 200 by 100 shape with ratios 0, 0, 1, 1, the line runs from (0, 0) to (200, 100).
        // Null positions spread the colors evenly, CLAMP repeats the edge colors beyond the ends,
        // and LinearGradient needs at least two colors.
        return new LinearGradient(width * startXRatio, height * startYRatio, width * endXRatio, height * endYRatio, colors, null, Shader.TileMode.CLAMP);
    }
}
