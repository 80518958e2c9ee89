/*
 * Shows a pattern-lock grid for entering a note's pattern password, with fingerprint
 * authentication as a second way to succeed. newInstance packs the password, an optional message,
 * the note and an activity-mode flag into arguments that onCreate reads back. onCreateView builds
 * the grid and registers a PatternInputListener, while onResume and onPause start and stop a
 * FingerprintHelper whose callback calls finishSuccess. The success flag, kept across recreation,
 * decides whether closing reports onLockSet through finishSuccess or a cancellation through
 * onDismiss. patternToString turns a drawn pattern into a string of dot indices.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.andrognito.patternlockview.PatternLockView;
import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.fingerprint.FingerprintHelper;
import app.note.model.NoteItem;
import app.note.model.Password;

import java.util.List;

public class PatternPasswordDialog extends DialogFragment {
    /**
     * Set in onAttach and read only by onDismiss to tell a configuration change apart from a real
     * cancellation.
     */
    public Activity activity;
    public PatternLockView patternLockView;
    public TextView messageView;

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
    public FingerprintHelper fingerprintController;
    public ImageView fingerprintImageView;
    public int alertColor, successColor;
    /**
     * One callback instance is handed to every FingerprintHelper that onResume creates, so each
     * one reports to this same dialog.
     */
    public final PatternCallback callback = new PatternCallback();
    public NoteItem note;

    public class PatternCallback implements FingerprintHelper.FingerprintCallback{

        @Override
        public void onAuthenticated() {
            finishSuccess(PatternPasswordDialog.this);
        }
    }

    public static void finishSuccess(PatternPasswordDialog dialog){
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
            try {
                // dismiss throws IllegalStateException if the fragment state is already saved; it
                // is swallowed so the target fragment is still notified below.
                dialog.dismiss();
            }catch (IllegalStateException e){
                // ignored
            }

            Fragment f = dialog.getTargetFragment();
            if(f instanceof NoteActionListener){
                NoteActionListener nl = (NoteActionListener) f;
                nl.onLockSet(dialog.getTargetRequestCode(), dialog.note);
            }
        }
    }

    public static PatternPasswordDialog newInstance(Password password, String message, NoteItem note, boolean openedAsActivity){
        PatternPasswordDialog ui = new PatternPasswordDialog();

        Bundle b = new Bundle();
        // Every value goes into the arguments bundle rather than fields, so the framework can
        // restore it when it recreates the fragment; onCreate reads the same keys back.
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
        // resolveAttribute call, before the next call overwrites it.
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
        // setStyle takes effect only if called before the dialog is built, which is why it runs
        // here in onCreate.
        setStyle(1, 0);

        // Fails early if the password passed in is not a pattern password, before any view is
        // built for it.
        AppUtils.checkState(password.type == Password.PasswordType.Pattern);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.input_password_pattern_dialog_fragment, container, false);

        if(asActivity){
            // In activity mode the root fills the screen and, when it is a LinearLayout, centres
            // its children.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if(v instanceof LinearLayout){
                ((LinearLayout) v).setGravity(Gravity.CENTER);
            }
        }

        messageView = v.findViewById(R.id.message_text_view);
        patternLockView = v.findViewById(R.id.pattern_lock_view);
        fingerprintImageView = v.findViewById(R.id.fingerprint_image_view);

        if(message == null){
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setText(message);
            AppUtils.applyTypeface(messageView, AppUtils.FontHolder.robotoLight);
        }

        patternLockView.setTactileFeedbackEnabled(false);
        // The listener receives this dialog so that it can act on the drawn pattern.
        patternLockView.addPatternLockListener(new PatternInputListener(this));

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor listening while the dialog is in the background; relies on onResume
        // having created the controller.
        fingerprintController.stopAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh helper is built on each resume and paired with the stop in onPause, so listening
        // is active only while the dialog is in the foreground.
        fingerprintController = FingerprintHelper.create(fingerprintImageView, callback, successColor, alertColor);
        fingerprintController.startAuthentication();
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
        // Assumes the host context is an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    /**
     * Maps each dot to row * dotCount + column and appends the indices in drawing order with no
     * separator; on a 3x3 grid, dots (0,0), (1,1), (2,2) give 0, 4, 8 and the string "048".
     */
    public static String patternToString(List<PatternLockView.Dot> pattern){
        final StringBuilder passwordStringBuilder = new StringBuilder();
        int dimension = PatternLockView.getDotCount();
        // convert pattern to string
        for(int i = 0, size = pattern.size(); i < size; ++i){
            PatternLockView.Dot cell = pattern.get(i);
            passwordStringBuilder.append(Integer.toString(
                    cell.getRow() * dimension + cell.getColumn()
            ));
        }
        return passwordStringBuilder.toString();
    }
}
