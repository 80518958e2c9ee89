package app.display;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the view once its fade-out animation ends (ThemeHelper.fadeOutView).
 */
public class HideOnEndListener implements Animator.AnimatorListener {

    public final View view;

    public HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
