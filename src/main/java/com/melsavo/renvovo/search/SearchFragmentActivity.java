/*
 * Hosts the full-screen search: a toolbar with a SearchView above a SearchFragment. Each trimmed
 * query from the view goes straight to the fragment's onQueryChanged, and clearing the field
 * brings the keyboard back up. The fragment is created on first launch and looked up again after
 * recreation, so the content container holds one instance.
 */
package com.melsavo.renvovo.search;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.options.AppUtils;
import app.options.DateUtils;
import app.options.ThemeMode;
import app.carousel.SearchFragment;
import app.display.ThemeHelper;

public class SearchFragmentActivity extends AppCompatActivity
{
    public            SearchView     searchView;
    public            SearchFragment searchFragment;
    public final QueryListener queryListener = new QueryListener();
    public final ClearListener clearListener = new ClearListener();

    @Override
    public void finish()
    {
        super.finish();
        // Passing zero for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use the search theme.
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Search));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_fragment_activity);

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(queryListener);
        // The contains check keeps the clear listener from being registered twice.
        // setOnQueryTextListener makes the same check internally.
        if (!searchView.clearNotifier.listeners.contains(clearListener))
            searchView.clearNotifier.listeners.add(clearListener);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This relies on the toolbar having been installed as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            searchFragment = new SearchFragment();

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, searchFragment);
            fragmentTransaction.commit();
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // After recreation the fragment manager has already restored the fragment, and
            // replacing it again would add a second instance. So it is only looked up by its
            // container id.
            searchFragment = (SearchFragment) supportFragmentManager.findFragmentById(R.id.content);
        }

        // The keyboard is shown only after the first layout pass, when the edit text is attached
        // and can take focus.
        AppUtils.runAfterLayout(searchView, () -> {
            searchView.showKeyboard();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class QueryListener implements DateUtils<SearchView, String>
    {
        @Override
        public void onEvent(SearchView searchView, String text)
        {
            searchFragment.onQueryChanged(text);
        }
    }

    public class ClearListener implements DateUtils<SearchView, Void>
    {
        @Override
        public void onEvent(SearchView searchView, Void extra)
        {
            searchView.showKeyboard();
        }
    }
}
