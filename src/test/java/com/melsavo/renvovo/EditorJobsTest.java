/*
 * Exercises the note editor end to end under Robolectric: tests start MainActivity, open
 * NewGenericFragmentActivity from the intent it started, act on the editor's views, menus and
 * dialogs, then hand the editor's result back to the starting activity and poll the plain_note
 * table until the expected rows appear. The static helpers are shared with ChecklistJobsTest and
 * need a strict order: an activity starts the editor, openEditor builds it from the pending intent
 * without consuming it, and returnResult later consumes that same intent to deliver the result.
 * Database and purchase state live in static singletons, so freshStart resets them before each
 * test and closeDatabase clears them afterwards. Paid features are switched on only through the
 * shop dialog's free-trial button.
 */
package com.melsavo.renvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.search.InNoteSearchView;
import com.xuxu.wdsbiji.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.backup.BackupManager;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.checklist.ChecklistFragment2;
import app.links2.DashboardFragment2;
import app.note.model.TabInfo;
import app.options.RenvoVoOptions;
import g.k.a.colorinput.ColorPicker;
import g.k.a.colorinput.HexColorInputFragment;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /** A fresh database and no purchase or trial; ChecklistJobsTest starts the same way. */
    @Before
    public void freshStart() {
        // Dropping the static instance makes the next getInstance call build the database again
        // instead of reusing the previous test's one.
        RenvoVoRoomDatabase.instance = null;
        RenvoVoOptions.INSTANCE.shopFlags.clear();
        RenvoVoOptions.INSTANCE.shopFreeTrials.clear();
        // Called after both sets are cleared, so it sees no purchase and no trial.
        RenvoVoOptions.INSTANCE.updatePremiumUser();
    }

    @After
    public void closeDatabase() throws Exception {
        // Blocks on an empty task on the backup executor before closing, the same barrier the
        // unchanged-note test uses before reading the table.
        BackupManager.executor.submit(() -> { }).get();
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        // Cleared even when it was already null, so the next test starts from no instance.
        RenvoVoRoomDatabase.instance = null;
    }

    /**
     * Polls a condition for up to ten seconds and fails with an AssertionError on timeout.
     */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            // Each round first runs the main-looper work posted so far, so results posted back
            // from background threads reach the views before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // The 20 ms sleep gives background threads time to run; an interrupt ends the wait as
            // a RuntimeException.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depth-first search through fragments and their child fragments for the first instance of the
     * type whose view exists; null if there is none.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment whose view is not created yet does not count, so callers can use its
            // views at once.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            // Only added fragments are searched further, since a fragment not attached has no
            // child manager to ask.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /**
     * On timeout the query runs once more and is compared with assertEquals, so the failure shows
     * the expected and actual rows instead of only "timed out".
     */
    static void waitForRows(String sql, String expected) {
        try {
            waitFor(() -> query(sql).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, query(sql));
        }
    }

    /**
     * Flattens any query result into one string: columns joined by "|", each row ended by ";", so
     * title and type of one checklist read "Groceries|1;" and an empty table reads "".
     */
    static String query(String sql) {
        // getInstance is used rather than the field, so the database is opened here if no activity
        // has opened it yet; try-with-resources closes the cursor on every path.
        try (Cursor c = RenvoVoRoomDatabase.getInstance().getOpenHelper().getReadableDatabase().query(sql)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                // getString on a null column returns null, which StringBuilder appends as the text
                // "null".
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
                sb.append(";");
            }
            return sb.toString();
        }
    }

    /**
     * Depth-first lookup that returns the view itself first, then its descendants; with clickable
     * set, views with the id that are not clickable are passed over.
     */
    static View findById(View v, int id, boolean clickable) {
        if (v.getId() == id && (!clickable || v.isClickable())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findById(((ViewGroup) v).getChildAt(i), id, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the editor that the activity started, lets the test edit it and hands its result back. */
    static NewGenericFragmentActivity openEditor(Activity from) {
        // Peeks without consuming the started intent, so returnResult can later take the same
        // intent and match the result to it.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails early if the activity started anything other than the editor.
        assertEquals(NewGenericFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The editor is built from the very intent the caller started, so it sees the extras that
        // caller set.
        NewGenericFragmentActivity editor = Robolectric.buildActivity(NewGenericFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static void returnResult(Activity from, Activity editor) {
        // Consumes the pending start and delivers the editor's result code and data to the
        // starting activity, so the editor must already have set its result, normally by its
        // confirm button.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once the dashboard fragment has a view, since the list helpers read its
        // recyclerView.
        waitFor(() -> find(main.getSupportFragmentManager(), DashboardFragment2.class) != null);
        return main;
    }

    /** The note list of the main screen's current tab. */
    static DashboardFragment2 list(MainActivity main) {
        return find(main.getSupportFragmentManager(), DashboardFragment2.class);
    }

    /** Clicks the list row that shows the text. */
    static void openRow(MainActivity main, String text) {
        // Waits until the row is shown, as the list is refreshed after the result comes back.
        waitFor(() -> rowWith(main, text) != null);
        rowWith(main, text).performClick();
    }

    /**
     * Searches only rows attached to the list; FIND_VIEWS_WITH_TEXT matches text containing the
     * given text without regard to case, so "first words" also matches "first words, and more".
     */
    static View rowWith(MainActivity main, String text) {
        RecyclerView recycler = list(main).recyclerView;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            recycler.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // Returns the row view, not the text view inside it, so a click reaches the row's own
            // listener.
            if (!found.isEmpty()) return recycler.getChildAt(i);
        }
        return null;
    }

    /** A new text note from the main screen's "Add note" button, with its body typed. */
    static NewGenericFragmentActivity newNote(MainActivity main, String text) {
        main.findViewById(R.id.add_note_button).performClick();
        NewGenericFragmentActivity editor = openEditor(main);
        ((EditText) editor.findViewById(R.id.body_edit_text)).setText(text);
        return editor;
    }

    /** Saves a new note and opens it again from the list. */
    static NewGenericFragmentActivity savedNote(MainActivity main, String text) {
        NewGenericFragmentActivity editor = newNote(main, text);
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // The first start was consumed by returnResult, so the next openEditor finds the start
        // made by this click.
        openRow(main, text);
        return openEditor(main);
    }

    static void menu(NewGenericFragmentActivity editor, int id) {
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // Asserting visibility first makes a hidden item fail the test instead of being run
        // anyway.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        // performIdentifierAction runs the item's action as a tap on it would.
        toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the free trial of a product from the shop dialog, as its free-trial button does. */
    static void startFreeTrial(NewGenericFragmentActivity editor, Product product) {
        BusinessUtils.showShopDialog(editor.getSupportFragmentManager(), product, null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shop = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SHOP_DIALOG_FRAGMENT");
        // The dialog is found by the tag SHOP_DIALOG_FRAGMENT that showShopDialog used in the shop
        // flow.
        shop.getDialog().findViewById(R.id.free_trial_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createTextNoteFromTheMainScreen() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = newNote(main, "first words");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // Waits for the first note in the list before the second is started.
        waitFor(() -> list(main).normalSection.getItems().size() == 1);

        main.findViewById(R.id.add_note_button).performClick();
        editor = openEditor(main);
        // The title is focused before it is set, as when typed by hand.
        editor.titleEditText.requestFocus();
        editor.titleEditText.setText("Shopping");
        ((EditText) editor.findViewById(R.id.body_edit_text)).setText("milk and bread");
        editor.findViewById(R.id.confirm_image_button).performClick();
        // Confirming finishes the editor with RESULT_OK before any result is handed back.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        returnResult(main, editor);

        waitForRows("SELECT title, body FROM plain_note WHERE title = 'Shopping'", "Shopping|milk and bread;");
        // Two notes in the list: the first one and Shopping.
        waitFor(() -> list(main).normalSection.getItems().size() == 2);
        assertNotNull(rowWith(main, "Shopping"));
    }

    @Test
    public void openANoteAgainAndEditIt() {
        MainActivity main = startMain();
        // The list's click listener, called with a null view, starts the editor for a new note, as
        // the class check in openEditor confirms.
        list(main).getClickListener().onClick(null);
        NewGenericFragmentActivity editor = openEditor(main);
        ((EditText) editor.findViewById(R.id.body_edit_text)).setText("first words");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        waitForRows("SELECT body FROM plain_note", "first words;");

        openRow(main, "first words");
        editor = openEditor(main);
        EditText body = editor.findViewById(R.id.body_edit_text);
        assertEquals("first words", body.getText().toString());
        body.append(", and more");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // The count of 1 shows the edit changed the stored note instead of adding another.
        waitForRows("SELECT count(*), body FROM plain_note", "1|first words, and more;");
        // Fails by timeout unless the list row shows the edited text.
        openRow(main, "first words, and more");
    }

    @Test
    public void undoAndRedoAfterStartingTheFreeTrial() {
        MainActivity main = startMain();
        list(main).getClickListener().onClick(null);
        NewGenericFragmentActivity editor = openEditor(main);
        EditText body = editor.findViewById(R.id.body_edit_text);
        // Typed one character at a time, each as its own text change.
        for (char c : "one two".toCharArray()) body.append(String.valueOf(c));
        View undo = editor.findViewById(R.id.undo_image_button);
        assertEquals(View.VISIBLE, undo.getVisibility());

        // Without the feature the first undo changes nothing and brings up the shop dialog used
        // next.
        assertFalse(BusinessUtils.hasFeature(Feature.UndoRedo));
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one two", body.getText().toString());
        DialogFragment shop = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SHOP_DIALOG_FRAGMENT");
        shop.getDialog().findViewById(R.id.free_trial_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BusinessUtils.hasFeature(Feature.UndoRedo));

        undo.performClick();
        // A single undo takes "one two" back to "one", so the steps recorded while typing cover
        // more than one character.
        assertEquals("one", body.getText().toString());
        editor.findViewById(R.id.redo_image_button).performClick();
        assertEquals("one two", body.getText().toString());
        undo.performClick();
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // The text after the last undo, "one", is what gets stored.
        waitForRows("SELECT body FROM plain_note", "one;");
    }

    @Test
    public void searchInsideANote() {
        MainActivity main = startMain();
        list(main).getClickListener().onClick(null);
        NewGenericFragmentActivity editor = openEditor(main);
        EditText body = editor.findViewById(R.id.body_edit_text);
        body.setText("apple pie and apple jam");
        // Search stays hidden until a search product is owned or on trial.
        assertFalse(editor.searchMenuItem.isVisible());

        startFreeTrial(editor, Product.SearchLite);
        // The menu is rebuilt so the trial is taken into account.
        editor.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.searchMenuItem.isVisible());
        editor.searchMenuItem.expandActionView();
        InNoteSearchView search = editor.getInNoteSearchView();
        // The query is capitalised while the body is not, and both apples are still found, so
        // matching ignores case.
        search.searchText.setText("Apple");
        waitFor(() -> "0/2".equals(search.resultCountView.getText().toString()));
        search.nextButton.performClick();
        search.nextButton.performClick();
        assertEquals("2/2", search.resultCountView.getText().toString());
        // Worked example: in "apple pie and apple jam" the second apple starts at 14 and ends
        // before 19, the five letters after "apple pie and ".
        assertEquals(14, body.getSelectionStart());
        assertEquals(19, body.getSelectionEnd());
    }

    @Test
    public void colourANoteFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = newNote(main, "red note");
        editor.findViewById(R.id.color_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("COLOR_PICKER_DIALOG_FRAGMENT");
        GridView palette = picker.getDialog().findViewById(R.id.palette_grid_view);
        // The palette cell at position 3 is stored as color_index 3 with custom_color left at 0.
        palette.performItemClick(null, 3, 3);
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        waitForRows("SELECT color_index, custom_color FROM plain_note", "3|0;");
    }

    @Test
    public void pinANoteFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = savedNote(main, "pinned note");
        menu(editor, R.id.action_pin);
        // The pin icon appears in the editor at once, before the note is saved.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pin_image_view).getVisibility());
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        waitForRows("SELECT count(*), pinned FROM plain_note", "1|1;");
        // The list shows the note in its pinned section.
        waitFor(() -> list(main).pinnedSection.getItems().size() == 1);
    }

    @Test
    public void copyANoteFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = savedNote(main, "copied note");
        menu(editor, R.id.action_make_a_copy);
        // The copy is stored straight from the menu action, with no confirm, so two rows with the
        // same body exist.
        waitForRows("SELECT body FROM plain_note ORDER BY id", "copied note;copied note;");
    }

    @Test
    public void shareANoteFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = newNote(main, "shared words");
        menu(editor, R.id.action_share);
        // The share action starts a chooser that wraps the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("shared words", send.getStringExtra(Intent.EXTRA_TEXT));
        // The note text is used as subject too.
        assertEquals("shared words", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moveANoteToALabelFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = newNote(main, "labelled note");
        editor.findViewById(R.id.label_image_button).performClick();
        // The label dialog appears later, so it is waited for rather than looked up at once.
        waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("LABEL_DIALOG_FRAGMENT") != null);
        DialogFragment labels = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("LABEL_DIALOG_FRAGMENT");
        ListView choices = ((AlertDialog) labels.getDialog()).getListView();
        // Position 1 is checked to be Work before it is clicked, so the click picks the label the
        // final query expects.
        assertEquals("Work", ((TabInfo) choices.getItemAtPosition(1)).name);
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen label is shown in the editor before saving.
        assertEquals("Work", ((TextView) editor.findViewById(R.id.label_text_view)).getText().toString());
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        waitForRows("SELECT label FROM plain_note", "Work;");
    }

    @Test
    public void archiveANoteFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = savedNote(main, "archived note");
        menu(editor, R.id.action_archive);
        // The archive action finishes the editor itself with result code 3, no confirm needed;
        // returning it to the main screen leaves archived set and trashed clear.
        assertEquals(3, shadowOf(editor).getResultCode());
        returnResult(main, editor);
        waitForRows("SELECT archived, trashed FROM plain_note", "1|0;");
        waitFor(() -> list(main).normalSection.getItems().isEmpty());
    }

    @Test
    public void trashANoteFromTheEditor() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = savedNote(main, "trashed note");
        menu(editor, R.id.action_delete);
        // The delete action finishes with result code 2; the stored row ends up trashed but not
        // archived.
        assertEquals(2, shadowOf(editor).getResultCode());
        returnResult(main, editor);
        waitForRows("SELECT archived, trashed FROM plain_note", "0|1;");
        waitFor(() -> list(main).normalSection.getItems().isEmpty());
    }

    @Test
    public void sendTextFromAnotherAppMakesANewNote() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Recipe\nflour, water");
        // Resolves the send intent through the manifest's filters, proving the launcher activity
        // accepts shared plain text.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
        assertEquals(NewNoteChecklistLauncherFragmentActivity.class.getName(), target.activityInfo.name);
        // Making the intent explicit lets Robolectric build the resolved activity with the shared
        // text as its extras.
        send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        NewNoteChecklistLauncherFragmentActivity launcher =
                Robolectric.buildActivity(NewNoteChecklistLauncherFragmentActivity.class, send).setup().get();

        NewGenericFragmentActivity editor = openEditor(launcher);
        // The first line of the shared text becomes the title, while the body keeps the whole
        // text.
        assertEquals("Recipe", editor.getTitleText());
        assertEquals("Recipe\nflour, water", ((EditText) editor.findViewById(R.id.body_edit_text)).getText().toString());
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(launcher, editor);
        // The launcher finishes once the editor's result has been handed to it.
        assertTrue(launcher.isFinishing());
        waitForRows("SELECT title, body FROM plain_note", "Recipe|Recipe\nflour, water;");
    }

    @Test
    public void anEmptyNoteOrAnUnchangedNoteIsNotStored() throws Exception {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = newNote(main, "");
        editor.findViewById(R.id.confirm_image_button).performClick();
        // An empty body is cancelled and nothing is stored.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        returnResult(main, editor);
        waitForRows("SELECT count(*) FROM plain_note", "0;");
        assertTrue(list(main).normalSection.getItems().isEmpty());

        editor = savedNote(main, "kept as it is");
        // Id and modified timestamp are recorded, so an unchanged confirm must leave both as they
        // were.
        String stored = query("SELECT id, modified_timestamp FROM plain_note");
        editor.findViewById(R.id.confirm_image_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        returnResult(main, editor);
        // Waits for the backup executor before the second read.
        BackupManager.executor.submit(() -> { }).get();
        assertEquals(stored, query("SELECT id, modified_timestamp FROM plain_note"));
    }

    /** Types a colour into the picker's hex input and confirms it. */
    static void pickHexColour(NewGenericFragmentActivity editor, String hex) {
        editor.findViewById(R.id.color_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPicker picker = (ColorPicker) editor.getSupportFragmentManager().findFragmentByTag("COLOR_PICKER_DIALOG_FRAGMENT");
        picker.getDialog().findViewById(R.id.input_color_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HexColorInputFragment input = (HexColorInputFragment)
                editor.getSupportFragmentManager().findFragmentByTag("HEX_COLOR_INPUT_DIALOG_FRAGMENT");
        // Copies exactly the first six characters into colorCodes, so hex must have at least six.
        hex.getChars(0, 6, input.colorCodes, 0);
        // Confirms directly on the fragment, as its confirm button would.
        input.confirmColor();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomColourIsKeptOnlyWithTheColourFeature() {
        MainActivity main = startMain();
        NewGenericFragmentActivity editor = newNote(main, "custom colour");
        pickHexColour(editor, "3366AA");
        // Without the colour feature a custom colour opens the shop dialog and the note's
        // customColor stays 0.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("SHOP_DIALOG_FRAGMENT"));
        assertEquals(0, editor.noteEditorHost.getNoteItem().plainNote.customColor);

        startFreeTrial(editor, Product.ColorLite);
        pickHexColour(editor, "3366AA");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // The stored colour is the hex with a fully opaque FF alpha byte and color_index -1;
        // 0xFF3366AA is a negative int, so the expected string carries -13408598.
        waitForRows("SELECT color_index, custom_color FROM plain_note", "-1|" + 0xFF3366AA + ";");

        main.findViewById(R.id.add_checklist_button).performClick();
        editor = openEditor(main);
        // A checklist gets the custom colour too, after the trial started above.
        ChecklistJobsTest.rows(((ChecklistFragment2) editor.noteEditorHost).recyclerView).get(0).editText.setText("custom checklist");
        pickHexColour(editor, "3366AA");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // type = 1 picks the checklist row out of the two stored notes.
        waitForRows("SELECT color_index, custom_color FROM plain_note WHERE type = 1", "-1|" + 0xFF3366AA + ";");
    }
}
