/*
 * Reacts to the search menu item of NewGenericFragmentActivity expanding or collapsing. Expanding
 * shows the search overlay, hooks the in-note search view to the editor host's search callback and
 * raises the keyboard; collapsing hides the overlay. Both handlers return true so the expand or
 * collapse goes ahead.
 */
package app.options;

import android.view.MenuItem;
import android.view.View;

import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.search.InNoteSearchView;

public class SearchExpandListener implements MenuItem.OnActionExpandListener {

    public final NewGenericFragmentActivity activity;

    public SearchExpandListener(NewGenericFragmentActivity activityParameter) {
        this.activity = activityParameter;
    }

    public static void showKeyboardFor(InNoteSearchView inNoteSearchView) {
        AppUtils.showKeyboard(inNoteSearchView.searchText.getContext(), inNoteSearchView.searchText);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        activity.searchOverlay.setVisibility(View.VISIBLE);

        View actionView = activity.searchMenuItem.getActionView();
        // Any other action view type skips the keyboard and the search wiring, though the overlay
        // is still shown.
        if (actionView instanceof InNoteSearchView) {
            InNoteSearchView inNoteSearchView = (InNoteSearchView) actionView;
            // The keyboard request is posted to the view's queue with a 200 ms delay instead of
            // running at once, so it happens after the expand has been processed.
            inNoteSearchView.postDelayed(() -> showKeyboardFor(inNoteSearchView), 200);
            inNoteSearchView.setSearchInfo(activity.noteEditorHost.getSearchListener());
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.searchOverlay.setVisibility(View.GONE);
        return true;
    }

}
