/*
 * Shows a text field for typing a note's text password, with fingerprint authentication as a
 * second way to succeed. newInstance stores the password, an optional hint message, the note and
 * an activity-mode flag as arguments that onCreate reads back. onCreateView styles the field and
 * attaches a TextPasswordInputWatcher that watches the typed text. onResume and onPause start and
 * stop a FingerprintHelper whose callback calls finishSuccess. The saved success flag decides
 * whether closing means onLockSet or a cancellation reported by onDismiss.
 */
package app.lock.setup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.fingerprint.FingerprintHelper;
import app.note.model.NoteItem;
import app.note.model.Password;

public class TextPasswordDialog extends DialogFragment {
    public Activity activity;
    public EditText passwordEditText;
    public TextInputLayout inputLayout;

    /**
     * denote if this password is successfully entered.
     */
    public boolean success = false;
    public String message;
    public Password password;
    /**
     * When true the dialog fills its host activity, so success goes to that activity and the
     * dialog is not dismissed; otherwise it is dismissed and the target fragment is told.
     */
    public boolean asActivity;
    public ImageView fingerprintImageView;
    public FingerprintHelper fingerprintController;
    public int alertColor, successColor;
    public final TextCallback callback = new TextCallback();
    public NoteItem note;

    public class TextCallback implements FingerprintHelper.FingerprintCallback{

        @Override
        public void onAuthenticated() {
            finishSuccess(TextPasswordDialog.this);
        }
    }

    public static void finishSuccess(TextPasswordDialog dialog){
        // Set before dismissing so that onDismiss, which checks this flag, does not also report
        // the dialog as cancelled.
        dialog.success = true;

        if(dialog.asActivity){
            FragmentActivity a = dialog.getActivity();
            if(a instanceof NoteActionListener){
                NoteActionListener nl = (NoteActionListener) a;
                nl.onLockSet(dialog.getTargetRequestCode(), dialog.note);
            }
        }else {
            // The keyboard is hidden while the dialog is still attached, before it is dismissed.
            AppUtils.hideKeyboard(dialog);
            try {
                // Uses the state-loss variant so dismissal can also happen after the fragment
                // state is saved; any IllegalStateException is still caught so the target below is
                // notified.
                dialog.dismissAllowingStateLoss();
            }catch (IllegalStateException e){
                // ignored
                e.getMessage();
            }

            Fragment f = dialog.getTargetFragment();
            if(f instanceof NoteActionListener){
                NoteActionListener nl = (NoteActionListener) f;
                nl.onLockSet(dialog.getTargetRequestCode(), dialog.note);
            }
        }
    }

    public static TextPasswordDialog newInstance(Password password, String message, NoteItem note, boolean openedAsActivity){
        TextPasswordDialog ui = new TextPasswordDialog();

        Bundle b = new Bundle();
        b.putParcelable("INTENT_EXTRA_PASSWORD", password);
        b.putString("INTENT_EXTRA_MESSAGE", message);
        b.putParcelable("INTENT_EXTRA_NOTE", note);
        b.putBoolean("INTENT_EXTRA_AS_ACTIVITY_FRAGMENT", openedAsActivity);

        ui.setArguments(b);
        return ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity_ = this.getActivity();
        TypedValue v = new TypedValue();
        Resources.Theme theme_ = activity_.getTheme();

        // The same TypedValue is reused, so each colour is copied out of v.data right after its
        // resolveAttribute call.
        theme_.resolveAttribute(R.attr.alertTextViewColor, v, true);
        alertColor = v.data;
        theme_.resolveAttribute(R.attr.successTextViewColor, v, true);
        successColor = v.data;

        // Restoring success keeps a dialog that already succeeded from reporting a cancellation
        // when it is dismissed after recreation.
        if (savedInstanceState != null) {
            // retrieve saved state
            success = savedInstanceState.getBoolean("SUCCESS_KEY");
        }

        Bundle args = getArguments();

        password = args.getParcelable("INTENT_EXTRA_PASSWORD");
        message = args.getString("INTENT_EXTRA_MESSAGE");
        note = args.getParcelable("INTENT_EXTRA_NOTE");

        asActivity = args.getBoolean("INTENT_EXTRA_AS_ACTIVITY_FRAGMENT");
        setStyle(1, 0);

        // Fails early unless the password passed in is a text password.
        AppUtils.checkState(password.type == Password.PasswordType.Text);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.input_password_text_dialog_fragment, container, false);
        passwordEditText = v.findViewById(R.id.password_edit_text);
        inputLayout = v.findViewById(R.id.password_text_input_layout);
        fingerprintImageView = v.findViewById(R.id.fingerprint_image_view);

        AppUtils.applyTypeface(passwordEditText, AppUtils.FontHolder.consolas);
        AppUtils.setCollapsedTypeface(inputLayout, AppUtils.FontHolder.robotoBold);
        // The expanded hint uses the same typeface as the field, while the collapsed hint above it
        // uses bold.
        AppUtils.setExpandedTypeface(inputLayout, passwordEditText.getTypeface());

        if(message != null){
            // With no message, the hint set in the layout is kept.
            inputLayout.setHint(message);
        }

        passwordEditText.addTextChangedListener(new TextPasswordInputWatcher(this));

        // Posting defers showing the keyboard until the field is attached and laid out, so the
        // request can take effect.
        passwordEditText.post(() -> AppUtils.showKeyboard(getContext(), passwordEditText));

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintController.stopAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();

        fingerprintController = FingerprintHelper.create(fingerprintImageView, callback, successColor, alertColor);
        fingerprintController.startAuthentication();

        if(!asActivity){
            // In dialog mode the window is stretched to full width but keeps its content height;
            // by onResume the dialog and its window have been created.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SUCCESS_KEY", success);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if(!success){
            // non-successful, cancelled.
            Fragment f = getTargetFragment();
            if(f instanceof NoteActionListener){
                // A config change such as rotation also dismisses the dialog; skipping the report
                // then keeps the target from treating the recreation as a cancel.
                if(activity == null || !activity.isChangingConfigurations()) {
                    ((NoteActionListener) f).onDialogResult(getTargetRequestCode());
                }
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onDismiss; the cast assumes the host context is an Activity.
        activity = (Activity) context;
    }
}
