/*
 * Confirmation dialog for deleting one backup or, when the INTENT_EXTRA_BACKUP argument is null,
 * every backup. Confirming calls onDeleteBackup on the target fragment with the same value; cancel
 * only dismisses.
 */
package app.backup.ui;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.note.model.BackupEntry;

public class DeleteBackupDialogFragment extends DialogFragment {
    public int warningIconResId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getContext();
        TypedValue typedValue = new TypedValue();
        // Resolves the warningIcon theme attribute to a resource id. The icon is shown only in the
        // delete-all variant.
        context.getTheme().resolveAttribute(R.attr.warningIcon, typedValue, true);
        warningIconResId = typedValue.resourceId;

        // Arguments must be set. A missing or null backup selects the delete-all message, button
        // text, title and icon.
        BackupEntry backup = getArguments().getParcelable("INTENT_EXTRA_BACKUP");

        String message;
        String positiveText;
        if (backup == null) {
            message = getString(R.string.empty_backup_message);
            positiveText = getString(R.string.empty_backup_button);
        } else {
            message = getString(R.string.delete_this_backup_forever_message);
            positiveText = getString(R.string.action_delete_backup);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message);
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            // Without a target fragment that implements OnDeleteBackupListener, confirming only
            // closes the dialog.
            Fragment fragment = getTargetFragment();
            if (fragment instanceof OnDeleteBackupListener) {
                ((OnDeleteBackupListener)fragment).onDeleteBackup(backup);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        if (backup == null) {
            builder.setTitle(R.string.empty_backup_title);
            builder.setIcon(warningIconResId);
        }

        return builder.create();
    }
}
