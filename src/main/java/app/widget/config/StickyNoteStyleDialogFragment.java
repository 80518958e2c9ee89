/*
 * A dialog that edits the look of a sticky-note widget: title bar on or off, attachments on or
 * off, and transparency. It writes the result into the host activity's StickyNoteConfig.
 * onCreateDialog inflates the controls and a sample widget preview, fills the controls from the
 * config, and calls updatePreview again on every checkbox or seek-bar change. The seek bar stores
 * the inverse of alpha, and this value is turned into a percentage and back into alpha on each
 * read. A global-layout callback sizes the preview from the dialog window width once that width is
 * known.
 */
package app.widget.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.display.ThemeHelper;
import app.note.model.StickyNoteConfig;
import app.options.AppUtils;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.attachment.CollageView;
import com.melsavo.renvovo.widget.StickyNoteAppWidgetConfigureFragmentActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.options.ViewLayoutListener;

import g.g.b.b.j.a.kx1;

public class StickyNoteStyleDialogFragment extends DialogFragment {

    public CheckBox showTitleBarCheckBox;
    public CheckBox showAttachmentsCheckBox;
    public SeekBar transparencySeekBar;
    public TextView transparencyTextView;

    public View noTitleBarPreviewLayout;
    public View titleBarPreviewLayout;
    public View titleBarPreviewRelativeLayout;

    /**
     * Resolved from the current theme in onCreate, so they are set before onCreateDialog builds
     * the preview; updatePreview only changes their alpha.
     */
    public int yellowNoteColor;
    public int yellowNoteTitleBarColor;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();

        final TypedValue outValue = new TypedValue();
        final Resources.Theme theme = activity.getTheme();

        theme.resolveAttribute(R.attr.yellowNoteColor, outValue, true);
        yellowNoteColor = outValue.data;

