/*
 * Shows a four-slot PIN keypad for entering a note's PIN password, with fingerprint authentication
 * as a second way to succeed. bindKeypad walks the layout and wires every Button as a digit key
 * and every ImageButton as a delete key, both editing the shared pinDigits array. After each
 * change, refreshDisplay redraws the slots and updateStatus asks getPinStatus whether the entry is
 * incomplete, correct or wrong. A correct PIN or a fingerprint match goes to finishSuccess, which
 * sets the success flag and notifies the host activity or the target fragment. If success is never
 * set, onDismiss reports the dialog as cancelled.
 */
package app.lock.setup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.fingerprint.FingerprintHelper;
import app.note.model.NoteItem;
import app.note.model.Password;

import java.util.Arrays;

public class PinPasswordDialog extends DialogFragment {
    public Activity activity;
    public TextView pincodeDisplayView, messageView;
    public ImageView fingerprintImageView;

    /**
     * Each slot holds a digit or '\0' for empty; a new array starts with all four slots empty
     * because char fields default to '\0'.
     */
    public final char[] pinDigits = new char[4];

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
    public int alertColor, successColor, accentColor;
    public final PinCallback callback = new PinCallback();
    public NoteItem note;

    public static PinPasswordDialog newInstance(Password password, String message, NoteItem note, boolean openedAsActivity){
        PinPasswordDialog ui = new PinPasswordDialog();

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

        // The same TypedValue is reused, so each colour is copied out of v.data before the next
        // resolveAttribute call overwrites it; accentColor is the neutral colour refreshDisplay
        // uses.
        theme_.resolveAttribute(R.attr.alertTextViewColor, v, true);
        alertColor = v.data;
        theme_.resolveAttribute(R.attr.successTextViewColor, v, true);
        successColor = v.data;
        theme_.resolveAttribute(R.attr.colorAccent, v, true);
        accentColor = v.data;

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

        // Fails early unless the password passed in is a PIN password.
        AppUtils.checkState(password.type == Password.PasswordType.Pin);
    }

    public enum PinStatus{
        ConfirmSuccess, ConfirmFail, InProgress
    }

