/*
 * Gives the backup list its toolbar and menu, while BackupFragment does the work. Each menu action
 * sends its outcome to that fragment in some way: the file pick is started from it, the retain
 * dialog is shown on its child fragment manager, and the delete dialog targets it.
 * actionMenuItemVisible holds the empty-all item's visibility between menu builds.
 */
package com.melsavo.renvovo.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.xuxu.wdsbiji.R;

import app.backup.ui.BackupFragment;
import app.backup.ui.DeleteBackupDialogFragment;
import app.display.SingleChoiceDialog;
import app.display.ThemeHelper;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.options.ThemeMode;

/**
 * Hosts BackupFragment. The menu imports a backup zip (the pick comes back to the fragment as
 * request 27), sets how many backups to retain (request 33) and empties all backups; the last item
 * is shown only while there are backups.
 */
public class BackupFragmentActivity extends AppCompatActivity {

    public View loadingView;
    public MenuItem actionMenuItem;
    /**
     * Read only when the menu is inflated, so a change appears the next time the menu is created.
     * It starts as false.
     */
    public boolean actionMenuItemVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.backup_fragment_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.backup);

        loadingView = findViewById(R.id.loading_view);

        // Only on first creation. After recreation the manager restores the fragment itself, and
        // replacing it would create a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BackupFragment()).commit();
        }
    }

    public BackupFragment getBackupFragment() {
        return (BackupFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Shows a message that the backup work posted.
     */
    public void applyQuery(String text) {
        // A blank message shows no snackbar.
        if (!AppUtils.isBlank(text)) {
            Snackbar.make(findViewById(R.id.content), text, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backup_menu, menu);
        actionMenuItem = menu.findItem(R.id.action_empty_backup);
        actionMenuItem.setVisible(actionMenuItemVisible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_import_backup) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/zip");
            // Started from the fragment rather than the activity, so the fragment's
            // onActivityResult receives request 27.
            getBackupFragment().startActivityForResult(intent, 27);
            return true;
        } else if (id == R.id.action_retain_backup) {
            // The labels are the integer values as text. For example, values {1, 3, 5} with a
            // current count of 3 give checkedItem 1; a count not in the array leaves -1, so
            // nothing is preselected.
            int[] values = getResources().getIntArray(R.array.retain_backup_entry_values);
            String[] items = new String[values.length];
            int checkedItem = -1;
            for (int i = 0; i < values.length; i++) {
                items[i] = Integer.toString(values[i]);
                if (values[i] == RenvoVoOptions.getRetainBackupCount()) {
                    checkedItem = i;
                }
            }
            Bundle arguments = new Bundle();
            arguments.putInt("INTENT_EXTRA_TITLE", R.string.retain_backup);
            arguments.putStringArray("INTENT_EXTRA_ITEMS", items);
            arguments.putInt("INTENT_EXTRA_CHECKED_ITEM", checkedItem);
            arguments.putInt("INTENT_EXTRA_REQUEST_CODE", 33);
            SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.setArguments(arguments);
            // Shown on the fragment's child fragment manager, with request code 33 in the
            // arguments to tell this pick apart.
            dialog.show(getBackupFragment().getChildFragmentManager(), "SINGLE_CHOICE_DIALOG_FRAGMENT");
            return true;
        } else if (id == R.id.action_empty_backup) {
            // No INTENT_EXTRA_BACKUP: the dialog asks to delete every backup.
            DeleteBackupDialogFragment dialog = new DeleteBackupDialogFragment();
            dialog.setArguments(new Bundle());
            // The target fragment is what the confirm dialog reports back to.
            dialog.setTargetFragment(getBackupFragment(), 0);
            dialog.show(getSupportFragmentManager(), "CONFIRM_DELETE_BACKUP_DIALOG_FRAGMENT");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
