/*
 * Shows a two-page theme picker in a dialog. Page 0 of the ViewAnimator lists the themes passed in
 * the arguments. Picking a theme that has icon variants fills the page 1 list with those variants
 * and slides to it, hiding the dialog title and showing a back button. Picking a variant, or a
 * theme without icons, dismisses the dialog and reports the theme to the target fragment when that
 * fragment implements ThemeSelectionListener. The click handlers share the animations loaded in
 * onCreate and the views bound in onCreateDialog.
 */
package g.k.a.themepicker;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.options.AppTheme;
import app.options.AppUtils;
import app.display.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ThemeDialogFragment extends DialogFragment {

    /**
     * Passes an empty exemption list, so every theme follows the normal lock rule.
     */
    public static ThemeDialogFragment newInstance(ArrayList<AppTheme> themes, int selectedIndex) {
        // Note: `ArrayList<AppTheme>`, not `List<AppTheme>`,
        // as required by `putParcelableArrayList(...)`.
        return createInstance(themes, new ArrayList<>(), selectedIndex);
    }

    /**
     * Stores the theme list, the themes whose lock is hidden and the selected index in the
     * arguments, where onCreateDialog reads them back under the same keys.
     */
    public static ThemeDialogFragment createInstance(ArrayList<AppTheme> themes, ArrayList<AppTheme> hideLockThemes, int selectedIndex) {
        final ThemeDialogFragment fragment = new ThemeDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_EXTRA_THEMES", themes);
        bundle.putParcelableArrayList("INTENT_EXTRA_HIDE_LOCK_THEMES", hideLockThemes);
        bundle.putInt("INTENT_EXTRA_SELECTED_INDEX", selectedIndex);

        fragment.setArguments(bundle);
        return fragment;
    }

    public Animation slideInRight;
    public Animation slideOutLeft;

    public Animation slideInLeft;

    public Animation slideOutRight;

    public ViewAnimator animator;
    public RelativeLayout backLayout;
    public ImageButton backButton;

    public RecyclerView iconRecyclerView;
    public ThemeAdapter themeAdapter;
    public RecyclerView typeRecyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentActivity activity = getActivity();
        slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right_fast);
        slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left_slow);
        slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left_fast);
        slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right_slow);
    }

    /**
     * isIcon is true for taps in the variant list, so those always finish the pick. If the target
     * fragment does not implement the listener, such a tap just returns and the dialog stays open.
     */
    public void onThemeClicked(AppTheme theme, boolean isIcon) {
        if (isIcon || theme.themeIcon == ThemeIcon.None) {
            final Fragment fragment = getTargetFragment();
            if (fragment instanceof ThemeSelectionListener) {
                dismiss();
                // noinspection ConstantConditions
                ((ThemeSelectionListener) fragment).onThemeSelected(theme);
            }
            return;
        }

        // Shows the icons
        final AppTheme[] iconThemes;
        // Each supported theme maps to its black variant first and to itself second. Any other
        // theme that has icons makes checkState fail.
        if (theme == AppTheme.Pink) {
            iconThemes = new AppTheme[]{AppTheme.PinkBlack, AppTheme.Pink};
        } else if (theme == AppTheme.Purple) {
            iconThemes = new AppTheme[]{AppTheme.PurpleBlack, AppTheme.Purple};
        } else if (theme == AppTheme.Yellow) {
            iconThemes = new AppTheme[]{AppTheme.YellowBlack, AppTheme.Yellow};
        } else {

            AppUtils.checkState(false);
            iconThemes = null;
        }

        // No exemptions and an index of -1, so locks follow the premium rule and no variant is
        // highlighted.
        final ThemeAdapter iconAdapter = new ThemeAdapter(this, iconThemes,
                Collections.emptySet(), true, -1);
        iconRecyclerView.setAdapter(iconAdapter);

        // Forward navigation slides the variant page in from the right.
        animator.setInAnimation(slideInRight);
        animator.setOutAnimation(slideOutLeft);
        animator.setDisplayedChild(1);
        backLayout.setVisibility(View.VISIBLE);
        setHeaderVisibility(View.GONE);
    }

    /**
     * Shows or hides the first TextView that ThemeHelper.findChildOfType finds in the decor view,
     * which is taken as the dialog title. A missing dialog, window, decor view or TextView makes
     * the call a silent no-op.
     */
    public final void setHeaderVisibility(int visibility) {
        final Dialog sourceDialog = getDialog();
        if (sourceDialog == null) return;

        final Window window = sourceDialog.getWindow();
        if (window == null) return;

        final View view = window.getDecorView();
        if (view == null) return;

        final TextView titleTextView = (TextView) ThemeHelper.findChildOfType(view, TextView.class);
        if (titleTextView == null) return;

        titleTextView.setVisibility(visibility);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<AppTheme> themes = getArguments().getParcelableArrayList("INTENT_EXTRA_THEMES");
        final int selectedIndex = getArguments().getInt("INTENT_EXTRA_SELECTED_INDEX");
        // The selected index must be a valid position in the theme list.
        AppUtils.checkState(selectedIndex >= 0 && selectedIndex < themes.size());



        // noinspection ConstantConditions
        final Context alertDialogContext = new ContextThemeWrapper(getContext(), R.style.Theme_RenvoVo_Brown);
        // The builder uses the same wrapped style as ThemeAdapter, so the dialog and its rows
        // resolve the same attributes.
        final AlertDialog.Builder builder = new AlertDialog.Builder(alertDialogContext);
        builder.setTitle(R.string.preference_theme_title);



        // Other initializations
        final LayoutInflater factory = LayoutInflater.from(alertDialogContext);


        final ArrayList<AppTheme> themeArrayList = getArguments().getParcelableArrayList("INTENT_EXTRA_THEMES");
        // Converted to a set for the adapter's per-row contains check.
        final Set<AppTheme> hideLockThemes = new HashSet<>(getArguments().getParcelableArrayList("INTENT_EXTRA_HIDE_LOCK_THEMES"));
        final int themeIndex = getArguments().getInt("INTENT_EXTRA_SELECTED_INDEX");
        AppUtils.checkState(themeIndex >= 0 && themeIndex < themeArrayList.size());


        final View view = factory.inflate(R.layout.theme_dialog_fragment, null, false);
        backLayout = view.findViewById(R.id.back_image_button_relative_layout);
        backButton = view.findViewById(R.id.back_image_button);
        animator = view.findViewById(R.id.view_animator);
        typeRecyclerView = view.findViewById(R.id.setup_theme_type);
        iconRecyclerView = view.findViewById(R.id.setup_theme_icon);

        // Fixed size tells RecyclerView that adapter changes do not alter the list's own size, so
        // it can skip that relayout.
        typeRecyclerView.setHasFixedSize(true);
        iconRecyclerView.setHasFixedSize(true);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        iconRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final AppTheme[] themelist = themeArrayList.toArray(new AppTheme[0]);
        themeAdapter = new ThemeAdapter(this, themelist, hideLockThemes, false, themeIndex);
        typeRecyclerView.setAdapter(themeAdapter);



        // Starts on the theme list, where there is nothing to go back to.
        backLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> {
            // Ignores taps while page 0 is already showing.
            if (animator.getDisplayedChild() <= 0) return;

            AppUtils.hideKeyboard(this);
            // The reverse animations slide page 0 back in from the left.
            animator.setInAnimation(slideInLeft);
            animator.setOutAnimation(slideOutRight);
            animator.setDisplayedChild(0);
            backLayout.setVisibility(View.GONE);
            setHeaderVisibility(View.VISIBLE);
        });

        // Posted so the scroll runs after the current UI pass, once the list has its adapter and
        // layout manager.
        typeRecyclerView.post(() -> ThemeHelper.scrollToPosition(typeRecyclerView, themeIndex));



        builder.setView(view);
        return builder.create();
    }
}
