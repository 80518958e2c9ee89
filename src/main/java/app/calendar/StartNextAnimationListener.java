package app.calendar;

import android.view.animation.Animation;

/**
 * Chains two animations: when the first ends, the stored next one starts on the calendar's month
 * view.
 */
public class StartNextAnimationListener implements Animation.AnimationListener {
    public final CalendarFragment calendarFragment;
    public final Animation animation;

    public StartNextAnimationListener(CalendarFragment calendarFragment, Animation animation) {
        this.calendarFragment = calendarFragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        calendarFragment.monthView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
