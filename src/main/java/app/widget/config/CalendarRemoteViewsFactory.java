package app.widget.config;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.appcompat.view.ContextThemeWrapper;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.widget.CalendarAppWidgetProvider;
import com.xuxu.wdsbiji.R;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.backup.ReminderFeature;
import app.display.ThemeHelper;
import app.note.model.CalendarConfig;
import app.note.model.NoteItem;
import app.note.model.NoteListConfig;
import app.note.model.TabInfo;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.ThemeMode;
import app.reminder.dialog.ReminderUtils;

/**
 * Builds the rows of one calendar widget: the weekday names, one row per week of the shown month
 * (days with reminders are underlined, today is bold, the selected day is highlighted; a tap on a
 * day selects it), then the notes whose reminders fall on the selected day, drawn as the note
 * list widget draws its rows.
 */
public class CalendarRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public static final int[] dayIds = {
            R.id.day_0, R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6};

    public final Context context;
    public final int appWidgetId;
    public final NoteListRemoteViewsFactory noteRows;
    public final List<LocalDate> weekStarts = new ArrayList<>();
    public final Set<Long> reminderDays = new HashSet<>();

    public CalendarConfig config;
    public DayOfWeek firstDayOfWeek;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int todayTextColor;
    public int selectedColor;

    public CalendarRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        noteRows = new NoteListRemoteViewsFactory(context, intent);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        CalendarConfig config = CalendarAppWidgetProvider.configs.get(appWidgetId);
        if (config == null) {
            config = ReminderFeature.INSTANCE.getByWidgetId(appWidgetId);
        }
        this.config = config;
        weekStarts.clear();
        reminderDays.clear();
        noteRows.items.clear();
        if (config == null) {
            return;
        }

        Resources.Theme theme = new ContextThemeWrapper(context,
                ThemeHelper.getStyleResource(ThemeMode.Main, config.theme)).getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true);
        secondaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.calendarCurrentDayTextColor, typedValue, true);
        todayTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        selectedColor = typedValue.data;
        theme.resolveAttribute(R.attr.noteListWidgetRowLayout, typedValue, true);
        noteRows.rowLayoutId = typedValue.resourceId;
        theme.resolveAttribute(R.attr.noteListWidgetRowLayoutNotoSans, typedValue, true);
        noteRows.notoSansRowLayoutId = typedValue.resourceId;
        theme.resolveAttribute(R.attr.noteListWidgetCardSelector, typedValue, true);
        noteRows.cardSelectorId = typedValue.resourceId;

        // The weeks that hold a day of the shown month, each starting on the first day of week.
        firstDayOfWeek = RenvoVoOptions.INSTANCE.firstDayOfWeek.dayOfWeek;
        LocalDate firstOfMonth = LocalDate.of(config.year, config.month, 1);
        LocalDate lastOfMonth = firstOfMonth.with(TemporalAdjusters.lastDayOfMonth());
        for (LocalDate week = firstOfMonth.with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
             !week.isAfter(lastOfMonth); week = week.plusWeeks(1)) {
            weekStarts.add(week);
        }

        long selectedDay = ReminderUtils.toMillis(config.year, config.month, config.selectedDate);
        List<NoteItem> notes = RenvoVoRoomDatabase.getInstance().noteDao()
                .getNotesBetween(ReminderUtils.toEpochMillis(firstOfMonth), Long.MAX_VALUE);
        for (NoteItem noteItem : notes) {
            for (Long day : ReminderUtils.getReminderTimes(noteItem.plainNote, config.year, config.month, config.month)) {
                reminderDays.add(day);
                if (day == selectedDay) {
                    noteRows.items.add(noteItem);
                }
            }
        }

        SortOption sortOption = AppUtils.newSortOption(SortInfo.Reminder);
        noteRows.config = new NoteListConfig(appWidgetId, TabInfo.LabelType.Calendar, null, config.alpha,
                config.fontType, config.textSize, config.layout, config.listViewRow,
                config.visibleAttachmentCount, sortOption, config.theme);
        noteRows.lastUpdateMillis = System.currentTimeMillis();
        AppUtils.sortNotes(noteRows.items, sortOption);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return config == null ? 0 : 1 + weekStarts.size() + noteRows.getCount();
    }

    /** Selects the date through the provider's CALENDAR_ACTION. */
    public final Intent selectDateIntent(LocalDate date) {
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fillInIntent.putExtra("INTENT_EXTRA_YEAR_MONTH_DAY",
                new YearMonthDay(date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        return fillInIntent;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if (position > weekStarts.size()) {
            RemoteViews rv = noteRows.getViewAt(position - 1 - weekStarts.size());
            rv.setOnClickFillInIntent(R.id.click_me,
                    selectDateIntent(LocalDate.of(config.year, config.month, config.selectedDate)));
            return rv;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.calendar_app_widget_week_row);
        float textSize = config.calendarSize == WidgetSize.Small ? 12 : 14;
        LocalDate today = LocalDate.now();
        LocalDate selected = LocalDate.of(config.year, config.month, config.selectedDate);
        for (int i = 0; i < 7; ++i) {
            rv.setFloat(dayIds[i], "setTextSize", textSize);
            if (position == 0) {
                rv.setTextViewText(dayIds[i], ReminderUtils.getDayName(firstDayOfWeek.plus(i)));
                rv.setTextColor(dayIds[i], secondaryTextColor);
                continue;
            }
            LocalDate date = weekStarts.get(position - 1).plusDays(i);
            int flags = Paint.ANTI_ALIAS_FLAG;
            if (reminderDays.contains(ReminderUtils.toEpochMillis(date))) {
                flags |= Paint.UNDERLINE_TEXT_FLAG;
            }
            if (date.equals(today)) {
                flags |= Paint.FAKE_BOLD_TEXT_FLAG;
            }
            int textColor = date.getMonthValue() != config.month ? secondaryTextColor
                    : date.equals(today) ? todayTextColor : primaryTextColor;
            rv.setTextViewText(dayIds[i], Integer.toString(date.getDayOfMonth()));
            rv.setInt(dayIds[i], "setPaintFlags", flags);
            if (date.equals(selected)) {
                rv.setInt(dayIds[i], "setBackgroundColor", selectedColor);
                rv.setTextColor(dayIds[i], ThemeHelper.getNoteSchemeTextColor(selectedColor));
            } else {
                rv.setInt(dayIds[i], "setBackgroundColor", Color.TRANSPARENT);
                rv.setTextColor(dayIds[i], textColor);
            }
            rv.setOnClickFillInIntent(dayIds[i], selectDateIntent(date));
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // The week row plus the note list widget's row layouts.
        return 1 + noteRows.getViewTypeCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
