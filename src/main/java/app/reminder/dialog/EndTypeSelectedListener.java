/*
 * Reacts to the end-type spinner. Forever sets the repeat's end timestamp to 0 and Until sets it
 * to the host's default end timestamp. The host then refreshes its end text and OK button, hides
 * the keyboard and moves focus to a dummy frame.
 */
package app.reminder.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.options.AppUtils;

public class EndTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RepeatDialogFragment host;

    public EndTypeSelectedListener(RepeatDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final EndType endType = (EndType) parent.getItemAtPosition(position);
        if (endType == EndType.Forever) {
            host.repeatInfo.endTimestamp = 0L;
        } else {
            // Forever and Until are the only end types handled here, so any other item must be
            // Until.
            AppUtils.checkState(endType == EndType.Until);
            host.repeatInfo.endTimestamp = host.defaultEndTimestamp;
        }
        host.updateEndText();

        host.updateOkButtonState();

        host.hideSoftKeyboard();
        // Focus moves to the dummy frame so no input view keeps focus after a spinner pick.
        host.dummyFrameLayout.requestFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
