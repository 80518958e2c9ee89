/*
 * Runs a dialog for choosing a lock for a note: a ViewAnimator shows the list of password types at
 * child 0, then a PIN keypad at 1, a pattern view at 2 or a text-password form at 3. PIN entry is
 * handled here with a four-slot digit array and firstPin, pattern entry by PatternSetupListener
 * through firstPattern and the public view fields, and text entry by text watchers and the two
 * check runnables. A confirmed PIN or pattern sets passwordResult and done, both saved across
 * recreation. onDismiss then reports to a NoteActionListener target through onLockSet or
 * onDialogResult, depending on whether passwordResult was set.
 */
package app.lock.setup;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.fragment.app.DialogFragment;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.xuxu.wdsbiji.R;

import app.backup.PasswordStore;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.options.AppUtils;

import java.util.Arrays;
import java.util.List;

public class SetupPasswordFragment extends DialogFragment
{
    /**
     * Only getPinState returns these: InProgress means at least one slot is empty, and
     * ConfirmRequired means four digits but no first PIN yet.
     */
    public enum SetupStep {ConfirmSuccess, ConfirmFail, ConfirmRequired, InProgress}
    /**
     * Once true, a recreated instance dismisses itself in onCreate.
     */
    public boolean done = false;
    public NoteItem note;

    public ViewAnimator viewAnimator;
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter sectionAdapter;
    public PasswordTypeAdapter typeAdapter;
    public ImageButton backButton;
    public ImageButton doneButton;
    public EditText passwordEditText;
    public EditText confirmPasswordEditText;
    public TextInputLayout passwordInputLayout;
    public TextInputLayout confirmPasswordInputLayout;
    public PatternLockView patternLockView;
    public TextView pinPromptTextView;
    public TextView patternTextView;
    public TextView pincodeDisplayTextView;
    public ViewGroup pincodeContainer;
    /**
     * Set in onAttach and read only in onDismiss.
     */
    public Activity activity;

    public String firstPin = "";
    /**
     * '\0' marks an empty slot; getPinState, updatePinDisplay and the cursor searches treat any
     * non-digit as empty.
     */
    public final char[] pinDigits = new char[4];
    /**
     * Written by PatternSetupListener; an empty string means no first pattern has been drawn.
     */
    public String firstPattern = "";
    /**
     * Non-null only after a PIN or pattern was encoded and saved; onDismiss uses it to pick the
     * callback.
     */
    public Password passwordResult = null;

    public Animation slideInRightAnim;
    public Animation slideOutLeftAnim;
    public Animation slideInLeftAnim;
    public Animation slideOutRightAnim;

    public int mediumAnimTime;

    public int accentColor;
    public int alertTextColor;
    public int successTextColor;

