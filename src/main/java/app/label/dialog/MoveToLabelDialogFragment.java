/*
 * Shows custom labels plus a "no label" row, and sends the pick to the target fragment.
 * newInstance stores the current label and the label list in arguments. onCreateDialog keeps only
 * Custom labels, finds the current one, adds a null row and builds a LabelArrayAdapter from them.
 * A click goes through onLabelClicked, which turns the row into a name and calls the listener.
 */
package app.label.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.note.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class MoveToLabelDialogFragment extends DialogFragment {

  /**
   * The keys written here must match the ones onCreateDialog reads; label may be null.
   */
  public static MoveToLabelDialogFragment newInstance(String label, ArrayList<TabInfo> labels) {
    MoveToLabelDialogFragment selectLabelDialogFragment = new MoveToLabelDialogFragment();

    Bundle args = new Bundle();
    args.putString("INTENT_EXTRA_SELECTED_LABEL", label);
    args.putParcelableArrayList("INTENT_EXTRA_TAB_INFOS", labels);
    selectLabelDialogFragment.setArguments(args);

    return selectLabelDialogFragment;
  }

  /**
   * which indexes the same filtered list the adapter shows, so the trailing row yields a null
   * label. When the target fragment is not a LabelSelectionListener, the click is ignored.
   */
  public void onLabelClicked(List<TabInfo> labels, DialogInterface dialogInterface, int which) {
    TabInfo labelInfo = labels.get(which);

    Fragment fragment = getTargetFragment();
    if (fragment instanceof LabelSelectionListener) {
      String label;
      if (labelInfo == null) {
        label = null;
      } else {
        label = labelInfo.name;
      }

      ((LabelSelectionListener) fragment).onLabelSelected(label);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    String label = arguments.getString("INTENT_EXTRA_SELECTED_LABEL");
    ArrayList<TabInfo> labels = arguments.getParcelableArrayList("INTENT_EXTRA_TAB_INFOS");

    // -1 means no label matched, so no row is highlighted and the list is not scrolled.
    int selectedIndex = -1;

    List<TabInfo> labelInfos = new ArrayList<>();
    for (TabInfo labelInfo : labels) {
      if (labelInfo.type != TabInfo.LabelType.Custom) {
        continue;
      }

      // Only the first match counts, and its index is taken in the filtered list. For example,
      // labels [non-custom, Work, Home] with label "Home" give index 1. A null label never
      // matches.
      if (selectedIndex < 0 && labelInfo.name.equals(label)) {
        selectedIndex = labelInfos.size();
      }

      labelInfos.add(labelInfo);
    }

    // A trailing null entry stands for "no label".
    labelInfos.add(null);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.move_to);

    LabelArrayAdapter arrayAdapter =
        new LabelArrayAdapter(getActivity(), labelInfos, selectedIndex);

    DialogInterface.OnClickListener listener= (dialog, which) -> onLabelClicked(labelInfos, dialog, which);
    builder.setAdapter(arrayAdapter, listener);

    AlertDialog dialog = builder.create();
    if (selectedIndex >= 0) {
      ListView listView = dialog.getListView();

      // selectedIndex is reassigned above, so it is copied to a final local for the lambda.
      int selection = selectedIndex;
      // Scrolling is put off until the list has been laid out.
      AppUtils.runAfterLayout(listView, () -> listView.setSelection(selection));
    }

    return dialog;
  }
}
