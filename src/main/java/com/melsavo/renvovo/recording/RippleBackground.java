/*
 * A RelativeLayout that draws one centred circle, filled or outlined, and holds an AnimatorSet for
 * rippling it. The constructor reads colour, stroke width, radius, duration, count and style from
 * styled attributes and builds the shared Paint. It then sizes a square RippleView to fit the
 * circle plus stroke and attaches a RippleAnimationListener to the set. The static helpers build
 * matching X and Y scale animators and compute a target scale from duration, radius and start
 * scale.
 */
package com.melsavo.renvovo.recording;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.xuxu.wdsbiji.R;

import app.renvovo.core.Styleables;
import app.recording.RecordingDialogTag;
import app.recording.RippleAnimationListener;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout
{
    public Paint paint;

    public int rippleColor;
    public float strokeWidth;
    public int duration;
    public int rippleStyle;
    public float radius;
    public float rippleCount;
    public float startScale = 1.0f;

    public RelativeLayout.LayoutParams layoutParams;
    public AnimatorSet animatorSet;

    public RippleView rippleView;
    public boolean isRippling = false;
    public int ripplePosition = 0;

    public RecordingDialogTag rippleState;

    public RippleBackground(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Skipped in the layout editor, which leaves paint, layoutParams, animatorSet and
        // rippleView null.
        if (!this.isInEditMode())
        {
            if (attrs == null)
            {
                throw new IllegalArgumentException("Attributes should be provided to this view,");
            }

            // Typed array indexes: 0 colour, 1 duration, 2 radius, 3 count, 4 stroke width, 5
            // style; duration defaults to 3000, count to 6.0 and style to 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RippleBackground);
            this.rippleColor = typedArray.getColor(
                0,
                this.getResources().getColor(R.color.recordingRippleColorLight));

            this.strokeWidth = typedArray.getDimension(
                4,
                this.getResources().getDimension(R.dimen.rippleStrokeWidth));

            this.radius = typedArray.getDimension(
                2,
                this.getResources().getDimension(R.dimen.rippleRadius));

            this.duration = typedArray.getInt(1, 3000);
            this.rippleCount = typedArray.getFloat(3, 6.0f);
            this.rippleStyle = typedArray.getInt(5, 0);
            typedArray.recycle();

            this.paint = new Paint();
            this.paint.setAntiAlias(true);

            // Style 0 fills the circle, so the stroke width is zeroed and adds nothing to the
            // size; any other value draws an outline.
            if (this.rippleStyle == 0)
            {
                this.strokeWidth = 0;
                this.paint.setStyle(Paint.Style.FILL);
            }
            else
            {
                this.paint.setStyle(Paint.Style.STROKE);
            }

            this.paint.setColor(this.rippleColor);
            // For example, a radius of 40 px with a 4 px stroke gives an 88 px square; with style
            // 0 the stroke is zero and the square is 80 px.
            int rippleDiameter = (int)((this.radius + this.strokeWidth) * 2);
            this.layoutParams = new RelativeLayout.LayoutParams(rippleDiameter, rippleDiameter);
            this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            this.animatorSet = new AnimatorSet();
            this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

            this.rippleView = new RippleView(this.getContext());
            this.addView(this.rippleView, this.layoutParams);

            this.animatorSet.addListener(new RippleAnimationListener(this));
        }
    }

    /**
     * An inner class, so onDraw can use the outer paint and strokeWidth.
     */
    public class RippleView extends View
    {
        public RippleView(Context context)
        {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            // Circle centred in the square of the shorter side.
            float radius = Math.min(this.getWidth(), this.getHeight()) / 2;
            // The half-size comes from integer division, so a width of 101 gives 50; subtracting
            // the stroke keeps an outline inside the bounds, since a stroke is centred on the
            // circle's path.
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }

    /**
     * Returns two animators, X then Y, with the same range and duration, so that adding both to
     * one set scales the view uniformly; ObjectAnimator maps "ScaleX" to setScaleX.
     */
    public static ArrayList<Animator> createScaleAnimators(
        View view,
        float start,
        float end,
        int duration)
    {
        ArrayList<Animator> animators = new ArrayList<>();

        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "ScaleX", start, end);
        scaleXAnimator.setDuration(duration);
        animators.add(scaleXAnimator);

        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "ScaleY", start, end);
        scaleYAnimator.setDuration(duration);
        animators.add(scaleYAnimator);

        return animators;
    }

    /**
     * Below a radius of 512 the factor stays 0, and the result is 1.0 whatever the start scale.
     * From 512 up, the factor is duration / max(1024, radius). For example, duration 3000, radius
     * 600 and start scale 2.0 give a factor of 3000 / 1024 ≈ 2.93 and a result of 1.0 × 2.93 + 1.0
     * ≈ 3.93. A start scale of 1.0 always gives 1.0.
     */
    public static float computeRippleScale(int duration, int radius, float startScale)
    {
        float scale = 0.0f;

        float minSize = 512.0f;
        float maxSize = 1024.0f;
        if (radius >= minSize)
        {
            scale = duration / Math.max(maxSize, radius);
        }

        return (startScale - 1.0f) * scale + 1.0f;
    }
}
