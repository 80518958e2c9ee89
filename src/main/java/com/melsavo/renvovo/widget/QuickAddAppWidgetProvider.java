/*
 * A quick-add home-screen widget provider. onUpdate builds each widget's views with the main
 * theme's primary colour and gives every clickable view a pending intent built from one of the
 * action constants. onReceive turns those actions back into activity launches: a new text note, a
 * checklist, a photo, a drawing, a recording, the quick-add chooser or the main screen.
 * updateWidgetLayout sets which views are visible from the widget's size, and must run after every
 * full updateAppWidget because that call replaces the views without setting visibility. The static
 * launch methods take a label, date, widget id and widget type, but onReceive always calls them
 * with nulls and id 0.
 */
package com.melsavo.renvovo.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.view.ContextThemeWrapper;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;

import app.options.ThemeMode;
import app.widget.config.WidgetType;
import app.widget.config.YearMonthDay;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;
import app.display.ThemeHelper;

import app.sync.w;
import app.util.StringUtils;

public class QuickAddAppWidgetProvider extends AppWidgetProvider
{
    /**
     * Click action strings: onUpdate attaches one to each view and onReceive compares the incoming
     * action against them with equals, so all seven must stay distinct.
     */
    private final static String NEW_NOTE_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.NEW_NOTE_ACTION";
    private final static String NEW_CHECKLIST_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.NEW_CHECKLIST_ACTION";
    private final static String TAKE_PHOTO_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.TAKE_PHOTO_ACTION";
    private final static String DRAWING_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.DRAWING_ACTION";
    private final static String RECORDING_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.RECORDING_ACTION";
    private final static String ADD_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.ADD_ACTION";
    private final static String LAUNCH_ACTION = "com.melsavo.renvovo.widget.QuickAddAppWidgetProvider.LAUNCH_ACTION";

