/*
 * Settings screen for one calendar widget, hosting a CalendarWidgetConfigFragment. onCreate fills
 * RenvoVoOptions.calendarAppWidgetTheme when needed, preferring the theme of a CalendarConfig in
 * the intent, and applies it before super.onCreate. It then adds the fragment with the intent
 * extras as arguments, or finds the restored fragment. When the activity pauses while finishing,
 * it builds a config from the fragment and saves a copy on BackupManager.executor. After that, on
 * the UI thread, it drops the cached config and passes the widget id to w.updateCalendarWidget.
 * The built config is also stored in RenvoVoOptions.calendarConfig, which
 * CalendarAppWidgetProvider.createConfig uses as the template for new widgets.
 */
package com.melsavo.renvovo.widget;

import androidx.appcompat.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.backup.BackupManager;
import app.backup.ReminderFeature;
import app.display.ThemeHelper;
import app.note.model.CalendarConfig;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.DefaultTheme;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.widget.config.CalendarWidgetConfigFragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.sync.w;

public class CalendarAppWidgetPreferenceFragmentActivity extends AppCompatActivity {

    /**
     * Set on every onCreate path. onPause calls buildConfig on it, so after recreation it depends
     * on findFragmentById finding the restored fragment.
     */
    @Nullable
    public CalendarWidgetConfigFragment preferenceFragment;

    /**
     * Removes the cached config so the next load reads the saved one, then passes the widget id to
     * w.updateCalendarWidget.
     */
    public static void cleanupWidget(@NonNull CalendarConfig oldCalendarConfig) {
        CalendarAppWidgetProvider.configs.remove(oldCalendarConfig.appWidgetId);
        w.updateCalendarWidget(oldCalendarConfig.appWidgetId);
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        // Picks a theme when none is set, and on opening a widget's own config. The widget's own
        // theme from the intent wins over the default.
        if (RenvoVoOptions.INSTANCE.calendarAppWidgetTheme == null || state == null && getIntent().hasExtra("INTENT_EXTRA_CALENDAR_CONFIG")) {

            // The fallback when the intent has no config, or its config has a null theme.
            AppTheme theme = w.resolveDarkTheme(DefaultTheme.defaultTheme);

            Intent intent = this.getIntent();

            if (intent != null) {
                CalendarConfig oldCalendarConfig = intent.getParcelableExtra("INTENT_EXTRA_CALENDAR_CONFIG");
                if (oldCalendarConfig != null && oldCalendarConfig.theme != null) {
                    theme = oldCalendarConfig.theme;
                }
            }

            RenvoVoOptions.INSTANCE.calendarAppWidgetTheme = theme;
        }

        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // the widget's style.
        this.setTheme(ThemeHelper.getStyleResource(ThemeMode.Main, RenvoVoOptions.INSTANCE.calendarAppWidgetTheme));
        super.onCreate(state);

        this.setContentView(R.layout.calendar_app_widget_preference_fragment_activity);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.setTitle(R.string.nav_settings);
        ActionBar actionBar = this.getSupportActionBar();
        // The toolbar was just installed as the support action bar, so getSupportActionBar is
        // expected to return it here.
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (state == null) {
            Intent intent = this.getIntent();
            Bundle arguments = intent.getExtras();
            // The whole extras bundle becomes the fragment's arguments, so the launching intent
            // must carry extras.
            AppUtils.checkState(arguments != null);
            this.preferenceFragment = new CalendarWidgetConfigFragment();
            this.preferenceFragment.setArguments(arguments);

            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, this.preferenceFragment);
            transaction.commit();
        } else {
            // On recreation the FragmentManager restores the fragment itself, so it is looked up
            // rather than added again as a duplicate.
            this.preferenceFragment = (CalendarWidgetConfigFragment) this.getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // finish() makes isFinishing true, so the following onPause saves the settings.
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A pause without finishing, for example when another activity covers this one, saves
        // nothing.
        if (this.isFinishing()) {

            CalendarConfig calendarConfig = this.preferenceFragment.buildConfig();
            try {
                // The copy goes to the background save and the later cleanup, separate from the
                // object stored in RenvoVoOptions in the finally block. databaseId is not a
                // constructor parameter, so it is copied after construction.
                CalendarConfig calendarConfigDeepCopy = new CalendarConfig(calendarConfig.appWidgetId,
                        calendarConfig.year,
                        calendarConfig.month,
                        calendarConfig.selectedDate,
                        calendarConfig.showLunarCalendar,
                        calendarConfig.autoSwitchToToday,
                        calendarConfig.alpha,
                        calendarConfig.calendarSize,
                        calendarConfig.fontType,
                        calendarConfig.textSize,
                        calendarConfig.layout,
                        calendarConfig.listViewRow,
                        calendarConfig.visibleAttachmentCount,
                        calendarConfig.theme);
                calendarConfigDeepCopy.databaseId = calendarConfig.databaseId;

                ReminderFeature reminderFeature = ReminderFeature.INSTANCE;
                // This is given to saveThen as the step after the save. It hops to the UI thread
                // to drop the cached entry, so the next loadWidgetConfig reads from the database.
                Runnable runnableFinish = () -> this.runOnUiThread(() -> CalendarAppWidgetPreferenceFragmentActivity.cleanupWidget(calendarConfigDeepCopy));
                BackupManager.executor.execute(() -> reminderFeature.saveThen(calendarConfigDeepCopy, runnableFinish));
            } finally {
                // In a finally block, so the template is stored even if copying or submitting the
                // save throws.
                RenvoVoOptions.INSTANCE.calendarConfig = calendarConfig;
            }
        }
    }
}
