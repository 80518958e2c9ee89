/*
 * Adapts the tab settings screen to note labels: on each resume it has MainActivity apply
 * NoteFolder.Notes with the R.string.label title, and it leaves the inherited view unchanged.
 */
package app.tabinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;

import app.options.NoteFolder;

public class NotesTabInfoFragment extends TabInfoSettingsFragment {

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = super.onCreateView(
                inflater,
                container,
                savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.applyTypeWithTitleRes(
                NoteFolder.Notes,
                R.string.label);
    }

    @Override
    public boolean hidesCalendarTabs() {
        // Returning true makes the base fragment's onTabsLoaded drop Calendar tabs as well as
        // Settings tabs.
        return true;
    }
}
