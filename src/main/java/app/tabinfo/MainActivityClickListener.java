/*
 * Dismisses the MainActivity's snackbar whenever the view this listener is attached to is clicked.
 */
package app.tabinfo;

import android.view.View;

import com.melsavo.renvovo.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissSnackbar();
    }

}