    /**
     * When run, shows the minimum-length hint in the alert color only if the trimmed text is
     * non-blank and shorter than four; any exception thrown inside is caught and ignored.
     */
    public final Runnable minLengthCheck = new Runnable() {
        @Override
        public void run() {
            try {
                if (isPasswordLongEnough(SetupPasswordFragment.this)) return;
                if (AppUtils.isBlank(getPasswordText())) return;

                passwordInputLayout.setHint(SetupPasswordFragment.this.getString(R.string.minimum_4_characters));
                AppUtils.setFocusedHintColor(passwordInputLayout, alertTextColor, false);
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * When run, shows the mismatch hint in the alert color only if the confirm field is non-blank
     * and differs from the trimmed password.
     */
    public final Runnable confirmMatchCheck = new Runnable() {
        @Override
        public void run() {
            try{
                if (passwordsMatch(SetupPasswordFragment.this)) return;
                if (AppUtils.isBlank(confirmPasswordEditText.getText().toString())) return;

                confirmPasswordInputLayout.setHint(SetupPasswordFragment.this.getString(R.string.not_match));
                AppUtils.setFocusedHintColor(confirmPasswordInputLayout, alertTextColor, false);
            } catch (Exception ignored) {

            }
        }
    };

    public static boolean isPasswordLongEnough(SetupPasswordFragment inst) {
        // Length is taken after trimming, so "  ab  " counts as 2 and fails.
        return inst.getPasswordText().length() >= 4;
    }

    public static String patternToString(List<PatternLockView.Dot> pattern)
    {
        StringBuilder result = new StringBuilder();

        // Each dot becomes row * dots-per-row + column; with three dots per row, the dots (0,0),
        // (1,1), (2,2) give "048".
        for(PatternLockView.Dot dot : pattern)
            result.append(Integer.toString(dot.getRow() * PatternLockView.getDotCount() + dot.getColumn()));

        return result.toString();
    }

    public static boolean passwordsMatch(SetupPasswordFragment inst) {
        return inst.confirmPasswordEditText.getText().toString().equals(inst.getPasswordText());
    }
    
    public static SetupPasswordFragment newInstance(final NoteItem note)
    {
        SetupPasswordFragment fragment = new SetupPasswordFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the note back under the same key, so the fragment must be created through
        // this method or getArguments returns null.
        bundle.putParcelable("INTENT_EXTRA_NOTE", note);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A recreated dialog restores done and passwordResult first, so onDismiss can still report
        // a lock that was set before recreation.
        if(savedInstanceState != null) {
            done = savedInstanceState.getBoolean("DONE_KEY");
            passwordResult = savedInstanceState.getParcelable("PASSWORD_KEY");
            if(done) dismiss();
        }

        note = getArguments().getParcelable("INTENT_EXTRA_NOTE");

        setStyle(STYLE_NO_TITLE, 0);

        Activity activity = getActivity();

        slideInRightAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right_fast);
        slideOutLeftAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left_slow);
        slideInLeftAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left_fast);
        slideOutRightAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right_slow);
        // Duration in milliseconds used by fadeIn and fadeOut.
        mediumAnimTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        TypedValue shared = new TypedValue();
        Resources.Theme theme = activity.getTheme();

