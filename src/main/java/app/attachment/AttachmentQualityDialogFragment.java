/*
 * Builds a single-choice list of the attachment qualities, checks the one held in RenvoVoOptions,
 * and hands a tapped quality to the target fragment before closing; the dialog stores nothing
 * itself.
 */
package app.attachment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import app.options.RenvoVoOptions;

/**
 * Lists the attachment qualities with the current one checked and hands the picked one to the
 * target fragment.
 */
public class AttachmentQualityDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels are built in enum order, so row which maps straight back to qualities[which], and
        // the checked row is the current quality's ordinal: Great, ordinal 1, checks the second
        // row.
        final AttachmentQuality[] qualities = AttachmentQuality.values();
        String[] items = new String[qualities.length];
        for (int i = 0; i < qualities.length; i++) {
            items[i] = getString(qualities[i].stringResourceId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.attachment_quality);
        builder.setSingleChoiceItems(items, RenvoVoOptions.INSTANCE.attachmentQuality.ordinal(), (dialog, which) -> {
            Fragment fragment = getTargetFragment();
            // A target that does not implement the listener is told nothing, but the dialog still
            // closes.
            if (fragment instanceof AttachmentQualityListener) {
                ((AttachmentQualityListener) fragment).onQualitySelected(qualities[which]);
            }
            dismiss();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
