/*
 * Runs the app's daily chores while holding SyncWorker.SYNC_LOCK. It signals observers through
 * refreshSignal, refreshes today's alarms and the note-list widgets, and passes the ids of notes
 * whose reminders are no longer valid to NoteActions.updateNoteIdsAsync. It also moves calendar
 * widgets that follow today onto the current date and broadcasts an update for just those widgets.
 * notifyDueReminders can also be called on its own; its isScheduledTask argument decides whether
 * the SharedFlags flags can block the update.
 */
package com.melsavo.renvovo.midnight;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.sync.SyncWorker;
import com.melsavo.renvovo.widget.CalendarAppWidgetProvider;

import app.sync.w;
import app.options.SingleLiveEvent;
import app.note.model.Note;
import app.note.model.CalendarConfig;
import app.note.model.NoteItem;
import app.options.AppUtils;
import app.options.SharedFlags;
import app.options.RenvoVoOptions;
import app.reminder.dialog.NoteAlarm;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.backup.ReminderFeature;
import app.backup.AppWidgetConfigStore;
import app.backup.NoteActions;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class MidnightBroadcastReceiverWorker extends Worker {
    /**
     * Static and therefore shared by every run; each run posts false and then true on it.
     */
    public static final SingleLiveEvent<Boolean> refreshSignal = new SingleLiveEvent<Boolean>();

    public MidnightBroadcastReceiverWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Loads the notes stored for today's timestamp, keeps the ids whose reminder
     * ReminderUtils.isReminderValid rejects against the start of tomorrow, and updates those ids
     * in a single call.
     */
    public static void notifyDueReminders(boolean isScheduledTask) {
        LocalDate today = LocalDate.now();
        long todayMillis = ReminderUtils.toEpochMillis(today);

        List<NoteItem> noteList = RenvoVoRoomDatabase.getInstance().noteDao().getNotesForTimestamp(todayMillis);

        LocalDate tomorrow = today.plusDays(1L);

        ZoneId iso8601 = ZoneId.systemDefault();
                LocalTime firstDayOfTheWeek =
                LocalTime.MIDNIGHT;
        // iso8601 holds the system default zone and firstDayOfTheWeek holds midnight, so this is
        // 00:00 of the day after today, local time, in epoch millis, and it serves as the cutoff
        // for every reminder.
        long lastDayOfTheWeekStartMillis = ZonedDateTime.of(LocalDateTime.of(tomorrow, firstDayOfTheWeek), iso8601).toInstant().toEpochMilli();

        ArrayList<Long> noteIdList = new ArrayList<>();
        for (NoteItem originalNoteItem : noteList) {
            Note originalNote = originalNoteItem.plainNote;

            NoteMode.ReminderType reminderType = originalNote.reminderType;
            // Every note returned for the timestamp is expected to carry either a DateTime or an
            // AllDay reminder.
            AppUtils.checkState(
                    reminderType == NoteMode.ReminderType.DateTime ||
                            reminderType == NoteMode.ReminderType.AllDay);

            ReminderRepeat reminderRepeatPref = originalNote.reminderRepeat;
            long reminderTimestamp = originalNote.reminderTimestamp;
            long reminderAlarmRepeatEnd = originalNote.reminderEndTimestamp;
            boolean isReminderValid = ReminderUtils.isReminderValid(
                    reminderType,
                    reminderRepeatPref,
                    reminderTimestamp,
                    reminderAlarmRepeatEnd,
                    lastDayOfTheWeekStartMillis);

            if (!isReminderValid) {
                noteIdList.add(originalNote.noteId);
            }
        }

        // All updated notes share this one modification time.
        long modifiedDate = System.currentTimeMillis();
        if (!noteIdList.isEmpty()) {
            // A scheduled run skips the update when either SharedFlags flag is set, while a direct
            // call updates regardless. In both cases the sync-required flag is set only when ids
            // were updated.
            if (isScheduledTask) {
                if (!SharedFlags.flagOne && !SharedFlags.flagTwo) {
                    NoteActions.INSTANCE.updateNoteIdsAsync(noteIdList, modifiedDate);
                    RenvoVoOptions.setSyncRequired(true);
                }
            } else {
                NoteActions.INSTANCE.updateNoteIdsAsync(noteIdList, modifiedDate);
                RenvoVoOptions.setSyncRequired(true);
            }
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // Holding SYNC_LOCK means these note and widget changes never run at the same time as
        // other code synchronized on that lock.
        synchronized (SyncWorker.SYNC_LOCK) {
            return runMidnightTasks();
        }
    }

    @NonNull
    public Result runMidnightTasks() {
        refreshSignal.postValue(false);
        refreshSignal.postValue(true);

        NoteAlarm.NoteAlarmTask.refreshToday();

        // Note-list widgets are refreshed only when a stored widget config exists.
        if (AppWidgetConfigStore.INSTANCE.hasConfig()) {

            w.updateNoteListWidgets();
        }

        // The flags are also checked here, so when either one is set the note query in
        // notifyDueReminders is not run at all.
        if (RenvoVoOptions.getAutoArchiveExpiredReminder()) {
            if (!SharedFlags.flagOne && !SharedFlags.flagTwo) {

                notifyDueReminders(true);
            }
        }
        if (ReminderFeature.INSTANCE.hasAny()) {
            LocalDate today = LocalDate.now();
            Context context = RenvoVoApplication.instance;
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, CalendarAppWidgetProvider.class));

            List<Integer> widgetIdToUpdateList = new ArrayList<>();
            for (int widgetId : appWidgetIds) {
                CalendarConfig calendarConfig = ReminderFeature.INSTANCE.getByWidgetId(widgetId);
                // Widgets that have no stored calendar config are skipped.
                if (calendarConfig == null)
                    continue;

                // Move a widget that follows today onto the current date.
                if (calendarConfig.autoSwitchToToday && !calendarConfig.toLocalDate().equals(today)) {
                    // Year, month and selected day are all taken from today, and the config is
                    // then saved back through insert.
                    calendarConfig.year = today.getYear();
                    calendarConfig.month = today.getMonthValue()
                    ;
                    calendarConfig.selectedDate = today.getDayOfMonth();
                    ReminderFeature.INSTANCE.insert(calendarConfig);
                    widgetIdToUpdateList.add(widgetId);
                }
            }

            if (!widgetIdToUpdateList.isEmpty()) {
                for (Integer widgetId : widgetIdToUpdateList) {
                    // Each moved id is dropped from CalendarAppWidgetProvider.configs before the
                    // update broadcast.
                    CalendarAppWidgetProvider.configs.remove(widgetId);
                }
                // This is an explicit update broadcast to the provider that carries only the ids
                // that moved, so unchanged widgets are not redrawn.
                Intent intent = new Intent(context, CalendarAppWidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppUtils.toIntArray(widgetIdToUpdateList));
                context.sendBroadcast(intent);
            }
        }

        // Result.success() is returned on every path, including when nothing changed.
        return Result.success();
    }
}
