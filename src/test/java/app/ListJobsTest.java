/*
 * Robolectric tests of the tab and label settings, moving a note to a label, the archive, the
 * trash with its sort, layout and timed purge, and search, each started from MainActivity. Static
 * helpers shared with CalendarJobsTest put notes into the database and read them back on
 * BackupManager.executor. The helper settle waits for the executor and the main looper to go
 * quiet. Other helpers find rows and dialogs by the text they show rather than by position. Each
 * test gets a fresh database singleton. Afterwards the navigation mode, the saved layouts and the
 * trash sort option in the shared RenvoVoOptions.INSTANCE are put back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.search.SearchFragmentActivity;
import com.melsavo.renvovo.trash.TrashedNoteCleanupWorker;
import com.xuxu.wdsbiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.backup.BackupManager;
import app.carousel.SearchFragment;
import app.diff.ArchiveFragment;
import app.drawer.NavigationMode;
import app.links2.DashboardFragment2;
import app.links2.NoteListFragment;
import app.links2.NoteTabsFragment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.options.RenvoVoOptions;
import app.options.SortOption;
import app.tabinfo.NotesTabInfoFragment;
import app.tabinfo.TabInfoSettingsFragment;
import app.trash.TrashFragment;
import g.k.a.colorinput.ColorPicker;

/** Tabs, labels, archive, trash and search, each from MainActivity's drawer or menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ListJobsTest {
    @Before
    public void freshDatabase() {
        // Drops any database singleton left by an earlier test, before the activity touches it.
        RenvoVoRoomDatabase.instance = null;
    }

    @After
    public void closeDatabase() {
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        RenvoVoRoomDatabase.instance = null;
        // RenvoVoOptions.INSTANCE outlives each test, so the navigation mode, layouts and trash
        // sort that tests change are restored here and later tests see the values they started
        // with.
        RenvoVoOptions.INSTANCE.navigation = NavigationMode.Tab;
        RenvoVoOptions.INSTANCE.layouts.clear();
        RenvoVoOptions.INSTANCE.trashSortOption = trashSortOption;
    }

    /**
     * JUnit makes a new instance for each test, so this initialiser runs before the test changes
     * the sort and captures the value that closeDatabase restores.
     */
    private final SortOption trashSortOption = RenvoVoOptions.INSTANCE.trashSortOption;

    /** Lets the app's executor and the main looper run until both are quiet. */
    static void settle() throws Exception {
        // Each round waits for a no-op task on the app's executor, runs everything due on the main
        // looper, and sleeps 10 ms so results posted from other threads can arrive. Work that
        // bounces between the executor and the looper gets up to 40 rounds, about 400 ms of sleep
        // in all.
        for (int i = 0; i < 40; i++) {
            BackupManager.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static <T> T db(Callable<T> query) throws Exception {
        // Runs the query on the app's executor and blocks for its value; a failure in the query
        // comes out of get wrapped in an ExecutionException.
        return BackupManager.executor.submit(query).get();
    }

    static NoteItem item(String title, String body) {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        item.plainNote.setBody(body);
        // The chained assignment gives the created and modified timestamps one shared value.
        item.plainNote.createdTimestamp = item.plainNote.modifiedTimestamp = System.currentTimeMillis();
        return item;
    }

    static NoteItem insert(NoteItem item) throws Exception {
        // The id that insertNote returns is written back into the item, so stored() can find the
        // row later. The second argument is an empty list.
        item.plainNote.noteId = db(() -> RenvoVoRoomDatabase.getInstance().noteDao().insertNote(item, new ArrayList<>()));
        return item;
    }

    static NoteItem note(String title, String label) throws Exception {
        NoteItem item = item(title, title + " body");
        // Tests pass null here for a note with no label.
        item.plainNote.noteLabel = label;
        return insert(item);
    }

    static NoteItem trashed(String title, int daysAgo) throws Exception {
        NoteItem item = item(title, "");
        item.plainNote.trashed = true;
        // daysAgo is multiplied by a long, so the product is a long: 31 days gives 31 × 86,400,000
        // = 2,678,400,000 ms, which is more than an int can hold.
        item.plainNote.trashedTimestamp = System.currentTimeMillis() - daysAgo * DateUtils.DAY_IN_MILLIS;
        return insert(item);
    }

    /** The note as stored now, or null once it is deleted. */
    static Note stored(NoteItem item) throws Exception {
        NoteItem now = db(() -> RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(item.plainNote.noteId));
        // A missing row gives null, which tests use to check a permanent delete.
        return now == null ? null : now.plainNote;
    }

    static List<String> tabs() throws Exception {
        List<String> tabs = new ArrayList<>();
        for (TabInfo t : db(() -> RenvoVoRoomDatabase.getInstance().tabInfoDao().getTabInfos())) {
            // Custom tabs print as name/colour index, for example "Home/2", and the other kinds
            // print by type name, for example "All", so one string shows both order and colour.
            tabs.add(t.type == TabInfo.LabelType.Custom ? t.name + "/" + t.colorIndex : t.type.name());
        }
        return tabs;
    }

    /** The row whose name (text view or edit text) is the text. */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row can show its name in a text view or, while editing, in an edit text. Only a
            // visible one counts, so a row with both views matches once, on whichever is showing.
            for (int id : new int[] {R.id.text_view, R.id.edit_text}) {
                TextView name = row.findViewById(id);
                if (name != null && name.getVisibility() == View.VISIBLE && text.contentEquals(name.getText())) return row;
            }
        }
        // Throwing here, rather than returning null, makes the test fail at the lookup with the
        // missing text named.
        throw new AssertionError("no row " + text);
    }

    /** The row that shows the text anywhere in it. */
    static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are searched, and the first match in child order wins.
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row showing " + text);
    }

    static boolean shows(View v, String text) {
        // Depth-first search. Any TextView subclass, including edit texts and buttons, can match;
        // contentEquals compares the shown characters whatever CharSequence type holds them.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void clickDrawer(MainActivity a, String text) throws Exception {
        // Drawer entries are matched by their visible label, then the screen is settled.
        rowWithText(a.drawerFragment.recyclerView, text).performClick();
        settle();
    }

    static DashboardFragment2 currentList(MainActivity a) {
        NoteTabsFragment tabs = (NoteTabsFragment) a.getContentFragment();
        return ((NoteListFragment) tabs.getCurrentFragment()).getListFragment();
    }

    static void selectAndAct(MainActivity a, RecyclerView list, String title, int action) throws Exception {
        // The long click selects the row and starts the action mode, whose menu action is then run
        // by id.
        rowShowing(list, title).performLongClick();
        settle();
        a.actionMode.getMenu().performIdentifierAction(action, 0);
        settle();
    }

    /** The dialog once it shows (the app counts through Room's own threads first). */
    static DialogFragment dialog(FragmentManager fm, String tag) throws Exception {
        // The loop step is settle, so each check up to the 10-second limit comes after the
        // executor and looper have run.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; settle()) {
            if (fm.findFragmentByTag(tag) != null) return (DialogFragment) fm.findFragmentByTag(tag);
        }
        throw new AssertionError("no dialog " + tag);
    }

    /** Picks the row that shows the text in a list dialog (sort, layout). */
    public static void pickInDialog(FragmentManager fm, String tag, String text) throws Exception {
        ListView rows = ((AlertDialog) dialog(fm, tag).getDialog()).getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter instead of read from the list's children,
            // so rows the list has not laid out can still be matched; the click passes that row
            // with position and id both i.
            View row = rows.getAdapter().getView(i, null, rows);
            if (shows(row, text)) {
                rows.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void confirm(DialogFragment dialog) throws Exception {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static TabInfoSettingsFragment openTabSettings(MainActivity a) throws Exception {
        clickDrawer(a, a.getString(R.string.label));
        // The tab settings live as a child of the content fragment rather than as the content
        // fragment itself.
        for (Fragment f : a.getContentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof TabInfoSettingsFragment) return (TabInfoSettingsFragment) f;
        }
        throw new AssertionError("no tab settings");
    }

    static void rename(RecyclerView list, String from, String to) throws Exception {
        View row = rowWithText(list, from);
        EditText name = row.findViewById(R.id.edit_text);
        name.requestFocus();
        name.setText(to);
        // The confirm button next to the field saves the typed name; the result is checked only
        // after settle.
        row.findViewById(R.id.confirm_image_button).performClick();
        settle();
    }

    @Test
    public void tabsAreAddedRenamedRecolouredReorderedAndDeleted() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            TabInfoSettingsFragment settings = openTabSettings(c.get());
            RecyclerView list = settings.recyclerView;
            // The tabs after a first start: All, Calendar, Home with colour 2, Work with colour 3,
            // and Settings.
            assertEquals("[All, Calendar, Home/2, Work/3, Settings]", tabs().toString());

            // The last row is the footer with the add button and its own name field.
            View footer = list.getChildAt(list.getChildCount() - 1);
            footer.findViewById(R.id.add_image_button).performClick();
            ((EditText) footer.findViewById(R.id.edit_text)).setText("Shop");
            footer.findViewById(R.id.confirm_image_button).performClick();
            settle();
            assertEquals("[All, Calendar, Home/2, Work/3, Shop/4, Settings]", tabs().toString());

            rename(list, "Home", "House");
            assertEquals("[All, Calendar, House/2, Work/3, Shop/4, Settings]", tabs().toString());

            rowWithText(list, "Work").findViewById(R.id.color_image_button).performClick();
            settle();
            ColorPicker picker = (ColorPicker) dialog(settings.getParentFragmentManager(), "COLOR_PICKER_DIALOG_FRAGMENT");
            ((GridView) picker.getDialog().findViewById(R.id.palette_grid_view)).performItemClick(null, 6, 6);
            settle();
            assertEquals("[All, Calendar, House/2, Work/6, Shop/4, Settings]", tabs().toString());

            // a drag of Shop up over Work, as ItemTouchHelper reports it, then the drop
            RecyclerView.ViewHolder shop = list.getChildViewHolder(rowWithText(list, "Shop"));
            settings.touchCallback.onMove(list, shop, list.getChildViewHolder(rowWithText(list, "Work")));
            settings.touchCallback.clearView(list, shop);
            settle();
            assertEquals("[All, Calendar, House/2, Shop/4, Work/6, Settings]", tabs().toString());

            // Work holds no notes, so it is deleted at once with no dialog, and the rows that are
            // left still include Shop.
            rowWithText(list, "Work").findViewById(R.id.delete_image_button).performClick();
            settle();
            assertEquals("[All, Calendar, House/2, Shop/4, Settings]", tabs().toString());
            rowShowing(list, "Shop");
        }
    }

    @Test
    public void aTakenTabNameIsRefusedAndATabInUseIsDeletedOnlyAfterAsking() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            // after the first start: it writes the default tabs twice and clears the labels of the
            // duplicates it then removes
            NoteItem lamp = note("Lamp", "Home");
            TabInfoSettingsFragment settings = openTabSettings(c.get());
            RecyclerView list = settings.recyclerView;
            // Renaming Work to the taken name Home shows a snackbar, and the stored tabs stay as
            // they were.
            rename(list, "Work", "Home");
            assertNotNull(c.get().snackbar);
            assertEquals("[All, Calendar, Home/2, Work/3, Settings]", tabs().toString());

            // Home holds the lamp note, so deleting it first asks; nothing changes until the
            // dialog is confirmed.
            rowWithText(list, "Home").findViewById(R.id.delete_image_button).performClick();
            settle();
            assertEquals("[All, Calendar, Home/2, Work/3, Settings]", tabs().toString());
            confirm(dialog(settings.getParentFragmentManager(), "TAB_INFO_CONFIRM_DELETE_DIALOG_FRAGMENT"));
            assertEquals("[All, Calendar, Work/3, Settings]", tabs().toString());
            // Deleting the tab also clears the label of the note that used it.
            assertNull(stored(lamp).noteLabel);
        }
    }

    @Test
    public void inDrawerNavigationTheDrawerOpensTheLabelSettingsWithoutTheCalendar() throws Exception {
        // closeDatabase puts the mode back to Tab after the test.
        RenvoVoOptions.INSTANCE.navigation = NavigationMode.Drawer;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            MainActivity a = c.get();
            clickDrawer(a, a.getString(R.string.label));
            NotesTabInfoFragment settings = (NotesTabInfoFragment) a.getContentFragment();
            assertEquals(a.getString(R.string.label), String.valueOf(a.getSupportActionBar().getTitle()));
            rowWithText(settings.recyclerView, "Home");
            // In this mode the label settings list Home but have no Calendar row.
            assertFalse(shows(settings.recyclerView, a.getString(R.string.calendar)));
        }
    }

    @Test
    public void aNoteMovedToALabelShowsInThatTab() throws Exception {
        NoteItem milk = note("Milk", null);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            MainActivity a = c.get();
            DashboardFragment2 all = currentList(a);
            selectAndAct(a, all.recyclerView, "Milk", R.id.action_label);
            ListView labels = ((AlertDialog) dialog(all.getParentFragmentManager(), "LABEL_DIALOG_FRAGMENT").getDialog()).getListView();
            // Work is clicked at position 1 in the label dialog's list.
            labels.performItemClick(rowShowing(labels, "Work"), 1, 1);
            settle();
            assertEquals("Work", stored(milk).noteLabel);

            // In tab mode the drawer lists the tabs by name, so "Work" opens that tab.
            clickDrawer(a, "Work");
            DashboardFragment2 work = currentList(a);
            assertEquals("Work", work.tabInfo.name);
            rowShowing(work.recyclerView, "Milk");
        }
    }

    @Test
    public void aNoteIsArchivedAndUnarchivedFromTheArchive() throws Exception {
        NoteItem milk = note("Milk", null);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            MainActivity a = c.get();
            selectAndAct(a, currentList(a).recyclerView, "Milk", R.id.action_archive);
            assertTrue(stored(milk).archived);
            // Once archived, the note no longer shows in the main list.
            assertFalse(shows(currentList(a).recyclerView, "Milk"));

            clickDrawer(a, a.getString(R.string.nav_archive));
            ArchiveFragment archive = (ArchiveFragment) a.getContentFragment();
            selectAndAct(a, archive.recyclerView, "Milk", R.id.action_unarchive);
            assertFalse(stored(milk).archived);
            // After unarchiving, the archive section is empty.
            assertTrue(archive.noteSection.getItems().isEmpty());
        }
    }

    @Test
    public void aNoteIsTrashedRestoredAndDeletedForEverAndTheTrashEmptied() throws Exception {
        NoteItem milk = note("Milk", null);
        // Both notes were trashed a day ago, so the purge has no part in this test.
        NoteItem bread = trashed("Bread", 1);
        NoteItem eggs = trashed("Eggs", 1);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            MainActivity a = c.get();
            selectAndAct(a, currentList(a).recyclerView, "Milk", R.id.action_delete);
            assertTrue(stored(milk).trashed);

            clickDrawer(a, a.getString(R.string.nav_trash));
            TrashFragment trash = (TrashFragment) a.getContentFragment();
            // Three notes: milk, trashed just now, and the two inserted as trashed.
            assertEquals(3, trash.notes.size());
            selectAndAct(a, trash.recyclerView, "Milk", R.id.action_restore);
            assertFalse(stored(milk).trashed);
            assertEquals(2, trash.notes.size());

            // Deleting one note for ever asks through a dialog with the same tag as emptying the
            // trash; eggs must survive it.
            selectAndAct(a, trash.recyclerView, "Bread", R.id.action_delete);
            confirm(dialog(trash.getChildFragmentManager(), "EMPTY_TRASH_DIALOG_FRAGMENT"));
            assertNull(stored(bread));
            assertNotNull(stored(eggs));

            shadowOf(a).clickMenuItem(R.id.action_empty_trash);
            settle();
            confirm(dialog(trash.getChildFragmentManager(), "EMPTY_TRASH_DIALOG_FRAGMENT"));
            assertNull(stored(eggs));
            assertTrue(trash.notes.isEmpty());
            // Milk was restored earlier, so emptying the trash leaves it stored.
            assertNotNull(stored(milk));
        }
    }

    public static List<String> titles(List<NoteItem> notes) {
        List<String> titles = new ArrayList<>();
        for (NoteItem note : notes) titles.add(note.plainNote.noteTitle);
        return titles;
    }

    @Test
    public void theTrashIsSortedAndLaidOutFromTheMenuAndKeepsBoth() throws Exception {
        // Trashed 1, 2 and 3 days ago; the default order in the assert below puts the most
        // recently trashed first.
        trashed("Banana", 1);
        trashed("Cherry", 2);
        trashed("Apple", 3);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            MainActivity a = c.get();
            assertEquals(View.VISIBLE, a.addButtons.getVisibility());
            clickDrawer(a, a.getString(R.string.nav_trash));
            TrashFragment trash = (TrashFragment) a.getContentFragment();
            // The add buttons show on the notes list and are hidden in the trash.
            assertEquals(View.GONE, a.addButtons.getVisibility());
            assertEquals("[Banana, Cherry, Apple]", titles(trash.notes).toString());

            shadowOf(a).clickMenuItem(R.id.action_sort);
            pickInDialog(a.getSupportFragmentManager(), "SORT_DIALOG_FRAGMENT", a.getString(R.string.alphabet));
            assertEquals("[Apple, Banana, Cherry]", titles(trash.notes).toString());

            shadowOf(a).clickMenuItem(R.id.action_layout);
            pickInDialog(a.getSupportFragmentManager(), "LAYOUT_DIALOG_FRAGMENT", a.getString(R.string.list));
            assertEquals(LinearLayoutManager.class, trash.recyclerView.getLayoutManager().getClass());

            // Leaving for the archive and coming back builds a new TrashFragment. It still has
            // alphabetical order and a linear layout, so both choices are kept.
            clickDrawer(a, a.getString(R.string.nav_archive));
            clickDrawer(a, a.getString(R.string.nav_trash));
            TrashFragment again = (TrashFragment) a.getContentFragment();
            assertEquals("[Apple, Banana, Cherry]", titles(again.notes).toString());
            assertEquals(LinearLayoutManager.class, again.recyclerView.getLayoutManager().getClass());
        }
    }

    @Test
    public void theWorkerPurgesANoteTrashed31DaysAgoOnceTheAppIsInTheBackground() throws Exception {
        // One note on each side of the worker's cut-off; only Old is expected to be purged.
        NoteItem old = trashed("Old", 31);
        NoteItem recent = trashed("Recent", 29);
        // the host creates the manifest's providers when the process starts; Robolectric does not
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.melsavo.renvovo.lifecycle-process");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            // Pausing and stopping the only activity sends the process to the background through
            // the lifecycle provider set up above.
            c.pause().stop();
            // The main looper's clock moves on a second, so callbacks it holds back for a delay
            // run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the app handed the delayed clean-up to the JobScheduler; when the delay is up the
            // host starts the work, as SystemJobService does
            WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
            String id = null;
            // The worker is found by the tag of its class name; the last work with the enqueued
            // state supplies the id.
            for (WorkInfo info : work.getWorkInfosByTag(TrashedNoteCleanupWorker.class.getName()).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) id = info.getId().toString();
            }
            JobInfo job = null;
            // Polls the JobScheduler for up to 10 seconds for the job whose extras carry this work
            // id under "EXTRA_WORK_SPEC_ID".
            for (long end = System.currentTimeMillis() + 10_000; job == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                for (JobInfo pending : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
                    if (id.equals(pending.getExtras().getString("EXTRA_WORK_SPEC_ID"))) job = pending;
                }
            }
            // A minimum latency above zero shows the clean-up was deferred rather than run at
            // once.
            assertTrue(job.getMinLatencyMillis() > 0);
            // Runs the work now, standing in for the expired delay.
            WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(id);
            WorkInfo.State state = null;
            // Polls the work's state until it finishes or 10 seconds pass, idling the main looper
            // each round.
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                state = work.getWorkInfoById(UUID.fromString(id)).get().getState();
                if (state.isFinished()) break;
            }
            assertEquals(WorkInfo.State.SUCCEEDED, state);
            // Only the note trashed 31 days ago is gone.
            assertNull(stored(old));
            assertNotNull(stored(recent));
        }
    }

    @Test
    public void searchFindsAllNotesWithTheWordAndNothingForAnEmptyQuery() throws Exception {
        // Milk appears in a body, a plain title is absent (Bread), an archived title and a trashed
        // title, so each section can be checked.
        insert(item("Shopping", "buy milk"));
        note("Bread", null);
        NoteItem jug = item("Milk jug", "");
        jug.plainNote.archived = true;
        insert(jug);
        trashed("Old milk", 2);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            settle();
            shadowOf(c.get()).clickMenuItem(R.id.action_search);
            Intent started = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<SearchFragmentActivity> s = Robolectric.buildActivity(SearchFragmentActivity.class, started).setup()) {
                SearchFragmentActivity search = s.get();
                SearchFragment results = search.searchFragment;
                // The query is padded with spaces and still finds the three milk notes below.
                search.searchView.searchEditText.setText(" milk ");
                settle();
                // the three sections: notes, archive, trash
                assertEquals(1, results.notesItems.size());
                assertEquals(1, results.pinnedItems.size());
                assertEquals(1, results.archivedItems.size());
                // Shopping matches through its body, the others through their titles.
                for (String title : new String[] {"Shopping", "Milk jug", "Old milk"}) {
                    rowShowing(results.recyclerView, title);
                }
                // Bread has "milk" in neither title nor body, so it shows nowhere.
                assertFalse(shows(results.recyclerView, "Bread"));

                // An empty query empties all three sections and the list.
                search.searchView.searchEditText.setText("");
                settle();
                assertTrue(results.notesItems.isEmpty() && results.pinnedItems.isEmpty() && results.archivedItems.isEmpty());
                assertFalse(shows(results.recyclerView, "Shopping"));
            }
        }
    }
}
