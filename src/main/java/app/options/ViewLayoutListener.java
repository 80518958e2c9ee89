/*
 * One-shot listener behind AppUtils.runAfterLayout: on the first global layout it unregisters
 * itself, then runs the callback.
 */
package app.options;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final AppUtils.VoidCallback callback;

    public ViewLayoutListener(
            @NonNull View view,
            @NonNull AppUtils.VoidCallback callback
    ) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
            //noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // Removal comes first, so a layout that the callback triggers does not run it again.
        callback.call();
    }
}
