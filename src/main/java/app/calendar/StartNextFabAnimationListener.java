/*
 * Links animations on the fragment's fab: once the animation it is attached to ends, it starts the
 * stored next animation on the same button.
 */
package app.calendar;

import android.view.animation.Animation;

public class StartNextFabAnimationListener implements Animation.AnimationListener {
    public final NoteCalendarFragment noteCalendarFragment;
    public final Animation animation;

    public StartNextFabAnimationListener(NoteCalendarFragment noteCalendarFragment, Animation animation) {
        this.noteCalendarFragment = noteCalendarFragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // this.animation is the stored follow-up; the bare name would be the finished animation
        // passed in.
        noteCalendarFragment.fab.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
