/*
 * At the end of the animation it listens to, sets the fragment's fab to GONE, so the button leaves
 * the layout once it has animated out. Start and repeat need no action.
 */
package app.calendar;

import android.view.View;
import android.view.animation.Animation;

public class HideFabAfterAnimationListener implements Animation.AnimationListener {
    public final NoteCalendarFragment noteCalendarFragment;

    public HideFabAfterAnimationListener(NoteCalendarFragment noteCalendarFragment) {
        this.noteCalendarFragment = noteCalendarFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        noteCalendarFragment.fab.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