        // One TypedValue is reused for all three lookups, each copied out before the next.
        theme.resolveAttribute(R.attr.alertTextViewColor, shared, true);
        alertTextColor = shared.data;
        theme.resolveAttribute(R.attr.successTextViewColor, shared, true);
        successTextColor = shared.data;
        theme.resolveAttribute(R.attr.colorAccent, shared, true);
        accentColor = shared.data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.setup_password_dialog_fragment, container, false);

        viewAnimator = root.findViewById(R.id.view_animator);
        recyclerView = root.findViewById(R.id.recycler_view);
        backButton = root.findViewById(R.id.back_image_button);
        doneButton = root.findViewById(R.id.done_image_button);
        patternLockView = root.findViewById(R.id.pattern_lock_view);
        pinPromptTextView = root.findViewById(R.id.setup_password_pincode_text_view);
        patternTextView = root.findViewById(R.id.setup_password_pattern_text_view);
        pincodeDisplayTextView = root.findViewById(R.id.pincode_display_text_view);
        pincodeContainer = root.findViewById(R.id.setup_password_pincode);
        passwordEditText = root.findViewById(R.id.password_edit_text);
        confirmPasswordEditText = root.findViewById(R.id.confirm_password_edit_text);
        passwordInputLayout = root.findViewById(R.id.password_text_input_layout);
        confirmPasswordInputLayout = root.findViewById(R.id.confirm_password_text_input_layout);

        AppUtils.applyTypeface(pinPromptTextView, AppUtils.FontHolder.robotoLight);
        AppUtils.applyTypeface(patternTextView, AppUtils.FontHolder.robotoLight);
        AppUtils.applyTypeface(pincodeDisplayTextView, AppUtils.FontHolder.robotoMonoRegular);
        AppUtils.applyTypeface(passwordEditText, AppUtils.FontHolder.consolas);
        AppUtils.applyTypeface(confirmPasswordEditText, AppUtils.FontHolder.consolas);
        AppUtils.setCollapsedTypeface(passwordInputLayout, AppUtils.FontHolder.robotoBold);
        AppUtils.setCollapsedTypeface(confirmPasswordInputLayout, AppUtils.FontHolder.robotoBold);
        AppUtils.setExpandedTypeface(passwordInputLayout, passwordEditText.getTypeface());
        AppUtils.setExpandedTypeface(confirmPasswordInputLayout, confirmPasswordEditText.getTypeface());

        // The type adapter calls back into showSetupFor when a row is tapped, which is why it
        // holds this fragment.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        typeAdapter = new PasswordTypeAdapter(this);
        sectionAdapter.addSection(typeAdapter);

        recyclerView.setAdapter(sectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both buttons start hidden: showSetupFor fades the back button in, onBackClicked fades it
        // out on reaching the list, and a confirmed PIN or pattern swaps it for the done button.
        backButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(this::onBackClicked);
        doneButton.setOnClickListener(ignored -> dismiss());

        setupButtons(pincodeContainer);
        // Draws the empty display, "- - - -", before any digit is entered.
        updatePinDisplay();

        patternLockView.setTactileFeedbackEnabled(false);
        patternLockView.addPatternLockListener(new PatternSetupListener(this));

        passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));
        confirmPasswordEditText.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

        return root;
    }

    public final void fadeIn(final View view)
    {
        Animation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(mediumAnimTime);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the fade ends, mediumAnimTime milliseconds later.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fade);
    }

    public final void fadeOut(final View view)
    {
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(mediumAnimTime);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view becomes INVISIBLE, still taking its space, only once this fade ends.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fade);
    }

    /**
     * Depth-first search that returns the first CheckableImageButton found, the root itself
     * included, or null if the tree has none.
     */
    public final CheckableImageButton findCheckableButton(final View root)
    {
        if(root instanceof CheckableImageButton)
            return (CheckableImageButton) root;
        if(root instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) root;
            final int childCount = group.getChildCount();
            for(int i = 0; i < childCount; ++i)
            {
                View maybeFound = findCheckableButton(group.getChildAt(i));
                if(maybeFound != null)
                    return (CheckableImageButton) maybeFound;
            }
        }

        return null;
    }

    public final SetupStep getPinState()
    {
        // Any empty slot means entry is still in progress, whatever firstPin holds.
        for(char ch : pinDigits)
            if(!Character.isDigit(ch))
                return SetupStep.InProgress;

        // Four digits with no stored first PIN means this was the first entry.
        if(firstPin.length() < 4) {
            return SetupStep.ConfirmRequired;
        }

        return new String(pinDigits).equals(firstPin) ?
                SetupStep.ConfirmSuccess : SetupStep.ConfirmFail;
    }

    public final String getPasswordText() {
        return passwordEditText.getText().toString().trim();
    }

    /**
     * Walks the keypad tree recursively, nested groups first, so every Button becomes a digit key
     * whose label's first character is the digit and every ImageButton becomes the erase key.
     */
    public final void setupButtons(final View view)
    {
        if(view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;

            final int childCount = group.getChildCount();
            for(int i = 0; i < childCount; ++i)
            {
                View child = group.getChildAt(i);
                setupButtons(child);

                if(child instanceof Button)
                {
                    final Button button = (Button) child;
                    AppUtils.applyTypeface(button, AppUtils.FontHolder.robotoMedium);

                    if(Build.VERSION.SDK_INT >= 23)
                    {
                        Drawable drawable = button.getBackground();

                        // RippleDrawable.setRadius exists from API 23 on, hence the version check;
                        // the ripple is limited to 28 dp.
                        if(drawable instanceof RippleDrawable)
                            ((RippleDrawable) drawable).setRadius(AppUtils.dpToPx(28.0f));
                    }

                    button.setOnClickListener(ignored -> onPinDigitClicked(button, ignored));
                }
                else if(child instanceof ImageButton)
                {
                    ImageButton imageButton = (ImageButton) child;
                    if(Build.VERSION.SDK_INT >= 23)
                    {
                        Drawable drawable = imageButton.getBackground();

                        if(drawable instanceof RippleDrawable)
                            ((RippleDrawable) drawable).setRadius(AppUtils.dpToPx(28.0f));
                    }

                    // The image button erases the last entered digit.
                    imageButton.setOnClickListener(ignored -> {
                        SetupStep state = getPinState();
                        if(state == SetupStep.ConfirmSuccess) return;

                        // After a mismatch, the next press restarts from the first entry instead
                        // of editing the wrong confirmation; the reset leaves nothing for the
                        // erase to remove.
                        if(state == SetupStep.ConfirmFail)
                        {
                            firstPin = "";
                            Arrays.fill(pinDigits, '\0');
                            updatePinDisplay();
                            pinPromptTextView.setText(R.string.choose_your_pin);
                        }

                        // Scans back from the last slot to the last digit: with 5, 7, empty, empty
                        // the cursor stops at 1 and clears the 7, and with no digits it ends at -1
                        // and nothing changes.
                        int cursor = pinDigits.length - 1;

                        while(!Character.isDigit(pinDigits[cursor]) && --cursor >= 0);
                        if(cursor >= 0) {
                            pinDigits[cursor] = '\0';
                            updatePinDisplay();
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles one digit key: it finds the first empty slot, fills it, then reads the state again
     * to decide whether to store a first PIN, accept a match or report a mismatch.
     */
    public void onPinDigitClicked(final Button button, final View view)
    {
        SetupStep state = getPinState();
        // A confirmed PIN ignores further keys, even after a failed encoding, because the slots
        // still equal firstPin.
        if(state == SetupStep.ConfirmSuccess) return;

        if(state == SetupStep.ConfirmFail)
        {
            firstPin = "";
            Arrays.fill(pinDigits, '\0');
            updatePinDisplay();
            pinPromptTextView.setText(R.string.choose_your_pin);
        }

        int cursor = 0;
        // Stops at the first non-digit slot, or at 4 when all are full; with 1, 2, empty, empty
        // the cursor is 2.
        while(Character.isDigit(pinDigits[cursor]))
            if(++cursor >= pinDigits.length)
                break;

        // Put the digit to the current cursor if possible.
        if(cursor < pinDigits.length &&
                pinDigits[cursor] == '\0') {
            pinDigits[cursor] = button.getText().charAt(0);
            updatePinDisplay();
        } else return;

        SetupStep state2 = getPinState();

        if(state2 == SetupStep.InProgress) return;

        if(state2 == SetupStep.ConfirmRequired) {
            pinPromptTextView.setText(R.string.reenter_pin_to_confirm);
            // The four digits move into firstPin and the slots are emptied, but the display keeps
            // showing them until the delayed redraw.
            firstPin = new String(pinDigits);
            Arrays.fill(pinDigits, '\0');

            // Clear the pin display after one second.
            pincodeContainer.postDelayed(this::updatePinDisplay, 1000);
            return;
        }

        // The PIN now matches, so the back button gives way to the done button.
        if(state2 == SetupStep.ConfirmSuccess) {

            fadeOut(backButton);
            fadeIn(doneButton);

            // A blank result from Crypto.encodeObfuscated is treated as failure, so nothing is saved. done
            // is set in both cases.
            String encrypted = Crypto.encodeObfuscated(new String(pinDigits));

            if(!AppUtils.isBlank(encrypted)) {
                passwordResult = new Password(Password.PasswordType.Pin, encrypted);
                PasswordStore.INSTANCE.savePasswordAsync(passwordResult);
                pinPromptTextView.setText(R.string.setup_pin_success);
                // Set after updatePinDisplay has run, since that method resets the color to the
                // accent.
                pincodeDisplayTextView.setTextColor(successTextColor);
            } else {
                pinPromptTextView.setText(R.string.unknown_error);
                pincodeDisplayTextView.setTextColor(alertTextColor);
                pincodeDisplayTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_error));
            }

            done = true;
            return;
        }

        // The wrong digits stay shown in the alert color until the next press, which resets
        // through the ConfirmFail branch at the top.
        if(state2 == SetupStep.ConfirmFail) {
            pinPromptTextView.setText(R.string.not_match_with_previous_pin);
            pincodeDisplayTextView.setTextColor(alertTextColor);
            pincodeDisplayTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_error));
        }
    }

    public void onBackClicked(View view)
    {
        // Children follow showSetupFor: 0 the list, 1 PIN, 2 pattern, 3 text.
        int currentChild = viewAnimator.getDisplayedChild();

        if(currentChild > 0) {
            AppUtils.hideKeyboard(this);
            // From the pattern or text page the list is shown directly; from the PIN page the
            // decrement also reaches 0.
            if(currentChild == 2 || currentChild == 3) currentChild = 0;
            else --currentChild;
            viewAnimator.setInAnimation(slideInLeftAnim);
            viewAnimator.setOutAnimation(slideOutRightAnim);
            viewAnimator.setDisplayedChild(currentChild);
            if(currentChild == 0) fadeOut(backButton);
        }

        // All three inputs are reset on every back press, even when the list is already showing.
        firstPin = "";
        Arrays.fill(pinDigits, '\0');
        updatePinDisplay();
        pinPromptTextView.setText(R.string.choose_your_pin);

        firstPattern = "";
        patternTextView.setText(R.string.choose_your_pattern);
        patternLockView.clearPattern();

        passwordEditText.setText(null);
        confirmPasswordEditText.setText(null);
        passwordInputLayout.setHint(getString(R.string.choose_your_password));
        confirmPasswordInputLayout.setHint(getString(R.string.reenter_password_to_confirm));
        AppUtils.setFocusedHintColor(passwordInputLayout, accentColor, false);
        AppUtils.setFocusedHintColor(confirmPasswordInputLayout, accentColor, false);
    }

    public void showSetupFor(Password.PasswordType passwordType) {
        viewAnimator.setInAnimation(slideInRightAnim);
        viewAnimator.setOutAnimation(slideOutLeftAnim);
        // The slide direction is the reverse of onBackClicked's, so moving forward and moving back
        // animate in opposite directions.
        if(passwordType == Password.PasswordType.Pin) {
            viewAnimator.setDisplayedChild(1);
        } else if(passwordType == Password.PasswordType.Pattern) {
            viewAnimator.setDisplayedChild(2);
        } else if(passwordType == Password.PasswordType.Text) {
            viewAnimator.setDisplayedChild(3);
            AppUtils.showKeyboard(getContext(), passwordEditText);

            // When the confirm field has a transformation method, the first checkable button
            // inside its layout is clicked; if none is found, nothing happens.
            if(confirmPasswordEditText.getTransformationMethod() != null) {
                CheckableImageButton button = findCheckableButton(confirmPasswordInputLayout);
                if(button != null) button.performClick();
            }
        } else {
            AppUtils.checkState(false);
        }

        fadeIn(backButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Make the dialog as wide as its parent.
        getDialog().getWindow().setLayout(-1, -2);
    }

    public final void updatePinDisplay()
    {
        StringBuilder sb = new StringBuilder();
        final int lastIndex = pinDigits.length - 1;

        // With slots 1, 2, empty, empty this builds "1 2 - -".
        for(int i = 0, size = pinDigits.length; i < size; ++i)
        {
            char ch = pinDigits[i];
            if(Character.isDigit(ch))
                sb.append(ch);
            else
                sb.append('-');

            if(i != lastIndex)
                sb.append(" ");
        }

        // Every redraw resets the color to the accent and stops a running shake, so callers that
        // want another color must set it afterwards.
        pincodeDisplayTextView.setTextColor(accentColor);
        pincodeDisplayTextView.clearAnimation();
        pincodeDisplayTextView.setText(sb);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DONE_KEY", done);
        // The saved password is written out here and read back in onCreate with the done flag.
        outState.putParcelable("PASSWORD_KEY", passwordResult);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        int request = getTargetRequestCode();
        // A request code of zero or less means no result is reported.
        if(request > 0) {
            if(passwordResult != null) {
                Fragment fragment = getTargetFragment();

                if (fragment instanceof NoteActionListener)
                    ((NoteActionListener) fragment).onLockSet(request, note);
            } else {
                Fragment fragment = getTargetFragment();

                // With no result, the target hears onDialogResult, except while the attached
                // activity is changing configurations and the dialog is being recreated; a missing
                // activity does not block the call.
                if (fragment instanceof NoteActionListener && (activity == null || !activity.isChangingConfigurations())) {
                    ((NoteActionListener) fragment).onDialogResult(request);
                }
            }
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }
}
