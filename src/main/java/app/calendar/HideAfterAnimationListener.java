package app.calendar;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the month view to GONE when its animation ends, so it stops taking layout space.
 */
public class HideAfterAnimationListener implements Animation.AnimationListener {
    public final CalendarFragment calendarFragment;

    public HideAfterAnimationListener(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        calendarFragment.monthView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
