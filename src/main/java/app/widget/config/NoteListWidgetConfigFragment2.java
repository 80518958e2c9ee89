/*
 * Fills the preference widgets from the argument config in onCreate, and saveConfig writes their
 * values back into that same object on every pause. Alpha is shown as a transparency percent, text
 * size and font type are stored as enum names, and the row and attachment counts as decimal
 * strings. The theme and layout preferences open dialogs, whose choices return through
 * onThemeSelected and onLayoutSelected. The layout choice decides whether the row and attachment
 * count settings are enabled.
 */
package app.widget.config;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SeekBarPreference;

import com.xuxu.wdsbiji.R;

import androidx.preference.PreferenceFragmentCompat;

import app.note.model.NoteListConfig;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.LayoutType;
import app.options.RenvoVoOptions;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.display.FontSize;
import app.font.FontType;
import app.layoutpicker.LayoutDialogFragment;
import app.layoutpicker.LayoutSelectListener;
import g.k.a.themepicker.ThemeDialogFragment;
import g.k.a.themepicker.ThemeSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings screen for one note list widget. It edits the NoteListConfig passed in its arguments.
 * The theme is kept in RenvoVoOptions and is only copied into the config when saveConfig runs.
 */
public class NoteListWidgetConfigFragment2 extends PreferenceFragmentCompat
        implements LayoutSelectListener, ThemeSelectionListener {
    /**
     * The object taken from the arguments; saveConfig edits it in place and returns it.
     */
    public NoteListConfig noteListConfig;

    public SeekBarPreference alphaPreference;
    public Preference themePreference;
    public ListPreference textSizePreference;
    public ListPreference fontTypePreference;
    public Preference layoutPreference;
    public ListPreference listViewRowPreference;
    public ListPreference visibleAttachmentCountPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are required, and the config parcelable must be present too, because every
        // line below dereferences it.
        AppUtils.checkState(bundle != null);

        noteListConfig = bundle.getParcelable("INTENT_EXTRA_NOTE_LIST_CONFIG");

        PreferenceGroup preferenceGroup = getPreferenceScreen();
        alphaPreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_ALPHA");
        themePreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_THEME");
        textSizePreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_TEXT_SIZE");
        fontTypePreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_FONT_TYPE");
        layoutPreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_LAYOUT");
        listViewRowPreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_LIST_VIEW_ROW");
        visibleAttachmentCountPreference = preferenceGroup.findPreference("_NOTE_LIST_WIDGET_VISIBLE_ATTACHMENT_COUNT");

        // Continuous updates fire the listener while the thumb moves, so the percent summary
        // follows the drag.
        alphaPreference.setUpdatesContinuously(true);
        alphaPreference.setOnPreferenceChangeListener(this::onAlphaChanged);

        // The seek bar holds the transparency, i.e. the inverse of the stored alpha.
        alphaPreference.setValue(255 - noteListConfig.alpha);
        alphaPreference.setSummary(getAlphaPercent() + "%");

        // The list entries hold enum names and decimal strings, matching the parsing in
        // saveConfig.
        textSizePreference.setValue(noteListConfig.textSize.name());
        fontTypePreference.setValue(noteListConfig.fontType.name());
        listViewRowPreference.setValue(Integer.toString(noteListConfig.listViewRow));
        visibleAttachmentCountPreference.setValue(Integer.toString(noteListConfig.visibleAttachmentCount));

        themePreference.setOnPreferenceClickListener(this::onThemePreferenceClick);
        layoutPreference.setOnPreferenceClickListener(this::onLayoutPreferenceClick);

        // The theme summary is read from RenvoVoOptions rather than the config, because the theme
        // lives there until saving.
        themePreference.setSummary(RenvoVoOptions.INSTANCE.noteListAppWidgetTheme.stringResourceId);
        layoutPreference.setSummary(noteListConfig.layout.stringResourceId);

        // Sets the enabled state for the initial layout, before any layout is chosen.
        updateListViewRowEnabled();
        updateVisibleAttachmentCountEnabled();
    }

    /**
     * Maps the seek value from 0..255 to a percent, truncated and clamped to 0..100. Example:
     * stored alpha 204 gives seek value 51, and 51 / 255 * 100 = 20, shown as 20%.
     */
    public final int getAlphaPercent() {
        double value = alphaPreference.getValue();
        return Math.min(100, Math.max(0, (int) (value / 255.0 * 100.0)));
    }

    @Override
    public void onLayoutSelected(LayoutType layoutType) {
        AppUtils.checkState(layoutType == LayoutType.List || layoutType == LayoutType.CompactList);

        noteListConfig.layout = layoutType;
        layoutPreference.setSummary(layoutType.stringResourceId);

        updateListViewRowEnabled();
        updateVisibleAttachmentCountEnabled();
    }

    public boolean onAlphaChanged(Preference preference, Object o) {
        // The change listener runs before the new value is stored. Posting the update lets
        // getValue return the new position when the summary is refreshed.
        getView().post(this::updateAlphaSummary);
        return true;
    }

    public boolean onThemePreferenceClick(Preference preference) {
        ArrayList<AppTheme> themes = new ArrayList<>(Arrays.<AppTheme>asList(AppTheme.getThemes()));

        // Counts up to the current theme's index. If no theme matches, selected ends up equal to
        // the list size.
        int selected = 0;
        for (AppTheme theme : themes) {
            if (theme.matches(RenvoVoOptions.INSTANCE.noteListAppWidgetTheme)) {
                break;
            }
            ++selected;
        }

        ThemeDialogFragment themeDialogFragment = ThemeDialogFragment.newInstance(themes, selected);
        // This fragment is set as the dialog's target and implements ThemeSelectionListener.
        themeDialogFragment.setTargetFragment(this, 0);
        themeDialogFragment.show(getParentFragmentManager(), "THEME_DIALOG_FRAGMENT");

        getActivity();
        return true;
    }

    public boolean onLayoutPreferenceClick(Preference preference) {
        // Offers only List and CompactList, the two layouts that onLayoutSelected accepts.
        LayoutDialogFragment dialog = LayoutDialogFragment.newInstance(
                new LayoutType[]{LayoutType.List, LayoutType.CompactList},
                noteListConfig.layout);
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "LAYOUT_DIALOG_FRAGMENT");
        return true;
    }

    public final void updateAlphaSummary() {
        alphaPreference.setSummary(getAlphaPercent() + "%");
    }

    /**
     * The row count only affects List layout, since the widget draws CompactList bodies on a
     * single line.
     */
    public final void updateListViewRowEnabled() {
        if (noteListConfig.layout == LayoutType.List) {
            listViewRowPreference.setEnabled(true);
        } else {
            listViewRowPreference.setEnabled(false);
        }
    }

    /**
     * Attachments are only drawn in List layout, so the count setting is disabled for CompactList.
     */
    public final void updateVisibleAttachmentCountEnabled() {
        if (noteListConfig.layout == LayoutType.List) {
            visibleAttachmentCountPreference.setEnabled(true);
        } else {
            visibleAttachmentCountPreference.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause writes edits into the config before the screen goes away or is
        // recreated.
        saveConfig();
    }

    @Override
    public void onThemeSelected(AppTheme noteListAppWidgetTheme) {
        // A premium theme without the Theme feature opens the shop and leaves the stored theme
        // unchanged.
        if (noteListAppWidgetTheme.premium && !BusinessUtils.hasFeature(Feature.Theme)) {
            BusinessUtils.showShopDialog(getParentFragmentManager(), Product.ThemeLite, null);
        } else {
            AppTheme previousTheme = RenvoVoOptions.INSTANCE.noteListAppWidgetTheme;
            RenvoVoOptions.INSTANCE.noteListAppWidgetTheme = noteListAppWidgetTheme;
            themePreference.setSummary(noteListAppWidgetTheme.stringResourceId);

            // Only a real change recreates the activity, which re-themes the screen; onPause saves
            // the config first.
            if (noteListAppWidgetTheme != previousTheme) {
                getActivity().recreate();
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.note_list_widget_preferences);
    }

    public NoteListConfig saveConfig() {
        NoteListConfig noteListConfig = this.noteListConfig;

        // Turns the transparency percent back into a 0..255 alpha. Example: 20% gives (100 - 20) *
        // 255 / 100 = 204, matching the alpha in the getAlphaPercent example.
        noteListConfig.alpha = Math.min(
                255,
                Math.max(0, (int) ((100.0 - (double) getAlphaPercent()) * 255.0 / 100.0)));
        // valueOf throws if the stored string is not an enum name, and parseInt throws if it is
        // not a number.
        noteListConfig.textSize = FontSize.valueOf(textSizePreference.getValue());
        noteListConfig.fontType = FontType.valueOf(fontTypePreference.getValue());
        noteListConfig.listViewRow = Integer.parseInt(listViewRowPreference.getValue());
        noteListConfig.visibleAttachmentCount = Integer.parseInt(visibleAttachmentCountPreference.getValue());
        // The theme chosen on this screen is copied into the config only here.
        noteListConfig.theme = RenvoVoOptions.INSTANCE.noteListAppWidgetTheme;

        return noteListConfig;
    }
}
