/*
 * Handles a repeat row choice: the custom row opens a RepeatDialogFragment for its rule, with the
 * reminder dialog as target fragment, while preset rows are applied directly.
 */
package app.reminder.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public class RepeatInfoSelectListener implements AdapterView.OnItemSelectedListener {

    public final ReminderDialogFragment dialog;

    public RepeatInfoSelectListener(ReminderDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        RepeatChoice repeatItem = (RepeatChoice) parent.getItemAtPosition(pos);
        // Repeat None marks the custom row; its rule is the working reminder that
        // syncRepeatSpinner set.
        if (repeatItem.repeat == ReminderRepeat.None) {
            NoteMode reminder = repeatItem.rule;
            RepeatDialogFragment repeatDialogFragment = new RepeatDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable("INTENT_EXTRA_REMINDER", reminder);
            repeatDialogFragment.setArguments(args);
            repeatDialogFragment.setTargetFragment(dialog, 0);
            repeatDialogFragment.show(dialog.getParentFragmentManager(), "REPEAT_INFO_DIALOG_FRAGMENT");
            dialog.getActivity();
        } else {
            // The rule is null because applyRepeatItem reads it only for repeat None.
            RepeatChoice repeatInfo = new RepeatChoice(repeatItem.repeat, null);
            ReminderDialogFragment.selectRepeat(dialog, repeatInfo);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
