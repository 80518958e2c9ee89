/*
 * Shows a dialog for picking a LayoutType. newInstance stores the offered layouts and the current
 * one as fragment arguments, and onCreateDialog restores them. onCreateDialog then builds a
 * LayoutAdapter on the activity and sends the tapped layout to the target fragment if it
 * implements LayoutSelectListener, otherwise to the activity.
 */
package app.layoutpicker;

import androidx.fragment.app.DialogFragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.options.LayoutType;

public class LayoutDialogFragment extends DialogFragment {
    /**
     * Offers every value returned by LayoutType.values().
     */
    public static LayoutDialogFragment newInstance(LayoutType selectedLayout) {
        return newInstance(LayoutType.values(), selectedLayout);
    }

    public static LayoutDialogFragment newInstance(
            LayoutType[] layouts,
            LayoutType selectedLayout) {
        LayoutDialogFragment fragment = new LayoutDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArray("INTENT_EXTRA_LAYOUTS", layouts);
        args.putParcelable("INTENT_EXTRA_SELECTED_LAYOUT", selectedLayout);

        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();

        Parcelable[] parcelableLayouts = args.getParcelableArray(
                "INTENT_EXTRA_LAYOUTS");
        final LayoutType[] layouts;
        // Restored arrays may be typed Parcelable[]; copying them element by element yields a
        // LayoutType[] for index lookups in the click listener.
        if (parcelableLayouts instanceof LayoutType[]) {
            layouts = (LayoutType[]) parcelableLayouts;
        } else {
            layouts = new LayoutType[parcelableLayouts.length];
            System.arraycopy(parcelableLayouts, 0, layouts, 0, layouts.length);
        }

        LayoutType selectedItem = args.getParcelable("INTENT_EXTRA_SELECTED_LAYOUT");

        // Needs an attached activity, since getActivity() supplies the context for both the dialog
        // and the adapter.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.action_layout);
        LayoutAdapter adapter = new LayoutAdapter(getActivity(), layouts, selectedItem);
        // The target fragment takes precedence over the activity; if neither implements
        // LayoutSelectListener, the choice is dropped.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            LayoutType layout = layouts[which];
            Activity activity = getActivity();
            Fragment fragment = getTargetFragment();

            if (fragment instanceof LayoutSelectListener) {
                ((LayoutSelectListener) fragment).onLayoutSelected(layout);
            } else if (activity instanceof LayoutSelectListener) {
                ((LayoutSelectListener) activity).onLayoutSelected(layout);
            }
        };
        builder.setAdapter(adapter, listener);

        return builder.create();
    }
}
