/*
 * Runs reminder and status-bar-pin features end to end under Robolectric: notes are stored through
 * the app's database executor, opened in the editor via the launcher activity, and changed through
 * the reminder, repeat, date, time, shop and icon dialogs. Outcomes are read from the shadow
 * AlarmManager and NotificationManager and from the stored Note rows. Alarms and notification
 * actions are fired by sending their PendingIntents, while the boot and midnight passes start from
 * broadcasts and are awaited as WorkManager work. Each test gets a fresh database handle, empty
 * shop state and a WorkManager backed by a single-thread executor. Because work hops between
 * background threads and the main thread, most helpers end by pumping the main looper several
 * times.
 */
package com.melsavo.renvovo.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.midnight.MidnightBroadcastReceiver;
import com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.widget.TaskAffinityNewNoteChecklistLauncherFragmentActivity;
import com.xuxu.wdsbiji.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

import app.backup.BackupManager;
import app.backup.NoteActions;
import app.billing.BusinessUtils;
import app.billing.ConsentManager;
import app.billing.Feature;
import app.dortario.DortaRio;
import app.dortario.DortaRioDialogFragment;
import app.links2.NoteEditFragment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.options.RenvoVoOptions;
import app.options.SharedFlags;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderDialogFragment;
import app.reminder.dialog.ReminderOption;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.reminder.dialog.RepeatDialogFragment;

