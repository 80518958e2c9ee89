/*
 * Drives a ripple animation that restarts itself after each round. At the end of a round it reads
 * the recorder's peak amplitude, raises the running peak kept on the background, and computes a
 * new target scale. It then plays scale animators from the last scale to that target. Start,
 * cancel and repeat events do nothing.
 */
package app.recording;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

import com.melsavo.renvovo.recording.RippleBackground;

public class RippleAnimationListener implements Animator.AnimatorListener
{
    public final RippleBackground background;

    public RippleAnimationListener(RippleBackground background)
    {
        this.background = background;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        return;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Clearing isRippling stops the loop, because no new set is started.
        if (!background.isRippling)
        {
            return;
        }

        // rippleState must be a RecordingDialogFragment; any other type throws ClassCastException
        // here.
        int maxAmplitude = ((RecordingDialogFragment) background.rippleState).recorder.getMaxAmplitude();
        // ripplePosition only grows, so each scale is computed against the highest amplitude seen
        // so far: peaks of 800 and then 300 leave it at 800.
        background.ripplePosition = Math.max(background.ripplePosition, maxAmplitude);
        float scale = RippleBackground.computeRippleScale(maxAmplitude, background.ripplePosition, background.rippleCount);
        // Each round plays in a fresh set that carries over the listeners of the previous one.
        ArrayList<Animator.AnimatorListener> listeners = background.animatorSet.getListeners();
        background.animatorSet = new AnimatorSet();
        if (listeners != null)
        {
            for (Animator.AnimatorListener listener : listeners)
            {
                background.animatorSet.addListener(listener);
            }
        }
        background.animatorSet.playTogether(RippleBackground.createScaleAnimators(
                background.rippleView,
                background.startScale,
                scale,
                background.duration));
        // Saved so that the next round starts from the scale where this one ends.
        background.startScale = scale;
        background.animatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        return;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        return;
    }
}
