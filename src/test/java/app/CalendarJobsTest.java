/*
 * Robolectric test of the calendar screen, reached from MainActivity's drawer. A note with a
 * one-off date-and-time reminder on the 15th of the current month is stored first. The test then
 * checks that the calendar groups it under that day's start-of-day millis, taps the day's cell,
 * and adds a second note from the day's dialog. That note goes through the launcher and editor
 * activities, driven by hand. The database singleton is reset around each test, and the helpers
 * come from ListJobsTest.
 */
package app;

import static app.ListJobsTest.clickDrawer;
import static app.ListJobsTest.db;
import static app.ListJobsTest.dialog;
import static app.ListJobsTest.insert;
import static app.ListJobsTest.item;
import static app.ListJobsTest.rowShowing;
import static app.ListJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.haibin.calendarview.MonthViewPager;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import app.calendar.CalendarDashboardDialog;
import app.calendar.NoteCalendarFragment;
import app.links2.NoteListFragment;
import app.links2.NoteTabsFragment;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;

/** The calendar, from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CalendarJobsTest {
    @Before
    public void freshDatabase() {
        // Drops any database singleton left over from an earlier test, before the activity touches
        // it.
        RenvoVoRoomDatabase.instance = null;
    }

    @After
    public void closeDatabase() {
        // The null check covers a test that never opened the database; clearing the field
        // afterwards leaves the next test a fresh start.
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        RenvoVoRoomDatabase.instance = null;
    }

    /** Taps the cell of a day of the month on screen (weeks start on Sunday). */
    static void tapDay(NoteCalendarFragment calendar, int day) {
        MonthViewPager pager = calendar.calendarView.getMonthViewPager();
        // The visible month page is looked up by a tag equal to the pager's current position.
        View month = pager.findViewWithTag(pager.getCurrentItem());
        Calendar first = Calendar.getInstance();
        // Calendar months count from 0, while getCurMonth is one-based, hence the -1; only the
        // weekday of this date is used later.
        first.set(calendar.calendarView.getCurYear(), calendar.calendarView.getCurMonth() - 1, 1);
        // Index of the day in a Sunday-first grid: if the 1st is a Wednesday, DAY_OF_WEEK is 4, so
        // day 15 gives 3 + 15 - 1 = 17, which is column 17 % 7 = 3 and row 17 / 7 = 2.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // The centre of the cell, with the page split into 7 equal columns and 6 equal rows.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * month.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 10 ms apart, make a tap on that cell.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theCalendarShowsNotesOnTheirReminderDaysAndAddsANoteToAPickedDay() throws Exception {
        Calendar at = Calendar.getInstance();
        // Day 15 of the current month at 10 o'clock; the minutes and seconds stay as they were,
        // which does not change the day.
        at.set(Calendar.DAY_OF_MONTH, 15);
        at.set(Calendar.HOUR_OF_DAY, 10);
        NoteItem dentist = item("Dentist", "");
        ReminderUtils.applyReminder(dentist, NoteMode.create(NoteMode.ReminderType.DateTime, ReminderRepeat.NotRepeat,
                at.getTimeInMillis(), 0, 0, ReminderDefaults.EMPTY));
        insert(dentist);
        // The calendar's key for day 15. Calendar.MONTH is 0-based, so it is shifted to the
        // one-based month passed to toMillis.
        long day15 = ReminderUtils.toMillis(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, 15);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            MainActivity a = c.get();
            clickDrawer(a, a.getString(R.string.calendar));
            // The calendar is reached through the tabs fragment's current list fragment.
            NoteCalendarFragment calendar = ((NoteListFragment) ((NoteTabsFragment) a.getContentFragment()).getCurrentFragment()).getCalendarFragment();
            // Exactly one day holds notes, and it holds only the dentist note.
            assertEquals(1, calendar.notesByDate.size());
            assertEquals(1, calendar.notesByDate.get(day15).size());

            tapDay(calendar, 15);
            settle();
            // dialog polls for up to 10 seconds until the day's dialog is attached under this tag.
            CalendarDashboardDialog picked = (CalendarDashboardDialog) dialog(calendar.getParentFragmentManager(), "CALENDAR_DASHBOARD_DIALOG_FRAGMENT");
            rowShowing(picked.recyclerView, "Dentist");
            picked.newNoteButton.performClick();
            settle();

            // the new note goes through the launcher and the editor, which the calendar starts
            Intent started = shadowOf(a).getNextStartedActivity();
            // The calendar starts the launcher with an intent, and the test builds that activity
            // from the intent itself.
            NewNoteChecklistLauncherFragmentActivity launcher = Robolectric.buildActivity(NewNoteChecklistLauncherFragmentActivity.class, started).setup().get();
            settle();
            // peek leaves the launcher's request in the queue, so getNextStartedActivityForResult
            // below can still take it when the result is delivered.
            NewGenericFragmentActivity editor = Robolectric.buildActivity(NewGenericFragmentActivity.class,
                    shadowOf(launcher).peekNextStartedActivityForResult().intent).setup().get();
            settle();
            editor.titleEditText.setText("Flowers");
            editor.findViewById(R.id.confirm_image_button).performClick();
            // The editor's result code and intent are passed back to the launcher by hand. The two
            // activities were built separately, so this is how the launcher receives what the
            // editor returned.
            shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                    shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            settle();

            List<NoteItem> notes = db(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNotes());
            // The order that getNotes returns is not fixed by the test, so the note is picked by
            // its title.
            NoteItem flowers = notes.get(0).plainNote.noteTitle.equals("Flowers") ? notes.get(0) : notes.get(1);
            assertEquals("Flowers", flowers.plainNote.noteTitle);
            // The new note's reminder falls on the picked day, compared by start of day.
            assertEquals(day15, ReminderUtils.getStartOfDayMillis(flowers.plainNote.reminderTimestamp));
            // The calendar's map now holds both notes under day 15, without the screen being
            // reopened.
            assertEquals(2, calendar.notesByDate.get(day15).size());
        }
    }
}
