/*
 * Asks the user to confirm removing the tab passed in the fragment arguments, and shows its name
 * in the message. Confirming deletes the tab through the activity-scoped TabsViewModel, and cancel
 * just closes the dialog.
 */
package app.tabinfo;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.os.Bundle;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.note.model.TabInfo;
import app.note.model.TabsViewModel;

public class RemoveTagDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TabInfo tabInfo = getArguments().getParcelable("INTENT_EXTRA_TAB_INFO");
        final String remove_tag = getString(R.string.remove_tag_template, tabInfo.name);
        final FragmentActivity requireActivity = getActivity();
        final ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity);
        builder.setMessage(remove_tag);
        // The view model is fetched only when Remove is tapped, and it comes from the activity's
        // store, so the deletion reaches the model the activity shares.
        builder.setPositiveButton(R.string.remove, (dialog, id) -> viewModelProvider.get(TabsViewModel.class).deleteTab(tabInfo));
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }
}
