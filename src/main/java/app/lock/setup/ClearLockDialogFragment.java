/*
 * Builds a two-step confirmation for removing the lock from locked notes. onCreateDialog shows a
 * themed warning dialog whose message is pluralised by the locked-note count. Its positive button
 * does not close it; it opens a second ConfirmDialogFragment that targets this fragment. The
 * ShopCallbacks methods below receive that second dialog's outcome. Each outcome dismisses the
 * first dialog through dismissDialog, and only a positive one tells this fragment's own target,
 * through ClearLockListener, that the lock was cleared.
 */
package app.lock.setup;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.options.ConfirmDialogFragment;
import app.options.ShopCallbacks;

public class ClearLockDialogFragment extends DialogFragment implements ShopCallbacks {

    /**
     * Resolved from the theme in onCreateDialog and reused by showConfirmClearDialog, so the
     * confirmation shows the same icon.
     */
    public int warningIconRes;
    public int positiveButtonColor;
    public int positiveButtonSelector;

    /**
     * Kept so dismissDialog can close the first dialog once the confirmation reports back; null
     * after dismissal.
     */
    public Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();

        // One TypedValue is reused for all three lookups; each value is copied into a field
        // straight away, before the next resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        theme.resolveAttribute(R.attr.warningIcon, typedValue, true);
        warningIconRes = typedValue.resourceId;

        theme.resolveAttribute(R.attr.dialogPositiveButtonTextColor, typedValue, true);
        // The colour is read from data, not resourceId, because it is used directly as a colour
        // int in setTextColor.
        positiveButtonColor = typedValue.data;

        theme.resolveAttribute(R.attr.dialogPositiveButtonSelector, typedValue, true);
        positiveButtonSelector = typedValue.resourceId;

        Bundle bundle = getArguments();
        // The arguments bundle must be set by the caller; the count picks the plural form and also
        // fills the template, e.g. 3 gives the "other" form with 3 substituted.
        int lockedNoteCount = bundle.getInt("INTENT_EXTRA_LOCKED_NOTE_COUNT");

        String message = getResources().getQuantityString(
            R.plurals.clear_lock_message_template, lockedNoteCount, lockedNoteCount);
        String positiveButton = getString(R.string.clear_lock_button);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setIcon(warningIconRes);
        // A null listener here and a click listener set on the button after show keep the dialog
        // open when positive is tapped, so it stays up behind the confirmation.
        builder.setPositiveButton(positiveButton, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setTitle(R.string.clear_lock_title);

        final AlertDialog dialog = builder.create();
        // Buttons exist only once the dialog is shown, so their styling and the click override
        // must happen in the show listener.
        dialog.setOnShowListener((dialogInterface) -> {
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(positiveButtonColor);
            button.setBackgroundResource(positiveButtonSelector);

            Button button2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button2.setOnClickListener((view) -> showConfirmClearDialog());
        });
        this.dialog = dialog;
        return dialog;
    }

    public final void showConfirmClearDialog() {
        String title = getString(R.string.confirm_clear_lock_title);
        String message = getString(R.string.confirm_clear_lock_message);
        String positiveButton = getString(R.string.confirm_clear_lock_positive_button);
        String negativeButton = getString(android.R.string.cancel);
        ConfirmDialogFragment dialog = ConfirmDialogFragment.create(
            warningIconRes, title, message, positiveButton, negativeButton, 0,
            false, false, true);
        // The confirmation gets this fragment as its target, so the ShopCallbacks methods below
        // are the ones that handle its result.
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
    }

    public final void dismissDialog() {
        // The null check and reset make repeated calls harmless, since every callback path calls
        // this.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPositiveClick(int dialogResult) {
        dismissDialog();
        Fragment fragment = getTargetFragment();
        if (fragment instanceof ClearLockListener) {
            ((ClearLockListener) fragment).onLockCleared();
        }
    }

    @Override
    public void onNegativeClick(int dialogResult) {
        dismissDialog();
    }

    @Override
    public void onCancelled(int dialogResult) {
        dismissDialog();
    }
}
