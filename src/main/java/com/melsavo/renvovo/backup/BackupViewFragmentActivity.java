/*
 * Wraps BackupViewFragment and relays toolbar actions to it. Search text goes straight to
 * setSearchKeyword. The sort and layout dialogs target the fragment, so their picks land there.
 * The activity holds the ActionMode started for the fragment's selection; a non-null actionMode is
 * how isActionModeActive reports selection mode, and entering search ends it.
 */
package com.melsavo.renvovo.backup;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.melsavo.renvovo.search.SearchView;
import com.xuxu.wdsbiji.R;

import app.backup.ui.BackupSearchCollapseListener;
import app.backup.ui.BackupViewFragment;
import app.display.ThemeHelper;
import app.galrevel.SortDialogFragment;
import app.layoutpicker.LayoutDialogFragment;
import app.options.NoteCategory;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;
import app.options.ThemeMode;
import app.sort.dialog.SortOptionDialogFragment;

/**
 * Hosts BackupViewFragment for the backup passed as INTENT_EXTRA_BACKUP: the notes inside one
 * backup, searchable, sorted and laid out from the menu, with an action mode to restore the
 * selected notes.
 */
public class BackupViewFragmentActivity extends AppCompatActivity {

    public View progressBar;
    public SearchView searchView;
    /**
     * Holds the most recent snackbar; each showSnackbar call replaces it.
     */
    public Snackbar snackbar;
    /**
     * Null while no selection is active. startBackupActionMode sets it and finishActionMode clears
     * it.
     */
    public ActionMode actionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.backup_view_fragment_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.action_view_backup);

        progressBar = findViewById(R.id.progress_bar);

        // The backup extra is passed on only on first creation; after recreation the restored
        // fragment keeps its arguments.
        if (savedInstanceState == null) {
            BackupViewFragment fragment = new BackupViewFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("INTENT_EXTRA_BACKUP", getIntent().getParcelableExtra("INTENT_EXTRA_BACKUP"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    public BackupViewFragment getBackupViewFragment() {
        return (BackupViewFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backup_view_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The collapse listener handles leaving search; entering search goes through
        // onOptionsItemSelected.
        searchMenuItem.setOnActionExpandListener(new BackupSearchCollapseListener(this));
        searchView = (SearchView) searchMenuItem.getActionView();
        // Each text change is sent to the fragment as the new keyword.
        searchView.setOnQueryTextListener((sender, text) -> getBackupViewFragment().setSearchKeyword(text));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_search) {
            setSearchMode(this, true);
            // Ending the action mode is the only work here. Returning false leaves the item to the
            // default menu handling.
            return false;
        } else if (id == R.id.action_sort) {
            // The user option decides whether sorting offers ascending and descending choices
            // (SortOptionDialogFragment) or uses the plain sort dialog.
            if (RenvoVoOptions.getAscendingDescendingSorting()) {
                SortOptionDialogFragment dialog = SortOptionDialogFragment.newInstance(NoteFolder.Backup);
                dialog.setTargetFragment(getBackupViewFragment(), 0);
                dialog.show(getSupportFragmentManager(), "SORT_OPTION_DIALOG_FRAGMENT");
            } else {
                SortDialogFragment dialog = SortDialogFragment.newInstance(NoteFolder.Backup);
                dialog.setTargetFragment(getBackupViewFragment(), 0);
                dialog.show(getSupportFragmentManager(), "SORT_DIALOG_FRAGMENT");
            }
            return true;
        } else if (id == R.id.action_layout) {
            // The dialog opens on the layout stored for NoteCategory.All.
            LayoutDialogFragment dialog = LayoutDialogFragment.newInstance(RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All));
            dialog.setTargetFragment(getBackupViewFragment(), 0);
            dialog.show(getSupportFragmentManager(), "LAYOUT_DIALOG_FRAGMENT");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Search and the selection mode exclude each other, so entering search ends the action mode.
     * Leaving it needs nothing more: the collapsed search view clears its text, which shows the
     * whole backup again.
     */
    public static void setSearchMode(BackupViewFragmentActivity activity, boolean searchMode) {
        // Passing false does nothing.
        if (searchMode) {
            activity.finishActionMode();
        }
    }

    public void startBackupActionMode(BackupViewFragment.BackupActionModeCallback callback) {
        // Keeps the returned mode so that finishActionMode can end it later.
        actionMode = startSupportActionMode(callback);
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    public void finishActionMode() {
        // Cleared first: finishing calls back into the fragment, which asks to finish again.
        ActionMode mode = actionMode;
        actionMode = null;
        if (mode != null) {
            mode.finish();
        }
    }

    public void showSnackbar(String text) {
        // Each call replaces the stored snackbar with a new one.
        snackbar = Snackbar.make(findViewById(R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.show();
    }
}
