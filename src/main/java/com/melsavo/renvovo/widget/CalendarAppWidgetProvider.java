/*
 * Drives the calendar home-screen widget. Each widget id's CalendarConfig is cached in the static
 * configs map. loadWidgetConfig serves a config from that cache or reads the calendar_config row
 * through Room LiveData. applyConfig then fills the cache, creating and saving a new config when
 * nothing was loaded. onUpdate and each click action in onReceive first load the config and then
 * call a handler. updateWidgetViews rebuilds all the views. The month and date handlers instead
 * build a changed config, and pushWidgetUpdate updates only the title, caches and saves the
 * config, and asks the list to reload. Saves and deletes run on BackupManager.executor, and the
 * list rows come from CalendarAppWidgetRemoteViewsService.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.backup.BackupManager;
import app.backup.CalendarConfigLoader;
import app.backup.CalendarConfigDao2;
import app.backup.ReminderFeature;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.FreeTrial;
import app.billing.Product;
import app.calendar.CalendarUtils;
import app.calendar.DayKey;
import app.display.FontSize;
import app.display.ThemeHelper;
import app.note.model.CalendarConfig;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.LayoutType;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.widget.config.DummyLifecycleOwner;
import app.widget.config.WidgetSize;
import app.widget.config.WidgetType;
import app.widget.config.YearMonthDay;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.room.RoomSQLiteQuery;

import app.sync.w;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.threeten.bp.LocalDate;

public class CalendarAppWidgetProvider extends AppWidgetProvider {

    /**
     * Keyed by app widget id and backed by a ConcurrentHashMap, so different threads can read and
     * write it without a lock. Entries are added by applyConfig and pushWidgetUpdate, and removed
     * by onDeleted and the settings activity's cleanupWidget.
     */
    @NonNull
    public static final Map<Integer, CalendarConfig> configs = new ConcurrentHashMap<>();
    /**
     * A set backed by a ConcurrentHashMap. The code here only removes ids from it, in onDeleted.
     */
    @NonNull
    public static final Set<Integer> pendingWidgetIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * applyConfig may run synchronously when the id is cached, or later when the LiveData delivers
     * a value, so callers must not rely on either timing.
     */
    public static void loadWidgetConfig(int widgetId, @NonNull AppUtils.ResultCallback<CalendarConfig> applyConfig) {
        @Nullable
        CalendarConfig oldCalendarConfig = CalendarAppWidgetProvider.configs.get(widgetId);
        if (oldCalendarConfig != null) {
            applyConfig.onResult(oldCalendarConfig);
            return;
        }

        CalendarConfigDao2 calendarConfigDao = (CalendarConfigDao2) RenvoVoRoomDatabase.getInstance().labelDao();
        // One bind argument, filled with the widget id on the next line.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM calendar_config where app_widget_id = ?", 1);
        sql.bindLong(1, widgetId);

        // The LiveData watches the calendar_config table through DummyLifecycleOwner. Its value
        // goes to applyConfig, which treats null as "no saved config".
        AppUtils.observeOnce(
                calendarConfigDao.database.getInvalidationTracker().createLiveData(new String[]{"calendar_config"}, false, new CalendarConfigLoader(calendarConfigDao, sql)),
                DummyLifecycleOwner.INSTANCE,
                config -> CalendarAppWidgetProvider.applyConfig(widgetId, applyConfig, (CalendarConfig) config));
    }

    @NonNull
    public static CalendarConfig createConfig(int widgetId) {
        @Nullable
        CalendarConfig calendarConfigTransferData = RenvoVoOptions.INSTANCE.calendarConfig;

        if (calendarConfigTransferData == null) {
            LocalDate date = LocalDate.now();
            calendarConfigTransferData = new CalendarConfig(0,
                    date.getYear(),
                    date.getMonthValue(),
                    date.getDayOfMonth(),
                    RenvoVoOptions.getShowLunarCalendar(),
                    true,
                    255,
                    WidgetSize.Small,
                    RenvoVoOptions.INSTANCE.fontType,
                    FontSize.Small,
                    LayoutType.CompactList,
                    1,
                    3,
                    w.resolveDarkTheme(RenvoVoOptions.INSTANCE.theme));
        }

        CalendarConfig calendarConfig = new CalendarConfig(calendarConfigTransferData.appWidgetId,
                calendarConfigTransferData.year,
                calendarConfigTransferData.month,
                calendarConfigTransferData.selectedDate,
                calendarConfigTransferData.showLunarCalendar,
                calendarConfigTransferData.autoSwitchToToday,
                calendarConfigTransferData.alpha,
                calendarConfigTransferData.calendarSize,
                calendarConfigTransferData.fontType,
                calendarConfigTransferData.textSize,
                calendarConfigTransferData.layout,
                calendarConfigTransferData.listViewRow,
                calendarConfigTransferData.visibleAttachmentCount,
                calendarConfigTransferData.theme);

        LocalDate date = LocalDate.now();
        calendarConfig.appWidgetId = widgetId;
        calendarConfig.year = date.getYear();
        calendarConfig.month = date.getMonthValue();
        calendarConfig.selectedDate = date.getDayOfMonth();

        return calendarConfig;
    }

    /**
     * A null oldCalendarConfig means nothing was saved for this widget. A fresh config is created
     * and saved on the executor, while the caller gets it at once without waiting for the save.
     */
    public static void applyConfig(int widgetId, @NonNull AppUtils.ResultCallback<CalendarConfig> resultCallback, @Nullable CalendarConfig oldCalendarConfig) {
        CalendarConfig config;

        if (oldCalendarConfig == null) {
            config = createConfig(widgetId);
            ReminderFeature reminderFeature = ReminderFeature.INSTANCE;
            CalendarConfig newConfig = config;
            Runnable saveConfigRunnable = () -> reminderFeature.save(newConfig);
            BackupManager.executor.execute(saveConfigRunnable);
        } else {
            config = oldCalendarConfig;

            // The loaded theme goes through BusinessUtils.toNonPremiumTheme and then
            // w.resolveDarkTheme. The result is written onto the loaded object itself before it is
            // cached.
            config.setTheme(w.resolveDarkTheme(BusinessUtils.toNonPremiumTheme(oldCalendarConfig.theme)));
        }

        CalendarAppWidgetProvider.configs.put(widgetId, config);
        resultCallback.onResult(config);
    }

    public static void launchQuickAdd(@NonNull Context context,
                                      int widgetId,
                                      @NonNull CalendarConfig calendarConfig) {
        int year = calendarConfig.year;
        int month = calendarConfig.month;
        int dayOfMonth = calendarConfig.selectedDate;
        // The widget's selected date goes to QuickAddLauncherFragmentActivity, along with the
        // widget id and WidgetType.Calendar.
        YearMonthDay yearMonthDay = new YearMonthDay(year, month, dayOfMonth);

        Intent intent = new Intent(context, QuickAddLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_YEAR_MONTH_DAY", yearMonthDay);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) WidgetType.Calendar);

        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as a broadcast receiver. CLEAR_TASK clears any existing task for it first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @MainThread
    public static void updateWidgetViews(@NonNull Context context, @NonNull AppWidgetManager appWidgetManager, int appWidgetId, @NonNull CalendarConfig calendarConfig) {
        int styleResId = ThemeHelper.getStyleResource(ThemeMode.Main, calendarConfig.theme);
        // Attribute lookups go through the widget's own theme, so the layout, via calendarWidget,
        // and the background color both follow calendarConfig.theme.
        Context contextThemed = new ContextThemeWrapper(context, styleResId);

        TypedValue outValue = new TypedValue();
        contextThemed.getTheme().resolveAttribute(R.attr.calendarWidget, outValue, true);
        int layoutId = outValue.resourceId;

        RemoteViews remoteView = new RemoteViews("com.melsavo.renvovo", layoutId);

        int calendarBackgroundAlpha = calendarConfig.alpha;

        TypedValue backgroundValue = new TypedValue();
        contextThemed.getTheme().resolveAttribute(R.attr.calendarBackgroundColor, backgroundValue, true);
        // calendarConfig.alpha is passed to ThemeHelper.compositeIfTranslucent with the theme's
        // background color. createConfig's default is 255.
        int calendarBackgroundColor = ThemeHelper.compositeIfTranslucent(backgroundValue.data, calendarBackgroundAlpha);
        remoteView.setInt(R.id.linear_layout, "setBackgroundColor", calendarBackgroundColor);

        // Month Year
        {
            float textSize = 16;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

                int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

                // OPTION_APPWIDGET_MIN_WIDTH is in dp. Example: 250 gives (280 / 70) + 0.5 = 4.5,
                // so 4 columns and size 16 stays. 180 gives 3.5, so 3 columns and size 14. A
                // missing value gives 0 columns, which keeps 16.
                int columns = (int) ((minWidth + 30.0) / 70.0 + 0.5);

                if (0 < columns && columns <= 3) {
                    textSize = 14;
                }
            }

            remoteView.setFloat(R.id.month_year_text_view, "setTextSize", textSize);
        }

        remoteView.setTextViewText(R.id.month_year_text_view, CalendarUtils.formatMonthTitle(calendarConfig.year, calendarConfig.month));

        // Add Button
        {
            boolean visible = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

                int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

                // The same column count as for the title. Three or fewer columns hide the add
                // button.
                int columns = (int) ((minWidth + 30.0) / 70.0 + 0.5);

                if (0 < columns && columns <= 3) {
                    visible = false;
                }
            }

            if (visible) {
                remoteView.setViewVisibility(R.id.add_image_button, View.VISIBLE);
            } else {
                remoteView.setViewVisibility(R.id.add_image_button, View.GONE);
            }
        }

        // Month title opens settings
        {
            String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.SETTINGS_ACTION";
            PendingIntent pendingIntent = w.getWidgetBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action, appWidgetId);
            remoteView.setOnClickPendingIntent(R.id.month_year_text_view, pendingIntent);
        }

        // Without the Calendar feature the list is hidden and the shop panel is shown. It holds
        // the free-trial button when hasNoFreeTrial returns true for the resolved product, and the
        // shop button otherwise.
        boolean productEnabled = BusinessUtils.hasFeature(Feature.Calendar);

        if (!productEnabled) {
            // Shop
            if (BusinessUtils.hasNoFreeTrial(BusinessUtils.resolveProduct(RenvoVoOptions.INSTANCE.business, Product.CalendarLite))) {
                remoteView.setViewVisibility(R.id.shop_button, View.GONE);
                remoteView.setViewVisibility(R.id.free_trial_button, View.VISIBLE);
                String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.FREE_TRIAL_ACTION";
                PendingIntent pendingIntent = w.getWidgetBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action, appWidgetId);
                remoteView.setOnClickPendingIntent(R.id.free_trial_button, pendingIntent);
            } else {
                remoteView.setViewVisibility(R.id.shop_button, View.VISIBLE);
                remoteView.setViewVisibility(R.id.free_trial_button, View.GONE);
                String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.SHOP_ACTION";
                // No widget id is attached, since the SHOP_ACTION branch of onReceive does not
                // read one.
                PendingIntent pendingIntent = w.getBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action);
                remoteView.setOnClickPendingIntent(R.id.shop_button, pendingIntent);
            }

            remoteView.setViewVisibility(android.R.id.list, View.GONE);
            remoteView.setViewVisibility(R.id.shop_linear_layout, View.VISIBLE);
            // Exceptions from updateAppWidget are swallowed, so the widget keeps whatever views it
            // last had.
            try {
                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            } catch (Throwable ignored) {
            }
        } else {
            // With the feature, the list is shown and the navigation, add and adapter wiring
            // follow.
            remoteView.setViewVisibility(android.R.id.list, View.VISIBLE);
            remoteView.setViewVisibility(R.id.shop_linear_layout, View.GONE);

            // Previous
            {
                String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.PREVIOUS_ACTION";
                PendingIntent pendingIntent = w.getWidgetBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action, appWidgetId);
                remoteView.setOnClickPendingIntent(R.id.previous_button, pendingIntent);
            }

            // Forward
            {
                String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.FORWARD_ACTION";
                PendingIntent pendingIntent = w.getWidgetBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action, appWidgetId);
                remoteView.setOnClickPendingIntent(R.id.forward_button, pendingIntent);
            }

            // Add
            {
                String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.ADD_ACTION";
                PendingIntent pendingIntent = w.getWidgetBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action, appWidgetId);
                remoteView.setOnClickPendingIntent(R.id.add_image_button, pendingIntent);
            }

            // Setup adapter.
            {
                Intent intent = new Intent(contextThemed, CalendarAppWidgetRemoteViewsService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Intent.filterEquals ignores extras. Putting the intent's own URI in its data
                // makes each widget id's adapter intent distinct, so the service does not reuse
                // one factory for different widgets.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                remoteView.setRemoteAdapter(android.R.id.list, intent);

                String action = "com.melsavo.renvovo.widget.CalendarAppWidgetProvider.CALENDAR_ACTION";
                PendingIntent pendingIntent = w.getBroadcastPendingIntent(contextThemed, CalendarAppWidgetProvider.class, action);
                // Each list item's fill-in intent is merged into this template. The
                // CALENDAR_ACTION branch of onReceive reads EXTRA_APPWIDGET_ID and
                // INTENT_EXTRA_YEAR_MONTH_DAY from the merged intent.
                remoteView.setPendingIntentTemplate(android.R.id.list, pendingIntent);
            }

            try {
                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            } catch (Throwable ignored) {
            }

            // Makes the factory reload its rows after the full view update.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, android.R.id.list);
        }
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull AppWidgetManager appWidgetManager, @NonNull int[] appWidgetIds) {
        // Each id loads its config on its own, and the views are rebuilt when that config arrives.
        for (int appWidgetId : appWidgetIds) {
            AppUtils.ResultCallback<CalendarConfig> applyConfig = (CalendarConfig config) -> {
                CalendarAppWidgetProvider.updateWidgetViews(context, appWidgetManager, appWidgetId, config);
            };
            CalendarAppWidgetProvider.loadWidgetConfig(appWidgetId, applyConfig);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        String action = intent.getAction();

        // Every widget action first loads the config, from the cache or from the database when the
        // process has no cached entry, because each handler needs it.
        if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.PREVIOUS_ACTION")) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            AppUtils.ResultCallback<CalendarConfig> applyConfig = (CalendarConfig config) -> {
                CalendarAppWidgetProvider.showPreviousMonth(appWidgetId, context, config);
            };
            CalendarAppWidgetProvider.loadWidgetConfig(appWidgetId, applyConfig);
        } else if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.FORWARD_ACTION")) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            AppUtils.ResultCallback<CalendarConfig> applyConfig = (CalendarConfig config) -> {
                CalendarAppWidgetProvider.showNextMonth(appWidgetId, context, config);
            };
            CalendarAppWidgetProvider.loadWidgetConfig(appWidgetId, applyConfig);
        } else if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.CALENDAR_ACTION")) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // Comes from the tapped list item's fill-in intent. updateSelectedDate reads it
            // without a null check.
            YearMonthDay yearMonthDay = intent.getParcelableExtra("INTENT_EXTRA_YEAR_MONTH_DAY");

            AppUtils.ResultCallback<CalendarConfig> applyConfig = (CalendarConfig config) -> {
                CalendarAppWidgetProvider.updateSelectedDate(appWidgetId, yearMonthDay, context, config);
            };
            CalendarAppWidgetProvider.loadWidgetConfig(appWidgetId, applyConfig);
        } else if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.SETTINGS_ACTION")) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            AppUtils.ResultCallback<CalendarConfig> applyConfig = (CalendarConfig config) -> {
                CalendarAppWidgetProvider.openSettings(context, config);
            };
            CalendarAppWidgetProvider.loadWidgetConfig(appWidgetId, applyConfig);
        } else if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.ADD_ACTION")) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            AppUtils.ResultCallback<CalendarConfig> applyConfig = (CalendarConfig config) -> {
                CalendarAppWidgetProvider.launchQuickAdd(context, appWidgetId, config);
            };
            CalendarAppWidgetProvider.loadWidgetConfig(appWidgetId, applyConfig);
        } else if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.SHOP_ACTION")) {

            this.openShop(context);
        } else if (action.equals("com.melsavo.renvovo.widget.CalendarAppWidgetProvider.FREE_TRIAL_ACTION")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            Product calendarLite = Product.CalendarLite;
            calendarLite = BusinessUtils.resolveProduct(RenvoVoOptions.INSTANCE.business, calendarLite);

            // Offers a free trial of the resolved product starting now and lasting one week. Only
            // when tryStartFreeTrial accepts it are the trials saved, a thank-you toast shown, and
            // the widgets updated.
            boolean startFreeTrial = RenvoVoOptions.INSTANCE.tryStartFreeTrial(calendarLite, new FreeTrial(System.currentTimeMillis(), DateUtils.WEEK_IN_MILLIS), false);
            if (startFreeTrial) {
                RenvoVoOptions.INSTANCE.saveFreeTrials();
                String sku = calendarLite.sku;
                String toast = context.getString(R.string.thank_you_for_trying_template, BusinessUtils.getProductTitle(calendarLite));
                AppUtils.postShortToast(toast);

                w.updateCalendarWidget(appWidgetId);
                w.updateCalendarWidgets();
            }

        } else if (action.equals("android.appwidget.action.APPWIDGET_UPDATE_OPTIONS")) {
            this.refreshWidgets(context);
        }

        // AppWidgetProvider.onReceive dispatches the standard widget broadcasts, such as update
        // and delete, to onUpdate and onDeleted. Custom actions pass through it without effect.
        super.onReceive(context, intent);
    }

    public static void updateSelectedDate(int appWidgetId,
                                          @NonNull YearMonthDay yearMonthDay,
                                          @NonNull Context context,
                                          @NonNull CalendarConfig config) {
        // Only the year, month and selected day change to the tapped date. All other settings come
        // from the loaded config.
        CalendarConfig calendarConfig = new CalendarConfig(appWidgetId,
                yearMonthDay.year,
                yearMonthDay.month,
                yearMonthDay.day,
                config.showLunarCalendar,
                config.autoSwitchToToday,
                config.alpha,
                config.calendarSize,
                config.fontType,
                config.textSize,
                config.layout,
                config.listViewRow,
                config.visibleAttachmentCount,
                config.theme);
        CalendarAppWidgetProvider.pushWidgetUpdate(context, appWidgetId, calendarConfig);
    }

    /**
     * Updates only the month title through partiallyUpdateAppWidget, leaving the other views as
     * they are. It then caches the new config, saves it on the executor, and asks the list to
     * reload its data.
     */
    public static void pushWidgetUpdate(@NonNull Context context, int appWidgetId, @NonNull CalendarConfig calendarConfig) {
        int styleResId = ThemeHelper.getStyleResource(ThemeMode.Main, calendarConfig.theme);
        context = new ContextThemeWrapper(context, styleResId);

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.calendarWidget, outValue, true);
        int layoutId = outValue.resourceId;

        RemoteViews remoteView = new RemoteViews("com.melsavo.renvovo", layoutId);

        remoteView.setTextViewText(R.id.month_year_text_view, CalendarUtils.formatMonthTitle(calendarConfig.year, calendarConfig.month));

        try {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteView);
        } catch (Throwable ignored) {
        }

        // Cached before notifyAppWidgetViewDataChanged, so the new config is in the map by the
        // time the list is asked to reload.
        CalendarAppWidgetProvider.configs.put(calendarConfig.appWidgetId, calendarConfig);

        ReminderFeature reminderFeature = ReminderFeature.INSTANCE;
        Runnable runnable = () -> reminderFeature.save(calendarConfig);
        BackupManager.executor.execute(runnable);

        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, android.R.id.list);
    }

    public static void showPreviousMonth(int appWidgetId, @NonNull Context context, @NonNull CalendarConfig config) {
        // The selected day is today's day of month when the new month is the current month, and 1
        // otherwise. Example: going back from the month after the current one selects today.
        DayKey yearMonth = config.toDateKey().previous();

        LocalDate date = LocalDate.now();
        DayKey nowYearMonth = new DayKey(date.getYear(), date.getMonthValue());

        CalendarConfig calendarConfig = new CalendarConfig(appWidgetId,
                yearMonth.year,
                yearMonth.month,
                nowYearMonth.equals(yearMonth) ? (int) date.getDayOfMonth() : 1,
                config.showLunarCalendar,
                config.autoSwitchToToday,
                config.alpha,
                config.calendarSize,
                config.fontType,
                config.textSize,
                config.layout,
                config.listViewRow,
                config.visibleAttachmentCount,
                config.theme);
        pushWidgetUpdate(context, appWidgetId, calendarConfig);
    }

    public static void showNextMonth(int appWidgetId, @NonNull Context context, @NonNull CalendarConfig config) {
        // Same day rule as showPreviousMonth, moving one month forward instead.
        DayKey yearMonth = config.toDateKey().next();

        LocalDate date = LocalDate.now();
        DayKey nowYearMonth = new DayKey(date.getYear(), date.getMonthValue());

        CalendarConfig calendarConfig = new CalendarConfig(appWidgetId,
                yearMonth.year,
                yearMonth.month,
                nowYearMonth.equals(yearMonth) ? (int) date.getDayOfMonth() : 1,
                config.showLunarCalendar,
                config.autoSwitchToToday,
                config.alpha,
                config.calendarSize,
                config.fontType,
                config.textSize,
                config.layout,
                config.listViewRow,
                config.visibleAttachmentCount,
                config.theme);
        pushWidgetUpdate(context, appWidgetId, calendarConfig);
    }

    public static void openSettings(@NonNull Context context, @NonNull CalendarConfig oldCalendarConfig) {
        AppTheme theme = oldCalendarConfig.theme;
        // The widget's theme is stored before launch. The config also rides in the intent, where
        // the settings activity's onCreate reads it.
        RenvoVoOptions.INSTANCE.calendarAppWidgetTheme = theme;

        Intent intent = new Intent(context, CalendarAppWidgetPreferenceFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_CALENDAR_CONFIG", oldCalendarConfig);
        context.startActivity(intent);
    }

    public final void refreshWidgets(@NonNull Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Rebuilds every instance of this provider through onUpdate, which loads each config and
        // then rebuilds its views.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, CalendarAppWidgetProvider.class.getName()));
        this.onUpdate(context, appWidgetManager, widgetIds);
    }

    public final void openShop(@NonNull Context context) {
        Intent intent = new Intent(context, TaskAffinityShopLauncherFragmentActivity.class);
        // Opens the shop screen on the CalendarLite product, with the same task-clearing flags as
        // the other launches.
        intent.putExtra("INTENT_EXTRA_SHOP", (Parcelable) Product.CalendarLite);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onDeleted(@NonNull Context context, @NonNull int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            // The saved row is deleted in the background, while the cache and pending-id entries
            // are removed at once on this thread.
            Runnable deleteRunnable = () -> ReminderFeature.deleteByWidgetId(appWidgetId);
            BackupManager.executor.execute(deleteRunnable);

            CalendarAppWidgetProvider.configs.remove(appWidgetId);
            CalendarAppWidgetProvider.pendingWidgetIds.remove(appWidgetId);
        }

        super.onDeleted(context, appWidgetIds);
    }
}
