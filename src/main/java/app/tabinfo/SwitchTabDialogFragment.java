/*
 * Shows a list dialog for choosing a tab, built from the tab list and selected index in the
 * fragment arguments. A tap forwards the tapped position to the target fragment if that fragment
 * implements TabSelectListener, and otherwise does nothing. The dialog's list is scrolled to the
 * selected row once it has been laid out.
 */
package app.tabinfo;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.options.AppUtils;
import app.note.model.TabInfo;

import java.util.ArrayList;

public class SwitchTabDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        ArrayList<TabInfo> tabInfos = bundle.getParcelableArrayList("INTENT_EXTRA_TAB_INFOS");
        final int selectedIndex = bundle.getInt("INTENT_EXTRA_SELECTED_INDEX");

        // The selected index must point into the list, so an empty list always fails this check.
        AppUtils.checkState(selectedIndex >= 0 && selectedIndex < tabInfos.size());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.switch_tab);

        TabSwitchAdapter arrayAdapter = new TabSwitchAdapter(getActivity(), tabInfos, selectedIndex);

        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            Fragment fragment = getTargetFragment();
            if (fragment instanceof TabSelectListener) {
                TabSelectListener listener = (TabSelectListener) fragment;
                // which is the adapter position, and the adapter keeps tabInfos in the same order,
                // so it is also an index into tabInfos.
                listener.onTabSelected(which);
            }
        };

        builder.setAdapter(arrayAdapter, onClickListener);

        AlertDialog materialAlertDialog = builder.create();
        final ListView listView = materialAlertDialog.getListView();

        // The list has not been laid out while the dialog is being created, so the scroll to the
        // selected row is deferred until after layout.
        AppUtils.runAfterLayout(listView, () -> listView.setSelection(selectedIndex));

        return materialAlertDialog;
    }
}
