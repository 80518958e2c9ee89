/*
 * Collects a six-digit hex RGB color through a keypad dialog and hands the parsed color to the
 * target fragment. The six slots in colorCodes are the shared state: key buttons fill the first
 * empty slot, backspace blanks the last filled one, and a long press blanks them all. After every
 * change, updateDisplay and updateConfirmButton refresh the preview text, its background and text
 * color, and whether confirming is allowed. onCreateDialog binds the views those refresh methods
 * use, and the slots survive recreation through the saved instance state.
 */
package g.k.a.colorinput;

import androidx.fragment.app.DialogFragment;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.display.ThemeHelper;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

public class HexColorInputFragment extends DialogFragment {
    /**
     * Each slot holds a hex digit or the char 0 for empty. Any char that isHexDigit rejects counts
     * as empty, and the slots fill from the left without gaps.
     */
    public final char[] colorCodes = new char[6];
    public ImageButton confirmButton;
    public TextView displayTextView;
    public View rootView;

    /**
     * Theme text color resolved in onCreate, used for the preview text while the color is
     * incomplete.
     */
    public int primaryTextColor;


    /**
     * Scans from the right for the last hex digit and blanks it. With the slots A,B,1,2 followed
     * by two empty slots, the scan skips 5 and 4, stops at 3 and clears the '2', giving #AB1---.
     * When every slot is empty, the pre-decrement drives the index to -1 and the method returns
     * without refreshing.
     */
    public final void deleteLastDigit() {
        // Finds the last digit
        int index = colorCodes.length - 1;
        //noinspection StatementWithEmptyBody
        while (!isHexDigit(colorCodes[index]) && (--index >= 0))
            /* do nothing */;

        // No digit in the array.
        if (index < 0)
            return;

        // Deletes the digit
        colorCodes[index] = 0;
        updateDisplay();
        updateConfirmButton();
    }

    /**
     * Blanks all six slots in one step when backspace is long-pressed, then refreshes the preview
     * and the confirm state.
     */
    public final void clearAll() {
        Arrays.fill(colorCodes, (char) 0);
        updateDisplay();
        updateConfirmButton();
    }

    /**
     * Requires a complete color; otherwise AppUtils.checkState is passed false. The dialog is
     * dismissed before the callback runs, and the color reaches the target fragment only if that
     * fragment implements ColorSelectionListener. A full string such as #FF0000 parses to an
     * opaque color.
     */
    public final void confirmColor() {
        AppUtils.checkState(isComplete());
        dismiss();
        final Fragment fragment = getTargetFragment();
        if (fragment instanceof ColorSelectionListener) {
            // noinspection ConstantConditions
            ((ColorSelectionListener) fragment).onColorSelected(Color.parseColor(buildColorString()));
        }
    }

    /**
     * Returns the view that onCreateDialog stored in rootView; the field is null until that method
     * has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * Accepts what Character.isDigit accepts plus uppercase A to F only, so lowercase letters and
     * the empty char 0 are rejected.
     */
    public static boolean isHexDigit(char ch) {
        if (Character.isDigit(ch))
            return true;
        return (ch >= 'A') && (ch <= 'F');
    }

    /**
     * Renders each slot as its digit, or as '-' when empty. For example, 1 and F followed by four
     * empty slots gives #1F----. Callers only pass the result to Color.parseColor once isComplete
     * holds.
     */
    public final String buildColorString() {
        final StringBuilder builder = new StringBuilder("#");
        for (char code : colorCodes)
            if (isHexDigit(code))
                builder.append(code);
            else
                builder.append('-');
        return builder.toString();
    }

