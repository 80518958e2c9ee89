/*
 * Chains two animations on the fragment's floating action button: when the watched animation ends,
 * the stored one starts on the button.
 */
package app.calendar;

import android.view.animation.Animation;

public class StartNextAnimationListener implements Animation.AnimationListener {
    public final NoteCalendarFragment calendarFragment;
    public final Animation animation;

    public StartNextAnimationListener(NoteCalendarFragment calendarFragment, Animation animation) {
        this.calendarFragment = calendarFragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The parameter shadows the field, so this.animation is needed to start the stored
        // animation, not the one that just ended.
        calendarFragment.fab.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
