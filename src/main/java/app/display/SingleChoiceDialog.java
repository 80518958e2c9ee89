/*
 * Shows a titled single-choice list built from its arguments bundle and reports the tapped index
 * along with the caller's request code. The report goes to the parent fragment if it implements
 * ChoiceListener, otherwise to the host activity if that does, and the dialog then closes.
 */
package app.display;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SingleChoiceDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown. The title is a string resource id, and
        // a missing checked-item key yields 0, which preselects the first entry.
        final int TITLE = getArguments().getInt("INTENT_EXTRA_TITLE");
        final String[] ITEMS = getArguments().getStringArray("INTENT_EXTRA_ITEMS");
        final int CHECKED_ITEM = getArguments().getInt("INTENT_EXTRA_CHECKED_ITEM");
        final int REQUEST_CODE = getArguments().getInt("INTENT_EXTRA_REQUEST_CODE");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(TITLE);
        builder.setSingleChoiceItems(ITEMS, CHECKED_ITEM, (dialog, which) -> {
            Fragment targetFragment = getParentFragment();
            if (targetFragment instanceof ChoiceListener) {
                ((ChoiceListener) targetFragment).onChoiceSelected(which, REQUEST_CODE);
            } else {
                FragmentActivity targetActivity = getActivity();
                if (targetActivity instanceof ChoiceListener) {
                    ((ChoiceListener) targetActivity).onChoiceSelected(which, REQUEST_CODE);
                }
            }

            // Dismisses after every tap, even when neither the parent fragment nor the activity is
            // listening.
            dismiss();
        });

        // With a null listener, cancel only closes the dialog and sends no callback.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
