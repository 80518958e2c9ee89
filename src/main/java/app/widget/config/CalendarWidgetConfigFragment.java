/*
 * Preference screen that edits a calendar widget's CalendarConfig, which is taken from the
 * fragment arguments. onCreate copies the config into the preference rows. The theme, month and
 * layout rows open dialog fragments that report back through onThemeSelected, onDateSet and
 * onLayoutSelected. Those callbacks write straight into the config, or into the global
 * RenvoVoOptions theme. buildConfig, run on every pause, copies the slider and list values back
 * into the same config object. The slider holds 255 minus config.alpha. Months are 1-based in the
 * config but 0-based in the date picker.
 */
package app.widget.config;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SeekBarPreference;

import androidx.preference.PreferenceFragmentCompat;

import app.sync.w;

import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.display.FontSize;
import app.font.FontType;
import app.layoutpicker.LayoutDialogFragment;
import app.layoutpicker.LayoutSelectListener;
import app.note.model.CalendarConfig;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.DefaultTheme;
import app.options.LayoutType;
import app.options.RenvoVoOptions;
import app.reminder.dialog.DatePickerDialog;
import app.reminder.dialog.OnDateSetListener;
import app.calendar.CalendarUtils;
import g.k.a.themepicker.ThemeDialogFragment;
import g.k.a.themepicker.ThemeSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("RedundantCollectionOperation")
public class CalendarWidgetConfigFragment extends PreferenceFragmentCompat implements LayoutSelectListener,
        OnDateSetListener,
        ThemeSelectionListener {

    /**
     * Read from the arguments and changed in place by the dialog callbacks and by buildConfig.
     */
    public CalendarConfig config;
    public SeekBarPreference alphaPref;
    public Preference themePref;
    public Preference calendarDatePref;
    public ListPreference calendarSizePref;
    public ListPreference textSizePref;
    public ListPreference fontTypePref;
    public Preference layoutPref;
    public ListPreference listViewRowPref;
    public ListPreference visibleAttachmentPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        AppUtils.checkState(bundle != null);
        config = bundle.getParcelable(
                "INTENT_EXTRA_CALENDAR_CONFIG");

        // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the inflated screen
        // already exists here. The keys must match calendar_widget_preferences, and each cast must
        // match the declared preference type.
        PreferenceGroup screen = getPreferenceScreen();
        calendarDatePref = screen.findPreference("_CALENDAR_WIDGET_CALENDAR_DATE");
        alphaPref = (SeekBarPreference) screen.findPreference("_CALENDAR_WIDGET_ALPHA");
        themePref = screen.findPreference("_CALENDAR_WIDGET_THEME");
        calendarSizePref = (ListPreference) screen.findPreference("_CALENDAR_WIDGET_CALENDAR_SIZE");
        textSizePref = (ListPreference) screen.findPreference("_CALENDAR_WIDGET_TEXT_SIZE");
        fontTypePref = (ListPreference) screen.findPreference("_CALENDAR_WIDGET_FONT_TYPE");
        layoutPref = screen.findPreference("_CALENDAR_WIDGET_LAYOUT");
        listViewRowPref = (ListPreference) screen.findPreference("_CALENDAR_WIDGET_LIST_VIEW_ROW");
        visibleAttachmentPref = (ListPreference) screen.findPreference(
                "_CALENDAR_WIDGET_VISIBLE_ATTACHMENT_COUNT");

        // Continuous updates make the change listener fire while the thumb is dragged, so the
        // percentage follows it.
        alphaPref.setUpdatesContinuously(true);
        alphaPref.setOnPreferenceChangeListener(this::onAlphaChanged);
        // The slider holds the inverse of config.alpha. For example, config.alpha 64 gives slider
        // 191, and the summary becomes 74%.
        int alpha = 255 - config.alpha;
        alphaPref.setValue(alpha);

        int alphaPercent = calculateAlphaPercent();
        alphaPref.setSummary(alphaPercent + "%");
        calendarSizePref.setValue(config.calendarSize.name());
        textSizePref.setValue(config.textSize.name());
        fontTypePref.setValue(config.fontType.name());

        // ListPreference values are strings, so the entries must contain these numbers written as
        // decimal text.
        listViewRowPref.setValue(Integer.toString(config.listViewRow));
        visibleAttachmentPref.setValue(Integer.toString(config.visibleAttachmentCount));
        themePref.setOnPreferenceClickListener(this::onThemeClicked);
        calendarDatePref.setOnPreferenceClickListener(this::onDateClicked);
        layoutPref.setOnPreferenceClickListener(this::onLayoutClicked);

        updateThemeSummary();

        CalendarConfig c = config;
        String text = CalendarUtils.formatMonthTitle(c.year, c.month);
        calendarDatePref.setSummary(text);
        layoutPref.setSummary(config.layout.stringResourceId);
        updateListViewRowState();
        updateVisibleAttachmentState();
    }

    /**
     * The change listener runs before the new value is stored. Posting the summary update lets
     * getValue return the new value; returning true accepts the change.
     */
    public boolean onAlphaChanged(Preference preference, Object o) {
        getView().post(this::updateAlphaSummary);
        return true;
    }

    public boolean onThemeClicked(Preference preference) {
        ArrayList<AppTheme> allThemes = new ArrayList<>(Arrays.asList(
                AppTheme.White,
                AppTheme.Dark,
                AppTheme.PureDark));
        // Finds the current theme's position in allThemes for the dialog.
        // DefaultTheme.defaultTheme counts as White, at index 0, just as in updateThemeSummary.
        int currentTheme = 0;
        for (AppTheme theme : allThemes) {
            if (theme.matches(RenvoVoOptions.INSTANCE.calendarAppWidgetTheme)) {
                break;
            } else if (theme == AppTheme.White
                    && RenvoVoOptions.INSTANCE.calendarAppWidgetTheme == DefaultTheme.defaultTheme) {
                break;
            }
            ++currentTheme;
        }
        // White is the only theme passed as free; premium access is enforced again in
        // onThemeSelected.
        ArrayList<AppTheme> freeThemes = new ArrayList<>();
        freeThemes.add(AppTheme.White);
        ThemeDialogFragment dialogFragment = ThemeDialogFragment.createInstance(
                allThemes,
                freeThemes,
                currentTheme);
        // The target fragment is how the dialog reaches this fragment's ThemeSelectionListener.
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getParentFragmentManager(), "THEME_DIALOG_FRAGMENT");
        getActivity();
        return true;
    }

    public boolean onDateClicked(Preference preference) {
        // config.month is 1-based and the picker takes 0-based months, so a stored 3 is passed as
        // 2. onDateSet adds the 1 back.
        DatePickerDialog dialog = DatePickerDialog.newInstanceWithMinDate(
                config.year,
                config.month - 1,
                config.selectedDate,
                0);
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "DATE_PICKER_DIALOG_FRAGMENT");
        return true;
    }

    public boolean onLayoutClicked(Preference preference) {
        // Exactly the two layouts that onLayoutSelected accepts in its state check.
        LayoutType[] allLayouts = new LayoutType[]{
                LayoutType.List,
                LayoutType.CompactList,
        };
        LayoutDialogFragment dialogFragment = LayoutDialogFragment.newInstance(
                allLayouts,
                config.layout);
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getParentFragmentManager(), "LAYOUT_DIALOG_FRAGMENT");
        return true;
    }

    /**
     * Turns the 0–255 slider into a truncated percentage clamped to 0..100. For example, 128 gives
     * 128/255*100 = 50.19, which becomes 50.
     */
    public final int calculateAlphaPercent() {
        double alpha = alphaPref.getValue();
        return Math.min(100, Math.max(0, (int) (alpha / 255.0 * 100.0)));
    }

    public final void updateAlphaSummary() {
        int alphaPercent = calculateAlphaPercent();
        alphaPref.setSummary(alphaPercent + "%");
    }

    /**
     * The list row count applies only to the List layout; any other layout disables the row.
     */
    public final void updateListViewRowState() {
        if (config.layout == LayoutType.List) {
            listViewRowPref.setEnabled(true);
        } else {
            listViewRowPref.setEnabled(false);
        }
    }

    /**
     * Same rule as updateListViewRowState: enabled only for the List layout.
     */
    public final void updateVisibleAttachmentState() {
        if (config.layout == LayoutType.List) {
            visibleAttachmentPref.setEnabled(true);
        } else {
            visibleAttachmentPref.setEnabled(false);
        }
    }

    /**
     * The default theme is labelled as White, matching how onThemeClicked picks its index.
     */
    public final void updateThemeSummary() {
        if (RenvoVoOptions.INSTANCE.calendarAppWidgetTheme == DefaultTheme.defaultTheme) {
            themePref.setSummary(AppTheme.White.stringResourceId);
        } else {
            themePref.setSummary(RenvoVoOptions.INSTANCE.calendarAppWidgetTheme.stringResourceId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause writes the current preference values back into config; the returned
        // reference is not used here.
        buildConfig();
    }

    // LayoutSelectListener

    @Override
    public void onLayoutSelected(LayoutType layout) {
        AppUtils.checkState(layout == LayoutType.List
                || layout == LayoutType.CompactList);
        // The summary and the two dependent rows are refreshed at once, so their enabled state
        // follows the new layout.
        config.layout = layout;
        layoutPref.setSummary(config.layout.stringResourceId);
        updateListViewRowState();
        updateVisibleAttachmentState();
    }

    // ThemeSelectionListener

    @Override
    public void onThemeSelected(AppTheme theme) {
        // The chosen theme is passed through w.resolveDarkTheme before the premium check.
        theme = w.resolveDarkTheme(theme);

        // A premium theme without the Theme feature opens the shop, and the stored theme stays as
        // it was.
        if (theme.premium && !BusinessUtils.hasFeature(Feature.Theme)) {
            BusinessUtils.showShopDialog(
                    getParentFragmentManager(),
                    Product.ThemeLite,
                    null);
        } else {
            AppTheme currentTheme = RenvoVoOptions.INSTANCE.calendarAppWidgetTheme;
            RenvoVoOptions.INSTANCE.calendarAppWidgetTheme = theme;
            updateThemeSummary();

            // The host activity is recreated only when the stored theme actually changed.
            if (theme != currentTheme) {
                getActivity().recreate();
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(com.xuxu.wdsbiji.R.xml.calendar_widget_preferences);
    }

    // OnDateSetListener

    @Override
    public void onDateSet(int year, int month, int day) {
        config.year = year;
        // The picker gives a 0-based month and the config stores it 1-based, so 11 is stored as
        // 12.
        config.month = month + 1;
        config.selectedDate = day;
        String text = CalendarUtils.formatMonthTitle(year, month + 1);
        calendarDatePref.setSummary(text);
    }

    /**
     * Writes the preference values into config and returns that same object.
     */
    public CalendarConfig buildConfig() {
        // Converts the percentage back to the stored inverse 0–255 value. Slider 191 gives 74%,
        // then 26, then 255*26 = 6630, and 6630/100 = 66. A stored 64 therefore comes back as 66,
        // because the percentage is truncated.
        int alpha = calculateAlphaPercent();
        alpha = 100 - alpha;
        alpha = 255 * alpha;
        alpha = alpha / 100;
        alpha = Math.max(0, alpha);
        alpha = Math.min(255, alpha);
        config.alpha = alpha;

        // valueOf and parseInt throw when a stored list value is not a constant name or a decimal
        // number, so the list entries must use exactly those forms.
        config.calendarSize = WidgetSize.valueOf(calendarSizePref.getValue());
        config.textSize = FontSize.valueOf(textSizePref.getValue());
        config.fontType = FontType.valueOf(fontTypePref.getValue());
        config.listViewRow = Integer.parseInt(listViewRowPref.getValue());
        config.visibleAttachmentCount = Integer.parseInt(visibleAttachmentPref.getValue());
        // The theme lives in the global options while editing and is copied into the config only
        // here.
        config.setTheme(RenvoVoOptions.INSTANCE.calendarAppWidgetTheme);
        return config;
    }
}
