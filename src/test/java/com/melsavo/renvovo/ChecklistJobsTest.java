/*
 * Drives the checklist editor under Robolectric the way a user would: each test starts the main
 * screen, taps the add-checklist button, opens the editor it launched and works on the
 * RecyclerView rows of ChecklistFragment2. The rows, row and addItem helpers find and grow the
 * rows on screen, while state reads the fragment's allItems, so undo, redo, splitting and joining
 * are checked against the model rather than the views. Saved results are read back from the
 * plain_note table with EditorJobsTest.query and parsed from the body JSON. Each test relies on
 * the fresh database and empty purchase state that the shared setup and teardown provide.
 */
package com.melsavo.renvovo;

import static com.melsavo.renvovo.EditorJobsTest.findById;
import static com.melsavo.renvovo.EditorJobsTest.openEditor;
import static com.melsavo.renvovo.EditorJobsTest.openRow;
import static com.melsavo.renvovo.EditorJobsTest.query;
import static com.melsavo.renvovo.EditorJobsTest.returnResult;
import static com.melsavo.renvovo.EditorJobsTest.startFreeTrial;
import static com.melsavo.renvovo.EditorJobsTest.startMain;
import static com.melsavo.renvovo.EditorJobsTest.waitFor;
import static com.melsavo.renvovo.EditorJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavo.renvovo.checklist.BackspaceDetectableEditText;
import com.melsavo.renvovo.search.InNoteSearchView;
import com.xuxu.wdsbiji.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.Product;
import app.carousel.SearchResult;
import app.checklist.ChecklistFragment;
import app.checklist.ChecklistFragment2;
import app.checklist.ChecklistItem;
import app.options.AppUtils;

