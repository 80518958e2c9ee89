/*
 * Gives a plain View a background that fades from fully transparent to the theme's
 * shadowViewBaseColor. The constructor builds it once. Eight color stops follow a cubic alpha
 * curve and keep the base color's RGB. They go to GradientShaderFactory with the arguments 0, 0,
 * 0, 1, and that factory is set on a rectangular PaintDrawable.
 */
package com.melsavo.renvovo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import app.display.GradientShaderFactory;

import com.xuxu.wdsbiji.R;

import androidx.core.view.ViewCompat;

public class ShadowView extends View {

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setupShadowDrawable(context);
    }

    public final void setupShadowDrawable(@NonNull Context context) {

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.shadowViewBaseColor, typedValue, true);
        int baseColor = typedValue.data;

        int minSize = 2;
        // size is always 8, since max(8, 2) is 8.
        int size = Math.max(8, minSize);

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        int[] colorArray = new int[size];

        int baseAlpha = Color.alpha(baseColor);

        for (int i = 0; i < size; ++i) {

            // factor runs from 0 at the first stop to 1 at the eighth (i = 7 gives 7 / 7).
            float factor = i * 1.0f / (size - 1);

            // Alpha rises along a cubic curve from transparent to the base alpha.
            int power = 3;
            // Example: i = 4 gives factor 4/7 ≈ 0.571. Cubed that is ≈ 0.187, so with a base alpha
            // of 255 the stop alpha is (int) 47.6 = 47.
            float intensity = (float) Math.pow(factor, power);
            intensity = Math.max(0, Math.min(1, intensity));

            int alpha = (int) (baseAlpha * intensity);

            // The computed alpha replaces the top byte, and the low 24 bits keep the base color's
            // RGB.
            colorArray[i] = alpha << 24 | (0x00ffffff & baseColor);
        }

        GradientShaderFactory gradientShaderFactory = new GradientShaderFactory(
                0,
                0,
                0,
                1,
                colorArray);
        paintDrawable.setShaderFactory(gradientShaderFactory);
        ViewCompat.setBackground(this, paintDrawable);
    }
}
