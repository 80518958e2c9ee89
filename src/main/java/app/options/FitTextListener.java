/*
 * First step of the text fit started by AppUtils.fitTextSize: on the first global layout it
 * removes itself and registers FitTextRetryListener, so the line count is checked on the layout
 * after that. It holds the view and base size that the retry reads.
 */
package app.options;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FitTextListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView textView;
    public final float textSize;

    public FitTextListener(@NonNull TextView textView, float textSize) {
        this.textView = textView;
        this.textSize = textSize;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16; older releases only have the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
            //noinspection deprecation
            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // Measure the line count again on the next layout pass.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new FitTextRetryListener(this));
    }
}
