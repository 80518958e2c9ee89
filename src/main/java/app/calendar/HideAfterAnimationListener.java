/*
 * When the watched animation ends, sets the fragment's floating action button to GONE, so it no
 * longer takes space or touches. Start and repeat events are ignored.
 */
package app.calendar;

import android.view.View;
import android.view.animation.Animation;

public class HideAfterAnimationListener implements Animation.AnimationListener {
    public final NoteCalendarFragment calendarFragment;

    public HideAfterAnimationListener(NoteCalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        calendarFragment.fab.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
