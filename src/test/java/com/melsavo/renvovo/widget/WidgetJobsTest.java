/*
 * Drives each home-screen widget the way a launcher would. A test binds a widget id or has the
 * shadow AppWidgetManager create one, runs the configure activity, and reads the widget's view
 * from the shadow. It then clicks that view, starts whatever activity the click asked for, and
 * checks the results on screen and in the database through raw SQL. App singletons hold options,
 * the database and calendar configs across tests, so setUp resets them and tearDown drains the
 * write queue and closes the database. Room and BackupManager.executor work off the main thread,
 * so most steps poll with waitFor rather than asserting at once.
 */
package com.melsavo.renvovo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.FreeTrial;
import app.billing.Product;
import app.calendar.CalendarUtils;
import app.reminder.dialog.ReminderUtils;
import app.widget.config.CalendarRemoteViewsFactory;
import app.widget.config.NoteListTypeAdapter;
import app.widget.config.StickyNoteStyleDialogFragment;
import app.widget.config.YearMonthDay;
import java.util.function.Consumer;
import org.robolectric.android.controller.ActivityController;
import org.threeten.bp.LocalDate;
import app.backup.BackupManager;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.StickyNoteConfig;
import app.options.RenvoVoOptions;
import g.g.b.b.j.a.kx1;

