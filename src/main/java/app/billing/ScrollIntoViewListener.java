package app.billing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Scrolls the shop so the row whose description just faded in is fully visible.
 */
public class ScrollIntoViewListener extends AnimatorListenerAdapter {
    public final ConsentManager fragment;

    public ScrollIntoViewListener(ConsentManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, since animators report onAnimationEnd after onAnimationCancel.
        ConsentManager.scrollSelectedIntoView(fragment);
    }
}