/** The checklist jobs of the note editor, from the main screen; helpers are EditorJobsTest's. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistJobsTest {

    /**
     * An EditorJobsTest instance only so that its non-static setup and teardown can be called
     * here; both classes then reset and close the same static database and option singletons.
     */
    private final EditorJobsTest start = new EditorJobsTest();

    @Before
    public void freshStart() {
        start.freshStart();
    }

    @After
    public void closeDatabase() throws Exception {
        start.closeDatabase();
    }

    /** The checklist rows on screen, in order. */
    static List<ChecklistFragment.ItemViewHolder> rows(RecyclerView items) {
        // Only children attached to the RecyclerView are seen, so a row that has scrolled off and
        // been recycled does not appear in the list.
        List<ChecklistFragment.ItemViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = items.getChildViewHolder(items.getChildAt(i));
            // Skips holders of any other type, such as the add-item row, so every entry has
            // editText and the row buttons.
            if (holder instanceof ChecklistFragment.ItemViewHolder) rows.add((ChecklistFragment.ItemViewHolder) holder);
        }
        return rows;
    }

    /**
     * Returns the first row whose text matches exactly; with duplicate texts a later row can never
     * be reached this way.
     */
    static ChecklistFragment.ItemViewHolder row(RecyclerView items, String text) {
        for (ChecklistFragment.ItemViewHolder row : rows(items)) {
            if (row.editText.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    static void addItem(RecyclerView items, String text) {
        // The clickable flag skips any view that carries this id but is not clickable.
        findById(items, R.id.add_item_text_view, true).performClick();
        // Idling lets the adapter bind the new row before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        List<ChecklistFragment.ItemViewHolder> rows = rows(items);
        // Assumes the new row is appended last; the second idle lets the text change reach the
        // model.
        rows.get(rows.size() - 1).editText.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createAChecklistAddCheckReorderAndDeleteItems() {
        MainActivity main = startMain();
        main.findViewById(R.id.add_checklist_button).performClick();
        NewGenericFragmentActivity editor = openEditor(main);
        ChecklistFragment2 checklist = (ChecklistFragment2) editor.noteEditorHost;
        RecyclerView items = checklist.recyclerView;
        rows(items).get(0).editText.setText("eggs");
        addItem(items, "milk");
        addItem(items, "tea");
        addItem(items, "jam");

        // After this click milk is checked, which the saved text marks with "+".
        row(items, "milk").checkImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ChecklistFragment.ItemViewHolder eggs = row(items, "eggs");
        // The touch down on the drag handle comes first, as at the start of a real drag; the move
        // and its end are then called on dragState directly, without a full gesture.
        eggs.dragImageButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moving eggs onto tea makes them trade places: eggs milk tea jam becomes tea milk eggs
        // jam, as the final assert shows.
        checklist.dragState.onMove(items, eggs, row(items, "tea"));
        checklist.dragState.clearView(items, eggs);
        shadowOf(Looper.getMainLooper()).idle();

        ChecklistFragment.ItemViewHolder jam = row(items, "jam");
        // The row gets focus before its delete button is pressed, as a user would have it.
        jam.editText.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        jam.deleteImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The title is focused before it is set, as when typed by hand.
        editor.titleEditText.requestFocus();
        editor.titleEditText.setText("Groceries");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // type 1 is what a note created from the add-checklist button is stored with.
        waitForRows("SELECT title, type FROM plain_note", "Groceries|1;");
        waitFor(() -> EditorJobsTest.list(main).normalSection.getItems().size() == 1);
        // query ends each row with ";", which is stripped so only the body JSON of the single
        // stored row is parsed.
        List<ChecklistItem> saved = AppUtils.parseChecklistJson(query("SELECT body FROM plain_note").replaceAll(";$", ""));
        StringBuilder text = new StringBuilder();
        // Worked order: tea milk+ eggs, with jam deleted and milk the only checked item.
        for (ChecklistItem item : saved) text.append(item.text).append(item.checked ? "+ " : " ");
        assertEquals("tea milk+ eggs ", text.toString());
    }

    @Test
    public void itemsAddedToAStoredChecklistGetNewIds() {
        MainActivity main = startMain();
        main.findViewById(R.id.add_checklist_button).performClick();
        NewGenericFragmentActivity editor = openEditor(main);
        RecyclerView items = ((ChecklistFragment2) editor.noteEditorHost).recyclerView;
        // apples, bananas and cherries are stored first and get ids 0, 1 and 2.
        rows(items).get(0).editText.setText("apples");
        addItem(items, "bananas");
        addItem(items, "cherries");
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        waitForRows("SELECT count(*) FROM plain_note", "1;");

        openRow(main, "apples");
        editor = openEditor(main);
        ChecklistFragment2 checklist = (ChecklistFragment2) editor.noteEditorHost;
        items = checklist.recyclerView;
        addItem(items, "dates");
        addItem(items, "elderberries");
        assertEquals(5, rows(items).size());
        editor.findViewById(R.id.confirm_image_button).performClick();
        returnResult(main, editor);
        // Waits for the body text itself, because the row count is already 1 after the first save
        // and would not show the second one.
        waitFor(() -> query("SELECT body FROM plain_note").contains("elderberries"));
        StringBuilder saved = new StringBuilder();
        for (ChecklistItem item : AppUtils.parseChecklistJson(query("SELECT body FROM plain_note").replaceAll(";$", ""))) {
            saved.append(item.id).append(item.text).append(' ');
        }
        // The two items added after reopening continue the numbering at 3 and 4, so no stored id
        // is handed out twice.
        assertEquals("0apples 1bananas 2cherries 3dates 4elderberries ", saved.toString());
    }

    /**
     * Builds the same text format as the saved-body check from the fragment's allItems, so undo
     * and redo are checked on the model; a null text counts as empty.
     */
    static String state(ChecklistFragment2 checklist) {
        StringBuilder sb = new StringBuilder();
        for (ChecklistItem item : checklist.allItems) {
            sb.append(item.text == null ? "" : item.text).append(item.checked ? "+ " : " ");
        }
        return sb.toString();
    }

    @Test
    public void checklistUndoAndRedoWalkEveryKindOfStep() {
        MainActivity main = startMain();
        main.findViewById(R.id.add_checklist_button).performClick();
        NewGenericFragmentActivity editor = openEditor(main);
        // The trial is started before any edit, so every step that follows is recorded for undo.
        startFreeTrial(editor, Product.UndoRedoLite);
        ChecklistFragment2 checklist = (ChecklistFragment2) editor.noteEditorHost;
        RecyclerView items = checklist.recyclerView;
        // Taken before any typing, so the final undo loop must return to exactly this state.
        String start = state(checklist);
        rows(items).get(0).editText.setText("eggs");
        addItem(items, "milk");
        addItem(items, "tea");
        row(items, "milk").checkImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChecklistFragment.ItemViewHolder eggs = row(items, "eggs");
        checklist.dragState.onMove(items, eggs, row(items, "tea"));
        shadowOf(Looper.getMainLooper()).idle();
        row(items, "eggs").editText.requestFocus();
        row(items, "eggs").deleteImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String end = state(checklist);
        // After deleting eggs only tea and checked milk remain.
        assertEquals("tea milk+ ", end);

        View undo = editor.findViewById(R.id.undo_image_button);
        View redo = editor.findViewById(R.id.redo_image_button);
        undo.performClick();
        // Steps undo in reverse: the delete comes back first, with eggs at the end.
        assertEquals("tea milk+ eggs ", state(checklist));
        undo.performClick();
        // Then the move is undone, so eggs and tea trade places back.
        assertEquals("eggs milk+ tea ", state(checklist));
        undo.performClick();
        // Then the check of milk is undone.
        assertEquals("eggs milk tea ", state(checklist));
        // At most 20 clicks, so a button that never turns disabled cannot loop forever; the
        // remaining steps are the typed texts and added rows.
        for (int i = 0; i < 20 && undo.isEnabled(); i++) undo.performClick();
        assertEquals(start, state(checklist));
        for (int i = 0; i < 20 && redo.isEnabled(); i++) redo.performClick();
        assertEquals(end, state(checklist));
    }

    @Test
    public void returnSplitsAChecklistItemAndBackspaceJoinsIt() {
        MainActivity main = startMain();
        main.findViewById(R.id.add_checklist_button).performClick();
        NewGenericFragmentActivity editor = openEditor(main);
        ChecklistFragment2 checklist = (ChecklistFragment2) editor.noteEditorHost;
        RecyclerView items = checklist.recyclerView;
        // A line separator in the text splits the row into two items, milk and tea.
        rows(items).get(0).editText.setText("milk" + System.lineSeparator() + "tea");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("milk tea ", state(checklist));

        BackspaceDetectableEditText tea = row(items, "tea").editText;
        tea.requestFocus();
        // With the cursor at the start of tea, a delete key joins it onto the item above.
        tea.setSelection(0);
        // The key event goes through the view's input connection, as a soft keyboard sends it, so
        // BackspaceDetectableEditText sees the backspace.
        tea.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("milktea ", state(checklist));
        // The joined text is shown in the first row, not only kept in the model.
        assertEquals("milktea", rows(items).get(0).editText.getText().toString());

        // pasted lines become items in their own order
        String n = System.lineSeparator();
        row(items, "milktea").editText.setText("milktea" + n + "eggs" + n + "jam");
        shadowOf(Looper.getMainLooper()).idle();
        // Three pasted lines give three items, milktea first.
        assertEquals("milktea eggs jam ", state(checklist));
    }

    @Test
    public void searchInsideAChecklist() {
        MainActivity main = startMain();
        main.findViewById(R.id.add_checklist_button).performClick();
        NewGenericFragmentActivity editor = openEditor(main);
        ChecklistFragment2 checklist = (ChecklistFragment2) editor.noteEditorHost;
        RecyclerView items = checklist.recyclerView;
        rows(items).get(0).editText.setText("apple pie");
        addItem(items, "tea");
        addItem(items, "apple jam");
        // The trial starts after the items exist, and the menu is rebuilt so the search item can
        // appear.
        startFreeTrial(editor, Product.SearchLite);
        editor.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        editor.searchMenuItem.expandActionView();
        InNoteSearchView search = editor.getInNoteSearchView();
        search.searchText.setText("apple");
        // The count reads 0/2 before any next click: two items contain apple, tea does not.
        waitFor(() -> "0/2".equals(search.resultCountView.getText().toString()));
        search.nextButton.performClick();
        search.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two next clicks move to the second match, shown as 2/2.
        assertEquals("2/2", search.resultCountView.getText().toString());
        SearchResult result = checklist.checklistViewModel.results.getValue();
        // result.index points into matches, so the second match is the apple jam item.
        assertEquals("apple jam", result.matches.get(result.index).item.text);
    }
}
