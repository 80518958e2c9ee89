/*
 * Shows a single-choice sort dialog. The options and the current choice travel as parcelables in
 * the fragment arguments. onCreateDialog reads them back, feeds them to a SortAdapter, and
 * forwards a tap to the target fragment if it is a SortListener, otherwise to the host activity.
 * Dismissal is reported to the activity only.
 */
package app.galrevel;

import androidx.fragment.app.DialogFragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.widget.SortLauncherFragmentActivity;

import androidx.appcompat.app.AlertDialog;

import app.display.ThemeHelper;
import app.options.NoteFolder;
import app.options.SortInfo;
import app.options.ThemeMode;

public class SortDialogFragment extends DialogFragment {
    /**
     * Takes the options and the current choice for the folder from ThemeHelper.
     */
    public static SortDialogFragment newInstance(NoteFolder folder) {
        return newInstance(ThemeHelper.getSortTypes(folder), ThemeHelper.getSortOption(folder).sortOption);
    }

    public static SortDialogFragment newInstance(SortInfo[] sortInfos, SortInfo selectedSortInfo) {
        SortDialogFragment fragment = new SortDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArray("INTENT_EXTRA_SORT_INFOS", sortInfos);
        args.putParcelable("INTENT_EXTRA_SELECTED_SORT_INFO", selectedSortInfo);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Skips the callback while the activity is changing configuration, so a dismissal caused by
     * recreation is not reported.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Activity activity = getActivity();
        if (activity != null && !activity.isChangingConfigurations() && activity instanceof SortListener) {
            ((SortListener) activity).onDismissed(dialog);
        }
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set by newInstance; otherwise args is null and this throws.
        Bundle args = this.getArguments();

        Parcelable[] parcelables = args.getParcelableArray(
                "INTENT_EXTRA_SORT_INFOS");
        final SortInfo[] sortInfos;
        // An unparceled array may come back typed as Parcelable[], so its elements are copied into
        // a SortInfo[]; an element of another type would throw ArrayStoreException.
        if (parcelables instanceof SortInfo[]) {
            sortInfos = (SortInfo[]) parcelables;
        } else {
            sortInfos = new SortInfo[parcelables.length];
            System.arraycopy(parcelables, 0, sortInfos, 0, sortInfos.length);
        }

        SortInfo selectedSortInfo = args.getParcelable("INTENT_EXTRA_SELECTED_SORT_INFO");

        final Context context;
        // Inside SortLauncherFragmentActivity, the dialog is themed with the Main theme style
        // instead of that activity's own theme.
        if (getContext() instanceof SortLauncherFragmentActivity) {
            context = new ContextThemeWrapper(
                    getContext(),
                    ThemeHelper.getThemeStyle(ThemeMode.Main));
        } else {
            context = getContext();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.action_sort);
        SortAdapter adapter = new SortAdapter(context, sortInfos, selectedSortInfo);
        // which is the tapped row's position, the same index as in sortInfos; with no listener in
        // either place, the tap is ignored.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            SortInfo sortInfo = sortInfos[which];
            Activity activity = getActivity();
            Fragment fragment = getTargetFragment();

            if (fragment instanceof SortListener) {
                ((SortListener) fragment).onSortInfoSelected(sortInfo);
            } else if (activity instanceof SortListener) {
                ((SortListener) activity).onSortInfoSelected(sortInfo);
            }
        };
        builder.setAdapter(adapter, listener);

        return builder.create();
    }
}
