/*
 * Watches the confirm-password field of SetupPasswordFragment and finishes setup once the password
 * is long enough and both fields match. It shares the fragment's done flag and success handling
 * with PasswordTextWatcher, so whichever field completes the match ends setup exactly once.
 * Otherwise it re-arms a delayed mismatch check on each edit.
 */
package app.lock.setup;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.xuxu.wdsbiji.R;

import app.backup.PasswordStore;
import app.note.model.Password;
import app.options.AppUtils;

public class ConfirmPasswordTextWatcher implements TextWatcher {

    public final @NonNull SetupPasswordFragment fragment;

    public ConfirmPasswordTextWatcher(@NonNull SetupPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // After success both fields are disabled and later text events are ignored, so the
        // password is saved at most once.
        if (fragment.done) {
            return;
        }
        if (SetupPasswordFragment.isPasswordLongEnough(fragment) && SetupPasswordFragment.passwordsMatch(fragment)) {
            AppUtils.hideKeyboard(fragment);
            fragment.fadeOut(fragment.backButton);
            fragment.fadeIn(fragment.doneButton);
            {
                String encrypted = Crypto.encodeObfuscated(fragment.getPasswordText());
                if (!AppUtils.isBlank(encrypted)) {
                    fragment.passwordResult = new Password(Password.PasswordType.Text, encrypted);
                    PasswordStore.INSTANCE.savePasswordAsync(fragment.passwordResult);
                }
            }
            fragment.passwordEditText.setEnabled(false);
            fragment.confirmPasswordEditText.setEnabled(false);
            fragment.passwordInputLayout.setHint(fragment.getString(R.string.setup_password_success));
            fragment.confirmPasswordInputLayout.setHint(null);
            // Unlike PasswordTextWatcher, the success hint is set even when the encoded text was
            // blank.
            AppUtils.setFocusedHintColor(fragment.passwordInputLayout, fragment.successTextColor, true);
            fragment.done = true;
            return;
        }

        // Cancelling the pending check first means only the most recent edit can ever fire it, so
        // fast typing never shows a stale mismatch warning.
        fragment.confirmPasswordEditText.removeCallbacks(fragment.confirmMatchCheck);
        fragment.confirmPasswordInputLayout.setHint(fragment.getString(R.string.reenter_password_to_confirm));
        AppUtils.setFocusedHintColor(fragment.confirmPasswordInputLayout, fragment.accentColor, false);

        // Only a non-empty confirm field that differs schedules confirmMatchCheck, 2.5 s later; an
        // empty field just keeps the reset hint.
        boolean mismatch = !SetupPasswordFragment.passwordsMatch(fragment)
                && !AppUtils.isBlank(fragment.confirmPasswordEditText.getText().toString());
        if (mismatch) {
            fragment.confirmPasswordEditText.postDelayed(fragment.confirmMatchCheck, 2500L);
        }
    }
}
