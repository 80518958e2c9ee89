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
import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.options.ConfirmDialogFragment;
import app.options.ShopCallbacks;

public class ClearLockDialogFragment extends DialogFragment implements ShopCallbacks {

    public int warningIconRes;
    public int positiveButtonColor;
    public int positiveButtonSelector;

    public Dialog dialog;

    @NonNull
    @Override
    public Dialog w2(Bundle savedInstanceState) {
        Context context = Z0();

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        theme.resolveAttribute(R.attr.warningIcon, typedValue, true);
        warningIconRes = typedValue.resourceId;

        theme.resolveAttribute(R.attr.dialogPositiveButtonTextColor, typedValue, true);
        positiveButtonColor = typedValue.data;

        theme.resolveAttribute(R.attr.dialogPositiveButtonSelector, typedValue, true);
        positiveButtonSelector = typedValue.resourceId;

        Bundle bundle = g_4;
        int lockedNoteCount = bundle.getInt("INTENT_EXTRA_LOCKED_NOTE_COUNT");

        String message = h1().getQuantityString(
            R.plurals.clear_lock_message_template, lockedNoteCount, lockedNoteCount);
        String positiveButton = k1(R.string.clear_lock_button);

        final AlertDialog.Builder builder = new AlertDialog.Builder(W0());
        final AlertController.AlertParams param = builder.a;
        param.h = message;
        param.c = warningIconRes;
        builder.g(positiveButton, null);
        builder.d(android.R.string.cancel, null);
        builder.i(R.string.clear_lock_title);

        final AlertDialog dialog = builder.a();
        dialog.setOnShowListener((dialogInterface) -> {
            Button button = dialog.c(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(positiveButtonColor);
            button.setBackgroundResource(positiveButtonSelector);

            Button button2 = dialog.c(DialogInterface.BUTTON_POSITIVE);
            button2.setOnClickListener((view) -> showConfirmClearDialog());
        });
        this.dialog = dialog;
        return dialog;
    }

    public final void showConfirmClearDialog() {
        String title = k1(R.string.confirm_clear_lock_title);
        String message = k1(R.string.confirm_clear_lock_message);
        String positiveButton = k1(R.string.confirm_clear_lock_positive_button);
        String negativeButton = k1(android.R.string.cancel);
        ConfirmDialogFragment dialog = ConfirmDialogFragment.create(
            warningIconRes, title, message, positiveButton, negativeButton, 0,
            false, false, true);
        dialog.o2(this, 0);
        dialog.z2(g1(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPositiveClick(int dialogResult) {
        dismissDialog();
        Fragment fragment = m1();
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
