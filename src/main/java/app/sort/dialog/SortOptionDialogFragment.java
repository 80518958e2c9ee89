/*
 * Sort dialog with a list of sort fields and ascending and descending buttons. Tapping a field
 * only marks it. Tapping a button builds a SortOption, sends it to the target fragment or else the
 * activity, and dismisses the dialog. newInstance takes the fields and the current option from a
 * folder. onCreateDialog rebuilds the SortInfo array from arguments, creates the adapter with the
 * current field and wires the buttons, which stay enabled only while the selection is one of the
 * listed fields.
 */
package app.sort.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.NoteFolder;
import app.options.SortInfo;
import app.options.SortOption;
import app.display.ThemeHelper;

public class SortOptionDialogFragment extends DialogFragment {

  public static SortOptionDialogFragment newInstance(NoteFolder noteFolder) {
    SortInfo[] sortInfos = ThemeHelper.getSortTypes(noteFolder);
    SortOption sortOption = ThemeHelper.getSortOption(noteFolder);

    return newInstanceWithOptions(sortInfos, sortOption);
  }

  /**
   * The keys written here must match those read in onCreateDialog.
   */
  public static SortOptionDialogFragment newInstanceWithOptions(SortInfo[] sortInfos,
      SortOption sortOption) {
    SortOptionDialogFragment dialogFragment = new SortOptionDialogFragment();

    Bundle args = new Bundle();
    args.putParcelableArray("INTENT_EXTRA_SORT_INFOS", sortInfos);
    args.putParcelable("INTENT_EXTRA_SELECTED_SORT_OPTION", sortOption);
    dialogFragment.setArguments(args);

    return dialogFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return rootView;
  }

  /**
   * Called from an adapter row click. notifyDataSetChanged rebinds every row, which moves the
   * highlight off the old row.
   */
  public void onOptionSelected(SortInfo option) {
    adapter.selected = option;
    adapter.notifyDataSetChanged();

    updateButtonStates();
  }

  /**
   * Searches by reference. If the current sort field is not in the list, or is null, both buttons
   * stay disabled until a row is tapped.
   */
  public final void updateButtonStates() {
    SortInfo sortInfo = adapter.getSelectedOption();

    boolean found = false;
    for (SortInfo option : adapter.options) {
      if (sortInfo == option) {
        found = true;
        break;
      }
    }

    ascendingButton.setEnabled(found);
    descendingButton.setEnabled(found);
  }

  /**
   * The target fragment comes first and the activity second. If neither implements the listener,
   * nothing is reported, but the dialog is still dismissed.
   */
  public final void notifySortSelected(SortOption sortOption) {
    FragmentActivity activity = getActivity();
    Fragment fragment = getTargetFragment();

    if (fragment instanceof SortSelectionListener) {
      ((SortSelectionListener) fragment).onSortSelected(sortOption);
    } else if (activity instanceof SortSelectionListener) {
      ((SortSelectionListener) activity).onSortSelected(sortOption);
    }

    dismiss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    Activity activity = getActivity();
    if (activity != null && !activity.isChangingConfigurations() && activity instanceof SortSelectionListener) {
      ((SortSelectionListener) activity).onSortDialogDismissed(dialog);
    }

    super.onDismiss(dialog);
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();

    LayoutInflater inflater = LayoutInflater.from(activity);
    View view = inflater.inflate(R.layout.sort_option_dialog_fragment, null, false);

    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    ascendingButton = view.findViewById(R.id.ascending_button);
    descendingButton = view.findViewById(R.id.descending_button);

    recyclerView.setHasFixedSize(true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);

    Bundle arguments = getArguments();

    // After the arguments are restored from a parcel, the array can come back as a plain
    // Parcelable[], so it is copied into a SortInfo[] element by element.
    Parcelable[] parcelables = arguments.getParcelableArray("INTENT_EXTRA_SORT_INFOS");
    SortInfo[] sortInfos;
    if (parcelables instanceof SortInfo[]) {
      sortInfos = (SortInfo[]) parcelables;
    } else {
      int length = parcelables.length;
      sortInfos = new SortInfo[length];

      System.arraycopy(parcelables, 0, sortInfos, 0, length);
    }

    SortOption sortOption = arguments.getParcelable("INTENT_EXTRA_SELECTED_SORT_OPTION");

    // The stored SortOption must be non-null; its sortOption field picks the row that starts out
    // selected.
    adapter = new SortOptionAdapter(this, sortInfos, sortOption.sortOption);
    recyclerView.setAdapter(adapter);

    // Both buttons use whatever field is selected at click time; ascending passes true and
    // descending passes false.
    ascendingButton.setOnClickListener(v -> {
      SortInfo sortInfo = adapter.getSelectedOption();
      notifySortSelected(SortOption.of(sortInfo, true));
    });

    descendingButton.setOnClickListener(v -> {
      SortInfo sortInfo = adapter.getSelectedOption();
      notifySortSelected(SortOption.of(sortInfo, false));
    });

    // Sets the first enabled state before the dialog is shown.
    updateButtonStates();

    rootView = view;

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.action_sort);
    builder.setView(rootView);

    return builder.create();
  }

  /**
   * These fields are only set in onCreateDialog, so the methods above must not run before it.
   */
  public SortOptionAdapter adapter;
  public Button ascendingButton;
  public Button descendingButton;

  public View rootView;
}
