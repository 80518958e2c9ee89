/*
 * Asks for confirmation before permanently deleting either the whole trash or a chosen list of
 * items taken from the arguments bundle. A null list selects the whole-trash wording and title;
 * otherwise a plural message counts the items. Confirming passes that same list, or null, to a
 * parent fragment that implements TrashDeleteListener.
 */
package app.trash;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import app.options.ItemList;

public class EmptyTrashDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ItemList data = getArguments().getParcelable("INTENT_EXTRA_SELECTED_POSITION_IN_SECTION_ITEMS");
        String messageText;
        String positiveButtonText;
        if (data == null) {
            messageText = getString(R.string.empty_trash_message);
            positiveButtonText = getString(R.string.empty_trash_button);
        } else {
            int dataSize = data.size();
            // The count is both the plural selector and the format argument: three items choose
            // the form for quantity 3 and insert 3.
            messageText = getResources().getQuantityString(R.plurals.delete_forever_template, dataSize, dataSize);
            positiveButtonText = getString(R.string.delete);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageText);
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
            Fragment targetFragment = getParentFragment();
            // Only a parent fragment is notified, so with no listening parent, confirming just
            // closes the dialog.
            if (targetFragment instanceof TrashDeleteListener) {
                ((TrashDeleteListener) targetFragment).onDeleteConfirmed(data);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        // A title is set only for the whole-trash case.
        if (data == null) {
            builder.setTitle(R.string.empty_trash_title);
        }

        return builder.create();
    }
}
