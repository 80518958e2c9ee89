package com.melsavo.renvovo.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.xuxu.wdsbiji.R;

import app.sync.w;

import app.backup.AppWidgetConfigStore;
import app.backup.BackupManager;
import app.display.FontSize;
import app.display.ThemeHelper;
import app.note.model.NoteListConfig;
import app.note.model.TabInfo;
import app.options.DefaultTheme;
import app.options.LayoutType;
import app.options.RenvoVoOptions;
import app.options.ThemeMode;
import app.widget.config.NoteListWidgetConfigFragment;
import app.widget.config.NoteListWidgetConfigFragment2;

/**
 * Configures a note list widget: NoteListWidgetConfigFragment picks the tab the widget lists,
 * NoteListWidgetConfigFragment2 (settings) its style. The result is RESULT_CANCELED until a tab
 * is picked, so backing out of a new widget leaves it unconfigured.
 */
public class NoteListAppWidgetConfigureFragmentActivity extends AppCompatActivity
{
    /**
     * The config being edited. It comes from saved state, or else from the intent, the last saved
     * config or defaults.
     */
    public NoteListConfig noteListConfig;

    /**
     * Stays INVALID_APPWIDGET_ID when the intent carries no id, and onCreate then closes the
     * screen.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Saves a snapshot of the config on the background executor and refreshes the widget. When
     * backToAppWidget is true, it returns RESULT_OK and finishes once the save completes.
     */
    public void commitConfig(boolean backToAppWidget)
    {
        // The saved theme is the shared option's value, which replaces whatever theme the config
        // held.
        noteListConfig.theme = RenvoVoOptions.INSTANCE.noteListAppWidgetTheme;
        // The snapshot takes the activity's widget id, so a config started from the template is
        // stored under the real widget. For example, INVALID plus activity id 12 gives a config
        // for 12. Edits made after this call do not reach the stored copy.
        NoteListConfig configCopy = new NoteListConfig(
            appWidgetId,
            noteListConfig.type,
            noteListConfig.name,
            noteListConfig.alpha,
            noteListConfig.fontType,
            noteListConfig.textSize,
            noteListConfig.layout,
            noteListConfig.listViewRow,
            noteListConfig.visibleAttachmentCount,
            noteListConfig.sortOption,
            noteListConfig.theme);
        // runOnUiThread puts the widget update and finish on the main thread, whichever thread
        // calls onSaved.
        Runnable onSaved = () -> runOnUiThread(() -> {
            w.updateNoteListWidget(appWidgetId);
            if (backToAppWidget) {
                Intent result = new Intent();
                result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        BackupManager.executor.execute(() -> AppWidgetConfigStore.insertConfig(configCopy, onSaved));
        // The last config serves as the template for the next widget.
        RenvoVoOptions.INSTANCE.noteListConfig = configCopy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        // Read before anything else, because the checks below depend on it.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (savedInstanceState != null) {
            noteListConfig = savedInstanceState.getParcelable("NOTE_LIST_CONFIG_KEY");
        } else {
            // Opened from the widget's title the config comes along; a new widget starts from
            // the last config, or from defaults, with no widget id until a tab is picked.
            noteListConfig = intent.getParcelableExtra("INTENT_EXTRA_NOTE_LIST_CONFIG");
            if (noteListConfig == null) {
                NoteListConfig template = RenvoVoOptions.INSTANCE.noteListConfig;
                noteListConfig = template != null
                    ? new NoteListConfig(AppWidgetManager.INVALID_APPWIDGET_ID, TabInfo.LabelType.All, null, template.alpha,
                        template.fontType, template.textSize, template.layout, template.listViewRow,
                        template.visibleAttachmentCount, template.sortOption, template.theme)
                    : new NoteListConfig(AppWidgetManager.INVALID_APPWIDGET_ID, TabInfo.LabelType.All, null, 255,
                        RenvoVoOptions.INSTANCE.fontType, FontSize.Small, LayoutType.List,
                        RenvoVoOptions.getListViewRow(), 3, RenvoVoOptions.INSTANCE.widgetSortOption,
                        w.resolveDarkTheme(DefaultTheme.defaultTheme));
                // A config built here supplies the shared widget theme.
                RenvoVoOptions.INSTANCE.noteListAppWidgetTheme = noteListConfig.theme;
            }
            // A config's theme replaces the shared theme when it is not null. A null theme only
            // fills a shared theme that is still unset; for example, null with Dark already set
            // keeps Dark.
            if (noteListConfig.theme != null || RenvoVoOptions.INSTANCE.noteListAppWidgetTheme == null) {
                RenvoVoOptions.INSTANCE.noteListAppWidgetTheme = noteListConfig.theme;
            }
        }

        // The theme has to be settled before super.onCreate, so this and the steps above come
        // first.
        setTheme(ThemeHelper.getStyleResource(ThemeMode.Main, RenvoVoOptions.INSTANCE.noteListAppWidgetTheme));
        super.onCreate(savedInstanceState);

        // Without a widget id the screen closes before any layout or result is set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_CANCELED, result);

        setContentView(R.layout.calendar_app_widget_preference_fragment_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.widget_note_list_name);

        // The tab picker is added only on first creation; after recreation the manager restores
        // the fragment that was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new NoteListWidgetConfigFragment())
                .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The single menu item is added in code rather than inflated.
        menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.action_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_settings) {
            Bundle arguments = new Bundle();
            // The settings fragment receives the current config as its argument.
            arguments.putParcelable("INTENT_EXTRA_NOTE_LIST_CONFIG", noteListConfig);
            NoteListWidgetConfigFragment2 fragment = new NoteListWidgetConfigFragment2();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An already placed widget keeps the edits made here when the screen closes.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // Commits only while the screen is finishing and only when the config belongs to this
        // widget. A config made from the template keeps the invalid id, so it does not match and
        // is skipped. The call passes false because the screen is already finishing.
        if (isFinishing() && noteListConfig != null && noteListConfig.appWidgetId == appWidgetId) {
            commitConfig(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The config is saved so that edits survive recreation; onCreate reads it back first.
        outState.putParcelable("NOTE_LIST_CONFIG_KEY", noteListConfig);
    }
}
