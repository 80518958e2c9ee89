/*
 * Keeps the host dialog's repeat frequency in step with a text field. After each edit it parses
 * the text and stores the number in the host's repeat info. It then refreshes the frequency label
 * and rechecks the OK button.
 */
package app.reminder.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class CountTextWatcher implements TextWatcher {
    public final RepeatDialogFragment host;

    public CountTextWatcher(RepeatDialogFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String countString = s.toString();
        int count = 0;
        try {
            // Empty, non-numeric or out-of-int-range text is swallowed and leaves count at 0, so
            // clearing the field sets the frequency to 0.
            count = Integer.parseInt(countString);
        } catch (NumberFormatException ignore) {
        }

        host.repeatInfo.frequency = count;
        host.updateFrequencyText(count);

        host.updateOkButtonState();
    }
}
