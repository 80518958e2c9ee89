package app.lock.setup;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import f.b.k.l_2;

public class UnlockNotesDialogFragment extends f.n.d.c {

    @NonNull
    @Override
    public Dialog w2(Bundle savedInstanceState) {
        int lockedNoteCount = g_4.getInt("INTENT_EXTRA_LOCKED_NOTE_COUNT");

        String message = h1().getQuantityString(
            R.plurals.secret_unlock_notes_message_template, lockedNoteCount, lockedNoteCount);
        String positiveButton = k1(R.string.secret_unlock_notes_button);

        l_2.a builder = new l_2.a(W0());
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
