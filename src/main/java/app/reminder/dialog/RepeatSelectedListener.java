/*
 * When a repeat is picked, it is stored in the host's repeat info and the frequency is read back
 * from there. That frequency is written into the text field and the label. The host then updates
 * week-group visibility and the OK button, hides the keyboard and moves focus to the dummy frame.
 */
package app.reminder.dialog;

import android.view.View;
import android.widget.AdapterView;

public class RepeatSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RepeatDialogFragment host;

    public RepeatSelectedListener(RepeatDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final ReminderRepeat repeat = (ReminderRepeat) parent.getItemAtPosition(position);
        host.repeatInfo.setRepeat(repeat);
        // The frequency is read after setRepeat so the field shows whatever value setRepeat left.
        final int frequency = host.repeatInfo.frequency;
        // If a text watcher is attached to this field, setText triggers it as well.
        host.frequencyEditText.setText(Integer.toString(frequency));
        host.updateFrequencyText(frequency);

        host.updateWeekGroupVisibility();
        host.updateOkButtonState();

        host.hideSoftKeyboard();
        host.dummyFrameLayout.requestFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