        theme.resolveAttribute(R.attr.yellowNoteWidgetTitleBarColor, outValue, true);
        yellowNoteTitleBarColor = outValue.data;
    }

    /**
     * Reads progress as a fraction of 0xFF, truncates it to a whole percent and clamps it to
     * 0..100; for example, progress 128 gives 128/255*100 = 50.19, which becomes 50.
     */
    public final int getTransparencyPercent() {
        return Math.min(100, Math.max(0, (int) ((double) transparencySeekBar.getProgress() / 0xFF * 100)));
    }

    /**
     * Inverts the percent and scales it back to 0..0xFF with truncation; 50% gives 50*255/100 =
     * 127.5, which becomes 127. Going through whole percents can shift alpha slightly from the raw
     * progress.
     */
    public final int getAlphaFromTransparency() {
        return Math.min(0xFF, Math.max(0, (int) ((100 - getTransparencyPercent()) * 0xFF / 100.)));
    }

    /**
     * Runs only for the OK button and only changes the activity's config object; the control
     * button setting follows the title-bar checkbox.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void onSettingsConfirmed(@NonNull DialogInterface dialog, int which) {
        final StickyNoteAppWidgetConfigureFragmentActivity activity = (StickyNoteAppWidgetConfigureFragmentActivity) getActivity();
        final StickyNoteConfig stickyNoteConfig = activity.stickyNoteConfig;

        stickyNoteConfig.showTitleBar = showTitleBarCheckBox.isChecked();
        stickyNoteConfig.showControlButton = showTitleBarCheckBox.isChecked();
        stickyNoteConfig.showAttachments = showAttachmentsCheckBox.isChecked();
        stickyNoteConfig.alpha = getAlphaFromTransparency();
    }

    /**
     * Needs every view field to be assigned first, because it reads the checkboxes and seek bar
     * and switches between the two preview layouts.
     */
    public final void updatePreview() {
        // Update transparencyTextView
        final String transparencyLabel = getTransparencyPercent() + "%";
        transparencyTextView.setText(transparencyLabel);

        final boolean showTitleBar = showTitleBarCheckBox.isChecked();
        final boolean showAttachments = showAttachmentsCheckBox.isChecked();
        final int alpha = getAlphaFromTransparency();
        // The note body and the title bar both get the same alpha derived from the transparency.
        final int color = ColorUtils.setAlphaComponent(yellowNoteColor, alpha);

        if (showTitleBar) {
            titleBarPreviewLayout.setVisibility(View.VISIBLE);
            noTitleBarPreviewLayout.setVisibility(View.GONE);

            final LinearLayout collageViewLinearLayout = (LinearLayout) titleBarPreviewLayout.findViewById(
                    R.id.collage_view_linear_layout_tb);
            if (showAttachments) {
                collageViewLinearLayout.setVisibility(View.VISIBLE);
            } else {
                collageViewLinearLayout.setVisibility(View.GONE);
            }

            final int titleBarColor = ColorUtils.setAlphaComponent(yellowNoteTitleBarColor, alpha);
            titleBarPreviewRelativeLayout.setBackgroundColor(titleBarColor);
            titleBarPreviewLayout.setBackgroundColor(color);

            final View controlImageButtonTb = titleBarPreviewLayout.findViewById(R.id.control_image_button_tb);
            // The button style is chosen from the opaque title-bar color, so changing transparency
            // does not switch it between the light and dark selector.
            final int buttonSelector = ThemeHelper.isDarkColor(yellowNoteTitleBarColor)
                    ? R.drawable.sticky_note_widget_button_selector_dark
                    : R.drawable.sticky_note_widget_button_selector_light;
            controlImageButtonTb.setBackgroundResource(buttonSelector);
        } else {
            titleBarPreviewLayout.setVisibility(View.GONE);
            noTitleBarPreviewLayout.setVisibility(View.VISIBLE);

            final LinearLayout collageViewLinearLayout = (LinearLayout) noTitleBarPreviewLayout
                    .findViewById(R.id.collage_view_linear_layout);
            if (showAttachments) {
                collageViewLinearLayout.setVisibility(View.VISIBLE);
            } else {
                collageViewLinearLayout.setVisibility(View.GONE);
            }

            noTitleBarPreviewLayout.setBackgroundColor(color);
        }
    }

    /**
     * A static entry point used by the anonymous seek-bar listener below.
     */
    public static void refreshFromSeekBar(@NonNull StickyNoteStyleDialogFragment stickyNoteStyleDialogFragment) {
        stickyNoteStyleDialogFragment.updatePreview();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @NonNull final FragmentActivity activity = getActivity();
        final LayoutInflater layoutInflaterFromActivity = LayoutInflater.from(activity);

        @SuppressLint("InflateParams")
        @NonNull final View stickyNoteStyleConfigureDialogFragment = layoutInflaterFromActivity.inflate(
                R.layout.sticky_note_style_configure_dialog_fragment,
                null);
        @NonNull final ViewGroup previewViewGroup = stickyNoteStyleConfigureDialogFragment.findViewById(
                R.id.preview_view_group);
        showTitleBarCheckBox = stickyNoteStyleConfigureDialogFragment.findViewById(R.id.show_title_bar_check_box);
        showAttachmentsCheckBox = stickyNoteStyleConfigureDialogFragment.findViewById(R.id.show_attachments_check_box);
        transparencySeekBar = stickyNoteStyleConfigureDialogFragment.findViewById(R.id.transparency_seek_bar);
        transparencyTextView = stickyNoteStyleConfigureDialogFragment.findViewById(R.id.transparency_text_view);

        final StickyNoteAppWidgetConfigureFragmentActivity activity_ = (StickyNoteAppWidgetConfigureFragmentActivity) getActivity();
        final StickyNoteConfig stickyNoteConfig = activity_.stickyNoteConfig;

        showTitleBarCheckBox.setChecked(stickyNoteConfig.showTitleBar);
        showAttachmentsCheckBox.setChecked(stickyNoteConfig.showAttachments);
        // Progress is the inverse of alpha: a stored alpha of 200 gives progress 55, which shows
        // as 21% and saves back as alpha 201 when OK is pressed.
        transparencySeekBar.setProgress(0xFF - stickyNoteConfig.alpha);

        // Inflated without a parent; it is added to previewViewGroup only inside the layout
        // callback, once its size is known.
        @NonNull final View stickyNoteWidget = layoutInflaterFromActivity.inflate(R.layout.sticky_note_widget_light,
                                                                                 null);
        @NonNull final View windowBackgroundView = layoutInflaterFromActivity.inflate(R.layout.window_background_view,
                                                                                     null);

        {
            AppUtils.applyTypeface(showTitleBarCheckBox, AppUtils.FontHolder.robotoRegular);
            AppUtils.applyTypeface(showAttachmentsCheckBox, AppUtils.FontHolder.robotoRegular);
            AppUtils.applyTypeface(transparencyTextView, AppUtils.FontHolder.robotoRegular);

            final TextView titleTextView = stickyNoteWidget.findViewById(R.id.title_text_view);
            final TextView bodyTextView = stickyNoteWidget.findViewById(R.id.body_text_view);
            final TextView titleTextViewTb = stickyNoteWidget.findViewById(R.id.title_text_view_tb);
            final TextView bodyTextViewTb = stickyNoteWidget.findViewById(R.id.body_text_view_tb);
            // The title and body text views get the same pair of kx1 values in both layouts, so
            // the two previews match.
            AppUtils.applyTypeface(titleTextView, kx1.c1());
            AppUtils.applyTypeface(bodyTextView, kx1.A0());
            AppUtils.applyTypeface(titleTextViewTb, kx1.c1());
            AppUtils.applyTypeface(bodyTextViewTb, kx1.A0());

            @StringRes final int sampleTitle = R.string.widget_sample_title;
            @StringRes final int sampleBody = R.string.widget_sample_body;

            titleTextView.setText(sampleTitle);
            bodyTextView.setText(sampleBody);
            titleTextViewTb.setText(sampleTitle);
            bodyTextViewTb.setText(sampleBody);
        }

        // These view fields must be set before the updatePreview call below, which reads them.
        noTitleBarPreviewLayout = stickyNoteWidget.findViewById(R.id.layout);
        titleBarPreviewLayout = stickyNoteWidget.findViewById(R.id.layout_with_title_bar);

        titleBarPreviewRelativeLayout = stickyNoteWidget.findViewById(R.id.title_relative_layout_tb);
        final LinearLayout noTitleBarCollageViewLinearLayout = (LinearLayout)
                noTitleBarPreviewLayout.findViewById(R.id.collage_view_linear_layout);
        final LinearLayout titleBarCollageViewLinearLayout = (LinearLayout)
                titleBarPreviewLayout.findViewById(R.id.collage_view_linear_layout_tb);

        // Fills both collage rows with sample content, so toggling attachments shows a visible
        // change.
        CollageView.setupDemo(noTitleBarCollageViewLinearLayout);
        CollageView.setupDemo(titleBarCollageViewLinearLayout);

        // Draws the preview once from the config values; the listeners are attached only
        // afterwards, so setting the initial checkbox and progress values did not call it.
        updatePreview();

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle(R.string.action_settings);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, this::onSettingsConfirmed);
        // The empty handler lets Cancel close the dialog without touching the config.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {});

        showTitleBarCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePreview());
        showAttachmentsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePreview());

        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                refreshFromSeekBar(StickyNoteStyleDialogFragment.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alertDialogBuilder.setView(stickyNoteStyleConfigureDialogFragment);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Sizes both preview views to squares half the window width, then checks again after
        // layout and shrinks them to a third when the window is shorter than its width. For
        // example, with width 900 the squares become 450, and if the height is 800 they become
        // 300.
        final AppUtils.VoidCallback onViewLayoutCallback = () -> {
            final int windowWidth = alertDialog.getWindow().getDecorView().getWidth();
            stickyNoteWidget.setLayoutParams(new ViewGroup.LayoutParams(windowWidth / 2, windowWidth / 2));
            windowBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(windowWidth / 2, windowWidth / 2));

            // The views are removed and added again in this order so that the window background
            // sits under the widget preview.
            previewViewGroup.removeAllViews();
            previewViewGroup.addView(windowBackgroundView);
            previewViewGroup.addView(stickyNoteWidget);

            AppUtils.runAfterLayout(stickyNoteStyleConfigureDialogFragment, () -> {
                if (alertDialog.getWindow().getDecorView().getHeight() < windowWidth) {
                    stickyNoteWidget.setLayoutParams(new ViewGroup.LayoutParams(windowWidth / 3, windowWidth / 3));
                    windowBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(windowWidth / 3, windowWidth / 3));

                    previewViewGroup.removeAllViews();
                    previewViewGroup.addView(windowBackgroundView);
                    previewViewGroup.addView(stickyNoteWidget);
                }
            });
        };

        // The window's decor width is 0 until layout has run, so the sizing is done from a
        // global-layout listener instead of here.
        stickyNoteStyleConfigureDialogFragment.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewLayoutListener(stickyNoteStyleConfigureDialogFragment, onViewLayoutCallback));

        return alertDialog;
    }
}
