package app.backup.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import f.b.k.l_2;

import app.note.model.BackupEntry;

/**
 * Confirmation dialog for restoring one backup; the result goes to the target fragment.
 */
public class RestoreBackupDialogFragment extends f.n.d.c {

    @Override
    public Dialog w2(Bundle savedInstanceState) {

        BackupEntry backup = g_4.getParcelable("INTENT_EXTRA_BACKUP");

        String message = getString(R.string.restore_this_backup_message);
        String positiveText = getString(R.string.action_restore_backup);

        l_2.a builder = new l_2.a(W0());

        builder.a.h = message;
        builder.g(positiveText, (dialog, which) -> {
            Fragment fragment = m1();
            // Restore is silently dropped when the target fragment is not a listener.
            if (fragment instanceof OnRestoreBackupListener) {
                ((OnRestoreBackupListener)fragment).onRestoreBackup(backup);
            }
        });
        builder.d(android.R.string.cancel, null);

        return builder.a();
    }
}
