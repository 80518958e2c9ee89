/*
 * Asks the user to confirm logging out, with a message built from the display name in the
 * arguments. Confirming notifies the target fragment through LogOutListener; cancel just closes
 * the dialog.
 */
package app.settings;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

public class LogOutDialogFragment extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        String userDisplayName = arguments.getString("INTENT_EXTRA_DISPLAY_NAME");

        String message = getString(com.xuxu.wdsbiji.R.string.preference_log_out_template, userDisplayName);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(com.xuxu.wdsbiji.R.string.preference_log_out, (dialog, which) ->
        {
            // Confirming does nothing unless a target fragment implementing LogOutListener was
            // set.
            Fragment targetFragment = getTargetFragment();
            if (targetFragment instanceof LogOutListener)
            {
                ((LogOutListener) targetFragment).onLogOut();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }
}
