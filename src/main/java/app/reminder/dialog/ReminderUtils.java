package app.reminder.dialog;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.GsonBuilder;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.reminder.AlarmBroadcastReceiver;
import com.melsavo.renvovo.reminder.RepeatedReminderSchedulerWorker;
import com.melsavo.renvovo.reminder.all_day.DismissAllDayReminderBroadcastReceiver;
import com.melsavo.renvovo.widget.TaskAffinityNewNoteChecklistLauncherFragmentActivity;
import com.xuxu.wdsbiji.R;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.billing.BusinessUtils;
import app.billing.Feature;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.options.SortInfo;
import app.options.SortOption;
import app.reminder.NoteAlarmTask;
import app.reminder.dialog.NoteMode.ReminderType;
import app.reminder.dialog.ReminderOption.TimeOfDay;
import app.widget.config.YearMonthDay;

/**
 * Reminder helpers. Dates are worked out in the default time zone. A reminder starts at its
 * timestamp and repeats every frequency days, weeks (on the chosen weekdays, or on the start's
 * weekday when none is chosen), months or years, up to and including the day of its end
 * timestamp. A date-time reminder rings through an AlarmManager alarm at its active (next) time;
 * an all-day reminder is notified once on each of its days by the daily pass in NoteAlarmTask.
 */
public class ReminderUtils {

    public static final String NOTIFICATION_CHANNEL_ID = "com.melsavo.renvovo";
    public static final String ALARM_ACTION = "com.melsavo.renvovo.reminder.action.ALARM";

    //region Time

    public static ZonedDateTime toZonedDateTime(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
    }

    public static LocalDate toLocalDate(long millis) {
        return toZonedDateTime(millis).toLocalDate();
    }

