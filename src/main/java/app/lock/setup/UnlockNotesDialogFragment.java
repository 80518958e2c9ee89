/*
 * Asks the user to confirm unlocking locked notes, with the message pluralised by the count passed
 * in the arguments. The positive button notifies the target fragment through UnlockNotesListener
 * and the dialog closes itself.
 */
package app.lock.setup;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

public class UnlockNotesDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The caller must supply arguments carrying the count; the same count selects the plural
        // form and fills it.
        int lockedNoteCount = getArguments().getInt("INTENT_EXTRA_LOCKED_NOTE_COUNT");

        String message = getResources().getQuantityString(
            R.plurals.secret_unlock_notes_message_template, lockedNoteCount, lockedNoteCount);
        String positiveButton = getString(R.string.secret_unlock_notes_button);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        // The dialog dismisses automatically after this runs; a target that does not implement
        // UnlockNotesListener gets no notice.
        builder.setPositiveButton(positiveButton, (dialog, which) -> {
            Fragment fragment = getTargetFragment();
            if (fragment instanceof UnlockNotesListener) {
                ((UnlockNotesListener) fragment).onUnlockConfirmed();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setTitle(R.string.secret_unlock_notes_title);
        return builder.create();
    }
}
