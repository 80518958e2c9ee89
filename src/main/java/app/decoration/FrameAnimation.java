/*
 * Copies another AnimationDrawable's frames and durations, then intercepts frame selection:
 * indexes from the last one up are not passed to super, and finishListener is called once per
 * start().
 */
package app.decoration;

import android.graphics.drawable.AnimationDrawable;

public class FrameAnimation extends AnimationDrawable {

    public interface OnFinishListener {
        void onFinished();
    }

    public OnFinishListener finishListener;
    public boolean finished = true;

    public FrameAnimation(AnimationDrawable src) {
        for (int i = 0; i < src.getNumberOfFrames(); ++i) {
            this.addFrame(src.getFrame(i), src.getDuration(i));
        }
    }

    @Override
    public boolean selectDrawable(int index) {
        // Stop at the last frame and notify the listener once per run
        if (index >= this.getNumberOfFrames() - 1) {
            // finished starts true and only start() clears it, so the listener cannot fire before
            // the first start or twice in one run.
            if (!finished) {
                finished = true;
                if (finishListener != null)
                    finishListener.onFinished();
            }

            return false;
        }

        return super.selectDrawable(index);
    }

    @Override
    public void start() {
        finished = false;
        super.start();
    }
}
