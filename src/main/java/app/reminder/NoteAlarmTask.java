/*
 * Runs a once-per-day pass that refreshes all-day reminders for every stored note, then records
 * the start of the day it ran for. refreshIfNeeded checks the recorded day and, if it is not
 * today, hands the pass to a single-thread executor; refreshToday runs it on the calling thread.
 * scheduleAllDayReminders repeats the check inside a shared lock, so overlapping calls for the
 * same day make one pass. The channel id string is also the notification tag in
 * cancelNotification.
 */
package app.reminder;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import java.util.List;

import app.note.model.NoteItem;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.backup.NoteActions;
import app.reminder.dialog.ReminderUtils;

/**
 * Handles all-day reminder notifications for notes.
 */
public class NoteAlarmTask
{
    /**
     * Serializes reminder passes so the day check and the final day stamp are read and written
     * together.
     */
    public static final Object lock = new Object();

    public static void refreshToday()
    {
        long nowMillis = System.currentTimeMillis();
        scheduleAllDayReminders(nowMillis);
    }

    public static void refreshIfNeeded()
    {
        long nowMillis = System.currentTimeMillis();
        boolean shouldRefresh = !isSameDay(RenvoVoOptions.getLastAllDayReminderStartOfDayTimestamp(), nowMillis);
        if (shouldRefresh) {
            AppUtils.singleThreadExecutor.execute(() -> scheduleAllDayReminders(nowMillis));
        }
    }

    public static void scheduleAllDayReminders(long nowMillis)
    {
        synchronized (lock) {
            // Rechecked under the lock because another thread may have finished a pass after the
            // caller's check.
            boolean shouldRefresh = !isSameDay(RenvoVoOptions.getLastAllDayReminderStartOfDayTimestamp(), nowMillis);
            if (!shouldRefresh) {
                return;
            }

            List<NoteItem> items = RenvoVoRoomDatabase.getInstance().noteDao().getAllNotes();

            for (NoteItem item : items) {
                long noteId = item.plainNote.noteId;
                // Captured before the ReminderUtils calls so changes they make to the note's
                // timestamps can be detected and saved.
                long prevActive = item.plainNote.reminderActiveTimestamp;
                long prevLast = item.plainNote.reminderLastTimestamp;

                long startOfDay = ReminderUtils.computeNextReminderTime(item, nowMillis);
                ReminderUtils.updateAllDaySnooze(item, startOfDay, nowMillis);
                ReminderUtils.showAllDayNotification(item, startOfDay, nowMillis);

                // Writes back only positive, changed values, so unchanged notes cause no database
                // update.
                if (item.plainNote.reminderActiveTimestamp > 0 && item.plainNote.reminderActiveTimestamp != prevActive) {
                    NoteActions.INSTANCE.updateNoteTimes(noteId, item.plainNote.reminderActiveTimestamp, nowMillis);
                }
                if (item.plainNote.reminderLastTimestamp > 0 && item.plainNote.reminderLastTimestamp != prevLast) {
                    NoteActions.INSTANCE.updateNoteDates(noteId, item.plainNote.reminderLastTimestamp, nowMillis);
                }
            }

            // Stamped only after every note is handled; if the loop throws, no stamp is written
            // and a later call repeats the pass.
            long startOfDay = ReminderUtils.getStartOfDayMillis(nowMillis);
            RenvoVoApplication.instance.preferences.edit().putLong("LAST_ALL_DAY_REMINDER_START_OF_DAY_TIMESTAMP", startOfDay).apply();
        }
    }

    public static void cancelNotification(long noteId)
    {
        NotificationManager notificationManager = (NotificationManager) RenvoVoApplication.instance.getSystemService("notification");
        // The note id is narrowed to int, so only its low 32 bits identify the notification under
        // this tag.
        notificationManager.cancel("com.melsavo.renvovo.reminder.all_day", (int)noteId);
    }

    public static String ensureNotificationChannel()
    {
        // Channels exist only from Android O on; older versions just get the id string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "com.melsavo.renvovo.reminder.all_day";
        }

        Application app = RenvoVoApplication.instance;
        NotificationManager notificationManager = (NotificationManager) app.getSystemService("notification");
        String name = app.getString(R.string.default_all_day_reminder_notification_channel_name);
        String description = app.getString(R.string.default_all_day_reminder_notification_channel_description);
        // 4 is the value of NotificationManager.IMPORTANCE_HIGH.
        final int imp_high = 4;
        NotificationChannel channel =
            new NotificationChannel("com.melsavo.renvovo.reminder.all_day", name, imp_high);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);

        return "com.melsavo.renvovo.reminder.all_day";
    }

    /**
     * Not symmetric: true only when timestamp1 exactly equals the start of the day containing
     * timestamp2.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2)
    {
        return timestamp1 == ReminderUtils.getStartOfDayMillis(timestamp2);
    }
}
