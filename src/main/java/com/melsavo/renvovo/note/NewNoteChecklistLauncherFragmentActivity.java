/*
 * Hosts a ShareIntentFragment built from the launching intent's extras, tagged so that a recreated
 * activity finds the existing fragment instead of adding another. The intent may name an app
 * widget id and its WidgetType. When the activity finishes with a valid id, the matching kind of
 * widget is updated through w before closing.
 */
package com.melsavo.renvovo.note;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.melsavo.renvovo.widget.CalendarAppWidgetProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.sync.w;
import app.links2.ShareIntentFragment;
import app.options.AppUtils;
import app.widget.config.WidgetType;

public class NewNoteChecklistLauncherFragmentActivity extends AppCompatActivity {

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetType widgetType = null;

    @Override
    public void finish() {
        // With no widget id in the intent, finish only closes the activity.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (widgetType == WidgetType.Calendar) {
                // Calendar widgets are added to pendingWidgetIds before w.updateCalendarWidget is called.
                CalendarAppWidgetProvider.pendingWidgetIds.add(appWidgetId);
                w.updateCalendarWidget(appWidgetId);
            } else if (widgetType == WidgetType.NoteList) {
                w.updateNoteListWidget(appWidgetId);
            } else if (widgetType == WidgetType.StickyNote) {
                w.updateStickyNoteWidget(appWidgetId);
            } else {
                // A valid id with a missing or unknown type fails this check.
                AppUtils.checkState(false);
            }
        }

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // widgetType stays null when the extra is absent, and with a valid id that leads to the
        // failing check in finish.
        if (intent.hasExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE")) {
            widgetType = intent.getParcelableExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE");
        } else {
            widgetType = null;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        ShareIntentFragment newNoteChecklistLauncherFragment =
                (ShareIntentFragment)fragmentManager.findFragmentByTag("NEW_NOTE_CHECKLIST_LAUNCHER_FRAGMENT");
        if (newNoteChecklistLauncherFragment == null) {
            Bundle bundle = getIntent().getExtras();
            // With no extras, appWidgetId has already fallen back to INVALID_APPWIDGET_ID, so this
            // finish closes the activity without updating any widget.
            if (bundle == null) {
                finish();
                return;
            }

            newNoteChecklistLauncherFragment = new ShareIntentFragment();
            newNoteChecklistLauncherFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Container id 0 adds the fragment without placing it in any view; it is found again
            // later only by its tag.
            fragmentTransaction.add(
                    0,
                    newNoteChecklistLauncherFragment,
                    "NEW_NOTE_CHECKLIST_LAUNCHER_FRAGMENT");
            fragmentTransaction.commit();
        }
    }
}
