/*
 * Confirmation dialog for restoring the backup passed in the INTENT_EXTRA_BACKUP argument; the
 * arguments must be set.
 */
package app.backup.ui;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.note.model.BackupEntry;

public class RestoreBackupDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BackupEntry backup = getArguments().getParcelable("INTENT_EXTRA_BACKUP");

        String message = getString(R.string.restore_this_backup_message);
        String positiveText = getString(R.string.action_restore_backup);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message);
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            // Confirming forwards the backup only when the target fragment implements
            // OnRestoreBackupListener. BackupFragment then posts loading and restores on the
            // executor.
            Fragment fragment = getTargetFragment();
            if (fragment instanceof OnRestoreBackupListener) {
                ((OnRestoreBackupListener)fragment).onRestoreBackup(backup);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }
}