/** The reminder jobs, each from the component the host or the user starts. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * The application and the two shadows are looked up again in every setUp, so they belong to
     * the current test's sandbox.
     */
    Application app;
    ShadowAlarmManager alarms;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the handle makes getInstance open a database for this sandbox instead of
        // reusing one from an earlier test.
        RenvoVoRoomDatabase.instance = null;
        // Bought features and free trials would otherwise carry over; the all-day test depends on
        // Feature.AllDay being absent at the start.
        RenvoVoOptions.INSTANCE.shopFlags.clear();
        RenvoVoOptions.INSTANCE.shopFreeTrials.clear();
        // The delegate replaces what WorkManagerImpl.getInstance returns; it uses the app's own
        // WorkManager configuration, so the application must implement Configuration.Provider, and
        // it runs work on one background thread.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, ((Configuration.Provider) app).getWorkManagerConfiguration(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        // Draining the executor first lets queued writes finish before the database is closed
        // under them.
        onDb(() -> null);
        RenvoVoOptions.INSTANCE.shopFreeTrials.clear();
        if (RenvoVoRoomDatabase.instance != null) {
            RenvoVoRoomDatabase.instance.close();
            RenvoVoRoomDatabase.instance = null;
        }
    }

    /**
     * Twenty rounds of idling with a 10 ms pause, about 200 ms in all, give background threads
     * time to post results that the next round then runs; an interrupt is rethrown unchecked so
     * that callers need no throws clause.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs on the app's database executor, after the writes queued there. */
    static <T> T onDb(Callable<T> task) throws Exception {
        // get() blocks until the task is done and rethrows its failure wrapped in an
        // ExecutionException.
        T result = BackupManager.executor.submit(task).get();
        // Idling afterwards runs the main-thread callbacks that the task's writes posted before
        // the caller checks anything.
        idle();
        return result;
    }

    static Note load(long id) throws Exception {
        // Reads the row back through the DAO on the executor and returns only its plain note.
        return onDb(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(id)).plainNote;
    }

    /** A stored note, saved the way the app saves an edited note (alarm and sticky notification included). */
    static long save(String title, NoteMode reminder, boolean sticky) throws Exception {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        item.plainNote.setBody(title + " body");
        item.plainNote.createdTimestamp = item.plainNote.modifiedTimestamp = System.currentTimeMillis();
        if (reminder != null) {
            // With a reminder, applyReminder fills in the reminder fields before the insert; with
            // null the note is stored without one.
            ReminderUtils.applyReminder(item, reminder);
        }
        item.plainNote.sticky = sticky;
        // The value returned is the id that insertNote gives back, which the tests use to find the
        // note, its alarm and its notification.
        return onDb(() -> RenvoVoRoomDatabase.getInstance().noteDao().insertNote(item, new ArrayList<>()));
    }

    static NoteMode dateTime(long at, ReminderRepeat repeat, int frequency, ReminderDefaults days) {
        // Builds a date-time reminder whose first trigger is at, in epoch milliseconds; the
        // frequency and days are passed on unchanged.
        return NoteMode.create(NoteMode.ReminderType.DateTime, repeat, at, 0, frequency, days);
    }

    static long millis(LocalDateTime time) {
        // Reads the date-time in the device's default zone; for example, tomorrow at 10:30 local
        // time becomes that instant's epoch milliseconds.
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The note opened in the editor through the launcher activity that notifications and widgets start. */
    class Editor {
        /**
         * The launcher that received the note id, kept so that the editor's result can be
         * delivered back to it.
         */
        final ActivityController<TaskAffinityNewNoteChecklistLauncherFragmentActivity> launcher;
        final ShadowActivity.IntentForResult started;
        final NewGenericFragmentActivity activity;
        final NoteEditFragment fragment;

        Editor(long id) {
            // The launcher reads the note id from "INTENT_EXTRA_ID" and starts the editor for a
            // result; Robolectric only records that start.
            launcher = Robolectric.buildActivity(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class,
                    new Intent().putExtra("INTENT_EXTRA_ID", id)).setup();
            idle();
            started = shadowOf(launcher.get()).getNextStartedActivityForResult();
            // The recorded intent is used to build the editor activity by hand, since Robolectric
            // does not start it.
            activity = Robolectric.buildActivity(NewGenericFragmentActivity.class, started.intent).setup().get();
            idle();
            // The editor fragment is hosted in R.id.content.
            fragment = (NoteEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        }

        ReminderDialogFragment reminderDialog() {
            // The click shows the reminder dialog; idling commits the fragment transaction so the
            // tag lookup can find it.
            fragment.reminderImageButton.performClick();
            idle();
            return (ReminderDialogFragment) dialog("REMINDER_DIALOG_FRAGMENT");
        }

        Fragment dialog(String tag) {
            return activity.getSupportFragmentManager().findFragmentByTag(tag);
        }

        /** Back: the framework's back press ends in finish(), where the editor sets its result. */
        void close() throws Exception {
            activity.finish();
            // Passing the intent that started the editor lets the launcher match the result to its
            // request before it handles the code and data.
            shadowOf(launcher.get()).receiveResult(started.intent, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
            // Handling the result queues database writes; waiting here makes the stored note final
            // before the test reads it.
            onDb(() -> null);
        }
    }

    static void click(DialogFragment dialog, int button) {
        // Pickers such as TimePickerDialog extend the platform AlertDialog, while the app's own
        // dialogs use the androidx one; both take the same DialogInterface button constants.
        View view = dialog.getDialog() instanceof AlertDialog
                ? ((AlertDialog) dialog.getDialog()).getButton(button)
                : ((android.app.AlertDialog) dialog.getDialog()).getButton(button);
        view.performClick();
        idle();
    }

    /** Picks a time of day in the reminder dialog through its "pick a time" row. */
    static void pickTime(Editor editor, ReminderDialogFragment dialog, int hour, int minute) {
        // The last spinner entry is the row that opens the time picker dialog.
        dialog.timeSpinner.setSelection(dialog.timeAdapter.getCount() - 1);
        idle();
        DialogFragment picker = (DialogFragment) editor.dialog("TIME_PICKER_DIALOG_FRAGMENT");
        ((TimePickerDialog) picker.getDialog()).updateTime(hour, minute);
        // Confirming the picker hands the chosen time back to the reminder dialog, which still
        // needs its own positive click to be saved.
        click(picker, AlertDialog.BUTTON_POSITIVE);
    }

    static void pickDate(Editor editor, ReminderDialogFragment dialog, LocalDate date) {
        dialog.dateSpinner.setSelection(dialog.dateAdapter.getCount() - 1);
        idle();
        DialogFragment picker = (DialogFragment) editor.dialog("DATE_PICKER_DIALOG_FRAGMENT");
        ((android.app.DatePickerDialog) picker.getDialog()).updateDate(date.getYear(), date.getMonthValue() - 1,
                date.getDayOfMonth());
        click(picker, AlertDialog.BUTTON_POSITIVE);
    }

    static int indexOf(ReminderDialogFragment dialog, ReminderOption.TimeOfDay type) {
        // Returns the first spinner position whose option is of the given type; the loop has no
        // bound of its own and ends only on a match.
        for (int i = 0; ; i++) {
            if (dialog.timeAdapter.getItem(i).type == type) {
                return i;
            }
        }
    }

    /** Sends a broadcast PendingIntent (an alarm's or a notification action's) to the receiver it names. */
    static void send(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        // Idling lets the receiver's work on the main thread and anything it posts run before the
        // test checks the result.
        idle();
    }

    Notification notification(String tag, long id) {
        // Notifications are looked up by tag and int id, so the note id is narrowed; an id of 5 is
        // looked up as 5.
        return notifications.getNotification(tag, (int) id);
    }

    static Notification.Action action(Notification notification, int title) {
        for (Notification.Action action : notification.actions) {
            // Compares the localized string of the resource with the action title; contentEquals
            // accepts a styled CharSequence title as well as a plain String.
            if (RuntimeEnvironment.getApplication().getString(title).contentEquals(action.title)) {
                return action;
            }
        }
        throw new AssertionError("no action " + title);
    }

    ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches on the class named by the alarm's saved intent, so an alarm for another
            // receiver, such as the midnight one, is not returned; the first match wins and null
            // means no such alarm.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 5 seconds, then asserts once more, so a condition that never
        // turns true fails here.
        for (long end = System.currentTimeMillis() + 5_000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    void awaitWork(String tag) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        // Only the first WorkInfo for the tag is checked; each round that it is still unfinished
        // also idles the main looper for about 200 ms, within a 10 second limit.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            List<WorkInfo> infos = workManager.getWorkInfosByTag(tag).get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                // A finished state other than SUCCEEDED, such as FAILED or CANCELLED, fails here.
                assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
                // Waits for the database writes that the worker queued.
                onDb(() -> null);
                return;
            }
            idle();
        }
        throw new AssertionError("work " + tag + " did not finish");
    }

    @Test
    public void setsADateTimeReminderFromTheEditorDialog() throws Exception {
        long id = save("Call Ann", null, false);
        Editor editor = new Editor(id);
        ReminderDialogFragment dialog = editor.reminderDialog();
        dialog.dateSpinner.setSelection(1); // tomorrow
        idle();
        pickTime(editor, dialog, 10, 30);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        editor.close();

        // The expected trigger is tomorrow at 10:30 local time; the same instant is stored as the
        // note's active reminder time.
        long at = millis(LocalDate.now().plusDays(1).atTime(10, 30));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(AlarmBroadcastReceiver.class);
        assertEquals(at, alarm.triggerAtTime);
        // RTC_WAKEUP means wall-clock time that wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Note stored = load(id);
        assertEquals(NoteMode.ReminderType.DateTime, stored.reminderType);
        assertEquals(at, stored.reminderActiveTimestamp);
    }

    @Test
    public void aReminderTimeInThePastIsNotSaved() throws Exception {
        long id = save("Late", null, false);
        Editor editor = new Editor(id);
        ReminderDialogFragment dialog = editor.reminderDialog();
        pickDate(editor, dialog, LocalDate.now().minusDays(1));
        pickTime(editor, dialog, 10, 0);
        // The warning shows once the chosen date and time lie in the past.
        assertEquals(View.VISIBLE, dialog.alertTextView.getVisibility());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive click is refused and the dialog stays open, so closing the editor saves no
        // reminder.
        assertTrue("the dialog stays open", dialog.getDialog().isShowing());
        editor.close();

        assertNull(alarmOf(AlarmBroadcastReceiver.class));
        // The note keeps the reminder time of 0 it was saved with.
        assertEquals(0, load(id).reminderTimestamp);
    }

    @Test
    public void theAlarmShowsTheNoteAndItsNotificationOpensIt() throws Exception {
        // One minute ahead keeps the reminder in the future when it is saved; the test then fires
        // its alarm at once instead of waiting.
        long at = System.currentTimeMillis() + 60_000;
        long id = save("Buy milk", dateTime(at, ReminderRepeat.NotRepeat, 0, ReminderDefaults.EMPTY), false);

        send(alarmOf(AlarmBroadcastReceiver.class).operation);

        // Reminder notifications are posted under the package name as tag, with the note id as id.
        Notification shown = notification("com.melsavo.renvovo", id);
        assertEquals("Buy milk", String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals("Buy milk body", String.valueOf(shadowOf(shown).getContentText()));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<?> launcher = Robolectric.buildActivity(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class, open).setup();
        idle();
        Intent editor = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(NewGenericFragmentActivity.class.getName(), editor.getComponent().getClassName());
        // The launcher passes the whole note as a parcel to the editor, and it is the same note.
        assertEquals(id, ((NoteItem) editor.getParcelableExtra("INTENT_EXTRA_NOTE")).plainNote.noteId);
        assertNull("opening it clears the notification", notification("com.melsavo.renvovo", id));
        // The last-fired time is written in the background, so it is polled rather than read once.
        await(() -> load(id).reminderLastTimestamp > 0);
    }

    @Test
    public void thePinnedReminderNotificationIsDismissed() throws Exception {
        // The default preferences file is named after the package plus "_preferences"; commit()
        // writes synchronously, so the setting is in place before the alarm fires.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("PIN_TO_STATUS_BAR", true).commit();
        long id = save("Pills", dateTime(System.currentTimeMillis() + 60_000, ReminderRepeat.NotRepeat, 0,
                ReminderDefaults.EMPTY), false);
        send(alarmOf(AlarmBroadcastReceiver.class).operation);
        Notification shown = notification("com.melsavo.renvovo", id);
        // With the setting on, the reminder notification is ongoing and cannot be swiped away, so
        // only its dismiss action removes it.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        send(action(shown, R.string.dismiss).actionIntent);
        assertNull(notification("com.melsavo.renvovo", id));
    }

    @Test
    public void aWeeklyReminderOnChosenDaysIsScheduledAgainForItsNextDay() throws Exception {
        long id = save("Gym", null, false);
        // Three minutes ahead and cut to whole minutes, because the picker has minute resolution;
        // millis(start) is then exactly the first trigger.
        LocalDateTime start = LocalDateTime.now().plusMinutes(3).truncatedTo(ChronoUnit.MINUTES);
        Editor editor = new Editor(id);
        ReminderDialogFragment dialog = editor.reminderDialog();
        pickDate(editor, dialog, start.toLocalDate());
        pickTime(editor, dialog, start.getHour(), start.getMinute());
        dialog.repeatInfoSpinner.setSelection(dialog.repeatAdapter.getCount() - 1); // custom
        idle();
        RepeatDialogFragment repeat = (RepeatDialogFragment) editor.dialog("REPEAT_INFO_DIALOG_FRAGMENT");
        assertFalse("a reminder that does not repeat opens with repeat off", repeat.repeatSwitch.isChecked());
        // Turns repeating on before the weekly mode and days are chosen.
        repeat.repeatSwitch.performClick();
        repeat.repeatSpinner.setSelection(1); // weekly
        idle();
        // Toggles the weekday two days after the start day; for example, a Monday start selects
        // Wednesday.
        repeat.dayToggleButtons[repeat.weekDays.indexOf(start.getDayOfWeek().plus(2))].performClick();
        click(repeat, AlertDialog.BUTTON_POSITIVE);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        editor.close();
        // The first alarm is at the start itself, not on the toggled day.
        assertEquals(millis(start), alarmOf(AlarmBroadcastReceiver.class).triggerAtTime);

        send(alarmOf(AlarmBroadcastReceiver.class).operation);

        // Firing the alarm schedules the next selected day: a Monday 14:03 start is next due
        // Wednesday at 14:03.
        long next = millis(start.plusDays(2));
        assertEquals(next, alarmOf(AlarmBroadcastReceiver.class).triggerAtTime);
        await(() -> load(id).reminderActiveTimestamp == next);
        // saved again from the dialog, the rule keeps its start, end and days
        editor = new Editor(id);
        click(editor.reminderDialog(), AlertDialog.BUTTON_POSITIVE);
        editor.close();
        assertNotNull(alarmOf(AlarmBroadcastReceiver.class));
        // The stored start stays at the first occurrence rather than moving to the next one, and
        // no end time is set.
        assertEquals(millis(start), load(id).reminderTimestamp);
        assertEquals(0, load(id).reminderEndTimestamp);
    }

    @Test
    public void anAllDayReminderNeedsItsFeatureThenNotifiesOnItsDay() throws Exception {
        long id = save("Birthday", null, false);
        Editor editor = new Editor(id);
        ReminderDialogFragment dialog = editor.reminderDialog();
        // Today is picked so that the all-day reminder is due at once when saved.
        dialog.dateSpinner.setSelection(0); // today
        idle();
        int allDay = indexOf(dialog, ReminderOption.TimeOfDay.AllDay);
        dialog.timeSpinner.setSelection(allDay);
        idle();
        // Without the feature, choosing all-day is refused and the shop dialog opens instead.
        assertFalse("refused unpaid", dialog.isAllDay());
        ConsentManager shop = (ConsentManager) editor.dialog("SHOP_DIALOG_FRAGMENT");
        // The free trial grants Feature.AllDay, so the second selection below is accepted.
        shop.freeTrialButton.performClick();
        idle();
        assertTrue(BusinessUtils.hasFeature(Feature.AllDay));
        dialog.timeSpinner.setSelection(allDay);
        idle();
        assertTrue(dialog.isAllDay());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        editor.close();

        assertEquals(NoteMode.ReminderType.AllDay, load(id).reminderType);
        // An all-day reminder sets no AlarmBroadcastReceiver alarm; because it is due today, its
        // notification is already posted under its own tag.
        assertNull(alarmOf(AlarmBroadcastReceiver.class));
        Notification shown = notification("com.melsavo.renvovo.reminder.all_day", id);
        assertEquals("Birthday", String.valueOf(shadowOf(shown).getContentTitle()));
        send(action(shown, R.string.dismiss).actionIntent);
        assertNull(notification("com.melsavo.renvovo.reminder.all_day", id));
    }

    @Test
    public void afterARebootTheAlarmsAreSetAgain() throws Exception {
        // An hour ahead, so the alarm is still due when the boot pass restores it.
        long at = System.currentTimeMillis() + 3_600_000;
        save("Dentist", dateTime(at, ReminderRepeat.NotRepeat, 0, ReminderDefaults.EMPTY), false);
        // A note pinned to the status bar without any reminder.
        long pinned = save("Keys", null, true);
        // the reboot drops every alarm and notification
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // The boot broadcast leads to work tagged with the boot worker's class name, and that is
        // the tag awaited here.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitWork("com.melsavo.renvovo.reminder.BootBroadcastReceiverWorker");

        // The restored alarm fires at the same time as before the reboot.
        assertEquals(at, alarmOf(AlarmBroadcastReceiver.class).triggerAtTime);
        assertNotNull("the midnight pass", alarmOf(MidnightBroadcastReceiver.class));
        assertNotNull("the pinned note", notification("com.melsavo.renvovo.sticky", pinned));
    }

    void midnight() throws Exception {
        // the intent of the daily alarm that the app start and the boot pass set
        app.sendBroadcast(new Intent(app, MidnightBroadcastReceiver.class));
        idle();
        // The midnight work is tagged with its worker's class name.
        awaitWork(MidnightBroadcastReceiverWorker.class.getName());
    }

    @Test
    public void theMidnightPassNotifiesTodaysAllDayRemindersAndArchivesExpiredOnes() throws Exception {
        // Turns on archiving of expired one-off reminders, which the next test leaves off.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("AUTO_ARCHIVE_EXPIRED_REMINDER", true).commit();
        // Nine o'clock yesterday, already past for all three notes.
        long yesterday = millis(LocalDate.now().minusDays(1).atTime(9, 0));
        long expired = save("Old", dateTime(yesterday, ReminderRepeat.NotRepeat, 0, ReminderDefaults.EMPTY), false);
        long daily = save("Daily", dateTime(yesterday, ReminderRepeat.Daily, 1, ReminderDefaults.EMPTY), false);
        // Passes yesterday for both of the daily note's times, so it last fired in the past as
        // well.
        onDb(() -> { NoteActions.INSTANCE.updateNoteTimes(daily, yesterday, yesterday); return null; });
        // A daily all-day reminder that began three days ago, so today is one of its days.
        long today = save("Today", NoteMode.create(NoteMode.ReminderType.AllDay, ReminderRepeat.Daily,
                ReminderUtils.toEpochMillis(LocalDate.now().minusDays(3)), 0, 1, ReminderDefaults.EMPTY), false);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        SharedFlags.setFlagOne(false); // the app is not in front

        midnight();

        assertTrue(load(expired).archived);
        assertFalse("a repeating reminder goes on", load(daily).archived);
        assertNotNull(notification("com.melsavo.renvovo.reminder.all_day", today));
    }

    @Test
    public void withoutTheSettingTheMidnightPassArchivesNothing() throws Exception {
        // The archive setting is left at its default in this sandbox's preferences, so even a
        // one-off reminder from yesterday stays unarchived.
        long expired = save("Old", dateTime(millis(LocalDate.now().minusDays(1).atTime(9, 0)), ReminderRepeat.NotRepeat,
                0, ReminderDefaults.EMPTY), false);
        SharedFlags.setFlagOne(false);
        midnight();
        assertFalse(load(expired).archived);
    }

    @Test
    public void aNoteIsPinnedToTheStatusBarAndUnpinned() throws Exception {
        long id = save("Parking B4", null, false);
        Editor editor = new Editor(id);
        // The pin menu item opens the dialog for choosing the status-bar icon.
        shadowOf(editor.activity).clickMenuItem(R.id.action_stick);
        idle();
        DortaRioDialogFragment icons = (DortaRioDialogFragment) editor.dialog("STICKY_ICON_DIALOG_FRAGMENT");
        RecyclerView grid = icons.recyclerView;
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // the first icon under the first title
        idle();
        editor.close();

        Notification shown = notification("com.melsavo.renvovo.sticky", id);
        assertEquals("Parking B4", String.valueOf(shadowOf(shown).getContentTitle()));
        // A pinned note's notification cannot be cleared by the user; only the unstick action
        // removes it.
        assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertTrue(load(id).sticky);
        // The icon at position 1 is stored as the note's Coffee value.
        assertEquals(DortaRio.Coffee, load(id).dortaRio);

        send(action(shown, R.string.unstick).actionIntent);
        // Unsticking writes to the database in the background; waiting makes the reads below see
        // the change.
        onDb(() -> null);
        assertNull(notification("com.melsavo.renvovo.sticky", id));
        assertFalse(load(id).sticky);
        // Unsticking also resets the stored icon to None.
        assertEquals(DortaRio.None, load(id).dortaRio);
    }

    /** The icon dialog of a note already on the status bar shows its icon, takes another and unsticks it. */
    @Test
    public void aStuckNoteTakesAnotherIconAndIsUnstuckFromTheEditor() throws Exception {
        long id = save("Parking B4", null, false);
        for (int position : new int[] {1, 2}) { // the first icon under the first title, then the one beside it
            Editor editor = new Editor(id);
            shadowOf(editor.activity).clickMenuItem(R.id.action_stick);
            idle();
            DortaRioDialogFragment icons = (DortaRioDialogFragment) editor.dialog("STICKY_ICON_DIALOG_FRAGMENT");
            icons.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
            editor.close();
        }
        assertTrue(load(id).sticky);
        // The second pass picked the neighbouring icon, so the stored value is no longer Coffee
        // while the note stays stuck.
        assertNotEquals(DortaRio.Coffee, load(id).dortaRio);
        assertNotNull(notification("com.melsavo.renvovo.sticky", id));

        Editor editor = new Editor(id);
        shadowOf(editor.activity).clickMenuItem(R.id.action_stick);
        idle();
        // Opened on a note that is already stuck, the neutral button unsticks it and drops its
        // notification.
        click((DortaRioDialogFragment) editor.dialog("STICKY_ICON_DIALOG_FRAGMENT"), DialogInterface.BUTTON_NEUTRAL);
        editor.close();
        assertNull(notification("com.melsavo.renvovo.sticky", id));
        assertFalse(load(id).sticky);
    }
}
