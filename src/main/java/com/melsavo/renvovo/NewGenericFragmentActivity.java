/*
 * Runs the note editor around a fragment that implements NoteEditorHost. The activity keeps the
 * incoming note unchanged in noteItem, and reads the edited state back through the host. Whether
 * the title can be edited and which menu items show follow fragmentType, and invalidateToolbar
 * applies them again after each folder, pin, check or lock change. Closing the screen ends in
 * finish. Actions set resultSet through finishWithResult first. Otherwise finish builds a snapshot
 * with collectNote and uses isChanged against noteItem to choose RESULT_OK or RESULT_CANCELED.
 * Three fields survive recreation: fragmentType, titleManuallyEdited and doubleTapToEdit.
 */
package com.melsavo.renvovo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.melsavo.renvovo.search.InNoteSearchView;
import com.xuxu.wdsbiji.R;

import java.util.Collections;

import app.backup.ui.BackupManager;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.checklist.ChecklistFragment2;
import app.display.ThemeHelper;
import app.links2.NoteEditFragment;
import app.lock.setup.Crypto;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.note.model.TextSearchViewModel;
import app.options.AppUtils;
import app.options.NoteEditorHost;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;
import app.options.SearchExpandListener;
import app.options.ThemeMode;

/**
 * Hosts the note editor: NoteEditFragment for a text note, ChecklistFragment2 for a checklist. The
 * title is edited in the toolbar. The note goes back to the caller as INTENT_EXTRA_NOTE with the
 * result code of the action that closed the screen: RESULT_OK saved, 2 moved to trash, 3 archived,
 * 4 unarchived, 6 restored from a backup, 7 deleted for good. An empty note, or a stored note
 * left unchanged, comes back as RESULT_CANCELED and is not stored.
 */
public class NewGenericFragmentActivity extends AppCompatActivity {

    /** The note as it was passed in. */
    public NoteItem noteItem;
    /**
     * The folder the note is shown from. Notes and Archive make it editable, Trash and Backup
     * leave the title disabled, and restoring from the trash switches it to Notes.
     */
    public NoteFolder fragmentType;
    public TabInfo tabInfo;
    /**
     * The hosted fragment, seen through NoteEditorHost. It is null until onCreate sets it, which
     * is why the touch, back, finish and menu paths check it.
     */
    public NoteEditorHost noteEditorHost;
    public EditText titleEditText;
    /**
     * True when the note arrived with a non-blank title or the user typed into the focused title
     * field.
     */
    public boolean titleManuallyEdited;
    /** The note opens read-only until it is tapped. */
    public boolean doubleTapToEdit;
    public View searchOverlay;
    public MenuItem searchMenuItem;
    /**
     * Set by finishWithResult so that finish keeps the action's result code instead of working out
     * a saved or cancelled result.
     */
    public boolean resultSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_generic_fragment_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because titleEditText shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleEditText = findViewById(R.id.title_edit_text);
        searchOverlay = findViewById(R.id.search_overlay);

        Intent intent = getIntent();
        noteItem = intent.getParcelableExtra("INTENT_EXTRA_NOTE");
        tabInfo = intent.getParcelableExtra("INTENT_EXTRA_TAB_INFO");
        // On first launch the state comes from the intent and the note. On recreation the flags
        // come from the saved bundle, and the title text is not set again.
        if (savedInstanceState == null) {
            fragmentType = intent.getParcelableExtra("INTENT_EXTRA_FRAGMENT_TYPE");
            titleManuallyEdited = !AppUtils.isBlank(noteItem.plainNote.noteTitle);
            // Double-tap mode applies only to a stored note (noteId > 0), so a new note opens
            // ready to edit.
            doubleTapToEdit = RenvoVoOptions.getDoubleTapToEdit() && noteItem.plainNote.noteId > 0;
            titleEditText.setText(noteItem.plainNote.noteTitle);
        } else {
            fragmentType = savedInstanceState.getParcelable("FRAGMENT_TYPE_KEY");
            titleManuallyEdited = savedInstanceState.getBoolean("TITLE_MANUALLY_EDITED_KEY");
            doubleTapToEdit = savedInstanceState.getBoolean("DOUBLE_TAP_TO_EDIT_KEY");
        }
        // The watcher is added after the first setText, so loading the title does not reach it.
        titleEditText.addTextChangedListener(new TitleWatcher());

