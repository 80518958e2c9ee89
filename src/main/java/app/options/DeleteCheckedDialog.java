/*
 * Asks the user to confirm deleting the checked items and reports the choice to the host activity
 * through DeleteConfirmListener. The item count comes from the arguments, and a host that doesn't
 * implement the listener gets no callback for either button.
 */
package app.options;

import android.app.Dialog;
import android.os.Bundle;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class DeleteCheckedDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing key gives 0. The count is passed twice: once to choose the plural form and
        // once as the format argument, e.g. in English 3 picks the plural template and fills in
        // "3".
        int checkedItemSize = getArguments().getInt("INTENT_EXTRA_CHECKED_ITEM_SIZE");
        String text = getResources().
                getQuantityString(R.plurals.delete_checked_item_template, checkedItemSize, checkedItemSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(text);
        builder.setPositiveButton(R.string.delete, (dialog, which) -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof DeleteConfirmListener) {
                DeleteConfirmListener listener = (DeleteConfirmListener) activity;
                listener.onDelete();
            }
        });
        builder.setNegativeButton(R.string.keep, (dialog, which) -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof DeleteConfirmListener) {
                DeleteConfirmListener listener = (DeleteConfirmListener) activity;
                listener.onKeep();
            }
        });
        return builder.create();
    }

}
