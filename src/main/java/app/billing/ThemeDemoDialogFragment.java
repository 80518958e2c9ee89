/*
 * Shows a dialog that pages through demo images of the premium themes. onCreateView wires a
 * ViewPager fed by DemoPagerAdapter, left and right arrow buttons and a clickable page indicator.
 * ThemePageChangeListener calls back into updateTitle, updateIndicator and tintButton whenever a
 * page is selected, so the title and the colours of the indicator and arrows follow the theme on
 * screen. The same helpers are called once in onCreateView for page 0.
 */
package app.billing;

import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rd.PageIndicatorView;
import com.xuxu.wdsbiji.R;

import app.options.AppTheme;
import app.options.AppUtils;
import g.k.a.themepicker.ThemeIcon;

public class ThemeDemoDialogFragment extends DialogFragment {
    public ThemeDemoDialogFragment() {
    }

    // Lets the page change listener refresh the title of the given dialog.
    public static void updateTitleOf(ThemeDemoDialogFragment dialog, AppTheme[] themes, TextView textView, int index) {
        dialog.updateTitle(themes, textView, index);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.theme_demo_dialog_fragment, container, false);
        ImageButton leftImageButton = rootView.findViewById(R.id.left_image_button);
        ImageButton rightImageButton = rootView.findViewById(R.id.right_image_button);
        TextView textView = rootView.findViewById(R.id.text_view);
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        PageIndicatorView pageIndicatorView = rootView.findViewById(R.id.page_indicator_view);
        AppUtils.applyTypeface(textView, AppUtils.Typefaces.robotoRegular);
        // The child fragment manager is used because the pages are fragments nested inside this
        // dialog.
        viewPager.setAdapter(new DemoPagerAdapter(this.getChildFragmentManager()));
        // Fetched by the same call the adapter uses for its page count, so page positions line up
        // with these titles and colours.
        AppTheme[] themes = AppTheme.getPremiumThemes();
        viewPager.addOnPageChangeListener(new ThemePageChangeListener(this, themes, textView, pageIndicatorView, leftImageButton, rightImageButton));
        // The arrows clamp the target page: on page 0 the left arrow computes max(0, -1) = 0, and
        // on the last page the right arrow stays at themes.length - 1.
        leftImageButton.setOnClickListener((v) -> {
            viewPager.setCurrentItem(Math.max(0, viewPager.getCurrentItem() - 1));
        });
        rightImageButton.setOnClickListener((v) -> {
            viewPager.setCurrentItem(Math.min(themes.length - 1, viewPager.getCurrentItem() + 1));
        });
        pageIndicatorView.setCount(themes.length);
        // Tapping an indicator dot jumps straight to that page.
        pageIndicatorView.setClickListener((position) -> {
            viewPager.setCurrentItem(position);
        });
        // Page 0's title, indicator and arrow colours are applied directly below rather than
        // through the listener, and the left arrow is hidden because there is no earlier page.
        viewPager.setCurrentItem(0);
        this.updateTitle(themes, textView, 0);
        this.updateIndicator(themes, pageIndicatorView, 0);
        this.tintButton(themes, leftImageButton, 0);
        this.tintButton(themes, rightImageButton, 0);
        leftImageButton.setVisibility(View.INVISIBLE);
        return rootView;
    }

    public final void tintButton(AppTheme[] themes, ImageButton button, int index) {
        AppTheme theme = themes[index];
        Context context = this.getContext();
        Drawable drawable = button.getDrawable();
        // mutate() gives this button its own drawable state, so the colour filter does not spread
        // to other drawables loaded from the same resource.
        drawable = drawable.mutate();
        // SRC_ATOP keeps the icon's shape and paints it in the theme's selected text colour.
        drawable.setColorFilter(ContextCompat.getColor(context, theme.selectedTextColorResourceId), PorterDuff.Mode.SRC_ATOP);
    }

    public final void updateIndicator(AppTheme[] themes, PageIndicatorView pageIndicatorView, int index) {
        AppTheme theme = themes[index];
        Context context = this.getContext();
        // The current dot uses the theme's selected text colour and the other dots use its normal
        // tab colour; setSelection then moves the highlight to index.
        int selectedColor = ContextCompat.getColor(context, theme.selectedTextColorResourceId);
        int unselectedColor = ContextCompat.getColor(context, theme.normalTabColorResourceId);
        pageIndicatorView.setSelectedColor(selectedColor);
        pageIndicatorView.setUnselectedColor(unselectedColor);
        pageIndicatorView.setSelection(index);
    }

    public final void updateTitle(AppTheme[] themes, TextView textView, int index) {
        AppTheme theme = themes[index];
        // The title is the theme name alone, or that name placed into a white-icon or black-icon
        // template, depending on themeIcon; any other value is reported through
        // AppUtils.checkState.
        if (theme.themeIcon == ThemeIcon.None) {
            textView.setText(theme.stringResourceId);
        } else if (theme.themeIcon == ThemeIcon.White) {
            textView.setText(this.getString(R.string.theme_white_icon_template, this.getString(theme.stringResourceId)));
        } else if (theme.themeIcon == ThemeIcon.Black) {
            textView.setText(this.getString(R.string.theme_black_icon_template, this.getString(theme.stringResourceId)));
        } else {
            AppUtils.checkState(false);
        }

        Context context = this.getContext();
        textView.setTextColor(ContextCompat.getColor(context, theme.selectedTextColorResourceId));
    }

    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Set in onResume, once the dialog's window exists; the same layout values are applied
        // each time the dialog resumes.
        dialog.getWindow().setLayout(-2, -2);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the dialog's content is set, which is why it runs
        // here right after the dialog is created.
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

}
