/*
 * Renders the sticky-note home-screen widget from its stored StickyNoteConfig and note, and reacts
 * to taps and to system widget broadcasts. Each entry point (onUpdate, and the launch and control
 * broadcasts in onReceive) calls observeWidgetState. That method watches the config row for the
 * widget id, switch-maps it to a live query of its note, and pairs the two in a WidgetState.
 * AppUtils.observeOnce then hands the resulting state to updateWidgetViews,
 * launchChecklistFromWidget or startConfigureActivity. Deleting widgets removes their config rows
 * on the BackupManager executor.
 */
package com.melsavo.renvovo.widget;

import androidx.lifecycle.MutableLiveData;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Transformations;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.lifecycle.LiveData;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.attachment.CollageView;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomSQLiteQuery;

import app.sync.w;

import app.options.AppUtils;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.backup.BackupManager;
import app.backup.NoteListConfigDaoImpl;
import app.backup.NoteWidgetLoader;
import app.backup.NoteWidgetRepository;
import app.display.ThemeHelper;
import app.font.FontType;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.StickyNoteConfig;
import app.widget.config.DummyLifecycleOwner;
import app.widget.config.WidgetType;

import java.util.List;

public class StickyNoteAppWidgetProvider extends AppWidgetProvider
{
    /**
     * Pairs a widget's config with its note. The config is null when no row exists for the widget,
     * and the note is null when the config is null or the note query emits null, so each consumer
     * checks before use.
     */
    public static class WidgetState
    {
        public final StickyNoteConfig config;
        public final NoteItem note;

        public WidgetState(StickyNoteConfig contextIn, NoteItem noteIn)
        {
            this.config = contextIn;
            this.note = noteIn;
        }
    }

    /**
     * Opens the configure activity for a widget that already has a config, passing that config so
     * the activity edits it rather than the template. Nothing happens without a config.
     * FLAG_ACTIVITY_NEW_TASK is required because the context here is a receiver's context, not an
     * activity. The clear flags drop any configure screen already open in that task.
     */
    public static void startConfigureActivity(
        int appWidgetId,
        Context context,
        WidgetState widgetState)
    {
        StickyNoteConfig config = widgetState.config;
        if (config == null) {
            return;
        }

        AppUtils.checkState(appWidgetId == config.appWidgetId);

        Intent intent = new Intent(context, StickyNoteAppWidgetConfigureFragmentActivity.class);
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK
            | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("INTENT_EXTRA_STICKY_NOTE_CONFIG", config);
        context.startActivity(intent);
    }

    /**
     * Opens the widget's note in TaskAffinityNewNoteChecklistLauncherFragmentActivity, passing the
     * note item, the widget id and the StickyNote widget type. Both the config and the note are
     * required. An AndroidRuntimeException from startActivity is swallowed, so a failed launch
     * leaves the widget unchanged.
     */
    public static void launchChecklistFromWidget(
        int appWidgetId,
        Context context,
        WidgetState widgetState)
    {
        StickyNoteConfig config = widgetState.config;
        NoteItem note = widgetState.note;

        if (config == null || note == null) {
            return;
        }

        AppUtils.checkState(appWidgetId == config.appWidgetId);

        {
            Intent intent = new Intent(context, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTENT_EXTRA_NOTE", note);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(
                "INTENT_EXTRA_APP_WIDGET_ID_TYPE",
                (Parcelable) WidgetType.StickyNote);
            try {
                context.startActivity(intent);
            }
            catch (AndroidRuntimeException e) {
                // Launch failures are ignored.
            }
        }
    }

    /**
     * Works out the title bar, body and text colours from the note and the config alpha. It picks
     * the layout variant with or without a title bar, fills that variant and pushes the result
     * with updateAppWidget. Returns without touching the widget when there is no config.
     */
    public static void updateWidgetViews(
        Context context,
        AppWidgetManager appWidgetManager,
        WidgetState widgetState)
    {
        StickyNoteConfig config = widgetState.config;
        NoteItem noteItem = widgetState.note;

        if (config == null) {
            return;
        }

        int themeStyle = ThemeHelper.getThemeStyle(ThemeMode.Main);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeStyle);
        int appWidgetId = config.appWidgetId;
        boolean hasTitle = config.showTitleBar;
        boolean showCollage = config.showAttachments;
        int alpha = config.alpha;
        boolean checked;
        Note.NoteType noteType;
        Note note;
        int titleBarColor;
        int bodyColor;

