/*
 * Checks a drawn pattern inside PatternPasswordDialog. Only completion matters: the pattern is
 * turned into a string and compared with the stored password's display text. A match finishes the
 * dialog; a mismatch only changes the view mode.
 */
package app.lock.setup;

import androidx.annotation.NonNull;

import com.andrognito.patternlockview.PatternLockView;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.List;

public class PatternInputListener implements PatternLockViewListener {

    public final @NonNull PatternPasswordDialog fragment;

    public PatternInputListener(@NonNull PatternPasswordDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCleared() {}

    @Override
    public void onProgress(@NonNull List<PatternLockView.Dot> pattern) {}

    @Override
    public void onComplete(@NonNull List<PatternLockView.Dot> pattern) {
        String patternString = PatternPasswordDialog.patternToString(pattern);
        // The comparison relies on patternToString producing the same format in which the stored
        // pattern text was kept.
        if (patternString.equals(fragment.password.getDisplayText())) {
            fragment.patternLockView.setViewMode(0);
            PatternPasswordDialog.finishSuccess(fragment);
        } else {
            // On a mismatch the dialog stays open, so the user can draw again.
            fragment.patternLockView.setViewMode(2);
        }
    }

    @Override
    public void onStarted() {}
}
