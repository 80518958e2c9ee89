package app.lock.setup;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

/**
 * Watches the text of TextPasswordDialog and finishes it once the typed text equals the stored
 * password, the counterpart of PatternInputListener for a drawn pattern.
 */
public class TextPasswordInputWatcher implements TextWatcher {

    public final @NonNull TextPasswordDialog fragment;

    public TextPasswordInputWatcher(@NonNull TextPasswordDialog fragment) {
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
        if (!fragment.success && s.toString().equals(fragment.password.getDisplayText())) {
            TextPasswordDialog.finishSuccess(fragment);
        }
    }
}
