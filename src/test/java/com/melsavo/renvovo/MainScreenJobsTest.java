/*
 * Robolectric tests that start the app from its launcher intent and drive the main screen: tab
 * filtering, the layout and sort dialogs, drawer destinations, batch actions on selected notes
 * with undo, the process start and stop hooks, and rebuilding of the tab pager. Each test seeds
 * rows through the backup executor before start(), so the activity's first load already sees them.
 * After each click the test pumps the main looper with idle(), then reads the RecyclerView's
 * attached children or reads rows back from the database. The options singleton and the static
 * database handle are shared by all tests, so the @Before and @After methods reset them.
 */
package com.melsavo.renvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.tabs.TabLayout;
import com.melsavo.renvovo.preference.PreferenceFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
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
import org.robolectric.annotation.Config;

import app.backup.BackupManager;
import app.diff.ArchiveFragment;
import app.links2.DashboardFragment2;
import app.links2.NoteListFragment;
import app.links2.NoteTabsFragment;
import app.links2.NoteTabsFragment2;
import app.tabinfo.NotesTabInfoFragment;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.RenvoVoOptions;
import app.options.SharedFlags;
import app.options.SortOption;
import app.drawer.NavigationMode;
import app.tabinfo.TabInfoSettingsFragment;
import app.trash.TrashFragment;

