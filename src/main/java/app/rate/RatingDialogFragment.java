/*
 * Shows a star rating dialog and acts on the chosen rating about half a second after it changes.
 * Five stars opens the store page and shows a toast; fewer stars opens the feedback dialog with
 * the rating. The rating is saved to AppRaterPrefs either way. When the prompt was not opened by
 * the user, the Later and No buttons and cancelling also write prompt state there. onCreateDialog
 * must run first, because it reads launchedByUser from the arguments and sets ratingBar and
 * contentView; onDismiss clears ratingBar, so a delayed rating callback that arrives afterwards
 * does nothing.
 */
package app.rate;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.options.AppTheme;
import app.options.AppUtils;
import app.options.ThemeMode;
import app.display.ThemeHelper;
import app.feedback.FeedbackDialogFragment;
import app.links.WebLinks;

public class RatingDialogFragment extends DialogFragment
{
    /**
     * Set in onCreateDialog and cleared in onDismiss; the delayed rating callback reads it from
     * the main thread after the delay.
     */
    public volatile RatingBar ratingBar;
    /**
     * Taken from the arguments in onCreateDialog; when true, no launch count or don't-show-again
     * flag is written.
     */
    public boolean launchedByUser = false;
    /**
     * The inflated dialog body, also handed back from onCreateView.
     */
    public View contentView;

    /**
     * Debounces rating changes: each change schedules a call, and only a call whose value still
     * matches the bar acts. For example, tapping 3 stars and then 4 within 500 ms makes the first
     * call see 4 != 3 and return, so only the 4-star call acts.
     */
    public final void onRatingSelected(float stars)
    {
        // Null once the dialog is dismissed before the delay ends.
        if (ratingBar == null)
        {
            return;
        }
        if (ratingBar.getRating() != stars)
        {
            return;
        }

        // Rating is done!
        if (stars >= 5)
        {
            FragmentActivity activity = getActivity();
            // The fragment may be detached by the time the delayed call runs.
            if (activity == null)
            {
                return;
            }

            // Tries the market link first and opens the web store page only if that fails.
            if (!AppUtils.openUrl(activity, "market://details?id=com.example.app", false))
            {
                AppUtils.openUrl(activity, WebLinks.getUrl(WebLinks.LinkKey.RENVOVO_PLAY_STORE_PAGE), true);
            }

            AppUtils.postShortToastRes(com.xuxu.wdsbiji.R.string.write_nice_5_star_review);
        }
        else
        {
            // Any rating below five, including fractional values such as 4.5, goes to feedback.
            FragmentManager fragmentManager = getParentFragmentManager();
            FeedbackDialogFragment feedbackFragment = new FeedbackDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putFloat("INTENT_EXTRA_RATING", stars);
            feedbackFragment.setArguments(bundle);
            feedbackFragment.show(fragmentManager, "FEEDBACK_DIALOG_FRAGMENT");
        }

        // Save the rating
        SharedPreferences.Editor editor = AppRaterPrefs.prefs.edit();
        editor.putFloat("SHARED_PREFERENCES_RATING", stars);
        editor.apply();

        // Never show again
        if (!launchedByUser)
        {
            editor = AppRaterPrefs.prefs.edit();
            editor.putBoolean("SHARED_PREFERENCES_DONT_SHOW_AGAIN", true);
            editor.apply();
        }

        // Dismissing runs onDismiss, which nulls ratingBar and silences any other pending
        // callbacks.
        dismiss();
        Float.toString(stars);
    }

    /**
     * Resetting the launch count to zero makes the automatic prompt start counting launches again.
     */
    public void onLaterClick(DialogInterface dialogInterface, int which)
    {
        if (!launchedByUser)
        {
            SharedPreferences.Editor editor = AppRaterPrefs.prefs.edit();
            editor.putLong("SHARED_PREFERENCES_LAUNCH_COUNT", 0);
            editor.apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return contentView;
    }

    /**
     * Stops the automatic prompt for good; it has no effect when the user opened the dialog.
     */
    public void onNoClick(DialogInterface dialogInterface, int which)
    {
        if (!launchedByUser)
        {
            SharedPreferences.Editor editor;
            editor = AppRaterPrefs.prefs.edit();
            editor.putBoolean("SHARED_PREFERENCES_DONT_SHOW_AGAIN", true);
            editor.apply();
        }
    }

    /**
     * Back press cancels like Later, resetting the count; a tap outside can't cancel, see
     * setCanceledOnTouchOutside below.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (!launchedByUser)
        {
            SharedPreferences.Editor editor = AppRaterPrefs.prefs.edit();
            editor.putLong("SHARED_PREFERENCES_LAUNCH_COUNT", 0);
            editor.apply();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // A delayed onRatingSelected that arrives after this returns at its null check.
        ratingBar = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments must be set before showing, since getBoolean is called on them directly.
        Bundle bundle = getArguments();
        launchedByUser = bundle.getBoolean("INTENT_EXTRA_LAUNCHED_BY_USER", false);

        // The dialog always uses the main style in the white theme, whatever theme the app is
        // using.
        Context context = new ContextThemeWrapper(
                getActivity(),
                ThemeHelper.getStyleResource(ThemeMode.Main, AppTheme.White));

        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(com.xuxu.wdsbiji.R.layout.rating_bar_dialog_fragment, null, false);

        ratingBar = (RatingBar) v.findViewById(com.xuxu.wdsbiji.R.id.rating_bar);
        ImageView arrowImageView = (ImageView) v.findViewById(com.xuxu.wdsbiji.R.id.arrow_image_view);

        AppUtils.applyTypeface(v.findViewById(com.xuxu.wdsbiji.R.id.text_view), AppUtils.FontHolder.robotoRegular);

        // Once the rating bar is measured, place the arrow a tenth of its width from the end
        AppUtils.runAfterLayout(ratingBar, () ->
        {
            // Worked example: a rating bar 400 px wide gives a 40 px end margin.
            int marginEnd = ratingBar.getMeasuredWidth() / 10;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
            layoutParams.rightMargin = marginEnd;

            // rightMargin covers older releases; setMarginEnd exists only from API 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                layoutParams.setMarginEnd(marginEnd);
            }

            arrowImageView.setLayoutParams(layoutParams);
        });


        contentView = v;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setView(contentView);

        // A user-opened dialog has no buttons and closes only through a rating or back press.
        if (!launchedByUser)
        {
            builder.setPositiveButton(com.xuxu.wdsbiji.R.string.later, this::onLaterClick);
            builder.setNeutralButton(com.xuxu.wdsbiji.R.string.no, this::onNoClick);
        }

        AlertDialog dialog = builder.create();

        // Button colours are applied on show, because the dialog's buttons are only available once
        // it is shown.
        dialog.setOnShowListener((dialog_) ->
        {
            final int[] attrs = new int[]{com.xuxu.wdsbiji.R.attr.ratingBarDialogColor, com.xuxu.wdsbiji.R.attr.secondaryTextColor};

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();

            theme.resolveAttribute(attrs[0], typedValue, true);
            int color = typedValue.data;

            theme.resolveAttribute(attrs[1], typedValue, true);
            int neutralColor = typedValue.data;

            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(color);

            Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            neutralButton.setTextColor(neutralColor);
        });

        // Each change, from the user or not, posts its own delayed call on the current thread's
        // looper.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
        {
            new Handler().postDelayed(() -> onRatingSelected(rating), 500L);
        });

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