    /**
     * Walks the view tree depth first, recursing into each child before classifying it, so buttons
     * nested in inner layouts are wired too. A Button is treated as a key whose label is typed.
     * ImageButton is not a Button subclass, so it falls to the second branch, where only the
     * backspace and confirm ids get listeners.
     */
    public final void setupButtons(final View root) {
        if (!(root instanceof ViewGroup))
            return;
        final ViewGroup parent = (ViewGroup) root;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            // Searches all descendants too
            setupButtons(child);


            if (child instanceof Button) {
                final Button button = (Button) child;
                AppUtils.applyTypeface(button, AppUtils.FontHolder.robotoMedium);
                button.setOnClickListener(view -> {
                    // Finds the first empty slot
                    int index = 0;
                    while (isHexDigit(colorCodes[index])) {
                        ++index;
                        if (index >= colorCodes.length)
                            break;
                    }

                    // Sets the button text
                    if (index < colorCodes.length) {
                        if (!isHexDigit(colorCodes[index])) {
                            // The first character of the key label becomes the digit, so a key
                            // labelled A types A.
                            colorCodes[index] = button.getText().charAt(0);
                            updateDisplay();
                            updateConfirmButton();
                        }
                    }

                });
            } else if (child instanceof ImageButton) {
                final int childId = child.getId();
                if (childId == R.id.backspace_image_button) {
                    //noinspection Convert2Lambda
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteLastDigit();
                        }
                    });
                    //noinspection Convert2Lambda
                    child.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            clearAll();
                            // Returning true consumes the long press, so the ordinary click that
                            // would delete one digit is not also fired.
                            return true;
                        }
                    });
                } else if (childId == R.id.confirm_input_image_button) {
                    //noinspection Convert2Lambda
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmColor();
                        }
                    });
                }
            }
        }
    }

    /**
     * True only when all six slots hold hex digits; empty or partly filled input gives false.
     */
    public final boolean isComplete() {
        for (char code : colorCodes)
            if (!isHexDigit(code))
                return false;
        return true;
    }

    public final void updateConfirmButton() {
        if (isComplete())
            confirmButton.setEnabled(true);
        else
            confirmButton.setEnabled(false);
    }

    public final void updateDisplay() {
        displayTextView.setText(buildColorString());
        // An incomplete string shows a transparent background instead of being parsed.
        displayTextView.setBackgroundColor(isComplete() ? Color.parseColor(buildColorString()) : Color.TRANSPARENT);

        final int color = isComplete() ? Color.parseColor(buildColorString()) : Color.TRANSPARENT;
        // Alpha differs from 255 only for the transparent fallback. Incomplete input therefore
        // keeps the theme text color, while a complete, opaque color asks ThemeHelper for a text
        // color to suit that background.
        displayTextView.setTextColor((Color.alpha(color) != 255) ? primaryTextColor : ThemeHelper.getNoteSchemeTextColor(color));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = getActivity();
        // Resolved from the activity theme in onCreate, ahead of onCreateDialog, whose first
        // updateDisplay call reads primaryTextColor.
        final TypedValue typedValue = new TypedValue();
        // noinspection ConstantConditions
        activity.getTheme().resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;


        // Restores the typed slots after recreation. Because onCreate runs before onCreateDialog,
        // the first refresh already shows them.
        if (savedInstanceState != null) {
            final char[] restored = savedInstanceState.getCharArray("COLOR_CODES_KEY");
            // Copies exactly six chars, so the saved array must be at least that long; the key
            // matches the one written in onSaveInstanceState.
            System.arraycopy(restored, 0, colorCodes, 0, colorCodes.length);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the slot array under the same key that onCreate reads back.
        outState.putCharArray("COLOR_CODES_KEY", colorCodes);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, since the AlertDialog supplies the container through setView.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.hex_color_string_input_dialog_fragment, null, false);
        displayTextView = view.findViewById(R.id.display_text_view);
        confirmButton = view.findViewById(R.id.confirm_input_image_button);
        AppUtils.applyTypeface(displayTextView, AppUtils.FontHolder.robotoMonoRegular);
        //noinspection Convert2Lambda
        displayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview confirms as a shortcut, but only once all six digits are
                // present, which keeps the precondition of confirmColor.
                if (isComplete()) confirmColor();
            }
        });
        // Wiring and the first refresh rely on displayTextView and confirmButton, which are bound
        // just above.
        setupButtons(view);
        updateDisplay();
        updateConfirmButton();

        rootView = view;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.input_a_color);
        builder.setView(rootView);
        return builder.create();
    }

}