        // With no note, the light yellow scheme colours are used with unchecked text-note styling.
        // Later, the title and body views are hidden, leaving an empty coloured frame.
        if (noteItem == null) {
            note = null;
            {
                int colorIndex =
                    ThemeHelper.getColorRes(R.color.yellowNoteSchemeColorLight);
                titleBarColor = colorIndex;
            }
            {
                int colorIndex =
                    ThemeHelper.getColorRes(R.color.yellowNoteColorLight);
                bodyColor = colorIndex;
            }
            checked = false;
            noteType = Note.NoteType.Text;
        }
        else {
            note = noteItem.plainNote;

            // When the note has no colour index, two title bar candidates come from its theme
            // colour. One has the HSV value reduced by 20%; the other has it raised by 20% and
            // capped at 1.0. pickPrimaryByContrast chooses between them against the body colour.
            // For example, a value of 0.9 gives 0.72 for the dark candidate and min(1.0, 1.08) =
            // 1.0 for the light one.
            if (ThemeHelper.isUnset(note.colorIndex)) {
                int defaultBodyColor = note.getThemeColor();

                float[] hsv = new float[3];
                Color.colorToHSV(defaultBodyColor, hsv);
                hsv[2] *= 0.8f;
                {
                    int colorIndex = Color.HSVToColor(hsv);
                    titleBarColor = colorIndex;
                }

                // The hsv array is reloaded from the original colour. Otherwise the brightening
                // would start from the darkened value.
                Color.colorToHSV(defaultBodyColor, hsv);
                {
                    final float threshold = 1.0f;

                    {
                        float value = hsv[2];
                        value *= 1.2f;
                        value = Math.min(threshold, value);
                        hsv[2] = value;
                    }
                }
                {
                    int colorIndex = Color.HSVToColor(hsv);
                    titleBarColor = ThemeHelper.pickPrimaryByContrast(
                        titleBarColor,
                        colorIndex,
                        defaultBodyColor);
                }

                bodyColor = note.getThemeColor();
            }
            else {
                {
                    // With a colour index, the index wraps modulo the attribute list length, so
                    // index 9 with 8 attributes picks entry 1. That entry is mapped through
                    // widgetTitleBarColorMap to another attribute, which is resolved against the
                    // main theme to give the title bar colour.
                    Context appContext = RenvoVoApplication.instance;
                    int mainTheme = ThemeHelper.getThemeStyle(ThemeMode.Main);
                    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(appContext, mainTheme);
                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = themeWrapper.getTheme();
                    int[] colorIndexOrder = Note.noteColorAttrs;
                    int index = note.colorIndex;
                    int colorIndex = colorIndexOrder[index % colorIndexOrder.length];
                    int indexToSearch = Note.widgetTitleBarColorMap.get(colorIndex);
                    theme.resolveAttribute(indexToSearch, typedValue, true);
                    titleBarColor = typedValue.data;
                }

                {
                    int colorIndex = note.getThemeColor();
                    bodyColor = colorIndex;
                }
            }

            checked = note.checked;
            noteType = note.noteType;
        }

        // The config alpha replaces the alpha only of colours that isOpaqueColor accepts. Colours
        // it rejects are used as they are.
        int translucentTitleBarColor;
        if (ThemeHelper.isOpaqueColor(titleBarColor)) {
            int colorIndex = ColorUtils.setAlphaComponent(titleBarColor, alpha);
            translucentTitleBarColor = colorIndex;
        }
        else {
            translucentTitleBarColor = titleBarColor;
        }

        int translucentBodyColor;
        if (ThemeHelper.isOpaqueColor(bodyColor)) {
            int colorIndex = ColorUtils.setAlphaComponent(bodyColor, alpha);
            translucentBodyColor = colorIndex;
        }
        else {
            translucentBodyColor = bodyColor;
        }

        int titleBarBodyTextColor;
        int bodyTextColor;
        {
            // The title text colour follows the title bar when the bar is shown, and the body
            // colour otherwise. Checked notes use the secondary text colour instead of the scheme
            // text colour.
            titleBarBodyTextColor =
                checked
                ? ThemeHelper.getNoteSecondaryTextColor(hasTitle ? titleBarColor : bodyColor)
                : ThemeHelper.getNoteSchemeTextColor(hasTitle ? titleBarColor : bodyColor);

            bodyTextColor =
                checked
                ? ThemeHelper.getNoteSecondaryTextColor(bodyColor)
                : ThemeHelper.getNoteSchemeTextColor(bodyColor);
        }

