/*
 * Touch listener that feeds each event of a view to a GestureDetector, whose callbacks read this
 * object's view, actions and click flag.
 */
package app.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melsavo.renvovo.RenvoVoApplication;

public class DoubleTapTouchListener implements View.OnTouchListener {
    /**
     * Created during field initialization, before the constructor assigns the other fields. This
     * works because the gesture listener reads them only when later events arrive.
     */
    public final GestureDetector detector = new GestureDetector(RenvoVoApplication.instance, new DoubleTapListener(this));
    public final DoubleTapAction doubleTapAction;
    public final Runnable singleTapAction;
    public final View view;
    public final boolean performClickOnDoubleTap;

    public DoubleTapTouchListener(View view, Runnable singleTapAction, DoubleTapAction doubleTapAction, boolean performClickOnDoubleTap) {
        this.view = view;
        this.singleTapAction = singleTapAction;
        this.doubleTapAction = doubleTapAction;
        this.performClickOnDoubleTap = performClickOnDoubleTap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result means the event counts as consumed whenever the detector
        // reports handling it.
        return detector.onTouchEvent(event);
    }
}