        if (savedInstanceState == null) {
            // A Checklist note gets ChecklistFragment2; every other note type gets
            // NoteEditFragment.
            Fragment fragment = noteItem.plainNote.noteType == Note.NoteType.Checklist
                    ? new ChecklistFragment2() : new NoteEditFragment();
            Bundle args = new Bundle();
            // The editor works on a copy, so noteItem stays the note as it came in.
            args.putParcelable("INTENT_EXTRA_NOTE", noteItem.copy());
            args.putParcelable("INTENT_EXTRA_FRAGMENT_TYPE", fragmentType);
            fragment.setArguments(args);
            // Both fragment classes have to implement NoteEditorHost, or this cast throws.
            noteEditorHost = (NoteEditorHost) fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        } else {
            // After recreation the fragment manager has already re-attached the fragment, so it is
            // looked up by container id instead of being created again.
            noteEditorHost = (NoteEditorHost) getSupportFragmentManager().findFragmentById(R.id.content);
        }
        // Sets the title's enabled state and rebuilds the menu for the current folder.
        invalidateToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // noteItem and tabInfo are not saved here because onCreate reads them from the intent
        // again every time.
        outState.putParcelable("FRAGMENT_TYPE_KEY", fragmentType);
        outState.putBoolean("TITLE_MANUALLY_EDITED_KEY", titleManuallyEdited);
        outState.putBoolean("DOUBLE_TAP_TO_EDIT_KEY", doubleTapToEdit);
    }

    /** Typing in the title marks it as the user's own, so the body no longer sets it. */
    public class TitleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Only typing while the field has focus counts. Text set from code while the field is
            // unfocused leaves the flag alone.
            if (titleEditText.hasFocus()) {
                titleManuallyEdited = true;
                onTitleChanged(s);
            }
        }
    }

    /**
     * Copies the title into the host's working note so the fragment works with the same title.
     * Nothing happens while the host has no note.
     */
    public void onTitleChanged(CharSequence title) {
        NoteItem note = noteEditorHost.getNoteItem();
        if (note != null) {
            note.plainNote.setTitle(title.toString());
        }
    }

    public String getTitleText() {
        return titleEditText.getText().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_generic_fragment_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setOnActionExpandListener(new SearchExpandListener(this));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Until the host has a note, the menu stays as inflated.
        NoteItem note = noteEditorHost == null ? null : noteEditorHost.getNoteItem();
        if (note == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        // For example, a note opened from Trash gets editable false: pin, check, lock, stick, copy
        // and delete are hidden, and restore and delete-forever are shown.
        boolean editable = fragmentType == NoteFolder.Notes || fragmentType == NoteFolder.Archive;
        Note plainNote = note.plainNote;
        // Search in a note needs both the user option and the Search feature.
        searchMenuItem.setVisible(RenvoVoOptions.getSearchInANote() && BusinessUtils.hasFeature(Feature.Search));
        menu.findItem(R.id.action_pin).setVisible(editable)
                .setTitle(plainNote.pinned ? R.string.action_unpin : R.string.action_pin);
        menu.findItem(R.id.action_check).setVisible(editable)
                .setTitle(plainNote.checked ? R.string.action_uncheck : R.string.action_check);
        menu.findItem(R.id.action_lock).setVisible(editable)
                .setTitle(noteEditorHost.isLocked() ? R.string.action_unlock : R.string.action_lock);
        menu.findItem(R.id.action_stick).setVisible(editable);
        // Share is hidden only for a note inside a backup.
        menu.findItem(R.id.action_share).setVisible(fragmentType != NoteFolder.Backup);
        menu.findItem(R.id.action_make_a_copy).setVisible(editable);
        menu.findItem(R.id.action_archive).setVisible(fragmentType == NoteFolder.Notes);
        menu.findItem(R.id.action_unarchive).setVisible(fragmentType == NoteFolder.Archive);
        menu.findItem(R.id.action_delete).setVisible(editable);
        menu.findItem(R.id.action_restore).setVisible(fragmentType == NoteFolder.Trash);
        menu.findItem(R.id.action_delete_forever).setVisible(fragmentType == NoteFolder.Trash);
        menu.findItem(R.id.action_restore_backup).setVisible(fragmentType == NoteFolder.Backup);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_pin) {
            // Toggle first, then refresh, so the menu title flips between pin and unpin.
            noteEditorHost.togglePinned();
            invalidateToolbar();
        } else if (id == R.id.action_check) {
            noteEditorHost.toggleChecked();
            invalidateToolbar();
        } else if (id == R.id.action_lock) {
            noteEditorHost.lock();
            invalidateToolbar();
        } else if (id == R.id.action_stick) {
            noteEditorHost.showDortaRioDialog();
        } else if (id == R.id.action_share) {
            noteEditorHost.share();
        } else if (id == R.id.action_make_a_copy) {
            // Passes the snapshot from collectNote, as a one-element list, to
            // restoreNotesInBackground with this activity's TextSearchViewModel. The screen stays
            // open.
            BackupManager.restoreNotesInBackground(new ViewModelProvider(this).get(TextSearchViewModel.class),
                    Collections.singletonList(collectNote()));
        } else if (id == R.id.action_archive) {
            finishWithResult(3);
        } else if (id == R.id.action_unarchive) {
            finishWithResult(4);
        } else if (id == R.id.action_delete) {
            finishWithResult(2);
        } else if (id == R.id.action_restore) {
            // The folder switches to Notes before the host restores, so the toolbar is already
            // editable. This path passes true; the snackbar path passes false.
            setFragmentType(NoteFolder.Notes);
            noteEditorHost.restoreFromTrash(true);
        } else if (id == R.id.action_delete_forever) {
            finishWithResult(7);
        } else if (id == R.id.action_restore_backup) {
            finishWithResult(6);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (noteEditorHost != null) {
            // Every touch goes to the host first and is then dispatched as usual. The host's
            // return value is ignored, so the views still get the event.
            noteEditorHost.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // When the host reports that it handled back, the screen stays open.
        if (noteEditorHost != null && noteEditorHost.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Every way out passes here; a note that was not closed by an action is saved if it changed. */
    @Override
    public void finish() {
        // Skipped once an action has set the result, and when the host or its note is missing.
        if (!resultSet && noteEditorHost != null && noteEditorHost.getNoteItem() != null) {
            NoteItem note = collectNote();
            Note plainNote = note.plainNote;
            // collectNote stores a locked body encoded, so it is decoded back to plain text for
            // the blank check and the comparison.
            String body = plainNote.locked ? Crypto.decodeObfuscated(plainNote.noteBody) : plainNote.noteBody;
            // For example, a blank title and blank body with no attachments and no recordings
            // counts as empty, so it returns RESULT_CANCELED and nothing is stored.
            boolean empty = AppUtils.isBlank(plainNote.noteTitle) && AppUtils.isBlank(body)
                    && note.attachments.isEmpty() && note.recordings.isEmpty();
            if (!empty && isChanged(note, body)) {
                // The modified time moves forward only when the note is actually returned as
                // saved.
                plainNote.modifiedTimestamp = System.currentTimeMillis();
                setResult(RESULT_OK, new Intent().putExtra("INTENT_EXTRA_NOTE", note));
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        super.finish();
    }

    public final void finishWithResult(int resultCode) {
        // Every action code returns the collected note. resultSet is set before finish so that
        // finish leaves this result alone.
        setResult(resultCode, new Intent().putExtra("INTENT_EXTRA_NOTE", collectNote()));
        resultSet = true;
        finish();
    }

    /** A copy of the edited note with the title, the body and the lock state of the screen. */
    public NoteItem collectNote() {
        NoteItem edited = noteEditorHost.getNoteItem();
        // The overrides below go onto a copy, so the host's own note is not changed.
        NoteItem note = edited.copy();
        Note plainNote = note.plainNote;
        plainNote.setTitle(getTitleText());
        // A checklist body is serialized from the host note's items; any other note type takes the
        // host's body text.
        String body = plainNote.noteType == Note.NoteType.Checklist
                ? AppUtils.serializeChecklist(edited.plainNote.getChecklistItems())
                : noteEditorHost.getBodyText();
        plainNote.locked = noteEditorHost.isLocked();
        // Only a locked, non-null body is encoded; a null body is passed on as is.
        plainNote.setBody(plainNote.locked && body != null ? Crypto.encodeObfuscated(body) : body);
        return note;
    }

    /**
     * Compares with the note as it came in; title and body are compared as plain text. A note
     * that is not stored yet (shared into the app, or made by a widget) counts as changed.
     */
    public boolean isChanged(NoteItem note, String body) {
        if (!AppUtils.hasNoteId(noteItem)) {
            return true;
        }
        Note original = noteItem.plainNote;
        // Both sides are brought into the same form as collectNote's output. A checklist is parsed
        // and serialized again, so a different layout of the stored JSON does not count as a
        // change.
        String originalBody = original.getDisplayBody();
        if (original.noteType == Note.NoteType.Checklist) {
            originalBody = AppUtils.serializeChecklist(AppUtils.parseChecklistJson(originalBody));
        }
        // The cheap checks come first: lock state, and then title and body compared with sameText.
        if (note.plainNote.locked != original.locked || !sameText(note.plainNote.noteTitle, original.noteTitle)
                || !sameText(body, originalBody)) {
            return true;
        }
        // Title and body are reset to the original's raw values, so equals compares only the
        // remaining fields. For example, a title that only gained trailing spaces passes the text
        // checks and is then judged on the rest.
        NoteItem same = note.copy();
        same.plainNote.setTitle(original.noteTitle);
        same.plainNote.setBody(original.noteBody);
        return !same.equals(noteItem);
    }

    public static boolean sameText(String a, String b) {
        // A blank value matches only another blank value. Otherwise the trimmed strings are
        // compared, so "Milk " and " Milk" count as the same.
        return AppUtils.isBlank(a) ? AppUtils.isBlank(b) : AppUtils.stringsEqual(a.trim(), AppUtils.safeTrim(b));
    }

    public void setFragmentType(NoteFolder noteFolder) {
        fragmentType = noteFolder;
        invalidateToolbar();
    }

    public void invalidateToolbar() {
        // Title editing depends only on the folder; doubleTapToEdit does not enter into it.
        boolean editable = fragmentType == NoteFolder.Notes || fragmentType == NoteFolder.Archive;
        titleEditText.setEnabled(editable);
        invalidateOptionsMenu();
    }

    /** Pinning an archived note takes it out of the archive. */
    public void onPinnedChanged() {
        // Closes at once with code 4 and the collected note, the same as the Unarchive menu item.
        finishWithResult(4);
    }

    public void enterEditMode() {
        // This runs only once, because the flag is cleared first; later double taps do nothing.
        // The steps are: hide the hint, focus and open the keyboard, then refresh the toolbar.
        if (doubleTapToEdit) {
            doubleTapToEdit = false;
            noteEditorHost.setDoubleTapToEditVisible(false);
            noteEditorHost.focusAndShowKeyboard();
            invalidateToolbar();
        }
    }

    public void onDoubleTap() {
        enterEditMode();
    }

    /** A note in the trash or in a backup is read-only; a tap offers to restore it. */
    public void onReadOnlyViewClicked() {
        // Only the trash offers a restore; a tap on a note inside a backup does nothing here.
        if (fragmentType == NoteFolder.Trash) {
            // The refresh argument is true, so the menu switches to the Notes items after the
            // restore.
            showSnackbar(getString(R.string.restore_note_to_edit), R.string.action_restore, true, v -> {
                setFragmentType(NoteFolder.Notes);
                noteEditorHost.restoreFromTrash(false);
            });
        }
    }

    public void onTopLinearLayoutClicked() {
        // Tapping the top area closes an open search and does nothing otherwise.
        if (isSearchMode()) {
            searchMenuItem.collapseActionView();
        }
    }

    public boolean isSearchMode() {
        return searchMenuItem != null && searchMenuItem.isActionViewExpanded();
    }

    public InNoteSearchView getInNoteSearchView() {
        // Returns null until onCreateOptionsMenu has run.
        return searchMenuItem == null ? null : (InNoteSearchView) searchMenuItem.getActionView();
    }

    /** With refresh, the menu is brought up to date after the action ran. */
    public void showSnackbar(String text, int actionTextResId, boolean refresh, View.OnClickListener listener) {
        Snackbar.make(findViewById(R.id.content), text, Snackbar.LENGTH_LONG)
                .setAction(actionTextResId, v -> {
                    // The action runs before the refresh, so the toolbar reflects the state the
                    // action left behind.
                    listener.onClick(v);
                    if (refresh) {
                        invalidateToolbar();
                    }
                })
                .show();
    }
}
