/*
 * Drives a home-screen note-list widget: for each widget id it loads the stored config, derives a
 * note count and an add-button flag from database LiveData, merges them into a WidgetState and
 * renders RemoteViews once. Taps on the title, add, sort, shop and free-trial buttons come back as
 * broadcasts to onReceive, which opens an activity or starts a trial and refreshes widgets.
 * Rendering branches on label type and on the NoteList feature: without the feature a shop or
 * trial panel replaces the list; with it, either an empty message or a list backed by the
 * RemoteViewsService appears. Deleting widgets removes their stored config on a background
 * executor.
 */
package com.melsavo.renvovo.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.sync.w;
import app.options.AppUtils;
import app.options.SortOption;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.FreeTrial;
import app.billing.Product;
import app.note.model.NoteListConfig;
import app.note.model.TabInfo;
import app.reminder.dialog.ReminderUtils;
import app.backup.AppWidgetConfigStore;
import app.backup.BackupManager;
import app.backup.NoteActions;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import app.display.ThemeHelper;
import app.widget.config.DummyLifecycleOwner;
import app.widget.config.WidgetType;
import androidx.lifecycle.Transformations;

public class NoteListAppWidgetProvider extends AppWidgetProvider {

    /**
     * Opens the configure screen for one widget. A null config means no stored config was
     * delivered for that id, so nothing is launched.
     */
    public static void startConfigureActivity(int appWidgetId, Context context, @Nullable NoteListConfig config) {
        if (config == null) {
            return;
        }
        // The looked-up config must belong to the widget that was tapped.
        AppUtils.checkState(appWidgetId == config.appWidgetId);

        // Any premium theme is swapped for a non-premium one before launch, and the same value is
        // written to the shared options, so the extra and the global option agree.
        config.theme = BusinessUtils.toNonPremiumTheme(config.theme);
        RenvoVoOptions.INSTANCE.noteListAppWidgetTheme = config.theme;

        Intent intent = new Intent(context, NoteListAppWidgetConfigureFragmentActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("INTENT_EXTRA_NOTE_LIST_CONFIG", config);
        context.startActivity(intent);
    }

    /**
     * Picks the count query by label type. A null config still yields a value, -1, so the merge
     * step has both inputs and can post a state; updateWidgetViews then returns early on the null
     * config.
     */
    public static LiveData<Integer> getNoteListLiveData(@Nullable NoteListConfig config) {
        if (config == null) {
            MutableLiveData<Integer> ret = new MutableLiveData<>();
            ret.postValue(-1);
            return ret;
        }

        TabInfo.LabelType labelType = config.type;
        String labelName = config.name;
        if (labelType == TabInfo.LabelType.All) {
            return RenvoVoRoomDatabase.getInstance().noteDao().observeNoteCount();
        } else if (labelType == TabInfo.LabelType.Calendar) {
            // Calendar counts are queried with the current time and the start of today, so the
            // result depends on when this runs and is not recomputed as the day passes unless the
            // query itself re-emits.
            long currentTimeMillis = System.currentTimeMillis();
            long startOfDayMillis = ReminderUtils.getStartOfDayMillis(currentTimeMillis);
            return RenvoVoRoomDatabase.getInstance().noteDao().observeNoteCountForLabel(currentTimeMillis, startOfDayMillis);
        } else {
            // Any type other than All or Calendar must be Custom with a non-blank label name,
            // which is used as the query key.
            AppUtils.checkState(labelType == TabInfo.LabelType.Custom);
            AppUtils.checkState(!AppUtils.isBlank(labelName));
            return RenvoVoRoomDatabase.getInstance().noteDao().observeNoteCountWithLabel(labelName);
        }
    }

    /**
     * Produces the flag that becomes WidgetState.showAddButton. Only Custom labels query the
     * database, through tabInfoDao().observeExists; All and Calendar always emit false, which is
     * harmless because updateWidgetViews shows the add button for All and hides it for Calendar
     * regardless of this flag.
     */
    public static LiveData<Boolean> getHasNotesLiveData(@Nullable NoteListConfig config) {
        if (config == null) {
            MutableLiveData<Boolean> ret = new MutableLiveData<>();
            ret.postValue(false);
            return ret;
        }

        TabInfo.LabelType labelType = config.type;
        String labelName = config.name;
        if (labelType == TabInfo.LabelType.All) {
            MutableLiveData<Boolean> ret = new MutableLiveData<>();
            ret.postValue(false);
            return ret;
        } else if (labelType == TabInfo.LabelType.Calendar) {
            MutableLiveData<Boolean> ret = new MutableLiveData<>();
            ret.postValue(false);
            return ret;
        } else {
            AppUtils.checkState(labelType == TabInfo.LabelType.Custom);
            AppUtils.checkState(!AppUtils.isBlank(labelName));
            return RenvoVoRoomDatabase.getInstance().tabInfoDao().observeExists(labelName);
        }
    }

    /**
     * Snapshot of everything one render needs; built only by the two merge methods.
     */
    public static class WidgetState {

        @Nullable
        public final NoteListConfig config;
        public final int itemCount;
        public final boolean showAddButton;

        public WidgetState(@Nullable NoteListConfig config, int itemCount, boolean showAddButton) {
            this.config = config;
            this.itemCount = itemCount;
            this.showAddButton = showAddButton;
        }
    }

    /**
     * Runs when the count source emits. It detaches that source at once, so later count changes
     * are ignored by this mediator. If the flag source has not delivered yet it returns and leaves
     * posting to mergeWithHasNotes. Example: count emits 3 while the flag is still null, so
     * nothing is posted; the flag then emits true, mergeWithHasNotes reads 3 and posts
     * WidgetState(config, 3, true).
     */
    public static void mergeWithItemCount(
            @NonNull MediatorLiveData<WidgetState> mediator,
            @NonNull LiveData<Integer> itemCount,
            @NonNull LiveData<NoteListConfig> config,
            @NonNull LiveData<Boolean> hasNotes,
            @Nullable Integer newItemCount) {

        mediator.removeSource(itemCount);
        NoteListConfig noteListConfig = config.getValue();
        Boolean newHasNotes = hasNotes.getValue();
        if (newHasNotes == null) {
            return;
        } else if (noteListConfig != null) {
            // The theme is rewritten on the config object itself, so every later reader of that
            // object sees the non-premium theme.
            noteListConfig.theme = BusinessUtils.toNonPremiumTheme(noteListConfig.theme);
        }

        mediator.postValue(
                new WidgetState(
                        noteListConfig,
                        newItemCount,
                        newHasNotes));
    }

    /**
     * Mirror of mergeWithItemCount with the roles swapped: it detaches the flag source, waits if
     * the count is still null, and otherwise posts the combined state.
     */
    public static void mergeWithHasNotes(
            @NonNull MediatorLiveData<WidgetState> mediator,
            @NonNull LiveData<Boolean> hasNotes,
            @NonNull LiveData<NoteListConfig> config,
            @NonNull LiveData<Integer> itemCount,
            @Nullable Boolean newHasNotes) {

        mediator.removeSource(hasNotes);
        NoteListConfig noteListConfig = config.getValue();
        Integer newitemCount = itemCount.getValue();
        if (newitemCount == null) {
            return;
        } else if (noteListConfig != null) {
            noteListConfig.theme = BusinessUtils.toNonPremiumTheme(noteListConfig.theme);
        }

        mediator.postValue(
                new WidgetState(
                        noteListConfig,
                        newitemCount,
                        newHasNotes));
    }

    /**
     * Builds the whole widget view from one state and pushes it to the manager. Each visible
     * outcome (shop panel, empty message or list) calls updateAppWidget separately and returns.
     */
    public static void updateWidgetViews(Context context, @NonNull AppWidgetManager appWidgetManager, @NonNull WidgetState state) {
        NoteListConfig config = state.config;
        int itemCount = state.itemCount;
        boolean showAddButton = state.showAddButton;
        if (config == null) {
            return;
        }

        TabInfo.LabelType labelType = config.type;
        String labelName = config.name;
        // The theme decides both the header color and, through the noteListWidget attribute, which
        // layout resource is inflated, so layouts can differ between themes.
        int styleResource = ThemeHelper.getStyleResource(ThemeMode.Main, config.theme);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleResource);
        int appWidgetId = config.appWidgetId;

        TypedValue typedValue = new TypedValue();
        themedContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;
        TypedValue layoutTypedValue = new TypedValue();
        themedContext.getTheme().resolveAttribute(R.attr.noteListWidget, layoutTypedValue, true);
        int noteListLayout = layoutTypedValue.resourceId;

        RemoteViews remoteViews = new RemoteViews("com.melsavo.renvovo", noteListLayout);
        remoteViews.setInt(R.id.relative_layout, "setBackgroundColor", primaryColor);

        String categoryTitle = w.getTabTitle(labelType, labelName);
        remoteViews.setTextViewText(R.id.title_text_view, categoryTitle);
        remoteViews.setOnClickPendingIntent(
                R.id.title_text_view,
                w.getWidgetBroadcastPendingIntent(
                        themedContext,
                        NoteListAppWidgetProvider.class,
                        "com.melsavo.renvovo.widget.NoteListAppWidgetProvider.CONTROL_ACTION",
                        appWidgetId));

        // Button visibility: Calendar hides add and shows sort; Custom with the flag false hides
        // both; All, or Custom with the flag true, shows both.
        if (labelType == TabInfo.LabelType.Calendar) {
            remoteViews.setViewVisibility(R.id.add_image_button, View.GONE);
            remoteViews.setViewVisibility(R.id.sort_image_button, View.VISIBLE);
        } else if (labelType != TabInfo.LabelType.All && !showAddButton) {
            AppUtils.checkState(labelType == TabInfo.LabelType.Custom);
            remoteViews.setViewVisibility(R.id.add_image_button, View.GONE);
            remoteViews.setViewVisibility(R.id.sort_image_button, View.GONE);
        } else {
            AppUtils.checkState(labelType == TabInfo.LabelType.All || labelType == TabInfo.LabelType.Custom);
            remoteViews.setViewVisibility(R.id.add_image_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.sort_image_button, View.VISIBLE);
        }

        // Without the NoteList feature, the code below shows the shop or trial panel instead of
        // the list and ignores the item count.
        if (BusinessUtils.hasFeature(Feature.NoteList)) {
            if (labelType == TabInfo.LabelType.Calendar) {
                remoteViews.setOnClickPendingIntent(
                        R.id.sort_image_button,
                        w.getWidgetBroadcastPendingIntent(
                                themedContext,
                                NoteListAppWidgetProvider.class,
                                "com.melsavo.renvovo.widget.NoteListAppWidgetProvider.SORT_ACTION",
                                appWidgetId));
            } else if (labelType == TabInfo.LabelType.All || showAddButton) {
                // The add tap is routed back through this provider as a broadcast so onReceive can
                // build the quick-add intent. The label extra is null for All, meaning no label is
                // pre-filled.
                Intent addIntent = new Intent(themedContext, NoteListAppWidgetProvider.class);
                addIntent.setAction("com.melsavo.renvovo.widget.NoteListAppWidgetProvider.ADD_ACTION");
                addIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                addIntent.putExtra(
                        "INTENT_EXTRA_LABEL",
                        labelType == TabInfo.LabelType.All ? null : config.name);
                // A data URI keeps intents that differ only in extras distinct.
                addIntent.setData(Uri.parse(addIntent.toUri(Intent.URI_INTENT_SCHEME)));

                // Request code 0 is shared by all widgets; the data URI set just above keeps each
                // widget's PendingIntent separate, and FLAG_UPDATE_CURRENT refreshes its extras.
                remoteViews.setOnClickPendingIntent(
                        R.id.add_image_button,
                        PendingIntent.getBroadcast(themedContext, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                remoteViews.setOnClickPendingIntent(
                        R.id.sort_image_button,
                        w.getWidgetBroadcastPendingIntent(
                                themedContext,
                                NoteListAppWidgetProvider.class,
                                "com.melsavo.renvovo.widget.NoteListAppWidgetProvider.SORT_ACTION",
                                appWidgetId));
            } else {
                // Reached for a Custom label whose flag is false; both buttons were hidden above,
                // so they get no click handlers.
                AppUtils.checkState(labelType == TabInfo.LabelType.Custom);
            }
        } else {
            // When BusinessUtils.hasNoFreeTrial is true for the resolved product, a free-trial
            // button is offered; otherwise the shop button is shown.
            if (BusinessUtils.hasNoFreeTrial(BusinessUtils.resolveProduct(RenvoVoOptions.INSTANCE.business, Product.NoteListLite))) {
                remoteViews.setViewVisibility(R.id.shop_button, View.GONE);
                remoteViews.setViewVisibility(R.id.free_trial_button, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(
                        R.id.free_trial_button,
                        w.getWidgetBroadcastPendingIntent(
                                themedContext,
                                NoteListAppWidgetProvider.class,
                                "com.melsavo.renvovo.widget.NoteListAppWidgetProvider.FREE_TRIAL_ACTION",
                                appWidgetId));
            } else {
                remoteViews.setViewVisibility(R.id.shop_button, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.free_trial_button, View.GONE);
                remoteViews.setOnClickPendingIntent(
                        R.id.shop_button,
                        w.getBroadcastPendingIntent(
                                themedContext,
                                NoteListAppWidgetProvider.class,
                                "com.melsavo.renvovo.widget.NoteListAppWidgetProvider.SHOP_ACTION"));
            }
            // The shop panel replaces both the list and the empty message.
            remoteViews.setViewVisibility(android.R.id.list, View.GONE);
            remoteViews.setViewVisibility(R.id.empty_text_view, View.GONE);
            remoteViews.setViewVisibility(R.id.shop_linear_layout, View.VISIBLE);
            try {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } catch (Throwable t) {
                // Update failures are ignored.
            }
            return;
        }

        // Zero and negative counts, including the -1 from a missing config, both show the empty
        // message.
        if (itemCount <= 0) {
            remoteViews.setViewVisibility(android.R.id.list, View.GONE);
            remoteViews.setViewVisibility(R.id.empty_text_view, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.shop_linear_layout, View.GONE);

            // config.alpha is passed with the theme's list background to
            // ThemeHelper.compositeIfTranslucent, and the result becomes the empty message's
            // background color.
            int translucency = config.alpha;
            TypedValue backgroundTypedValue = new TypedValue();
            themedContext.getTheme().resolveAttribute(R.attr.recyclerViewBackground, backgroundTypedValue, true);
            int empty_background = ThemeHelper.compositeIfTranslucent(backgroundTypedValue.data, translucency);
            remoteViews.setInt(R.id.empty_text_view, "setBackgroundColor", empty_background);
            remoteViews.setTextViewText(
                    R.id.empty_text_view,
                    RenvoVoApplication.instance.getString(R.string.no_note_found_template, categoryTitle));

            try {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } catch (Throwable t) {
                // Update failures are ignored.
            }

            return;
        }

        remoteViews.setViewVisibility(android.R.id.list, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.empty_text_view, View.GONE);
        remoteViews.setViewVisibility(R.id.shop_linear_layout, View.GONE);
        // The adapter intent carries the widget id. RemoteViews adapter intents are matched on
        // their filter, not on extras, so the id is also encoded into the data URI to give each
        // widget its own factory.
        Intent serviceIntent = new Intent(themedContext, NoteListAppWidgetRemoteViewsService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(android.R.id.list, serviceIntent);

        int translucency = config.alpha;
        TypedValue backgroundTypedValue = new TypedValue();
        themedContext.getTheme().resolveAttribute(R.attr.recyclerViewBackground, backgroundTypedValue, true);
        int default_background = ThemeHelper.compositeIfTranslucent(backgroundTypedValue.data, translucency);
        remoteViews.setInt(android.R.id.list, "setBackgroundColor", default_background);

        // One activity PendingIntent serves as the template for every list row; each row's fill-in
        // intent supplies its own details when tapped.
        Intent newNoteIntent = new Intent(themedContext, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
        newNoteIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newNoteIntent.setData(Uri.parse(newNoteIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent newNotePendingIntent =
                PendingIntent.getActivity(themedContext, 0, newNoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(android.R.id.list, newNotePendingIntent);

        try {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Throwable t) {
            // Update failures are ignored.
        }

        // Set the data for the list
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, android.R.id.list);
    }

    /**
     * Opens the sort picker for one widget, falling back to AppUtils.DEFAULT_SORT when the config
     * has no sort option.
     */
    public static void startSortActivity(int appWidgetId, Context context, @Nullable NoteListConfig config) {
        if (config == null) {
            return;
        }
        AppUtils.checkState(appWidgetId == config.appWidgetId);

        SortOption selectedSortOption =
                (config.sortOption == null) ? AppUtils.DEFAULT_SORT : config.sortOption;

        Intent intent = new Intent(context, SortLauncherFragmentActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("INTENT_EXTRA_SELECTED_SORT_OPTION", selectedSortOption);
        context.startActivity(intent);
    }

    /**
     * Wires config, count and flag into a MediatorLiveData for one widget. switchMap re-runs both
     * queries whenever the config emits a new value.
     */
    public static void updateWidget(Context context, @NonNull AppWidgetManager appWidgetManager, int appWidgetId) {
        @NonNull LiveData<NoteListConfig> config = AppWidgetConfigStore.INSTANCE.observeByAppWidgetId(appWidgetId);
        @Nullable LiveData<Integer> noteItemCount = Transformations.switchMap(config, NoteListAppWidgetProvider::getNoteListLiveData);
        @Nullable LiveData<Boolean> hasNotes = Transformations.switchMap(config, NoteListAppWidgetProvider::getHasNotesLiveData);
        MediatorLiveData<WidgetState> data = new MediatorLiveData<>();

        // Each merge callback detaches its own source on first delivery, so the mediator posts at
        // most once for each pair of values.
        data.addSource(
                noteItemCount,
                integer -> mergeWithItemCount(
                        data,
                        noteItemCount,
                        config,
                        hasNotes,
                        integer));

        data.addSource(
                hasNotes,
                aBoolean -> mergeWithHasNotes(
                        data,
                        hasNotes,
                        config,
                        noteItemCount,
                        aBoolean));

        // observeOnce renders only the first posted state; later database changes do not redraw
        // the widget until updateWidget is called again.
        AppUtils.observeOnce(
                data,
                DummyLifecycleOwner.INSTANCE,
                data1 -> updateWidgetViews(context, appWidgetManager, data1));
    }

    /**
     * Collects every widget id bound to this provider and re-renders them all through onUpdate.
     */
    public final void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, NoteListAppWidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Opens the shop with Product.NoteListLite passed as a Parcelable extra.
     */
    public final void startShopActivity(Context context) {
        Intent shopIntent = new Intent(context, TaskAffinityShopLauncherFragmentActivity.class);
        shopIntent.putExtra("INTENT_EXTRA_SHOP", (Parcelable) Product.NoteListLite);
        shopIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(shopIntent);
    }

    /**
     * Size and option changes are handled in onReceive by updating all widgets; this override only
     * delegates to the base class.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Do not trigger any update here.
    }

    /**
     * Handles the custom actions set up in updateWidgetViews, then always calls super so the base
     * class still dispatches update, delete and options broadcasts to the matching callbacks.
     */
    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.melsavo.renvovo.widget.NoteListAppWidgetProvider.CONTROL_ACTION")) {
            // A missing widget id falls back to 0.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // The config is loaded asynchronously and read once; the configure screen opens only
            // after it arrives.
            AppUtils.observeOnce(
                    AppWidgetConfigStore.INSTANCE.observeByAppWidgetId(appWidgetId),
                    DummyLifecycleOwner.INSTANCE,
                    config -> startConfigureActivity(appWidgetId, context, config));
        } else if (action.equals("com.melsavo.renvovo.widget.NoteListAppWidgetProvider.ADD_ACTION")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // Null when the widget shows All, as set when the add intent was built.
            String label = intent.getStringExtra("INTENT_EXTRA_LABEL");

            Intent addIntent = new Intent(context, QuickAddLauncherFragmentActivity.class);
            addIntent.putExtra("INTENT_EXTRA_LABEL", label);
            addIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            addIntent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) WidgetType.NoteList);
            addIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(addIntent);
        } else if (action.equals("com.melsavo.renvovo.widget.NoteListAppWidgetProvider.SORT_ACTION")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            AppUtils.observeOnce(
                    AppWidgetConfigStore.INSTANCE.observeByAppWidgetId(appWidgetId),
                    DummyLifecycleOwner.INSTANCE,
                    config -> startSortActivity(appWidgetId, context, config));
        } else if (action.equals("com.melsavo.renvovo.widget.NoteListAppWidgetProvider.SHOP_ACTION")) {
            startShopActivity(context);
        } else if (action.equals("com.melsavo.renvovo.widget.NoteListAppWidgetProvider.FREE_TRIAL_ACTION")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            Product product = BusinessUtils.resolveProduct(RenvoVoOptions.INSTANCE.business, Product.NoteListLite);
            // The trial runs from now for 604800000 ms, which is 7 days (7 × 24 × 3600 × 1000).
            // The trial is saved, a thank-you toast is shown and widgets are refreshed only when
            // tryStartFreeTrial returns true.
            if (RenvoVoOptions.INSTANCE.tryStartFreeTrial(product, new FreeTrial(System.currentTimeMillis(), 604800000L), false)) {
                RenvoVoOptions.INSTANCE.saveFreeTrials();
                String sku = product.sku;
                String productName = BusinessUtils.getProductTitle(product);
                AppUtils.postShortToast(context.getString(R.string.thank_you_for_trying_template, productName));
                // The tapped widget is refreshed and then all note-list widgets, so every instance
                // drops the trial panel.
                w.updateNoteListWidget(appWidgetId);
                w.updateNoteListWidgets();
            }
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            // Re-renders every widget of this provider, not only the one whose options changed.
            updateAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own LiveData chain and renders independently.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Config deletion runs on BackupManager.executor rather than inline, one task per
            // deleted widget id.
            BackupManager.executor.execute(() -> AppWidgetConfigStore.deleteConfig(appWidgetId));
        }
        super.onDeleted(context, appWidgetIds);
    }
}