    /**
     * Builds a new text note in memory and passes it to the note/checklist launcher activity as an
     * extra; nothing is saved here, and the label and date only seed the note and its reminder.
     */
    public static void launchNewText(
        Context context,
        String label,
        YearMonthDay yearMonthDay,
        int appWidgetId,
        WidgetType widgetType)
    {
        Intent launchIntent = new Intent(context, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);

        NoteItem note = new NoteItem();
        Note plainNote = note.plainNote;
        plainNote.noteLabel = label;
        plainNote.noteType = Note.NoteType.Text;
        plainNote.createdTimestamp = StringUtils.createdTimestampOf(plainNote);
        // When no reminder comes back for the date (null), any reminder on the note is cleared;
        // otherwise the returned one is applied. From onReceive the date is always null.
        NoteMode noteMode = ReminderUtils.getReminderForDate(yearMonthDay);
        if (noteMode == null)
        {
            ReminderUtils.clearReminder(note);
        }
        else
        {
            ReminderUtils.applyReminder(note, noteMode);
        }

        // NEW_TASK is required because the context can be the receiver's rather than an Activity;
        // CLEAR_TASK alongside it drops any existing task of the target, so each tap starts the
        // launcher fresh.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        launchIntent.putExtra("INTENT_EXTRA_NOTE", note);

        launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The cast selects the Parcelable overload of putExtra, so the launcher must read the type
        // back as a Parcelable; a null type is stored as a null extra.
        launchIntent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) widgetType);
        context.startActivity(launchIntent);
    }

    /**
     * Same flow as launchNewText except for the Checklist note type; any change to the extras or
     * flags belongs in both methods.
     */
    public static void launchNewChecklist(
        Context context,
        String label,
        YearMonthDay yearMonthDay,
        int appWidgetId,
        WidgetType widgetType)
    {
        Intent launchIntent = new Intent(context, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);

        NoteItem note = new NoteItem();
        Note plainNote = note.plainNote;
        plainNote.noteLabel = label;
        plainNote.noteType = Note.NoteType.Checklist;
        plainNote.createdTimestamp = StringUtils.createdTimestampOf(plainNote);
        NoteMode noteMode = ReminderUtils.getReminderForDate(yearMonthDay);
        if (noteMode == null)
        {
            ReminderUtils.clearReminder(note);
        }
        else
        {
            ReminderUtils.applyReminder(note, noteMode);
        }

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        launchIntent.putExtra("INTENT_EXTRA_NOTE", note);

        launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launchIntent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) widgetType);
        context.startActivity(launchIntent);
    }

    /**
     * Unlike the note launchers, no note is built here: the label and date are passed as they are,
     * for the photo activity to use.
     */
    public static void launchTakePhoto(
        Context context,
        String label,
        YearMonthDay yearMonthDay,
        int appWidgetId,
        WidgetType widgetType)
    {
        Intent launchIntent = new Intent(context, TakePhotoLauncherFragmentActivity.class);

        launchIntent.putExtra("INTENT_EXTRA_LABEL", label);
        launchIntent.putExtra("INTENT_EXTRA_YEAR_MONTH_DAY", yearMonthDay);

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launchIntent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) widgetType);
        context.startActivity(launchIntent);
    }

    /**
     * Same extras and flags as launchTakePhoto, aimed at the drawing launcher.
     */
    public static void launchDrawing(
        Context context,
        String label,
        YearMonthDay yearMonthDay,
        int appWidgetId,
        WidgetType widgetType)
    {
        Intent launchIntent = new Intent(context, DrawingLauncherFragmentActivity.class);

        launchIntent.putExtra("INTENT_EXTRA_LABEL", label);
        launchIntent.putExtra("INTENT_EXTRA_YEAR_MONTH_DAY", yearMonthDay);

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launchIntent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) widgetType);
        context.startActivity(launchIntent);
    }

    /**
     * Same extras and flags as launchTakePhoto; RecordingLauncherFragmentActivity copies all of
     * them into its fragment's arguments.
     */
    public static void launchRecording(
        Context context,
        String label,
        YearMonthDay yearMonthDay,
        int appWidgetId,
        WidgetType widgetType)
    {
        Intent launchIntent = new Intent(context, RecordingLauncherFragmentActivity.class);

        launchIntent.putExtra("INTENT_EXTRA_LABEL", label);
        launchIntent.putExtra("INTENT_EXTRA_YEAR_MONTH_DAY", yearMonthDay);

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launchIntent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) widgetType);
        context.startActivity(launchIntent);
    }

    /**
     * Rebuilds the views with theme colour and click handlers for every widget id, then re-applies
     * the size-based layout.
     */
    @Override
    public void onUpdate(
        Context context,
        AppWidgetManager appWidgetManager,
        int[] updateAppWidgetIds)
    {
        for(int appWidgetId : updateAppWidgetIds)
        {
            // Wrapping the context in the main theme lets the attributes below resolve to the
            // app's current colour and widget layout, not those of the receiver context's theme.
            Context themeContext = new ContextThemeWrapper(context, ThemeHelper.getThemeStyle(ThemeMode.Main));
            TypedValue outValue = new TypedValue();
            themeContext.getTheme().resolveAttribute(R.attr.colorPrimary, outValue, true);
            // With reference resolution on, data holds the final colour integer rather than a
            // resource id.
            int color = outValue.data;

            // This RemoteViews fully replaces the widget's views and does not set visibility
            // itself; updateWidgetLayout applies the size-based visibility afterwards.
            RemoteViews remoteViews = new RemoteViews("com.melsavo.renvovo", getWidgetLayoutId(themeContext));

            // RemoteViews calls setBackgroundColor by name when the host applies it, so the view
            // id must exist in the layout chosen from the theme.
            remoteViews.setInt(R.id.relative_layout, "setBackgroundColor", color);

            // Every clickable view gets a pending intent built from this class and one action
            // constant, and onReceive branches on the same strings; the title text view acts as
            // the button that opens the main screen.
            PendingIntent pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                NEW_NOTE_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.add_note_image_button, pendingIntent);

            pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                NEW_CHECKLIST_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.add_checklist_image_button, pendingIntent);

            pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                TAKE_PHOTO_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.camera_image_button, pendingIntent);

            pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                DRAWING_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.drawing_image_button, pendingIntent);

            pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                RECORDING_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.recording_image_button, pendingIntent);

            pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                ADD_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.add_image_button, pendingIntent);

            pendingIntent = w.getBroadcastPendingIntent(
                themeContext,
                QuickAddAppWidgetProvider.class,
                LAUNCH_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.title_text_view, pendingIntent);

            try
            {
                // Failures from the host are swallowed, so one failing id neither stops the loop
                // nor skips the layout pass below.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
            catch(Throwable t)
            {
            }

            // Passing null options makes updateWidgetLayout read the size stored by the manager.
            updateWidgetLayout(context, appWidgetManager, appWidgetId, null);
        }

        super.onUpdate(context, appWidgetManager, updateAppWidgetIds);
    }

    /**
     * Resolves the quickAddWidget theme attribute to a layout resource id. Full and partial
     * updates both call this, so they target the same layout.
     */
    public final int getWidgetLayoutId(Context context)
    {
        Context themeContext = new ContextThemeWrapper(context, ThemeHelper.getThemeStyle(ThemeMode.Main));
        TypedValue outValue = new TypedValue();
        themeContext.getTheme().resolveAttribute(R.attr.quickAddWidget, outValue, true);

        return outValue.resourceId;
    }

    /**
     * Shows either the five separate buttons or the compact title-and-add pair, based on the
     * widget's minimum width in dp.
     */
    @SuppressLint("NewApi")
    public final void updateWidgetLayout(
        Context context,
        AppWidgetManager appWidgetManager,
        int appWidgetId,
        Bundle newOptions)
    {
        // Size options and partial updates need API 16; on older versions the visibility declared
        // in the layout itself is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            return;
        }

        int width;

        // Options passed from onAppWidgetOptionsChanged carry the new size; otherwise the size
        // stored by the manager is used.
        if (newOptions == null)
        {
            width = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        }
        else
        {
            width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        }

        // Approximate number of horizontal cells the widget occupies.
        width += 30;
        // Example: a 180 dp minimum width gives (180 + 30) / 70 = 3 cells and the full row of
        // buttons; 179 dp gives 209 / 70 = 2 and the compact pair, so 180 dp is the threshold.
        int cell = width / 70;
        // Uses the same layout id as onUpdate, because a partial update applies only these
        // visibility changes on top of the current views.
        RemoteViews remoteViews = new RemoteViews("com.melsavo.renvovo", getWidgetLayoutId(context));

        if (cell >= 3)
        {
            remoteViews.setViewVisibility(R.id.add_note_image_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.add_checklist_image_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.camera_image_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.drawing_image_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.recording_image_button, View.VISIBLE);

            // In wide mode the title and the combined add button are hidden, so the main screen
            // and the quick-add chooser can be reached only in compact mode.
            remoteViews.setViewVisibility(R.id.title_text_view, View.GONE);
            remoteViews.setViewVisibility(R.id.add_image_button, View.GONE);
        }
        else
        {
            remoteViews.setViewVisibility(R.id.add_note_image_button, View.GONE);
            remoteViews.setViewVisibility(R.id.add_checklist_image_button, View.GONE);
            remoteViews.setViewVisibility(R.id.camera_image_button, View.GONE);
            remoteViews.setViewVisibility(R.id.drawing_image_button, View.GONE);
            remoteViews.setViewVisibility(R.id.recording_image_button, View.GONE);

            remoteViews.setViewVisibility(R.id.title_text_view, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.add_image_button, View.VISIBLE);
        }

        try
        {
            // A partial update keeps the click intents and colour set by onUpdate; errors from the
            // host are ignored.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
        }
        catch(Throwable t)
        {
        }
    }

    /**
     * Maps each click action to its launch. super.onReceive runs for every action, so framework
     * update broadcasts still reach onUpdate and size changes also reach
     * onAppWidgetOptionsChanged.
     */
    @Override
    @SuppressLint("NewApi")
    public void onReceive(
        Context context,
        Intent intent)
    {
        String action = intent.getAction();

        if (action.equals(NEW_NOTE_ACTION))
        {
            launchNewText(context, null, null, 0, null);
        }
        else if (action.equals(NEW_CHECKLIST_ACTION))
        {
            launchNewChecklist(context, null, null, 0, null);
        }
        else if (action.equals(TAKE_PHOTO_ACTION))
        {
            launchTakePhoto(context, null, null, 0, null);
        }
        else if (action.equals(DRAWING_ACTION))
        {
            launchDrawing(context, null, null, 0, null);
        }
        else if (action.equals(RECORDING_ACTION))
        {
            launchRecording(context, null, null, 0, null);
        }
        else if (action.equals(ADD_ACTION))
        {
            Intent launchIntent = new Intent(context, QuickAddLauncherFragmentActivity.class);

            // The String cast selects the String overload, so the key is present with a null
            // value; the launcher passes every extra on to QuickAddDialog.
            launchIntent.putExtra("INTENT_EXTRA_LABEL", (String)null);

            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(launchIntent);
        }
        else if (action.equals(LAUNCH_ACTION))
        {
            Intent launchIntent = new Intent(context, MainActivity.class);

            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(launchIntent);
        }
        else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED))
        {
            // A size change rebuilds every instance here, and super.onReceive then also dispatches
            // onAppWidgetOptionsChanged with the new options of the widget that changed.
            updateAllWidgets(context);
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onAppWidgetOptionsChanged(
        Context context,
        AppWidgetManager appWidgetManager,
        int appWidgetId,
        Bundle newOptions)
    {
        // Only visibility changes here; the colour and click intents from the last full update
        // remain.
        updateWidgetLayout(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Rebuilds every placed instance of this provider by sending all its ids through onUpdate;
     * with none placed, the loop in onUpdate does not run.
     */
    public final void updateAllWidgets(Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, QuickAddAppWidgetProvider.class.getName())));
    }
}