/** The home-screen widgets, each driven from the provider or activity that the launcher calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetJobsTest.PartialUpdates.class)
public class WidgetJobsTest {
    /** Robolectric has no partial widget update; a launcher applies it to the views it shows. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * Reapplies the partial views onto the view the shadow already holds for this id. Only the
         * views that the RemoteViews touches change, so the id needs a view from an earlier full
         * update.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /** The host calls a collection's factory on its binder threads. */
    private static final ExecutorService BINDER = Executors.newSingleThreadExecutor();
    /**
     * The application and the widget host shadow are set afresh in setUp for each test.
     */
    private Application app;
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric also hands an explicit broadcast to every receiver whose filter takes its action; the
        // platform gives it to the named provider only. The providers keep their explicit broadcasts.
        for (ShadowApplication.Wrapper receiver : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            // The loop runs over a copy because unregistering and registering change the shadow's
            // list of receivers. An empty IntentFilter matches no action, so a provider then gets
            // only broadcasts naming its component.
            if (receiver.broadcastReceiver instanceof AppWidgetProvider) {
                app.unregisterReceiver(receiver.broadcastReceiver);
                app.registerReceiver(receiver.broadcastReceiver, new IntentFilter());
            }
        }
        // the app's singletons outlive a test: a fresh database and an unpaid user each time
        RenvoVoRoomDatabase.instance = null;
        // Shop flags and free trials are cleared before updatePremiumUser, so the premium state is
        // worked out from empty sets and each test starts unpaid.
        RenvoVoOptions.INSTANCE.shopFlags.clear();
        RenvoVoOptions.INSTANCE.shopFreeTrials.clear();
        RenvoVoOptions.INSTANCE.updatePremiumUser();
        RenvoVoOptions.INSTANCE.noteListConfig = null;
        RenvoVoOptions.INSTANCE.noteListAppWidgetTheme = null;
        // A new sticky note config replaces whatever style a previous test saved.
        RenvoVoOptions.INSTANCE.stickyNoteConfig = new StickyNoteConfig(0, 0L, true, true, true, 255);
        RenvoVoOptions.INSTANCE.calendarConfig = null;
        // The calendar provider's static map of configs would otherwise carry widget ids over from
        // a previous test.
        CalendarAppWidgetProvider.configs.clear();
    }

    @After
    public void tearDown() throws Exception {
        // An empty task is submitted and awaited on the write queue before the database is closed,
        // so the queue has reached it first.
        BackupManager.executor.submit(() -> { }).get();
        // The database is closed only if a test opened one, and the field is cleared so the next
        // test gets a new instance.
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        RenvoVoRoomDatabase.instance = null;
    }

    /** Runs the main looper and the app's write queue until the condition holds (Room works on its own threads). */
    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls for up to 10 seconds in 10 ms steps. Each pass first waits on the write queue,
        // then runs pending main-looper tasks, which may include work that queue posted back. Only
        // then is the condition checked.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            BackupManager.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The widget as the launcher shows it: in a host view, which takes later updates of the same layout as a reapply. */
    private View widget(int appWidgetId) {
        // The shadow's view is null until the widget has had a full update.
        View view = host.getViewFor(appWidgetId);
        // The parent check adds the view to a host view only the first time, since a view that
        // already has a parent can't be added again.
        if (view != null && view.getParent() == null) new AppWidgetHostView(app).addView(view);
        return view;
    }

    /**
     * Each result row becomes its columns joined by "|" and ended with ";". Rows (7, Work) give
     * "7|Work;", an empty result gives "", and a NULL column gives "null". The cursor is closed
     * when the block ends.
     */
    private static String query(String sql) {
        try (Cursor c = RenvoVoRoomDatabase.getInstance().getOpenHelper().getReadableDatabase().query(sql)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
                sb.append(";");
            }
            return sb.toString();
        }
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the id is not a TextView; a null text becomes "null".
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * After handing the item to kx1.p1, the helper waits on an empty write-queue task before the
     * test reads the database.
     */
    private static void saveNote(String title, String label) throws Exception {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        item.plainNote.noteLabel = label;
        item.plainNote.createdTimestamp = item.plainNote.modifiedTimestamp = System.currentTimeMillis();
        kx1.p1(item);
        BackupManager.executor.submit(() -> { }).get();
    }

    private static void saveReminderNote(String title, LocalDate day) throws Exception {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        // YearMonthDay receives a 1-based month, since getMonthValue runs from 1 to 12.
        ReminderUtils.applyReminder(item, ReminderUtils.getReminderForDate(
                new YearMonthDay(day.getYear(), day.getMonthValue(), day.getDayOfMonth())));
        kx1.p1(item);
        BackupManager.executor.submit(() -> { }).get();
    }

    /** The host binds a new widget id and starts the provider's configure activity with it. */
    private <T extends Activity> T configure(Class<T> activity, Class<?> provider, int appWidgetId) {
        // The id is bound to the provider's component first, so it is a live widget id when the
        // configure activity gets it.
        host.bindAppWidgetId(appWidgetId, new ComponentName(app, provider.getName()));
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(app, activity))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // setup takes the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity that a widget tap asked for. */
    private <T extends Activity> T startNext(Class<T> type) throws Exception {
        // A tap's activity starts only after the looper runs, so the helper polls with peek, which
        // leaves the intent in place. getNextStartedActivity then removes the oldest one, and its
        // class must be the expected type.
        waitFor("an activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void clickDialogRow(FragmentActivity activity, String tag, int row) throws Exception {
        // The dialog fragment is added on a later pass of the looper, so its tag is polled for.
        waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // The row's view comes from the list's own adapter, and position and id are both the row
        // index, as a tap on that row would report them.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Picks the tab in a note list widget's configure screen (a new widget's, or the one its title opens). */
    private View pickTab(NoteListAppWidgetConfigureFragmentActivity activity, String tab) throws Exception {
        RecyclerView tabs = activity.findViewById(R.id.recycler_view);
        waitFor("the tabs", () -> tabs.getAdapter() != null && tabs.getChildCount() > 0);
        View row = null;
        // If more than one tab has the text, the last match wins, since the loop does not stop
        // early.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tab.equals(text(tabs.getChildAt(i), R.id.text_view))) row = tabs.getChildAt(i);
        }
        assertNotNull(tab, row);
        row.performClick();
        // The activity finishes once a tab is chosen, and it must have set RESULT_OK for the
        // launcher to keep the widget.
        waitFor("the result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Waiting for the tab's name in the title, not just for a view, matters when the widget
        // already had a view from an earlier tab.
        waitFor("the widget view", () -> widget(activity.appWidgetId) != null
                && tab.equals(text(widget(activity.appWidgetId), R.id.title_text_view)));
        return widget(activity.appWidgetId);
    }

    /** A new note list widget on the tab, with the free trial started from the widget. */
    private View noteListWidget(int appWidgetId, String tab) throws Exception {
        // setUp leaves the user unpaid, so the new widget first shows the shop panel.
        View widget = pickTab(configure(NoteListAppWidgetConfigureFragmentActivity.class, NoteListAppWidgetProvider.class,
                appWidgetId), tab);
        // unpaid: the list stays behind the shop panel, which offers the trial
        assertEquals(View.GONE, widget.findViewById(android.R.id.list).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.free_trial_button).getVisibility());
        widget.findViewById(R.id.free_trial_button).performClick();
        // The shop panel disappearing is the sign that the trial click has gone through.
        waitFor("the list", () -> widget(appWidgetId).findViewById(R.id.shop_linear_layout).getVisibility() == View.GONE);
        return widget(appWidgetId);
    }

    /** What the host does with the list's remote adapter: binds the service of its intent and asks the factory for rows. */
    private List<View> rows(View widget) throws Exception {
        // The widget's RemoteViews stored its remote adapter in the ListView's private
        // mRemoteAdapter field; reading it gives the service intent the launcher would bind.
        ListView list = widget.findViewById(android.R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        Intent intent = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(list, "mRemoteAdapter"), "getRemoteViewsServiceIntent");
        RemoteViewsService service = Robolectric.buildService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(RemoteViewsService.class), intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        // onCreate runs on the test thread; the data refresh and every getViewAt call go through
        // BINDER together, so one background thread reads the count and the rows.
        factory.onCreate();
        List<RemoteViews> remote = BINDER.submit(() -> {
            factory.onDataSetChanged();
            List<RemoteViews> views = new ArrayList<>();
            for (int i = 0; i < factory.getCount(); i++) views.add(factory.getViewAt(i));
            return views;
        }).get();
        List<View> rows = new ArrayList<>();
        for (RemoteViews views : remote) {
            // as the host's adapter does with the rows of a collection
            ReflectionHelpers.callInstanceMethod(views, "addFlags", ReflectionHelpers.ClassParameter.from(int.class,
                    (int) ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
            rows.add(views.apply(app, new FrameLayout(app)));
        }
        return rows;
    }

    /** The host shows the factory's rows in the widget's list. */
    private ListView layOut(View widget) throws Exception {
        List<View> rows = rows(widget);
        ListView list = widget.findViewById(android.R.id.list);
        // The adapter hands back the prebuilt rows as they are and ignores convertView, so each
        // row is one fixed view.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int i) { return rows.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) { return rows.get(i); }
        });
        // A ListView creates child views only when measured and laid out. A fixed 480 by 4000
        // pixel size lets getChildAt reach the rows, and the tall height lets many rows be laid
        // out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private List<String> bodies(View widget) throws Exception {
        List<String> bodies = new ArrayList<>();
        // Every row must have a body view, or text throws.
        for (View row : rows(widget)) bodies.add(text(row, R.id.body_text_view));
        return bodies;
    }

    private List<String> titles(View widget) throws Exception {
        List<String> titles = new ArrayList<>();
        // Rows without a title view are skipped rather than failing the test.
        for (View row : rows(widget)) if (row.findViewById(R.id.title_text_view) != null) titles.add(text(row, R.id.title_text_view));
        return titles;
    }

    /** The editor that the launcher started for a result (Robolectric also lists the plain starts before it). */
    private static Intent editorIntent(Activity launcher) throws Exception {
        // The one-element array lets the lambda store the intent it finds.
        Intent[] editor = new Intent[1];
        waitFor("the editor", () -> {
            // Every intent started for a result is taken off the list until the editor's is found;
            // the ones passed over are dropped. Each poll goes on from where the last one stopped.
            for (ShadowActivity.IntentForResult next; editor[0] == null
                    && (next = shadowOf(launcher).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(NewGenericFragmentActivity.class.getName())) editor[0] = next.intent;
            }
            return editor[0] != null;
        });
        return editor[0];
    }

    /** Runs the editor that the launcher opened, lets the test edit it and hands its result back. */
    private void edit(Activity launcher, Consumer<NewGenericFragmentActivity> changes) throws Exception {
        Intent intent = editorIntent(launcher);
        // The editor runs from the launcher's own intent, so it gets the extras the launcher put
        // there.
        NewGenericFragmentActivity editor = Robolectric.buildActivity(NewGenericFragmentActivity.class, intent).setup().get();
        changes.accept(editor);
        editor.findViewById(R.id.confirm_image_button).performClick();
        // No real activity stack exists, so the editor's result code and data are handed to the
        // launcher by hand through receiveResult.
        shadowOf(launcher).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private View stickyNoteWidget(int appWidgetId, String title) throws Exception {
        StickyNoteAppWidgetConfigureFragmentActivity activity =
                configure(StickyNoteAppWidgetConfigureFragmentActivity.class, StickyNoteAppWidgetProvider.class, appWidgetId);
        // The note list loads asynchronously, so the helper waits until a row with the title has
        // been laid out.
        waitFor("the note", () -> rowWith(activity.listFragment.recyclerView, title) != null);
        rowWith(activity.listFragment.recyclerView, title).performClick();
        waitFor("the result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitFor("the widget view", () -> widget(appWidgetId) != null);
        return widget(appWidgetId);
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text that contains the string, ignoring case, so "Milk"
            // would also match "Milkshake". Only children already laid out are searched, and the
            // first match is returned.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void noteListWidgetShowsTheNotesOfThePickedTab() throws Exception {
        saveNote("Plan", "Work");
        saveNote("Groceries", "Home");
        // Only the note labelled with the picked tab is expected in the list.
        View widget = noteListWidget(7, "Work");
        assertEquals("[Plan]", titles(widget).toString());
        // The configure activity stores a single config row for widget id 7.
        assertEquals("7|Work;", query("SELECT app_widget_id, name FROM note_list_config"));
    }

    @Test
    public void tappingANoteOfTheListOpensItInTheEditor() throws Exception {
        saveNote("Plan", "Work");
        View widget = noteListWidget(7, "Work");
        // The list is laid out first because an item click needs a real child view.
        ListView list = layOut(widget);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TaskAffinityNewNoteChecklistLauncherFragmentActivity launcher =
                startNext(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
        // The editor's intent carries the tapped note as a parcelable NoteItem under
        // INTENT_EXTRA_NOTE.
        NoteItem opened = editorIntent(launcher).getParcelableExtra("INTENT_EXTRA_NOTE");
        assertEquals("Plan", opened.plainNote.noteTitle);
    }

    @Test
    public void addingANoteFromTheListWidgetPutsItInTheTab() throws Exception {
        View widget = noteListWidget(7, "Work");
        // A tab with no notes shows an empty-state text that names the tab.
        assertEquals("No notes in Work", text(widget, R.id.empty_text_view));
        widget.findViewById(R.id.add_image_button).performClick();
        QuickAddLauncherFragmentActivity chooser = startNext(QuickAddLauncherFragmentActivity.class);
        // The chooser's first row leads on to the launcher that opens the editor.
        clickDialogRow(chooser, "QUICK_ADD_DIALOG_FRAGMENT", 0);
        TaskAffinityNewNoteChecklistLauncherFragmentActivity launcher =
                startNext(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
        edit(launcher, editor -> ((EditText) editor.findViewById(R.id.body_edit_text)).setText("call back"));
        // The note written from a widget on the Work tab is expected to carry the Work label.
        waitFor("the saved note", () -> query("SELECT label FROM plain_note WHERE body = 'call back'").equals("Work;"));
        assertTrue(launcher.isFinishing());
        // The list stays hidden while the tab has no notes and becomes visible after the save.
        waitFor("the list", () -> widget(7).findViewById(android.R.id.list).getVisibility() == View.VISIBLE);
        assertEquals("[call back]", bodies(widget(7)).toString());
    }

    @Test
    public void theListWidgetSortOrderIsChangedFromTheWidget() throws Exception {
        saveNote("Banana", "Work");
        saveNote("Apple", "Work");
        View widget = noteListWidget(7, "Work");
        // Before any sort is chosen, Banana, saved first, is listed before Apple.
        assertEquals("[Banana, Apple]", titles(widget).toString());
        widget.findViewById(R.id.sort_image_button).performClick();
        SortLauncherFragmentActivity sort = startNext(SortLauncherFragmentActivity.class);
        clickDialogRow(sort, "SORT_INFO_DIALOG_FRAGMENT", 2); // Alphabet
        // The sort activity finishes after the choice; the widget is then read again, since the
        // update may have replaced its view.
        waitFor("the sorted list", () -> sort.isFinishing());
        assertEquals("[Apple, Banana]", titles(widget(7)).toString());
    }

    @Test
    public void stickyNoteWidgetShowsThePickedNoteAndTakesANewStyle() throws Exception {
        saveNote("Milk", null);
        View widget = stickyNoteWidget(9, "Milk");
        // The config set in setUp turns the title bar on, so the layout with the title bar is the
        // one shown.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_with_title_bar).getVisibility());
        assertEquals("Milk", text(widget, R.id.title_text_view_tb));

        // The control button starts the configure activity again, which is run here by hand from
        // its intent.
        widget.findViewById(R.id.control_image_button_tb).performClick();
        waitFor("an activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<StickyNoteAppWidgetConfigureFragmentActivity> again =
                Robolectric.buildActivity(StickyNoteAppWidgetConfigureFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(again.get()).clickMenuItem(R.id.action_settings);
        waitFor("the style dialog", () -> again.get().getSupportFragmentManager()
                .findFragmentByTag("STICKY_NOTE_STYLE_CONFIGURE_DIALOG_FRAGMENT") != null);
        StickyNoteStyleDialogFragment style = (StickyNoteStyleDialogFragment)
                again.get().getSupportFragmentManager().findFragmentByTag("STICKY_NOTE_STYLE_CONFIGURE_DIALOG_FRAGMENT");
        style.showTitleBarCheckBox.setChecked(false);
        // A transparency of 0x80 (128) is expected further down to give alpha 127, that is 255 -
        // 128.
        style.transparencySeekBar.setProgress(0x80);
        ((AlertDialog) style.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out and destroying the reopened activity lets the new style reach the widget.
        again.get().onBackPressed();
        again.pause().stop().destroy();

        // Without the title bar the plain layout becomes visible and the title moves to its own
        // text view.
        waitFor("the new style", () -> widget(9).findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        widget = widget(9);
        assertEquals(View.GONE, widget.findViewById(R.id.layout_with_title_bar).getVisibility());
        assertEquals("Milk", text(widget, R.id.title_text_view));
        assertEquals(0x7F, Color.alpha(((ColorDrawable)
                widget.findViewById(R.id.layout).getBackground()).getColor()));
        // The style is kept in a single config row: title bar off (0) and alpha 127.
        assertEquals("1|0|127;", query("SELECT count(*), show_title_bar, alpha FROM sticky_note_config"));
    }

    @Test
    public void calendarWidgetIsRefusedUnpaidThenShowsTheMonthWithNotesInItsTrial() throws Exception {
        LocalDate today = LocalDate.now();
        saveReminderNote("Dentist", today);

        // createWidget gives the widget a full update at once, with no configure activity.
        int id = host.createWidget(CalendarAppWidgetProvider.class, R.layout.calendar_app_widget);
        waitFor("the widget", () -> widget(id).findViewById(R.id.shop_linear_layout).getVisibility() == View.VISIBLE);
        View widget = widget(id);
        assertEquals(View.GONE, widget.findViewById(android.R.id.list).getVisibility());
        widget.findViewById(R.id.free_trial_button).performClick();
        waitFor("the month", () -> widget(id).findViewById(android.R.id.list).getVisibility() == View.VISIBLE);
        // The trial click grants the Calendar feature.
        assertTrue(BusinessUtils.hasFeature(Feature.Calendar));

        widget = widget(id);
        assertEquals(CalendarUtils.formatMonthTitle(today.getYear(), today.getMonthValue()),
                text(widget, R.id.month_year_text_view));
        List<View> rows = rows(widget);
        TextView todayCell = null;
        for (View row : rows) {
            for (int day : CalendarRemoteViewsFactory.dayIds) {
                TextView cell = row.findViewById(day);
                // Today's cell is the one drawn with fake bold; the loop checks every day cell of
                // every row.
                if (cell != null && (cell.getPaintFlags() & Paint.FAKE_BOLD_TEXT_FLAG) != 0) todayCell = cell;
            }
        }
        assertNotNull("today is marked", todayCell);
        assertEquals(String.valueOf(today.getDayOfMonth()), String.valueOf(todayCell.getText()));
        // An underline marks a day that has a note.
        assertTrue("today has a note", (todayCell.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The last row is expected to hold the title of today's reminder note.
        assertEquals("Dentist", text(rows.get(rows.size() - 1), R.id.title_text_view));
    }

    @Test
    public void quickAddWidgetAddsANoteAndAChecklist() throws Exception {
        int id = host.createWidget(QuickAddAppWidgetProvider.class, R.layout.quick_add_app_widget);
        waitFor("the widget", () -> widget(id) != null);
        widget(id).findViewById(R.id.add_note_image_button).performClick();
        edit(startNext(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class),
                editor -> ((EditText) editor.findViewById(R.id.body_edit_text)).setText("a quick thought"));
        // A note made from the note button is expected to have type 0, and one from the checklist
        // button type 1.
        waitFor("the note", () -> query("SELECT type FROM plain_note WHERE body = 'a quick thought'").equals("0;"));

        widget(id).findViewById(R.id.add_checklist_image_button).performClick();
        edit(startNext(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class),
                editor -> editor.titleEditText.setText("Packing"));
        waitFor("the checklist", () -> query("SELECT type FROM plain_note WHERE title = 'Packing'").equals("1;"));
    }

    @Test
    public void widgetsRefreshAfterTheirNoteIsEdited() throws Exception {
        saveNote("Milk", null);
        View sticky = stickyNoteWidget(9, "Milk");

        // Tapping the sticky note opens its note in the editor.
        sticky.findViewById(R.id.layout_with_title_bar).performClick();
        edit(startNext(TaskAffinityNewNoteChecklistLauncherFragmentActivity.class),
                editor -> ((EditText) editor.findViewById(R.id.body_edit_text)).setText("two litres"));
        // The widget is read again from the host, since the refresh after the save may have
        // changed its view.
        waitFor("the sticky note", () -> "two litres".equals(text(widget(9), R.id.body_text_view_tb)));
    }

    // rules and branches the jobs rest on

    @Test
    public void calendarWidgetMovesToTheNextMonthAndShowsTheNotesOfATappedDay() throws Exception {
        LocalDate today = LocalDate.now();
        // The other day is the 15th, or the 16th when today is the 15th, so it always differs from
        // today and exists in every month.
        LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 15 ? 16 : 15);
        saveReminderNote("Rent", other);
        int id = host.createWidget(CalendarAppWidgetProvider.class, R.layout.calendar_app_widget);
        waitFor("the widget", () -> widget(id).findViewById(R.id.shop_linear_layout).getVisibility() == View.VISIBLE);
        widget(id).findViewById(R.id.free_trial_button).performClick();
        waitFor("the month", () -> widget(id).findViewById(android.R.id.list).getVisibility() == View.VISIBLE);

        ListView list = layOut(widget(id));
        TextView cell = null;
        // The list's first child is skipped. If a number shows up in more than one cell, the last
        // match wins.
        for (int i = 1; i < list.getChildCount(); i++) {
            for (int day : CalendarRemoteViewsFactory.dayIds) {
                TextView candidate = list.getChildAt(i).findViewById(day);
                if (candidate != null && String.valueOf(other.getDayOfMonth()).contentEquals(candidate.getText())) cell = candidate;
            }
        }
        assertNotNull(cell);
        assertTrue("the day has a note", (cell.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        cell.performClick();
        // The tapped day's number is stored as selected_date in the calendar config.
        waitFor("the selected day", () -> query("SELECT selected_date FROM calendar_config").equals(other.getDayOfMonth() + ";"));
        assertTrue(titles(widget(id)).contains("Rent"));

        widget(id).findViewById(R.id.forward_button).performClick();
        // plusMonths may clamp the day, but only the year and month are used.
        LocalDate next = today.plusMonths(1);
        waitFor("the next month", () -> CalendarUtils.formatMonthTitle(next.getYear(), next.getMonthValue())
                .equals(text(widget(id), R.id.month_year_text_view)));
        assertEquals(View.VISIBLE, widget(id).findViewById(android.R.id.list).getVisibility());
        // Moving to another month saves its year and month and sets the selected day back to 1.
        waitFor("the saved month", () -> query("SELECT year, month, selected_date FROM calendar_config")
                .equals(next.getYear() + "|" + next.getMonthValue() + "|1;"));
    }

    @Test
    public void aUsedTrialLeavesTheListWidgetWithTheShop() throws Exception {
        Product product = BusinessUtils.resolveProduct(RenvoVoOptions.INSTANCE.business, Product.NoteListLite);
        // A trial that began 8 days ago and lasts 7 days (7 * 86,400,000 ms) has run out, so no
        // trial is offered and the list stays hidden.
        RenvoVoOptions.INSTANCE.shopFreeTrials.put(product, new FreeTrial(System.currentTimeMillis() - 8 * 86_400_000L, 7 * 86_400_000L));
        View widget = pickTab(configure(NoteListAppWidgetConfigureFragmentActivity.class, NoteListAppWidgetProvider.class, 7), "Work");
        assertEquals(View.GONE, widget.findViewById(R.id.free_trial_button).getVisibility());
        assertEquals(View.GONE, widget.findViewById(android.R.id.list).getVisibility());
        widget.findViewById(R.id.shop_button).performClick();
        TaskAffinityShopLauncherFragmentActivity shop = startNext(TaskAffinityShopLauncherFragmentActivity.class);
        // The shop opens on the note list product.
        assertEquals(Product.NoteListLite, shop.shop);
    }

    @Test
    public void theListWidgetTitleReopensItsConfigurationWithTheTabMarked() throws Exception {
        View widget = noteListWidget(7, "Work");
        widget.findViewById(R.id.title_text_view).performClick();
        NoteListAppWidgetConfigureFragmentActivity again = startNext(NoteListAppWidgetConfigureFragmentActivity.class);
        RecyclerView tabs = again.findViewById(R.id.recycler_view);
        waitFor("the tabs", () -> tabs.getAdapter() != null);
        NoteListTypeAdapter adapter = (NoteListTypeAdapter) tabs.getAdapter();
        // The reopened screen marks the widget's current tab as the selected one in its adapter.
        assertEquals("Work", adapter.types.get(adapter.selectedPosition).name);
        pickTab(again, "Home");
        // Picking another tab replaces the config row for the same id instead of adding a second
        // one.
        assertEquals("7|Home;", query("SELECT app_widget_id, name FROM note_list_config"));
    }

    @Test
    public void aCancelledConfigurationStoresNothingAndRemovedWidgetsLoseTheirConfigs() throws Exception {
        NoteListAppWidgetConfigureFragmentActivity cancelled =
                configure(NoteListAppWidgetConfigureFragmentActivity.class, NoteListAppWidgetProvider.class, 5);
        // Backing out returns RESULT_CANCELED, and no config row is written.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertEquals("0;", query("SELECT count(*) FROM note_list_config"));

        saveNote("Milk", null);
        pickTab(configure(NoteListAppWidgetConfigureFragmentActivity.class, NoteListAppWidgetProvider.class, 7), "Work");
        stickyNoteWidget(9, "Milk");
        int calendar = host.createWidget(CalendarAppWidgetProvider.class, R.layout.calendar_app_widget);
        waitFor("the calendar config", () -> query("SELECT count(*) FROM calendar_config").equals("1;"));

        for (Object[] removed : new Object[][]{{NoteListAppWidgetProvider.class, 7},
                {StickyNoteAppWidgetProvider.class, 9}, {CalendarAppWidgetProvider.class, calendar}}) {
            // Each deletion is sent to one named provider; the empty filters set up in setUp stop
            // other providers from receiving it too.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                    .setComponent(new ComponentName(app, ((Class<?>) removed[0]).getName()))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (int) removed[1]));
        }
        // All three config tables are polled together until every removed widget's row is gone.
        waitFor("the configs removed", () -> query("SELECT (SELECT count(*) FROM note_list_config), "
                + "(SELECT count(*) FROM sticky_note_config), (SELECT count(*) FROM calendar_config)").equals("0|0|0;"));
    }

    @Test
    public void lockedNotesShowNoBodyOnWidgets() throws Exception {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle("Bank");
        item.plainNote.setBody("pin 1234");
        item.plainNote.noteLabel = "Work";
        item.plainNote.locked = true;
        // The locked note is saved the same way saveNote does it, with a body added and the locked
        // flag set.
        kx1.p1(item);
        BackupManager.executor.submit(() -> { }).get();

        View row = rows(noteListWidget(7, "Work")).get(0);
        assertEquals("Bank", text(row, R.id.title_text_view));
        // A locked note's body is hidden and a lock icon is shown instead, in the list row and on
        // the sticky note alike.
        assertEquals(View.GONE, row.findViewById(R.id.body_text_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.locked_image_view).getVisibility());

        View sticky = stickyNoteWidget(9, "Bank");
        assertEquals(View.GONE, sticky.findViewById(R.id.body_text_view_tb).getVisibility());
        assertEquals(View.VISIBLE, sticky.findViewById(R.id.locked_image_view_tb).getVisibility());
    }
}