    /** Start of the date in the default zone. */
    public static long toEpochMillis(LocalDate date) {
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static long localDateTimeToMillis(LocalDate date, LocalTime time) {
        return toMillis(ZonedDateTime.of(LocalDateTime.of(date, time), ZoneId.systemDefault()));
    }

    public static long toMillis(ZonedDateTime dateTime) {
        return dateTime.toInstant().toEpochMilli();
    }

    /** month is 1-based. */
    public static long toMillis(int year, int month, int day) {
        return toEpochMillis(LocalDate.of(year, month, day));
    }

    public static long toMillisFromDate(YearMonthDay yearMonthDay) {
        return toMillis(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day);
    }

    public static long toEpochDay(int year, int month, int day) {
        return LocalDate.of(year, month, day).toEpochDay();
    }

    public static long getStartOfDayMillis(long millis) {
        return toEpochMillis(toLocalDate(millis));
    }

    public static ZonedDateTime getZonedStartOfDay(long millis) {
        return toLocalDate(millis).atStartOfDay(ZoneId.systemDefault());
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return toLocalDate(millis1).equals(toLocalDate(millis2));
    }

    public static boolean isSameDate(LocalDate date1, LocalDate date2) {
        return date1.equals(date2);
    }

    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The time of day of timestamp, on the date of day. */
    public static long getDayDifferenceMillis(long day, long timestamp) {
        return localDateTimeToMillis(toLocalDate(day), toZonedDateTime(timestamp).toLocalTime());
    }

    /** An all-day reminder is compared by its day, so now counts from the start of today. */
    public static long toTypeAdjustedMillis(ReminderType type, long now) {
        return type == ReminderType.AllDay ? getStartOfDayMillis(now) : now;
    }

    public static boolean isAtOrAfterTime(ReminderType type, long timestamp, long now) {
        return timestamp > 0 && timestamp >= toTypeAdjustedMillis(type, now);
    }

    public static LocalTime getReminderDefaultLocalTime(TimeOfDay timeOfDay) {
        return RenvoVoOptions.INSTANCE.reminderDefaultLocalTimes.get(timeOfDay);
    }

    /** The seven days of a week that starts on firstDayOfWeek. */
    public static List<DayOfWeek> getDaysOfWeekFrom(app.calendar.DayOfWeek firstDayOfWeek) {
        List<DayOfWeek> days = new ArrayList<>();
        for (int i = 0; i < 7; ++i) {
            days.add(firstDayOfWeek.dayOfWeek.plus(i));
        }
        return days;
    }

    public static String getDayName(DayOfWeek day) {
        return day.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }

    //endregion

    //region Repeat rule

    public static boolean isNotRepeating(ReminderRepeat repeat) {
        return repeat == ReminderRepeat.None || repeat == ReminderRepeat.NotRepeat;
    }

    /** A rule that one of the preset repeat rows stands for: every 1 unit, no weekdays, no end. */
    public static boolean isDefaultRepeat(NoteMode rule) {
        return rule.repeat == ReminderRepeat.NotRepeat
                || (rule.frequency == 1 && rule.weekdays.equals(ReminderDefaults.EMPTY) && rule.endTimestamp == 0);
    }

    public static String getRepeatDescription(NoteMode rule) {
        Context context = RenvoVoApplication.instance;
        if (isNotRepeating(rule.repeat) || isDefaultRepeat(rule)) {
            return context.getString(rule.repeat.stringResourceId);
        }
        List<String> parts = new ArrayList<>();
        if (rule.frequency > 1) {
            parts.add(context.getString(R.string.repeat_every_template, rule.frequency));
        }
        if (rule.repeat == ReminderRepeat.Weekly) {
            List<String> days = new ArrayList<>();
            for (DayOfWeek day : getDaysOfWeekFrom(RenvoVoOptions.INSTANCE.firstDayOfWeek)) {
                if (rule.weekdays.hasDay(day)) {
                    days.add(getDayName(day));
                }
            }
            if (!days.isEmpty()) {
                parts.add(android.text.TextUtils.join(" ", days));
            }
        }
        if (rule.endTimestamp > 0) {
            parts.add(context.getString(R.string.until) + " " + AppUtils.formatWeekDate(rule.endTimestamp));
        }
        return context.getString(rule.repeat.templateStringResourceId, android.text.TextUtils.join(", ", parts));
    }

    /**
     * The occurrences of period number period of a rule: the start moved on by period × frequency
     * units, or for weekly days the chosen weekdays of that (Monday-based) week that are not before
     * the start. A rule that does not repeat has only period 0.
     */
    public static List<ZonedDateTime> getPeriodOccurrences(ZonedDateTime start, ReminderRepeat repeat,
                                                           int frequency, ReminderDefaults weekdays, long period) {
        List<ZonedDateTime> result = new ArrayList<>();
        long units = period * Math.max(frequency, 1);
        if (repeat == ReminderRepeat.Daily) {
            result.add(start.plusDays(units));
        } else if (repeat == ReminderRepeat.Weekly) {
            ZonedDateTime base = start.plusWeeks(units);
            if (weekdays == null || weekdays.equals(ReminderDefaults.EMPTY)) {
                result.add(base);
            } else {
                LocalDate monday = base.toLocalDate().minusDays(base.getDayOfWeek().getValue() - 1);
                for (int i = 0; i < 7; ++i) {
                    LocalDate date = monday.plusDays(i);
                    ZonedDateTime occurrence = ZonedDateTime.of(date, start.toLocalTime(), start.getZone());
                    if (weekdays.hasDay(date.getDayOfWeek()) && !occurrence.isBefore(start)) {
                        result.add(occurrence);
                    }
                }
            }
        } else if (repeat == ReminderRepeat.Monthly) {
            result.add(start.plusMonths(units));
        } else if (repeat == ReminderRepeat.Yearly) {
            result.add(start.plusYears(units));
        } else if (period == 0) {
            result.add(start);
        }
        return result;
    }

    /** How many whole periods lie between the start and from; scanning starts one period before. */
    public static long estimatePeriod(ZonedDateTime start, ReminderRepeat repeat, int frequency, ZonedDateTime from) {
        if (!from.isAfter(start)) {
            return 0;
        }
        ChronoUnit unit;
        if (repeat == ReminderRepeat.Daily) {
            unit = ChronoUnit.DAYS;
        } else if (repeat == ReminderRepeat.Weekly) {
            unit = ChronoUnit.WEEKS;
        } else if (repeat == ReminderRepeat.Monthly) {
            unit = ChronoUnit.MONTHS;
        } else if (repeat == ReminderRepeat.Yearly) {
            unit = ChronoUnit.YEARS;
        } else {
            return 0;
        }
        return Math.max(0, unit.between(start, from) / Math.max(frequency, 1) - 1);
    }

    /**
     * The first occurrence at or after from (by day for an all-day reminder), or 0 when there is
     * none: no reminder, or the rule ended.
     */
    public static long getNextOccurrence(ReminderType type, ReminderRepeat repeat, int frequency,
                                         ReminderDefaults weekdays, long timestamp, long endTimestamp, long from) {
        if (type == null || type == ReminderType.None || timestamp <= 0) {
            return 0;
        }
        long adjustedFrom = toTypeAdjustedMillis(type, from);
        ZonedDateTime start = toZonedDateTime(timestamp);
        LocalDate endDate = endTimestamp > 0 ? toLocalDate(endTimestamp) : null;
        for (long period = estimatePeriod(start, repeat, frequency, toZonedDateTime(adjustedFrom)); ; ++period) {
            List<ZonedDateTime> occurrences = getPeriodOccurrences(start, repeat, frequency, weekdays, period);
            if (occurrences.isEmpty()) {
                // Only a rule that does not repeat, or a weekly period before the start, is empty.
                if (isNotRepeating(repeat)) {
                    return 0;
                }
                continue;
            }
            for (ZonedDateTime occurrence : occurrences) {
                if (endDate != null && occurrence.toLocalDate().isAfter(endDate)) {
                    return 0;
                }
                long millis = toMillis(occurrence);
                if (millis >= adjustedFrom) {
                    return millis;
                }
            }
        }
    }

    public static long getNextOccurrence(NoteMode rule, long from) {
        return getNextOccurrence(rule.type, rule.repeat, rule.frequency, rule.weekdays, rule.timestamp, rule.endTimestamp, from);
    }

    public static long getNextOccurrence(Note note, long from) {
        return getNextOccurrence(note.reminderType, note.reminderRepeat, note.reminderRepeatFrequency,
                note.reminderDayOfWeekBitwise, note.reminderTimestamp, note.reminderEndTimestamp, from);
    }

    /**
     * The start of each day from month fromMonth to month toMonth (1-based, inclusive) of year on
     * which the note's reminder falls, in order.
     */
    public static Iterable<Long> getReminderTimes(Note note, int year, int fromMonth, int toMonth) {
        Set<Long> days = new LinkedHashSet<>();
        long rangeStart = toMillis(year, fromMonth, 1);
        long rangeEnd = toEpochMillis(LocalDate.of(year, toMonth, 1).plusMonths(1));
        long from = rangeStart;
        while (true) {
            long next = getNextOccurrence(note.reminderType, note.reminderRepeat, note.reminderRepeatFrequency,
                    note.reminderDayOfWeekBitwise, note.reminderTimestamp, note.reminderEndTimestamp, from);
            if (next <= 0 || next >= rangeEnd) {
                return days;
            }
            long day = getStartOfDayMillis(next);
            days.add(day);
            from = toEpochMillis(toLocalDate(day).plusDays(1));
        }
    }

    /** Valid when the reminder still has a time at or after from. */
    public static boolean isReminderValid(ReminderType type, ReminderRepeat repeat, long timestamp, long endTimestamp, long from) {
        if (isNotRepeating(repeat)) {
            return isAtOrAfterTime(type, timestamp, from);
        }
        return endTimestamp == 0 || endTimestamp >= getStartOfDayMillis(from);
    }

    public static boolean isReminderValidNow(NoteMode rule) {
        return getNextOccurrence(rule, System.currentTimeMillis()) > 0;
    }

    /** The repeat ended before the day of now. */
    public static boolean isExpired(long timestamp, long endTimestamp, long now) {
        return endTimestamp > 0 && endTimestamp < getStartOfDayMillis(now);
    }

    //endregion

    //region The reminder of a note

    public static boolean hasReminder(NoteItem noteItem) {
        return noteItem.plainNote.reminderType != null && noteItem.plainNote.reminderType != ReminderType.None;
    }

    /** Has a time still to come: the note list shows its reminder icon. */
    public static boolean isReminderActive(NoteItem noteItem) {
        Note note = noteItem.plainNote;
        return hasReminder(noteItem) && isAtOrAfterTime(note.reminderType, note.reminderActiveTimestamp, System.currentTimeMillis());
    }

    /** The next time of the reminder, or its first time; 0 without a reminder. */
    public static long getReminderTimestamp(NoteItem noteItem) {
        Note note = noteItem.plainNote;
        if (!hasReminder(noteItem)) {
            return 0;
        }
        return note.reminderActiveTimestamp > 0 ? note.reminderActiveTimestamp : note.reminderTimestamp;
    }

    /** Writes the rule into the note, with its next time from now as the active time. */
    public static void applyReminder(NoteItem noteItem, NoteMode rule) {
        Note note = noteItem.plainNote;
        note.reminderType = rule.type;
        note.reminderRepeat = rule.repeat;
        note.reminderTimestamp = rule.timestamp;
        note.reminderEndTimestamp = rule.endTimestamp;
        note.reminderRepeatFrequency = rule.frequency;
        note.setReminderDayOfWeek(rule.weekdays);
        long next = getNextOccurrence(rule, System.currentTimeMillis());
        note.reminderActiveTimestamp = next > 0 ? next : rule.timestamp;
        note.reminderLastTimestamp = 0;
    }

    public static void clearReminder(NoteItem noteItem) {
        Note note = noteItem.plainNote;
        note.reminderType = ReminderType.None;
        note.reminderRepeat = ReminderRepeat.None;
        note.reminderTimestamp = 0;
        note.reminderEndTimestamp = 0;
        note.reminderActiveTimestamp = 0;
        note.reminderLastTimestamp = 0;
        note.reminderRepeatFrequency = 0;
        note.setReminderDayOfWeek(ReminderDefaults.EMPTY);
    }

    /**
     * The reminder a note made for a date gets, as the reminder dialog would offer it: all day
     * when that is available and was last picked, else the first default time of day still ahead
     * on that date (the morning time when none is).
     */
    public static NoteMode createReminderForDate(LocalDate date) {
        if (BusinessUtils.hasFeature(Feature.AllDay)
                && RenvoVoOptions.INSTANCE.selectedReminderType == ReminderType.AllDay) {
            return NoteMode.create(ReminderType.AllDay, ReminderRepeat.NotRepeat, toEpochMillis(date), 0, 0, ReminderDefaults.EMPTY);
        }
        long now = System.currentTimeMillis();
        long millis = localDateTimeToMillis(date, getReminderDefaultLocalTime(TimeOfDay.Morning));
        for (TimeOfDay timeOfDay : TimeOfDay.values()) {
            if (timeOfDay == TimeOfDay.AllDay || timeOfDay == TimeOfDay.Custom) {
                continue;
            }
            long candidate = localDateTimeToMillis(date, getReminderDefaultLocalTime(timeOfDay));
            if (candidate > now) {
                millis = candidate;
                break;
            }
        }
        return NoteMode.create(ReminderType.DateTime, ReminderRepeat.NotRepeat, millis, 0, 0, ReminderDefaults.EMPTY);
    }

    /** null without a date. */
    public static NoteMode getReminderForDate(YearMonthDay yearMonthDay) {
        if (yearMonthDay == null) {
            return null;
        }
        return createReminderForDate(LocalDate.of(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day));
    }

    public static NoteMode fromTimestamp(long dayMillis) {
        return createReminderForDate(toLocalDate(dayMillis));
    }

    /** Only a sort by reminder needs the next reminder time of the edited note. */
    public static boolean shouldSkipReminder(NoteItem noteItem, SortOption sortOption) {
        return sortOption.sortOption != SortInfo.Reminder || !hasReminder(noteItem);
    }

    /** Brings the note's active time up to its next time from now; null when the sort needs none. */
    public static Long getNextReminderTime(NoteItem noteItem, long now, SortOption sortOption) {
        if (shouldSkipReminder(noteItem, sortOption)) {
            return null;
        }
        long next = computeNextReminderTime(noteItem, now);
        updateAllDaySnooze(noteItem, next, now);
        return noteItem.plainNote.reminderActiveTimestamp;
    }

    //endregion

    //region Alarms and notifications

    public static long computeNextReminderTime(NoteItem noteItem, long now) {
        return getNextOccurrence(noteItem.plainNote, now);
    }

    /** Keeps the next time as the note's active time; without one the last active time stays. */
    public static void updateAllDaySnooze(NoteItem noteItem, long nextTime, long now) {
        if (nextTime > 0) {
            noteItem.plainNote.reminderActiveTimestamp = nextTime;
        }
    }

    /**
     * Runs once a saved note has its id: a date-time reminder gets its alarm at nextTime, an
     * all-day reminder that falls today is notified, once a day.
     */
    public static void showAllDayNotification(NoteItem noteItem, long nextTime, long now) {
        Note note = noteItem.plainNote;
        if (note.trashed || !hasReminder(noteItem)) {
            cancelAlarm(note.noteId);
            return;
        }
        if (note.reminderType == ReminderType.DateTime) {
            if (nextTime > 0) {
                scheduleAlarm(noteItem, nextTime);
            } else {
                cancelAlarm(note.noteId);
            }
        } else if (nextTime > 0 && isSameDay(nextTime, now) && note.reminderLastTimestamp < getStartOfDayMillis(now)) {
            postAllDayNotification(noteItem);
            note.reminderLastTimestamp = now;
        }
    }

    /**
     * Moves the note's active time to its next time from now, and sets or cancels its alarm to
     * match. A trashed note, or one without a reminder, keeps no alarm.
     */
    public static void reschedule(NoteItem noteItem, long now) {
        Note note = noteItem.plainNote;
        if (note.trashed || !hasReminder(noteItem)) {
            cancelAlarm(note.noteId);
            return;
        }
        long next = computeNextReminderTime(noteItem, now);
        updateAllDaySnooze(noteItem, next, now);
        if (note.reminderType == ReminderType.DateTime && next > 0) {
            scheduleAlarm(noteItem, next);
        } else {
            cancelAlarm(note.noteId);
        }
    }

    public static void rescheduleFromNow(NoteItem noteItem) {
        reschedule(noteItem, System.currentTimeMillis());
    }

    /**
     * After a date-time alarm: the next time of a repeating reminder at least minDelay after now
     * (and not before its pending active time), with its alarm set. 0 when there is none.
     */
    public static long rescheduleNext(NoteItem noteItem, ReminderType type, ReminderRepeat repeat, int frequency,
                                      ReminderDefaults weekdays, long timestamp, long endTimestamp,
                                      long activeTimestamp, long now, long minDelay) {
        if (type != ReminderType.DateTime || isNotRepeating(repeat)) {
            return 0;
        }
        long next = getNextOccurrence(type, repeat, frequency, weekdays, timestamp, endTimestamp,
                Math.max(now + minDelay, activeTimestamp));
        if (next > 0) {
            noteItem.plainNote.reminderActiveTimestamp = next;
            scheduleAlarm(noteItem, next);
        }
        return next;
    }

    public static PendingIntent getAlarmPendingIntent(long noteId, NoteItem noteItem, int flags) {
        Context context = RenvoVoApplication.instance;
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class).setAction(ALARM_ACTION);
        // The data makes the intent unique per note, so cancelAlarm finds it without the extras.
        intent.setData(Uri.parse("renvovo://reminder/" + noteId));
        if (noteItem != null) {
            intent.putExtra("INTENT_EXTRA_NOTE_JSON", new GsonBuilder().create().toJson(noteItem));
        }
        return PendingIntent.getBroadcast(context, (int) noteId, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The alarm carries the note as JSON; AlarmBroadcastReceiver posts it when it rings. */
    public static void scheduleAlarm(NoteItem noteItem, long triggerAtMillis) {
        long noteId = noteItem.plainNote.noteId;
        if (!AppUtils.isPositive(noteId)) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) RenvoVoApplication.instance.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getAlarmPendingIntent(noteId, noteItem, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    public static void cancelAlarm(long noteId) {
        PendingIntent pendingIntent = getAlarmPendingIntent(noteId, null, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) RenvoVoApplication.instance.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /** Removes the date-time reminder notification of the note. */
    public static void cancelNotification(long noteId) {
        NotificationManager notificationManager =
                (NotificationManager) RenvoVoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_CHANNEL_ID, (int) noteId);
    }

    /** Creates the date-time reminder channel where channels exist. */
    public static String getNotificationChannelId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = RenvoVoApplication.instance;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.default_notification_channel_description));
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    public static void postAllDayNotification(NoteItem noteItem) {
        Note note = noteItem.plainNote;
        Context context = RenvoVoApplication.instance;
        long noteId = note.noteId;
        int requestCode = RenvoVoOptions.getNextNotificationRequestCode();

        Intent openIntent = new Intent(context, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
        openIntent.putExtra("INTENT_EXTRA_ID", noteId);
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, requestCode, openIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent dismissIntent = new Intent(context, DismissAllDayReminderBroadcastReceiver.class)
                .setAction(DismissAllDayReminderBroadcastReceiver.ACTION_DISMISS)
                .putExtra(DismissAllDayReminderBroadcastReceiver.EXTRA_NOTIFICATION_ID, noteId);
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, requestCode, dismissIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A locked note shows only the lock glyph, as the date-time reminder does.
        CharSequence text = note.locked ? "\ud83d\udd12\ufe0e" : note.getDisplayBody();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NoteAlarmTask.ensureNotificationChannel())
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentIntent(openPendingIntent)
                .setAutoCancel(true)
                .setColor(note.getSchemeColor())
                .setGroup(Integer.toString(requestCode))
                .setDefaults(Notification.DEFAULT_ALL)
                .addAction(0, context.getString(R.string.open), openPendingIntent)
                .addAction(0, context.getString(R.string.dismiss), dismissPendingIntent);
        if (!AppUtils.isBlank(note.noteTitle)) {
            builder.setContentTitle(note.noteTitle);
        }
        if (text != null && text.length() > 0) {
            builder.setContentText(text).setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify("com.melsavo.renvovo.reminder.all_day", (int) noteId, builder.build());
    }

    public static String getDefaultRingtone() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return uri == null ? "" : uri.toString();
    }

    /** Silent (blank), or a sound the ringtone manager can open. */
    public static boolean isValidRingtone(String sound) {
        return sound != null && (sound.isEmpty()
                || RingtoneManager.getRingtone(RenvoVoApplication.instance, Uri.parse(sound)) != null);
    }

    //endregion

    //region Application lifecycle

    /** The reminder channels exist before any reminder rings or the settings open them. */
    public static void prepareOnStart() {
        getNotificationChannelId();
        NoteAlarmTask.ensureNotificationChannel();
    }

    /** The all-day reminders of today, when the day changed since the last pass. */
    public static void refreshOnStart() {
        NoteAlarmTask.refreshIfNeeded();
    }

    /** On leaving the app, repeating date-time reminders are moved on to their next times. */
    public static void cleanUpOnStop() {
        WorkManager workManager = AppUtils.getWorkManager();
        String workTag = "com.melsavo.renvovo.reminder." + RepeatedReminderSchedulerWorker.class.getSimpleName();
        workManager.cancelAllWorkByTag(workTag);
        workManager.enqueue(new OneTimeWorkRequest.Builder(RepeatedReminderSchedulerWorker.class).addTag(workTag).build());
    }

    //endregion
}