    public final void updateStatus(){
        // Runs after every digit key press. A wrong PIN turns the display red and shakes it, but
        // the digits stay on screen until the next key press clears them.
        PinStatus status = getPinStatus();
        if(status == PinStatus.InProgress){
            return;
        }else if(status == PinStatus.ConfirmSuccess){
            pincodeDisplayView.setTextColor(successColor);
            finishSuccess();
        }else{
            pincodeDisplayView.setTextColor(alertColor);
            pincodeDisplayView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_error));
        }
    }

    public final PinStatus getPinStatus(){
        // Any slot that is not a digit, including '\0', means the entry is incomplete; for example
        // '1','2','3','\0' gives InProgress.
        for(char ch : pinDigits){
            if(!Character.isDigit(ch)){
                // at least one is empty, not done yet.
                return PinStatus.InProgress;
            }
        }
        // it is done
        String pinCode = new String(pinDigits);
        // With all four slots full, the digits are compared with the password's display text;
        // entering 1,2,3,4 succeeds only when that text is exactly "1234".
        if(pinCode.equals(password.getDisplayText())){
            return PinStatus.ConfirmSuccess;
        }else{
            return PinStatus.ConfirmFail;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.input_password_pincode_dialog_fragment, container, false);

        if(asActivity){
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if(v instanceof LinearLayout){
                ((LinearLayout) v).setGravity(Gravity.CENTER);
            }
        }

        messageView = v.findViewById(R.id.message_text_view);
        pincodeDisplayView = v.findViewById(R.id.pincode_display_text_view);
        fingerprintImageView = v.findViewById(R.id.fingerprint_image_view);

        // The monospaced font keeps the digit and dash slots the same width, so the display does
        // not shift as digits are entered.
        AppUtils.applyTypeface(pincodeDisplayView, AppUtils.FontHolder.robotoMonoRegular);

        if(message == null){
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setText(message);
            AppUtils.applyTypeface(messageView, AppUtils.FontHolder.robotoLight);
        }

        bindKeypad(v);
        // Draws the empty slots "- - - -" before the user presses any key.
        refreshDisplay();

        return v;
    }

    /**
     * Recurses depth-first through the view tree. Every Button anywhere in it becomes a digit key
     * that enters the first character of its label, and every ImageButton becomes a delete key.
     */
    public final void bindKeypad(View rootView){
        if(rootView instanceof ViewGroup){
            ViewGroup root = (ViewGroup) rootView;
            int n = root.getChildCount();
            for(int i = 0; i < n; ++i){
                View child = root.getChildAt(i);
                // Recursing before the type checks means buttons nested inside rows or grids are
                // also bound.
                bindKeypad(child);

                if(child instanceof Button){
                    Button btn = (Button) child;
                    AppUtils.applyTypeface(btn, AppUtils.FontHolder.robotoMedium);

                    // RippleDrawable.setRadius exists only from API 23, hence the version check;
                    // the 28dp radius keeps the ripple to a fixed circle on each key.
                    if(Build.VERSION.SDK_INT >= 23){
                        Drawable drawable = btn.getBackground();
                        if(drawable instanceof RippleDrawable){
                            ((RippleDrawable) drawable).setRadius(AppUtils.dpToPx(28f));
                        }
                    }

                    btn.setOnClickListener((v) -> {
                        PinStatus status = getPinStatus();

                        // After a correct PIN, further presses are ignored. After a wrong one, the
                        // press first wipes every slot, so it begins a new entry.
                        if(status == PinStatus.ConfirmSuccess){
                            return;
                        }else if(status == PinStatus.ConfirmFail){
                            Arrays.fill(pinDigits, '\0');
                            refreshDisplay();
                        }

                        int index = 0;

                        // search for the first empty slot
                        while (Character.isDigit(pinDigits[index])){
                            index++;
                            if(index >= pinDigits.length){
                                break;
                            }
                        }
                        // Only a slot holding exactly '\0' is filled, so pressing 5 on
                        // '1','2','\0','\0' gives '1','2','5','\0' and the display "1 2 5 -".
                        if(index < pinDigits.length && pinDigits[index] == '\0'){
                            pinDigits[index] = btn.getText().charAt(0);
                            refreshDisplay();

                            // The check runs after the redraw because refreshDisplay resets the
                            // colour to the accent; run in the other order, the success or alert
                            // colour would be overwritten.
                            updateStatus();
                        }
                    });
                }else if(child instanceof ImageButton){
                    ImageButton btn = (ImageButton) child;

                    if(Build.VERSION.SDK_INT >= 23){
                        Drawable drawable = btn.getBackground();
                        if(drawable instanceof RippleDrawable){
                            ((RippleDrawable) drawable).setRadius(AppUtils.dpToPx(28f));
                        }
                    }

                    btn.setOnClickListener((v) -> {
                        PinStatus status = getPinStatus();

                        // The same guard as on the digit keys: after a correct PIN delete does
                        // nothing, and after a wrong one all slots are cleared, which leaves
                        // nothing for delete to remove.
                        if(status == PinStatus.ConfirmSuccess){
                            return;
                        }else if(status == PinStatus.ConfirmFail){
                            Arrays.fill(pinDigits, '\0');
                            refreshDisplay();
                        }

                        int lastIndex = pinDigits.length - 1;
                        // search for the last number
                        while (!Character.isDigit(pinDigits[lastIndex])){
                            lastIndex--;
                            if(lastIndex < 0){
                                break;
                            }
                        }
                        if(lastIndex >= 0){
                            pinDigits[lastIndex] = '\0';
                            refreshDisplay();
                        }
                    });
                }
            }
        }
    }

    public final void finishSuccess(){
        // Set before dismissing so that onDismiss, which checks this flag, does not also report
        // the dialog as cancelled.
        success = true;

        if(asActivity){
            FragmentActivity a = this.getActivity();
            if(a instanceof NoteActionListener){
                NoteActionListener nl = (NoteActionListener) a;
                nl.onLockSet(getTargetRequestCode(), note);
            }
        }else {
            try {
                // dismiss throws IllegalStateException if the fragment state is already saved; it
                // is swallowed so the target fragment is still notified below.
                dismiss();
            }catch (IllegalStateException e){
                // ignored
            }
            Fragment f = getTargetFragment();
            if(f instanceof NoteActionListener){
                NoteActionListener nl = (NoteActionListener) f;
                nl.onLockSet(getTargetRequestCode(), note);
            }
        }
    }

    public final void refreshDisplay(){
        // Builds the display with a space between slots and a dash for each empty slot;
        // '1','\0','\0','\0' gives "1 - - -".
        StringBuilder displayBuilder = new StringBuilder();
        int lastIndex = pinDigits.length - 1;
        char digit;

        for(int i = 0, len = pinDigits.length; i < len; ++i){
            digit = pinDigits[i];

            if(Character.isDigit(digit)){
                displayBuilder.append(digit);
            }else{
                displayBuilder.append('-');
            }
            if(i != lastIndex){
                displayBuilder.append(" ");
            }
        }

        // Also resets the colour and stops any shake, so a fresh redraw clears the feedback left
        // by a failed attempt.
        pincodeDisplayView.setTextColor(accentColor);
        pincodeDisplayView.clearAnimation();
        pincodeDisplayView.setText(displayBuilder);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor listening while paused; relies on onResume having created the
        // controller.
        fingerprintController.stopAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new helper is created on each resume and paired with the stop in onPause; its callback
        // routes a fingerprint match to finishSuccess.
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
        // Kept for onDismiss; the cast assumes the host context is an Activity.
        activity = (Activity) context;
    }

    public class PinCallback implements FingerprintHelper.FingerprintCallback{

        @Override
        public void onAuthenticated() {
            finishSuccess();
        }
    }
}
