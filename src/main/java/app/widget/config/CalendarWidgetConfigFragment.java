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
import app.util.DateFormatter;
import g.k.a.themepicker.ThemeDialogFragment;
import g.k.a.themepicker.ThemeSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings screen for a calendar widget; it edits the CalendarConfig passed in the arguments and
 * returns it from buildConfig.
 */
@SuppressWarnings("RedundantCollectionOperation")
public class CalendarWidgetConfigFragment extends PreferenceFragmentCompat implements LayoutSelectListener,
        OnDateSetListener,
        ThemeSelectionListener {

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
    public void A1(Bundle savedInstanceState) {
        super.A1(savedInstanceState);

        Bundle bundle = g_4;
        // The arguments must hold the config; a missing bundle fails here.
        AppUtils.checkState(bundle != null);
        config = bundle.getParcelable(
                "INTENT_EXTRA_CALENDAR_CONFIG");

        PreferenceGroup screen = X.h;
        calendarDatePref = screen.Z("_CALENDAR_WIDGET_CALENDAR_DATE");
        alphaPref = (SeekBarPreference) screen.Z("_CALENDAR_WIDGET_ALPHA");
        themePref = screen.Z("_CALENDAR_WIDGET_THEME");
        calendarSizePref = (ListPreference) screen.Z("_CALENDAR_WIDGET_CALENDAR_SIZE");
        textSizePref = (ListPreference) screen.Z("_CALENDAR_WIDGET_TEXT_SIZE");
        fontTypePref = (ListPreference) screen.Z("_CALENDAR_WIDGET_FONT_TYPE");
        layoutPref = screen.Z("_CALENDAR_WIDGET_LAYOUT");
        listViewRowPref = (ListPreference) screen.Z("_CALENDAR_WIDGET_LIST_VIEW_ROW");
        visibleAttachmentPref = (ListPreference) screen.Z(
                "_CALENDAR_WIDGET_VISIBLE_ATTACHMENT_COUNT");

        alphaPref.Y = true;
        alphaPref.f_4 = this::onAlphaChanged;
        // The seek bar shows opacity, which is the inverse of the stored alpha; a stored alpha of
        // 55 puts the bar at 200.
        int alpha = 255 - config.alpha;
        alphaPref.Z(alpha, true);

        int alphaPercent = calculateAlphaPercent();
        alphaPref.V(alphaPercent + "%");
        calendarSizePref.c0(config.calendarSize.name());
        textSizePref.c0(config.textSize.name());
        fontTypePref.c0(config.fontType.name());

        listViewRowPref.c0(Integer.toString(config.listViewRow));
        visibleAttachmentPref.c0(Integer.toString(config.visibleAttachmentCount));
        themePref.g_4 = this::onThemeClicked;
        calendarDatePref.g_4 = this::onDateClicked;
        layoutPref.g_4 = this::onLayoutClicked;

        updateThemeSummary();

        CalendarConfig c = config;
        String text = DateFormatter.formatDate(c.year, c.month);
        calendarDatePref.V(text);
        layoutPref.U(config.layout.stringResourceId);
        updateListViewRowState();
        updateVisibleAttachmentState();
    }

    public boolean onAlphaChanged(Preference preference, Object o) {
        // The summary is posted rather than set now, so it reads the seek bar value after this
        // change is applied.
        G.post(this::updateAlphaSummary);
        return true;
    }

    public boolean onThemeClicked(Preference preference) {
        ArrayList<AppTheme> allThemes = new ArrayList<>(Arrays.asList(
                AppTheme.White,
                AppTheme.Dark,
                AppTheme.PureDark));
        // This ends as the index of the current theme in allThemes, with DEFAULT counting as
        // White. If nothing matches, it equals the list size.
        int currentTheme = 0;
        for (AppTheme theme : allThemes) {
            if (theme.matches(RenvoVoOptions.INSTANCE.calendarAppWidgetTheme)) {
                break;
            } else if (theme == AppTheme.White
                    && RenvoVoOptions.INSTANCE.calendarAppWidgetTheme == DefaultTheme.DEFAULT) {
                break;
            }
            ++currentTheme;
        }
        ArrayList<AppTheme> freeThemes = new ArrayList<>();
        // Only White is free; the other themes need the Theme feature, checked in onThemeSelected.
        freeThemes.add(AppTheme.White);
        ThemeDialogFragment dialogFragment = ThemeDialogFragment.createInstance(
                allThemes,
                freeThemes,
                currentTheme);
        dialogFragment.o2(this, 0);
        dialogFragment.z2(g1(), "THEME_DIALOG_FRAGMENT");
        W0();
        return true;
    }

    public boolean onDateClicked(Preference preference) {
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                config.year,
                config.month - 1,
                config.day,
                0);
        dialog.o2(this, 0);
        dialog.z2(g1(), "DATE_PICKER_DIALOG_FRAGMENT");
        return true;
    }

    public boolean onLayoutClicked(Preference preference) {
        LayoutType[] allLayouts = new LayoutType[]{
                LayoutType.List,
                LayoutType.CompactList,
        };
        LayoutDialogFragment dialogFragment = LayoutDialogFragment.newInstance(
                allLayouts,
                config.layout);
        dialogFragment.o2(this, 0);
        dialogFragment.z2(g1(), "LAYOUT_DIALOG_FRAGMENT");
        return true;
    }

    public final int calculateAlphaPercent() {
        double alpha = alphaPref.P;
        // Converts the bar value from 0..255 to 0..100, truncated; for example, 200 gives 78.
        return Math.min(100, Math.max(0, (int) (alpha / 255.0 * 100.0)));
    }

    public final void updateAlphaSummary() {
        int alphaPercent = calculateAlphaPercent();
        alphaPref.V(alphaPercent + "%");
    }

    public final void updateListViewRowState() {
        if (config.layout == LayoutType.List) {
            listViewRowPref.W(true);
        } else {
            listViewRowPref.W(false);
        }
    }

    public final void updateVisibleAttachmentState() {
        if (config.layout == LayoutType.List) {
            visibleAttachmentPref.W(true);
        } else {
            visibleAttachmentPref.W(false);
        }
    }

    public final void updateThemeSummary() {
        if (RenvoVoOptions.INSTANCE.calendarAppWidgetTheme == DefaultTheme.DEFAULT) {
            themePref.U(AppTheme.White.stringResourceId);
        } else {
            themePref.U(RenvoVoOptions.INSTANCE.calendarAppWidgetTheme.stringResourceId);
        }
    }

    @Override
    public void M1() {
        // Building the config at this point saves the latest preference values into config.
        E = true;
        buildConfig();
    }

    // LayoutSelectListener

    @Override
    public void onLayoutSelected(LayoutType layout) {
        AppUtils.checkState(layout == LayoutType.List
                || layout == LayoutType.CompactList);
        config.layout = layout;
        layoutPref.U(config.layout.stringResourceId);
        updateListViewRowState();
        updateVisibleAttachmentState();
    }

    // ThemeSelectionListener

    @Override
    public void onThemeSelected(AppTheme theme) {
        // The chosen theme is passed through w.l0 before the premium check.
        theme = w.l0(theme);

        if (theme.premium && !BusinessUtils.hasFeature(Feature.Theme)) {
            BusinessUtils.launchPurchase(
                    g1(),
                    Product.ThemeLite,
                    null);
        } else {
            AppTheme currentTheme = RenvoVoOptions.INSTANCE.calendarAppWidgetTheme;
            RenvoVoOptions.INSTANCE.calendarAppWidgetTheme = theme;
            updateThemeSummary();

            // The activity is recreated only when the theme really changes, so a re-select does
            // not restart it.
            if (theme != currentTheme) {
                W0().recreate();
            }
        }
    }

    @Override
    public void w2(Bundle bundle, String s) {
        u2(com.xuxu.wdsbiji.R.xml.calendar_widget_preferences);
    }

    // OnDateSetListener

    @Override
    public void onDateSet(int year, int month, int day) {
        config.year = year;
        // Stored 1-based; the picker gives 0-based months.
        config.month = month + 1;
        config.day = day;
        String text = DateFormatter.formatDate(year, month + 1);
        calendarDatePref.V(text);
    }

    public CalendarConfig buildConfig() {
        // Inverts the percentage back to 0..255 alpha. For example, 78% gives 22*255/100 = 56, not
        // the original 55, because of integer truncation.
        int alpha = calculateAlphaPercent();
        alpha = 100 - alpha;
        alpha = 255 * alpha;
        alpha = alpha / 100;
        alpha = Math.max(0, alpha);
        alpha = Math.min(255, alpha);
        config.alpha = alpha;

        // Each valueOf and parseInt throws if a list preference holds a value outside its enum or
        // a non-number.
        config.calendarSize = WidgetSize.valueOf(calendarSizePref.X);
        config.textSize = FontSize.valueOf(textSizePref.X);
        config.fontType = FontType.valueOf(fontTypePref.X);
        config.listViewRow = Integer.parseInt(listViewRowPref.X);
        config.visibleAttachmentCount = Integer.parseInt(visibleAttachmentPref.X);
        config.setTheme(RenvoVoOptions.INSTANCE.calendarAppWidgetTheme);
        return config;
    }
}
