/*
 * Drives two-step pattern entry on the host fragment: the first pattern of at least four dots is
 * kept in host.firstPattern, and a second matching pattern is encoded, stored and locks the view.
 * awaitingConfirm links onComplete, onStarted and the delayed clear, so the first pattern is wiped
 * from the view after one second only if the user has not started drawing again.
 */
package app.lock.setup;

import com.andrognito.patternlockview.PatternLockView;
import com.xuxu.wdsbiji.R;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import app.backup.PasswordStore;
import app.note.model.Password;
import app.options.AppUtils;

import java.util.List;

public class PatternSetupListener implements PatternLockViewListener {

    public final SetupPasswordFragment host;
    public volatile boolean awaitingConfirm;

    public PatternSetupListener(final SetupPasswordFragment host) {
        this.host = host;
        this.awaitingConfirm = false;
    }

    @Override
    public void onComplete(List<PatternLockView.Dot> pattern) {
        // A pattern that is too short leaves firstPattern untouched, so the user stays on the same
        // step.
        if (pattern.size() < 4) {
            host.patternLockView.setViewMode(2);
            host.patternTextView.setText(R.string.connect_at_least_4_dots);
            return;
        }

        String pass = SetupPasswordFragment.patternToString(pattern);

        // Each dot adds at least one character, so a stored pattern is never shorter than four; a
        // length under four means no first pattern has been kept yet.
        if (host.firstPattern.length() < 4) {
            host.firstPattern = SetupPasswordFragment.patternToString(pattern);
            host.patternTextView.setText(R.string.redraw_pattern_to_confirm);
            awaitingConfirm = true;
            host.patternLockView.postDelayed(this::clearPendingPattern, 1000);
            return;
        }

        if(pass.equals(host.firstPattern)) {
            host.fadeOut(host.backButton);
            host.fadeIn(host.doneButton);

            String encrypted = Crypto.encodeObfuscated(host.firstPattern);

            if(!AppUtils.isBlank(encrypted)) {
                host.passwordResult = new Password(Password.PasswordType.Pattern, encrypted);
                PasswordStore.INSTANCE.savePasswordAsync(host.passwordResult);
                host.patternTextView.setText(R.string.setup_pattern_success);
                host.patternLockView.setViewMode(0);
            } else {
                host.patternTextView.setText(R.string.unknown_error);
                host.patternLockView.setViewMode(2);
            }

            host.done = true;
            // Input is disabled whether or not encoding produced a value, so no further drawing is
            // accepted.
            host.patternLockView.setInputEnabled(false);
        } else {
            host.patternLockView.setViewMode(2);
            host.patternTextView.setText(R.string.not_match_with_previous_pattern);
            // Emptying firstPattern makes the next drawing a new first pattern.
            host.firstPattern = "";
        }
    }

    // Clears the first drawn pattern from the view unless a new drawing has started meanwhile.
    public void clearPendingPattern() {
        if (awaitingConfirm) {
            host.patternLockView.clearPattern();
            awaitingConfirm = false;
        }
    }

    @Override
    public void onProgress(List<PatternLockView.Dot> progressPattern) {
        host.patternTextView.setText(R.string.release_finger_when_done);
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onStarted() {
        // Starting a new drawing cancels the pending one-second clear left by the first pattern.
        awaitingConfirm = false;
        if (host.firstPattern.length() < 4) {
            host.patternTextView.setText(R.string.choose_your_pattern);
        } else {
            host.patternTextView.setText(R.string.redraw_pattern_to_confirm);
        }
    }
}
