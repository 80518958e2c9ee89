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
    public Dialog w2(Bundle savedInstanceState) {
        int lockedNoteCount = g_4.getInt("INTENT_EXTRA_LOCKED_NOTE_COUNT");

        String message = h1().getQuantityString(
            R.plurals.secret_unlock_notes_message_template, lockedNoteCount, lockedNoteCount);
        String positiveButton = k1(R.string.secret_unlock_notes_button);

        AlertDialog.Builder builder = new AlertDialog.Builder(W0());
        builder.a.h = message;
        builder.g(positiveButton, (dialog, which) -> {
            Fragment fragment = m1();
            if (fragment instanceof UnlockNotesListener) {
                ((UnlockNotesListener) fragment).onUnlockConfirmed();
            }
        });
        builder.d(android.R.string.cancel, null);
        builder.i(R.string.secret_unlock_notes_title);
        return builder.a();
    }
}
