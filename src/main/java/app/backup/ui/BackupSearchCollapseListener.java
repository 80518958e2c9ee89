/*
 * Ends the backup screen's search mode when its search menu item collapses. Both callbacks return
 * true, so expanding and collapsing always go ahead.
 */
package app.backup.ui;

import android.view.MenuItem;

import com.melsavo.renvovo.backup.BackupViewFragmentActivity;

public class BackupSearchCollapseListener implements MenuItem.OnActionExpandListener {
    public final BackupViewFragmentActivity activity;

    public BackupSearchCollapseListener(final BackupViewFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        BackupViewFragmentActivity.setSearchMode(activity, false);
        return true;
    }
}
