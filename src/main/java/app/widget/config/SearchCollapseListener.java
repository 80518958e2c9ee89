/*
 * Handles the search action item's expand and collapse. Expanding is always allowed. Collapsing
 * asks the host activity to animate its search toolbar with false, then lets the collapse go
 * ahead.
 */
package app.widget.config;

import android.view.MenuItem;

import com.melsavo.renvovo.widget.StickyNoteAppWidgetConfigureFragmentActivity;

public class SearchCollapseListener implements MenuItem.OnActionExpandListener {

    public final StickyNoteAppWidgetConfigureFragmentActivity activity;

    public SearchCollapseListener(StickyNoteAppWidgetConfigureFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.animateSearchToolbar(false);

        return true;
    }
}
