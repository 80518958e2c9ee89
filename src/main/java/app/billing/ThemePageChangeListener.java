/*
 * Keeps the theme demo dialog in step with its ViewPager. Each time a page is selected, it asks
 * the dialog to refresh the title, the indicator and both arrow tints for that page, then shows or
 * hides the arrows by position.
 */
package app.billing;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rd.PageIndicatorView;

import app.options.AppTheme;

public class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ThemeDemoDialogFragment dialog;
    public final AppTheme[] themes;
    public final TextView titleView;
    public final PageIndicatorView pageIndicator;
    public final ImageButton previousButton;
    public final ImageButton nextButton;

    public ThemePageChangeListener(ThemeDemoDialogFragment dialog, AppTheme[] themes, TextView titleView, PageIndicatorView pageIndicator, ImageButton previousButton,
                            ImageButton nextButton) {
        this.dialog = dialog;
        this.themes = themes;
        this.titleView = titleView;
        this.pageIndicator = pageIndicator;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }

    /**
     * Scroll progress and scroll state changes need no handling; only the final page selection
     * updates the views.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        ThemeDemoDialogFragment.updateTitleOf(this.dialog, this.themes, this.titleView, position);
        this.dialog.updateIndicator(this.themes, this.pageIndicator, position);
        this.dialog.tintButton(this.themes, this.previousButton, position);
        this.dialog.tintButton(this.themes, this.nextButton, position);
        // With five themes, position 0 hides the previous arrow, position 4 hides the next arrow,
        // and positions 1 to 3 show both.
        if (position <= 0) {
            this.previousButton.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
        } else if (position >= this.themes.length - 1) {
            this.previousButton.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.INVISIBLE);
        } else {
            this.previousButton.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
        }

        Integer.toString(position);
    }
}