/** The main screen's jobs, each from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h780dp-xhdpi")
public class MainScreenJobsTest {
    /**
     * Kept so close() can shut the activity down; it stays null if a test fails before start()
     * runs.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * JUnit builds a new instance for every test, so this holds the sort option as it was before
     * the test ran, and close() puts it back.
     */
    private final SortOption sortOption = RenvoVoOptions.INSTANCE.notesSortOption;

    @Before
    public void freshDatabase() throws Exception {
        // The static handle is cleared before the shared setup from StartAppTest runs, so this
        // test does not start from the handle an earlier test's close() left behind.
        RenvoVoRoomDatabase.instance = null;
        StartAppTest.tabsOfAnEarlierLaunch();
    }

    /** The options and the database handle outlive a test in the sandbox: put them back. */
    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
        // Layouts and navigation are reset because layoutAndSortOrderChangeFromTheMenu stores a
        // List layout and drawerNavigationShowsTheChosenTab switches to Drawer mode. Without the
        // reset, those changes would leak into later tests in the same sandbox.
        RenvoVoOptions.INSTANCE.layouts.clear();
        RenvoVoOptions.INSTANCE.notesSortOption = sortOption;
        RenvoVoOptions.INSTANCE.navigation = NavigationMode.Tab;
        // The handle is closed and then nulled, so the next test's freshDatabase finds nothing
        // open.
        if (RenvoVoRoomDatabase.instance != null) {
            RenvoVoRoomDatabase.instance.close();
        }
        RenvoVoRoomDatabase.instance = null;
    }

    /**
     * Runs the call on the app's backup executor and blocks on get(), so database work happens on
     * that executor and not on the test thread. Any exception from the call comes back wrapped in
     * an ExecutionException.
     */
    static <T> T db(Callable<T> call) throws Exception {
        return BackupManager.executor.submit(call).get();
    }

    /**
     * Passes an empty second list to insertNote. The returned id lets a test read the row back
     * later with row().
     */
    static long insert(NoteItem item) throws Exception {
        return db(() -> RenvoVoRoomDatabase.getInstance().noteDao().insertNote(item, new ArrayList<>()));
    }

    /**
     * Reads the stored row again, so assertions check what was saved and not what the list happens
     * to display.
     */
    static NoteItem row(long id) throws Exception {
        return db(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(id));
    }

    /**
     * Twenty-five rounds of draining the main looper, each followed by a 15 ms sleep, take about
     * 375 ms. This gives work done on other threads time to post its results back. A single idle
     * would miss results that are posted after the drain.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }
    }

    /**
     * The activity class comes from the package's launch intent, so the test starts whatever the
     * manifest marks as the launcher. setup() carries it through create, start, resume and
     * visible. The cast fails if that activity is not a MainActivity.
     */
    MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idle();
        return (MainActivity) controller.get();
    }

    /**
     * Valid only in Tab navigation mode. In Drawer mode the content fragment is a
     * NoteTabsFragment2, as drawerNavigationShowsTheChosenTab shows.
     */
    static NoteTabsFragment tabs(MainActivity activity) {
        return (NoteTabsFragment) activity.getContentFragment();
    }

    static DashboardFragment2 list(MainActivity activity) {
        // Unwraps the selected pager page to the DashboardFragment2 that owns the RecyclerView.
        return ((NoteListFragment) tabs(activity).getCurrentFragment()).getListFragment();
    }

    /** The texts of the list's rows, top to bottom (header rows and note titles). */
    static List<String> rows(DashboardFragment2 list) {
        // Only attached children are read, so rows scrolled off screen would be missing. The small
        // note counts fit the configured 411x780 dp screen. A row showing a title is read as a
        // title even if it also has a header view, and a row with neither is skipped.
        List<String> texts = new ArrayList<>();
        RecyclerView recyclerView = list.recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            TextView title = child.findViewById(R.id.title_text_view);
            TextView header = child.findViewById(R.id.header_text_view);
            if (title != null) {
                texts.add(String.valueOf(title.getText()));
            } else if (header != null) {
                texts.add(String.valueOf(header.getText()));
            }
        }
        return texts;
    }

    static View card(DashboardFragment2 list, String title) {
        // Returns the first attached row whose title matches. The failure message lists every
        // visible row to show what was there instead.
        RecyclerView recyclerView = list.recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView text = recyclerView.getChildAt(i).findViewById(R.id.title_text_view);
            if (text != null && title.contentEquals(text.getText())) {
                return recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title + " in " + rows(list));
    }

    /** Clicks the row of a RecyclerView or ListView that shows the text. */
    static void clickRow(View root, String text) {
        // Climbs from the matched text view toward the root and stops just below a RecyclerView.
        // The click therefore lands on the item view the adapter created, not on the inner
        // TextView.
        View found = find(root, text);
        assertNotNull(text, found);
        View row = found;
        for (ViewParent parent = found.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                break;
            }
            row = (View) parent;
        }
        row.performClick();
    }

    static View find(View view, String text) {
        // Depth-first search in child order that returns the first match. contentEquals compares
        // the text content, so a styled CharSequence still matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void pickInDialog(FragmentManager fm, String tag, int position) throws Exception {
        // Fails with the tag as the message if no dialog was shown under it.
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ListView listView = ((AlertDialog) dialog.getDialog()).getListView();
        // The item view is built from the adapter because the dialog's ListView may not have laid
        // out children yet. The row id passed is the position itself.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        idle();
    }

    static void menu(MainActivity activity, int id) throws Exception {
        // Robolectric's shadow sends the item to the activity's options-menu handling as a user
        // tap would. The idle afterwards lets the dialog or list update settle.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    @Test
    public void allTabShowsPinnedFirstAndLabelTabItsOwnNotes() throws Exception {
        // The notes are inserted before start(), so the first query includes them. "Work plan"
        // goes into the "Work" label, and "Top" is the only pinned note.
        insert(StartAppTest.note("Plain", "text", false, null));
        insert(StartAppTest.note("Top", "pinned", true, null));
        insert(StartAppTest.note("Work plan", "in a label", false, "Work"));
        MainActivity activity = start();

        assertEquals(GridLayoutManager.class, list(activity).recyclerView.getLayoutManager().getClass());
        List<String> all = rows(list(activity));
        // The grouped list puts a Pinned header, the pinned note and then an Others header first.
        // So the first three entries are [Pinned, Top, Others].
        assertEquals(all.toString(), "[Pinned, Top, Others]", all.subList(0, 3).toString());
        assertTrue(all.toString(), all.contains("Work plan"));

        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        int work = -1;
        // Keeps the last tab whose text is "Work". If none matches, work stays -1, getTabAt(-1)
        // gives null, and the test fails at select().
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if ("Work".equals(String.valueOf(tabLayout.getTabAt(i).getText()))) {
                work = i;
            }
        }
        tabLayout.getTabAt(work).select();
        idle();
        // Selecting the tab is expected to be saved in the options and to set the action bar title
        // to the label. The list should then hold only that label's note.
        assertEquals(work, RenvoVoOptions.getSelectedNoteTabIndex());
        assertEquals("Work", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("[Work plan]", rows(list(activity)).toString());
    }

    @Test
    public void layoutAndSortOrderChangeFromTheMenu() throws Exception {
        insert(StartAppTest.note("Banana", "b", false, null));
        insert(StartAppTest.note("Apple", "a", false, null));
        insert(StartAppTest.note("Cherry", "c", false, null));
        MainActivity activity = start();

        menu(activity, R.id.action_layout);
        // The position used is the enum ordinal, so this relies on the dialog listing layout types
        // in LayoutType order.
        pickInDialog(activity.getSupportFragmentManager(), "LAYOUT_DIALOG_FRAGMENT", LayoutType.List.ordinal());
        assertEquals(LayoutType.List, RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All));
        assertEquals(LinearLayoutManager.class, list(activity).recyclerView.getLayoutManager().getClass());

        menu(activity, R.id.action_sort);
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment sort = (DialogFragment) fm.findFragmentByTag("SORT_DIALOG_FRAGMENT");
        ListView options = ((AlertDialog) sort.getDialog()).getListView();
        int alphabet = -1;
        // The alphabet entry's position is found by scanning the adapter's views for its text
        // instead of being hard-coded. If several rows match, the last one wins.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (find(options.getAdapter().getView(i, null, options), activity.getString(R.string.alphabet)) != null) {
                alphabet = i;
            }
        }
        pickInDialog(fm, "SORT_DIALOG_FRAGMENT", alphabet);
        // The notes were inserted as Banana, Apple, Cherry, so only an alphabetical sort gives
        // this order.
        assertEquals("[Apple, Banana, Cherry]", rows(list(activity)).toString());
    }

    static void drawer(MainActivity activity, String row) throws Exception {
        // The drawer is opened, the row clicked, and then the drawer must be closed again. So
        // every destination checked through this helper also has to close the drawer.
        activity.drawerLayout.openDrawer(GravityCompat.START);
        idle();
        clickRow(activity.drawerFragment.recyclerView, row);
        idle();
        assertFalse(row, activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** With the ascending/descending option the sort dialog also takes the direction. */
    @Test
    public void sortWithADirection() throws Exception {
        insert(StartAppTest.note("Banana", "b", false, null));
        insert(StartAppTest.note("Apple", "a", false, null));
        insert(StartAppTest.note("Cherry", "c", false, null));
        // The preference is written before start() so the activity sees it from its first
        // creation. With it set, the sort dialog is shown under a different tag with a direction
        // choice.
        RenvoVoApplication.instance.preferences.edit().putBoolean(RenvoVoOptions.ASCENDING_DESCENDING_SORTING, true).apply();
        MainActivity activity = start();

        menu(activity, R.id.action_sort);
        DialogFragment sort = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SORT_OPTION_DIALOG_FRAGMENT");
        View dialog = sort.getDialog().getWindow().getDecorView();
        clickRow(dialog, activity.getString(R.string.alphabet));
        // Alphabetical descending turns Apple, Banana, Cherry into Cherry, Banana, Apple.
        dialog.findViewById(R.id.descending_button).performClick();
        idle();
        assertEquals("[Cherry, Banana, Apple]", rows(list(activity)).toString());
    }

    @Test
    public void drawerGoesToEachDestination() throws Exception {
        insert(StartAppTest.note("Kept", "text", false, null));
        MainActivity activity = start();
        FragmentManager fm = activity.getSupportFragmentManager();

        // Archive and Trash replace the content fragment. Calendar and All switch the tabs
        // fragment's current page, and Label shows tab settings as a page.
        drawer(activity, "Archive");
        assertTrue(activity.getContentFragment() instanceof ArchiveFragment);
        drawer(activity, "Trash");
        assertTrue(activity.getContentFragment() instanceof TrashFragment);
        drawer(activity, "Calendar");
        assertTrue(((NoteListFragment) tabs(activity).getCurrentFragment()).isCalendarMode());
        drawer(activity, "All");
        assertEquals("[Kept]", rows(list(activity)).toString());
        drawer(activity, "Label");
        assertTrue(tabs(activity).getCurrentFragment() instanceof TabInfoSettingsFragment);

        // Settings opens another activity, so the check reads the next started intent. Shop and
        // Feedback instead show dialogs, found by tag.
        drawer(activity, "Settings");
        assertEquals(PreferenceFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(activity, "Shop");
        assertTrue(((DialogFragment) fm.findFragmentByTag("SHOP_DIALOG_FRAGMENT")).getDialog().isShowing());
        drawer(activity, "Feedback");
        assertTrue(((DialogFragment) fm.findFragmentByTag("FEEDBACK_DIALOG_FRAGMENT")).getDialog().isShowing());
    }

    /** Long-clicks the first card and clicks the others: the selection of the action mode. */
    static void select(MainActivity activity, String... titles) throws Exception {
        // A long-click on the first card starts the action mode, and plain clicks then add the
        // other cards. card() looks the list up again each time because rows may be rebound
        // between clicks.
        card(list(activity), titles[0]).performLongClick();
        for (int i = 1; i < titles.length; i++) {
            card(list(activity), titles[i]).performClick();
        }
        idle();
        assertTrue(activity.isActionModeActive());
    }

    static void undo(MainActivity activity) throws Exception {
        // Clicks the action button of the activity's current snackbar, which undoes the last
        // archive or trash.
        View action = activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        action.performClick();
        idle();
    }

    @Test
    public void selectedNotesTakeColourPinArchiveAndTrashWithUndo() throws Exception {
        long a = insert(StartAppTest.note("Alpha", "a", false, null));
        long b = insert(StartAppTest.note("Beta", "b", false, null));
        insert(StartAppTest.note("Gamma", "c", false, null));
        MainActivity activity = start();

        select(activity, "Alpha", "Beta");
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_color, 0);
        idle();
        DialogFragment picker = (DialogFragment) list(activity).getParentFragmentManager().findFragmentByTag("COLOR_PICKER_DIALOG_FRAGMENT");
        android.widget.GridView palette = picker.getDialog().findViewById(R.id.palette_grid_view);
        // Palette item 3 is clicked, so both selected rows must store colorIndex 3. Choosing a
        // colour also has to end the action mode.
        palette.performItemClick(palette.getAdapter().getView(3, null, palette), 3, 3);
        idle();
        assertEquals(3, row(a).plainNote.colorIndex);
        assertEquals(3, row(b).plainNote.colorIndex);
        assertFalse(activity.isActionModeActive());

        select(activity, "Alpha", "Beta");
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_pin, 0);
        idle();
        assertTrue(row(a).plainNote.pinned && row(b).plainNote.pinned);
        // Both notes are now pinned and move under the Pinned header, leaving Gamma alone under
        // Others.
        assertEquals("[Pinned, Alpha, Beta, Others, Gamma]", rows(list(activity)).toString());

        select(activity, "Alpha", "Gamma");
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_archive, 0);
        idle();
        assertTrue(row(a).plainNote.archived);
        // Alpha is pinned and Gamma is not. With Gamma archived no unpinned note is left, so the
        // Others header disappears too. Undo must bring back both notes and both headers.
        assertEquals("[Pinned, Beta]", rows(list(activity)).toString());
        undo(activity);
        assertFalse(row(a).plainNote.archived);
        assertEquals("[Pinned, Alpha, Beta, Others, Gamma]", rows(list(activity)).toString());

        select(activity, "Beta");
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        // Delete marks the row as trashed rather than removing it, which is why row(b) can still
        // be read and undo can restore it.
        assertTrue(row(b).plainNote.trashed);
        assertFalse(rows(list(activity)).contains("Beta"));
        undo(activity);
        assertFalse(row(b).plainNote.trashed);
        assertTrue(rows(list(activity)).contains("Beta"));
    }

    @Test
    public void applicationStartAndStopHooksRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A WorkManager with the app's own configuration and a single-thread executor is
        // installed, so WorkManager.getInstance(app) works in the sandbox. The cast assumes the
        // application implements Configuration.Provider.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, ((Configuration.Provider) app).getWorkManagerConfiguration(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
        // the host creates the manifest's providers at the start of the process; Robolectric doesn't
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.melsavo.renvovo.lifecycle-process");
        start();
        Lifecycle process = ProcessLifecycleOwner.get().getLifecycle();
        assertTrue(process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        assertTrue(SharedFlags.flagOne); // the app is in front

        controller.pause().stop();
        // ProcessLifecycleOwner moves to CREATED only after a delay following the last activity
        // stop. Advancing the clock by a second covers that delay before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        assertEquals(Lifecycle.State.CREATED, process.getCurrentState());
        assertFalse(SharedFlags.flagOne);
        // the last step of the stop hook queues the trash clean-up; the next start cancels it
        String trashWork = "com.melsavo.renvovo.trash.TrashedNoteCleanupWorker";
        assertTrue(states(app, trashWork).contains(WorkInfo.State.ENQUEUED));
        controller.start();
        idle();
        assertTrue(SharedFlags.flagOne);
        // After the restart, every work item with the clean-up tag must be cancelled. Because
        // states() returns a set, this single entry means no other state remains.
        assertEquals("[CANCELLED]", states(app, trashWork).toString());
    }

    static java.util.Set<WorkInfo.State> states(Application app, String tag) throws Exception {
        // A TreeSet orders the states by enum order and drops duplicates, so toString() is stable
        // for the exact comparisons above.
        java.util.Set<WorkInfo.State> states = new java.util.TreeSet<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
            states.add(info.getState());
        }
        return states;
    }

    /** A change of the tabs rebuilds the pager's pages: they show their notes again. */
    @Test
    public void pagesRebuiltByATabChangeShowTheirNotes() throws Exception {
        insert(StartAppTest.note("Top", "pinned", true, null));
        insert(StartAppTest.note("Plain", "text", false, null));
        MainActivity activity = start();
        // The tab row is inserted after start(), so the tab bar can only pick it up by reacting to
        // the database change. The idle gives it time to do so.
        db(() -> RenvoVoRoomDatabase.getInstance().tabInfoDao().insertTabInfo(
                TabInfo.create(TabInfo.LabelType.Custom, "Ideas", 4, 0, -1)));
        idle();
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        assertTrue(titles.toString(), titles.contains("Ideas"));
        assertEquals("[Pinned, Top, Others, Plain]", rows(list(activity)).toString());

        // A view made again for the same fragment (as on return from a back stack) gets its pages.
        activity.getSupportFragmentManager().beginTransaction().detach(tabs(activity)).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tabs(activity)).commitNow();
        idle();
        assertEquals("[Pinned, Top, Others, Plain]", rows(list(activity)).toString());
    }

    /** Pin pins a mixed selection and unpins one made only of pinned notes; an emptied selection ends the mode. */
    @Test
    public void pinRuleAndAnEmptiedSelection() throws Exception {
        long top = insert(StartAppTest.note("Top", "pinned", true, null));
        long plain = insert(StartAppTest.note("Plain", "text", false, null));
        MainActivity activity = start();

        select(activity, "Top");
        // Clicking the only selected card deselects it, and an empty selection must end the action
        // mode.
        card(list(activity), "Top").performClick();
        idle();
        assertFalse(activity.isActionModeActive());

        select(activity, "Top");
        // The selection holds only pinned notes, so pin acts as unpin. With nothing pinned the
        // headers go away, leaving [Top, Plain].
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_pin, 0);
        idle();
        assertFalse(row(top).plainNote.pinned);
        assertFalse(row(plain).plainNote.pinned);
        assertEquals("[Top, Plain]", rows(list(activity)).toString());
    }

    /** The drawer's note, calendar and tab settings entries in the Drawer navigation mode. */
    @Test
    public void drawerNavigationShowsTheChosenTab() throws Exception {
        // Set before start() so the activity builds the Drawer-mode pager instead of the tab
        // layout. close() restores Tab mode.
        RenvoVoOptions.INSTANCE.navigation = NavigationMode.Drawer;
        insert(StartAppTest.note("Anywhere", "a", false, null));
        insert(StartAppTest.note("Office", "b", false, "Work"));
        MainActivity activity = start();
        NoteTabsFragment2 pager = (NoteTabsFragment2) activity.getContentFragment();
        assertEquals("[Anywhere, Office]", rows(page(pager)).toString());

        drawer(activity, "Work");
        // The content fragment is fetched again after each drawer choice because it may have been
        // replaced.
        pager = (NoteTabsFragment2) activity.getContentFragment();
        assertEquals("[Office]", rows(page(pager)).toString());
        assertEquals("Work", String.valueOf(activity.getSupportActionBar().getTitle()));
        drawer(activity, "Calendar");
        assertTrue(((NoteTabsFragment2) activity.getContentFragment()).isCalendarTabSelected());
        drawer(activity, "Label");
        assertTrue(activity.getContentFragment() instanceof NotesTabInfoFragment);
    }

    static DashboardFragment2 page(NoteTabsFragment2 pager) {
        // Returns the fragment the pager adapter holds for position 0. In Drawer mode the
        // assertions expect that page to show the tab chosen in the drawer.
        return (DashboardFragment2) pager.pagerAdapter.fragmentRefs.get(0).get();
    }
}
