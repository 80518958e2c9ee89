/*
 * Gesture callbacks for DoubleTapTouchListener. A confirmed single tap runs its Runnable. A double
 * tap runs its DoubleTapAction and then either clicks the view or sends it a synthetic touch-up.
 */
package app.touch;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final DoubleTapTouchListener owner;

    public DoubleTapListener(DoubleTapTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        owner.singleTapAction.run();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        owner.doubleTapAction.perform();

        if (owner.performClickOnDoubleTap) {
            owner.view.performClick();
        } else {
            long uptimeMillis = SystemClock.uptimeMillis();
            // Builds an up event at the tap coordinates with no meta state. It is delivered after
            // requesting focus, so the view handles it as if the finger had lifted there.
            MotionEvent mouseUpEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_UP, event.getX(), event.getY(), 0);
            owner.view.requestFocus();
            owner.view.dispatchTouchEvent(mouseUpEvent);
        }

        return true;
    }
}
