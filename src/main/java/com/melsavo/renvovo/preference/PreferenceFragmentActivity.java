package com.melsavo.renvovo.preference;

import androidx.fragment.app.BackStackRecord;
import androidx.appcompat.app.ActionBar;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceScreen;

import com.google.android.material.snackbar.Snackbar;
import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import app.options.ThemeMode;
import app.renvovo.core.preference.PreferenceScreenFragment;
import app.renvovo.core.preference.MainPreferenceFragment;
import app.display.ThemeHelper;

import java.util.ArrayList;

/**
 * Settings screen that hosts preference fragments and opens each nested screen as its own fragment
 * on the back stack.
 */
public class PreferenceFragmentActivity extends AppCompatActivity
    implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback
{
    public int snackbarActionColor;
    public SmoothProgressBar progressBar;

    public void showSnackbar(int id)
    {
        Snackbar.make(
            this.findViewById(R.id.content),
            id,
            Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(String text)
    {
        Snackbar.make(
            this.findViewById(R.id.content),
            text,
            Snackbar.LENGTH_LONG).show();
    }

    /**
     * Opens a nested preference screen by replacing the content with a new fragment rooted at that
     * screen's key.
     */
    @Override
    public boolean n(
        PreferenceFragmentCompat preferenceFragmentCompat,
        PreferenceScreen preferenceScreen)
    {
        FragmentTransaction fragmentTransaction = new BackStackRecord(I());
        Fragment fragment = new PreferenceScreenFragment();
        Bundle arguments = new Bundle();
        arguments.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.n);
        fragment.h2(arguments);
        // The screen key doubles as the fragment tag, so the fragment can be found by key later.
        fragmentTransaction.f(R.id.content, fragment, preferenceScreen.n, 1);

        // Put the transaction on the back stack under the screen key.
        String backStackName = preferenceScreen.n;
        // Adding to the back stack is refused when the transaction forbids it; Back then pops to
        // the previous screen.
        if (!fragmentTransaction.h)
        {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        fragmentTransaction.g_4 = true;
        fragmentTransaction.i = backStackName;
        fragmentTransaction.c();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Theme must be set before super.onCreate so that views pick it up.
        this.setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);

        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(
            R.attr.snackbarActionTextColor,
            typedValue,
            true);
        // Resolved once here so code that shows snackbars can use the theme's action colour
        // without resolving it again.
        this.snackbarActionColor = typedValue.data;

        this.setContentView(R.layout.preference_fragment_activity);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.S(toolbar);

        this.setTitle(R.string.nav_settings);
        ActionBar actionBar = this.N();
        actionBar.m(true);

        this.progressBar = findViewById(R.id.smooth_progress_bar);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragments.
        if (savedInstanceState == null)
        {
            MainPreferenceFragment mainFragment = new MainPreferenceFragment();

            FragmentManager supportFragmentManager = I();
            FragmentTransaction fragmentTransaction = (new BackStackRecord(supportFragmentManager));
            fragmentTransaction.h(
                R.id.content,
                mainFragment);
            fragmentTransaction.c();
        }

        FragmentManager supportFragmentManager = this.I();
        // Restores the settings title when Back returns to the main fragment, since nested screens
        // can change it.
        FragmentManager.e_2 onBackStackChangedListener = () ->
        {
            Fragment fragment = this.I().H(R.id.content);

            ActionBar supportActionBar =
                this.N();
            if ((supportActionBar != null) &&
                (fragment instanceof MainPreferenceFragment))
            {
                supportActionBar.r(R.string.nav_settings);
                supportActionBar.m(true);
            }
        };

        // The listener list is created lazily, so it may still be null here.
        if (supportFragmentManager.j == null)
        {
            supportFragmentManager.j = new ArrayList<>();
        }
        supportFragmentManager.j.add(onBackStackChangedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Up closes the whole activity instead of popping one nested screen.
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
