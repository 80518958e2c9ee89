/*
 * Builds a configurable confirm dialog whose icon, texts, buttons and styling flags are stored in
 * the fragment's arguments Bundle, so they are still there when the framework recreates the
 * fragment. The static factories fill that Bundle through create, and onCreateDialog reads it back
 * to build an AlertDialog. Button clicks and cancellation report the stored request code through
 * ShopCallbacks: the target fragment is tried first, then the hosting activity. If neither
 * implements the interface, the event is dropped.
 */
package app.options;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Strings are resolved through the application instance because no fragment or Context exists
     * yet in a static factory. Each id that AppUtils.isNonZero rejects becomes null, which later
     * means no title or no negative button.
     */
    public static ConfirmDialogFragment newInstance(int titleResourceId,
                                                            int messageResourceId,
                                                            int positiveButtonResourceId,
                                                            int negativeButtonResourceId,
                                                            int requestCode) {
        Application shopApplication = RenvoVoApplication.instance;
        String title = AppUtils.isNonZero(titleResourceId) ? shopApplication.getString(titleResourceId) : null;
        String message = AppUtils.isNonZero(messageResourceId) ? shopApplication.getString(messageResourceId) : null;
        String positiveButton = AppUtils.isNonZero(positiveButtonResourceId) ? shopApplication.getString(positiveButtonResourceId) : null;
        String negativeButton = AppUtils.isNonZero(negativeButtonResourceId) ? shopApplication.getString(negativeButtonResourceId) : null;

        return createSimple(title, message, positiveButton, negativeButton, requestCode);
    }

    /**
     * Every other factory ends up here. The Bundle keys written here must match the ones read in
     * onCreateDialog and onCancel exactly; a mismatched key silently reads back as null, 0 or
     * false.
     */
    public static ConfirmDialogFragment create(int iconResourceId,
                                               String title,
                                               CharSequence message,
                                               String positiveButton,
                                               String negativeButton,
                                               int requestCode,
                                               boolean usingLinkMovementMethod,
                                               boolean highlightPositiveButton,
                                               boolean highlightNegativeButton) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle b = new Bundle();
        b.putInt("INTENT_ICON_RESOURCE_ID", iconResourceId);
        b.putString("INTENT_EXTRA_TITLE", title);
        b.putCharSequence("INTENT_EXTRA_MESSAGE", message);
        b.putString("INTENT_EXTRA_POSITIVE_BUTTON", positiveButton);
        b.putString("INTENT_EXTRA_NEGATIVE_BUTTON", negativeButton);
        b.putInt("INTENT_EXTRA_REQUEST_CODE", requestCode);
        b.putBoolean("INTENT_EXTRA_USE_LINK_MOVEMENT_METHOD", usingLinkMovementMethod);
        b.putBoolean("INTENT_EXTRA_HIGHLIGHT_POSITIVE_BUTTON", highlightPositiveButton);
        b.putBoolean("INTENT_EXTRA_HIGHLIGHT_NEGATIVE_BUTTON", highlightNegativeButton);

        // Arguments are used instead of fields because the framework restores arguments when it
        // recreates the fragment, and plain fields would be lost.
        confirmDialogFragment.setArguments(b);
        return confirmDialogFragment;
    }

    /**
     * Passes icon id 0 and all three flags false, so onCreateDialog never installs the show
     * listener.
     */
    public static ConfirmDialogFragment createSimple(String title,
                                                     CharSequence message,
                                                     String positiveButton,
                                                     String negativeButton,
                                                     int requestCode) {
        AppUtils.getNoneValue();
        return create(0,
                title,
                message,
                positiveButton,
                negativeButton,
                requestCode,
                false,
                false,
                false);
    }

    /**
     * Like createSimple, but the caller can turn on link handling in the message and highlighting
     * of the positive button; the negative button is never highlighted through this factory.
     */
    public static ConfirmDialogFragment newInstance(String title,
                                                 CharSequence message,
                                                 String positiveButton,
                                                 String negativeButton,
                                                 int requestCode,
                                                 boolean usingLinkMovementMethod,
                                                 boolean highlightPositiveButton) {
        AppUtils.getNoneValue();
        return create(0,
                title,
                message,
                positiveButton,
                negativeButton,
                requestCode,
                usingLinkMovementMethod,
                highlightPositiveButton,
                false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Requires arguments set by one of the factories, since the request code is read from
        // them.
        int requestCode = getArguments().getInt("INTENT_EXTRA_REQUEST_CODE");
        {
            // The target fragment wins: the activity is told only when no target fragment
            // implements ShopCallbacks, so at most one listener hears each cancel.
            Fragment fragment = getTargetFragment();
            if (fragment instanceof ShopCallbacks) {
                ((ShopCallbacks) fragment).onCancelled(requestCode);
                return;
            }
        }
        {
            FragmentActivity activity = getActivity();
            if (activity instanceof ShopCallbacks) {
                ((ShopCallbacks) activity).onCancelled(requestCode);
                return;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing key reads back as null for the strings and as 0 or false for the primitives.
        Bundle extras = getArguments();

        int iconResourceId = extras.getInt("INTENT_ICON_RESOURCE_ID");
        String title = extras.getString("INTENT_EXTRA_TITLE");
        CharSequence message = extras.getCharSequence("INTENT_EXTRA_MESSAGE");
        String positiveButton = extras.getString("INTENT_EXTRA_POSITIVE_BUTTON");
        String negativeButton = extras.getString("INTENT_EXTRA_NEGATIVE_BUTTON");
        int requestCode = extras.getInt("INTENT_EXTRA_REQUEST_CODE");
        boolean usingLinkMovementMethod = extras.getBoolean("INTENT_EXTRA_USE_LINK_MOVEMENT_METHOD");
        boolean highlightPositiveButton = extras.getBoolean("INTENT_EXTRA_HIGHLIGHT_POSITIVE_BUTTON");
        boolean highlightNegativeButton = extras.getBoolean("INTENT_EXTRA_HIGHLIGHT_NEGATIVE_BUTTON");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (AppUtils.isNonZero(iconResourceId)) {
            builder.setIcon(iconResourceId);
        }
        builder.setMessage(message);
        // Unlike the negative button, this one is set without a null check on its label. Its click
        // uses the same target-fragment-then-activity order as onCancel.
        builder.setPositiveButton(positiveButton, (dialog, which) -> {
            Fragment fragment = getTargetFragment();
            if (fragment instanceof ShopCallbacks) {
                ((ShopCallbacks) fragment).onPositiveClick(requestCode);
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof ShopCallbacks) {
                ((ShopCallbacks) activity).onPositiveClick(requestCode);
                return;
            }
        });
        // The negative button is added only when its label is non-null, e.g. when newInstance got
        // a negative id that isNonZero accepted. Otherwise the dialog has a single button.
        if (negativeButton != null) {
            DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
                {
                    Fragment fragment = getTargetFragment();
                    if (fragment instanceof ShopCallbacks) {
                        ((ShopCallbacks) fragment).onNegativeClick(requestCode);
                        return;
                    }
                }
                {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ShopCallbacks) {
                        ((ShopCallbacks) activity).onNegativeClick(requestCode);
                        return;
                    }
                }
            };
            builder.setNegativeButton(negativeButton, negativeListener);
        }
        // The title is set only when present, so createSimple with a null title gives an untitled
        // dialog.
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        // Dialog buttons and the message view exist only once the dialog is shown, which is why
        // styling is deferred to an OnShowListener. The listener is skipped entirely when no flag
        // asks for it.
        if (usingLinkMovementMethod || highlightPositiveButton || highlightNegativeButton) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = getContext().getTheme();

            // Both theme values are resolved once, before showing. The same TypedValue is reused,
            // so each result is copied into a local before the next resolveAttribute call
            // overwrites it; resolving references puts the final color in data.
            theme.resolveAttribute(R.attr.dialogPositiveButtonTextColor, typedValue, true);
            int positiveButtonTextColor = typedValue.data;
            theme.resolveAttribute(R.attr.dialogPositiveButtonSelector, typedValue, true);
            int positiveButtonSelectorRes = typedValue.resourceId;

            dialog.setOnShowListener(dialog1 -> {
                if (usingLinkMovementMethod) {
                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (highlightPositiveButton) {
                    Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
                    button.setTextColor(positiveButtonTextColor);
                    button.setBackgroundResource(positiveButtonSelectorRes);
                }
                if (highlightNegativeButton) {
                    Button button = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                    // Negative highlighting reuses the positive button's color and selector, so
                    // both highlighted buttons look the same.
                    button.setTextColor(positiveButtonTextColor);
                    button.setBackgroundResource(positiveButtonSelectorRes);
                }
            });
        }
        return dialog;
    }

}