        int layoutId;
        {
            FontType fontType = RenvoVoOptions.INSTANCE.fontType;
            // The layout follows the font option. Any font other than SlabSerif must be NotoSans,
            // and checkState enforces this.
            if (fontType == FontType.SlabSerif) {
                layoutId = R.layout.sticky_note_widget_light;
            }
            else {
                AppUtils.checkState(fontType == FontType.NotoSans);
                layoutId = R.layout.sticky_note_widget_noto_sans_light;
            }
        }

        RemoteViews views = new RemoteViews("com.melsavo.renvovo", layoutId);

        final int titleId;
        final int layoutId2;
        final int lockedId;
        final int collageId;
        final int bodyId;
        // The layout holds both variants. The visible one is coloured and styled, and its view ids
        // go into the final locals, so the shared code below always targets the visible variant.
        if (hasTitle) {
            views.setViewVisibility(R.id.layout, View.GONE);
            views.setViewVisibility(R.id.layout_with_title_bar, View.VISIBLE);
            views.setInt(R.id.title_relative_layout_tb, "setBackgroundColor", translucentTitleBarColor);
            views.setInt(R.id.layout_with_title_bar, "setBackgroundColor", translucentBodyColor);
            // setTextViewTextSize exists only from API 16, so text sizes are skipped below it.
            // titleId is still assigned in both branches because the code below needs it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                {
                    float titleTextSize = ThemeHelper.getTextSizeValue();
                    titleId = R.id.title_text_view_tb;
                    views.setTextViewTextSize(
                        titleId,
                        TypedValue.COMPLEX_UNIT_SP,
                        titleTextSize);
                }
                {
                    float bodyTextSize = ThemeHelper.getBodyTextSize();
                    views.setTextViewTextSize(
                        R.id.body_text_view_tb,
                        TypedValue.COMPLEX_UNIT_SP,
                        bodyTextSize);
                }
            }
            else {
                titleId = R.id.title_text_view_tb;
            }
            // A checked note gets a strikethrough title. The body is struck through as well,
            // except for checklists.
            if (checked) {
                views.setInt(titleId, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                if (noteType == Note.NoteType.Checklist) {
                    views.setInt(R.id.body_text_view_tb, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                }
                else {
                    views.setInt(R.id.body_text_view_tb, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            else {
                views.setInt(titleId, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                views.setInt(R.id.body_text_view_tb, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
            }

            views.setTextColor(titleId, titleBarBodyTextColor);
            views.setTextColor(R.id.body_text_view_tb, bodyTextColor);
            int buttonImageRes;
            // The control button drawable is chosen by whether the title bar colour is dark.
            if (ThemeHelper.isDarkColor(titleBarColor)) {
                buttonImageRes = R.drawable.sticky_note_widget_button_selector_dark;
            }
            else {
                buttonImageRes = R.drawable.sticky_note_widget_button_selector_light;
            }
            views.setImageViewResource(R.id.control_image_button_tb, buttonImageRes);
            {
                // The control button's pending intent carries CONTROL_ACTION and this widget id.
                // onReceive matches that action and opens the configure activity.
                PendingIntent controlIntent = w.getWidgetBroadcastPendingIntent(
                    wrapper,
                    StickyNoteAppWidgetProvider.class,
                    "com.melsavo.renvovo.widget.StickyNoteAppWidgetProvider.CONTROL_ACTION",
                    appWidgetId);
                views.setOnClickPendingIntent(R.id.control_image_button_tb, controlIntent);
            }

            lockedId = R.id.locked_image_view_tb;
            layoutId2 = R.id.layout_with_title_bar;
            collageId = R.id.collage_view_linear_layout_tb;
            bodyId = R.id.body_text_view_tb;
        }
        else {
            // Without a title bar, only the plain layout's background is coloured, and no control
            // button intent is set in this variant.
            views.setViewVisibility(R.id.layout, View.VISIBLE);
            views.setViewVisibility(R.id.layout_with_title_bar, View.GONE);
            views.setInt(R.id.layout, "setBackgroundColor", translucentBodyColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                {
                    float titleTextSize = ThemeHelper.getTextSizeValue();
                    views.setTextViewTextSize(
                        R.id.title_text_view,
                        TypedValue.COMPLEX_UNIT_SP,
                        titleTextSize);
                }
                {
                    float bodyTextSize = ThemeHelper.getBodyTextSize();
                    views.setTextViewTextSize(
                        R.id.body_text_view,
                        TypedValue.COMPLEX_UNIT_SP,
                        bodyTextSize);
                }
            }
            if (checked) {
                views.setInt(R.id.title_text_view, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                if (noteType == Note.NoteType.Checklist) {
                    views.setInt(R.id.body_text_view, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                }
                else {
                    views.setInt(R.id.body_text_view, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            else {
                views.setInt(R.id.title_text_view, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                views.setInt(R.id.body_text_view, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
            }
            views.setTextColor(R.id.title_text_view, titleBarBodyTextColor);
            views.setTextColor(R.id.body_text_view, bodyTextColor);

            lockedId = R.id.locked_image_view;
            titleId = R.id.title_text_view;
            layoutId2 = R.id.layout;
            collageId = R.id.collage_view_linear_layout;
            bodyId = R.id.body_text_view;
        }

        if (null == noteItem) {
            views.setViewVisibility(titleId, View.GONE);
            views.setViewVisibility(bodyId, View.GONE);
            // Failures from the widget manager are caught so that a failed push cannot crash the
            // receiver.
            try {
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            catch (Throwable e) {
                // Update failures are ignored.
            }
        }
        else {
            {
                // Tapping the visible layout carries LAUNCH_ACTION, which onReceive turns into
                // opening the note.
                PendingIntent launchIntent = w.getWidgetBroadcastPendingIntent(
                    wrapper,
                    StickyNoteAppWidgetProvider.class,
                    "com.melsavo.renvovo.widget.StickyNoteAppWidgetProvider.LAUNCH_ACTION",
                    appWidgetId);
                views.setOnClickPendingIntent(layoutId2, launchIntent);
            }

            boolean locked = note.locked;
            String title = note.noteTitle;
            List<ImageAttachment> attachments = noteItem.attachments;
            String body = note.getDisplayBody();

            if (AppUtils.isBlank(title)) {
                views.setViewVisibility(titleId, View.GONE);
            }
            else {
                views.setViewVisibility(titleId, View.VISIBLE);
                views.setTextViewText(titleId, title);
            }
            // A locked note hides its collage and body. Only the lock icon, chosen to suit the
            // body colour, and the title remain visible.
            if (locked) {
                {
                    int iconRes = ThemeHelper.getLockIconRes(bodyColor);
                    views.setImageViewResource(lockedId, iconRes);
                }
                views.setViewVisibility(lockedId, View.VISIBLE);
                views.setViewVisibility(collageId, View.GONE);
                views.setViewVisibility(bodyId, View.GONE);
            }
            else {
                views.setViewVisibility(lockedId, View.GONE);
                // The collage shows only when the config enables attachments and the note has at
                // least one.
                if (showCollage) {
                    if (attachments.isEmpty()) {
                        views.setViewVisibility(collageId, View.GONE);
                    }
                    else {
                        views.setViewVisibility(collageId, View.VISIBLE);
                        CollageView.updateWidget(
                            wrapper,
                            appWidgetManager,
                            views,
                            appWidgetId,
                            collageId,
                            attachments);
                    }
                }
                else {
                    views.setViewVisibility(collageId, View.GONE);
                }
                if (AppUtils.isBlank(body)) {
                    views.setViewVisibility(bodyId, View.GONE);
                }
                else {
                    views.setViewVisibility(bodyId, View.VISIBLE);
                    // Spans are built with the themed wrapper and the note's theme colour, so the
                    // formatted body matches the widget theme.
                    CharSequence spannedText = note.getSpannedText(
                        wrapper,
                        note.getThemeColor());
                    views.setTextViewText(bodyId, spannedText);
                }
            }

            try {
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            catch (Throwable e) {
                // Update failures are ignored.
            }
        }
    }

    /**
     * Called by switchMap for each config value and returns the live query of that config's note.
     * With no config row, it returns a LiveData that posts null, so the chain still yields a
     * WidgetState whose config is null.
     */
    public static LiveData loadNoteForConfig(StickyNoteConfig config)
    {
        if (null == config) {
            MutableLiveData noteItemLiveData = new MutableLiveData<>();
            noteItemLiveData.postValue(null);
            return noteItemLiveData;
        }

        return RenvoVoRoomDatabase.getInstance().noteDao().observeNoteById(config.plainNoteId);
    }

    /**
     * On the first note value, the mediator stops listening to the note source, so later note
     * edits do not post again through this mediator. It then posts a WidgetState that pairs the
     * config's current value with that note.
     */
    public static void onNoteDataLoaded(
        MediatorLiveData stickyNoteConfigLiveData,
        LiveData noteLoadedLiveData,
        LiveData liveConfig,
        NoteItem note)
    {
        stickyNoteConfigLiveData.removeSource(noteLoadedLiveData);

        StickyNoteConfig config =
            (StickyNoteConfig) liveConfig.getValue();
        stickyNoteConfigLiveData.postValue(new WidgetState(config, note));
    }

    /**
     * Builds a fresh chain per call. The query is bound to the widget id as its single argument.
     * Room's invalidation tracker reruns NoteWidgetLoader whenever the sticky_note_config table
     * changes, outside any transaction.
     */
    public static MediatorLiveData<WidgetState> observeWidgetState(int appWidgetId)
    {
        NoteListConfigDaoImpl dao =
            (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().stickyNoteConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticky_note_config where app_widget_id = ?", 1);
        query.bindLong(1, appWidgetId);
        LiveData liveConfig = dao.database.getInvalidationTracker().createLiveData(
            new String[]{"sticky_note_config"},
            false,
            new NoteWidgetLoader(dao, query));
        LiveData noteLoadedLiveData =
            Transformations.switchMap(liveConfig, StickyNoteAppWidgetProvider::loadNoteForConfig);

        MediatorLiveData stickyNoteConfigLiveData = new MediatorLiveData<>();
        stickyNoteConfigLiveData.addSource(
            noteLoadedLiveData,
            (note) -> onNoteDataLoaded(
            stickyNoteConfigLiveData, noteLoadedLiveData, liveConfig, (NoteItem) note));
        return stickyNoteConfigLiveData;
    }

    /**
     * Runs onUpdate for every widget id currently placed for this provider.
     */
    public final void refreshAllWidgets(Context context)
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Class<? extends AppWidgetProvider> widgetClass = StickyNoteAppWidgetProvider.class;
        ComponentName cn = new ComponentName(context, widgetClass.getName());
        int[] appWidgetIds = manager.getAppWidgetIds(cn);
        onUpdate(context, manager, appWidgetIds);
    }

    /**
     * Queues one background delete of the stored config per removed widget id.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds) {
            BackupManager.executor.execute(() -> NoteWidgetRepository.deleteByWidgetId(appWidgetId));
        }

        super.onDeleted(context, appWidgetIds);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Launch and control actions read the widget id from the broadcast and observe its state
        // once. A change to widget options refreshes every widget of this provider, not only the
        // one that changed. super.onReceive still runs for every action, so the standard update
        // and delete callbacks fire.
        String action = intent.getAction();
        if (action.equals("com.melsavo.renvovo.widget.StickyNoteAppWidgetProvider.LAUNCH_ACTION")) {
            int appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
            MediatorLiveData liveData = observeWidgetState(appWidgetId);
            AppUtils.observeOnce(
                liveData, DummyLifecycleOwner.INSTANCE, (state) -> launchChecklistFromWidget(appWidgetId, context, (WidgetState) state));
        }
        else if (action.equals("com.melsavo.renvovo.widget.StickyNoteAppWidgetProvider.CONTROL_ACTION")) {
            int appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
            MediatorLiveData liveData = observeWidgetState(appWidgetId);
            AppUtils.observeOnce(
                liveData, DummyLifecycleOwner.INSTANCE, (state) -> startConfigureActivity(appWidgetId, context, (WidgetState) state));
        }
        else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            refreshAllWidgets(context);
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(
        Context context,
        AppWidgetManager appWidgetManager,
        int[] appWidgetIds)
    {
        // Each widget id gets its own chain, and the first state it yields rebuilds that widget's
        // views.
        for (int appWidgetId : appWidgetIds) {
            MediatorLiveData liveData = observeWidgetState(appWidgetId);
            AppUtils.observeOnce(
                liveData,
                DummyLifecycleOwner.INSTANCE,
                (state) -> updateWidgetViews(context, appWidgetManager, (WidgetState) state));
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
