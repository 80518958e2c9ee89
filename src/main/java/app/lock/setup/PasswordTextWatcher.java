/*
 * Watches the first password field of SetupPasswordFragment. When the length and match rules hold,
 * it runs the same save-and-finish steps as ConfirmPasswordTextWatcher, guarded by the fragment's
 * shared done flag. Otherwise it restores the choose-password hint and re-arms a delayed
 * minimum-length warning.
 */
package app.lock.setup;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.xuxu.wdsbiji.R;

import app.backup.PasswordStore;
import app.note.model.Password;
import app.options.AppUtils;

public class PasswordTextWatcher implements TextWatcher {

    public final @NonNull SetupPasswordFragment fragment;

    public PasswordTextWatcher(@NonNull SetupPasswordFragment fragment) {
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
        // Once done is set by either watcher, further edits to this field are ignored.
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
                    // Here the success hint appears only when the encoded password was non-blank
                    // and saved, unlike in ConfirmPasswordTextWatcher.
                    fragment.passwordInputLayout.setHint(fragment.getString(R.string.setup_password_success));
                }
            }
            fragment.passwordEditText.setEnabled(false);
            fragment.confirmPasswordEditText.setEnabled(false);
            fragment.confirmPasswordInputLayout.setHint(null);
            AppUtils.setFocusedHintColor(fragment.passwordInputLayout, fragment.successTextColor, true);
            fragment.done = true;
            return;
        }

        // Any pending length check is dropped, so only the latest edit can show the warning.
        fragment.passwordEditText.removeCallbacks(fragment.minLengthCheck);
        fragment.passwordInputLayout.setHint(fragment.getString(R.string.choose_your_password));
        AppUtils.setFocusedHintColor(fragment.passwordInputLayout, fragment.accentColor, false);

        // The warning is scheduled 2.5 s after the last edit only for non-blank text that is still
        // too short; clearing the field cancels it.
        boolean minLengthNotMet = !SetupPasswordFragment.isPasswordLongEnough(fragment)
                && !AppUtils.isBlank(fragment.getPasswordText());
        if (minLengthNotMet) {
            fragment.passwordEditText.postDelayed(fragment.minLengthCheck, 2500L);
        }
    }
}
