/*
 * Second step of the text fit: on the next global layout it removes itself and resizes the owner's
 * TextView according to its line count.
 */
package app.options;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class FitTextRetryListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FitTextListener owner;

    public FitTextRetryListener(@NonNull FitTextListener listener) {
        this.owner = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            owner.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
            //noinspection deprecation
            owner.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        int currentLineCount = owner.textView.getLineCount();
        if (currentLineCount > 1) {
            float minTextSizePx = AppUtils.spToPx(14);
            // Text wrapping past one line shrinks to three fifths of the base size, but not below
            // 14 sp in pixels; a 60 px base gives 36 px. One line restores the base size, and zero
            // lines changes nothing.
            float textSize = Math.max(minTextSizePx, (3.0F * owner.textSize) / 5.0F);
            owner.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        else if (currentLineCount == 1) {
            owner.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.textSize);
        }
    }
}
