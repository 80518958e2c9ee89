/*
 * Hosts the settings screens. On first creation it places SettingsFragment in R.id.content. When a
 * preference opens a nested screen, it swaps in a ReminderSettingsFragment rooted at that screen's
 * key and pushes the swap onto the back stack. A back stack listener restores the settings title
 * and up arrow whenever SettingsFragment is shown again. The activity also resolves the theme's
 * snackbar action colour, keeps the progress bar view, and offers helpers that show long snackbars
 * over the content area.
 */
package com.melsavo.renvovo.preference;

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
import app.settings.ReminderSettingsFragment;
import app.settings.SettingsFragment;
import app.display.ThemeHelper;

import java.util.ArrayList;

public class PreferenceFragmentActivity extends AppCompatActivity
    implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback
{
    public int snackbarActionColor;
    public SmoothProgressBar progressBar;

    /**
     * Shows a string resource as a long snackbar anchored to R.id.content; showMessage does the
     * same for literal text.
     */
    public void showMessageRes(int id)
    {
        Snackbar.make(
            this.findViewById(R.id.content),
            id,
            Snackbar.LENGTH_LONG).show();
    }

    public void showMessage(String text)
    {
        Snackbar.make(
            this.findViewById(R.id.content),
            text,
            Snackbar.LENGTH_LONG).show();
    }

    /**
     * Every nested screen opens as a ReminderSettingsFragment, whatever its key; returning true
     * tells the preference library the request was handled here.
     */
    @Override
    public boolean onPreferenceStartScreen(
        PreferenceFragmentCompat preferenceFragmentCompat,
        PreferenceScreen preferenceScreen)
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ReminderSettingsFragment();
        Bundle arguments = new Bundle();
        // PreferenceFragmentCompat reads this argument to choose which screen of its hierarchy to
        // show as the root, so the new fragment displays only the tapped screen.
        arguments.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.getKey());
        fragment.setArguments(arguments);
        // The screen key also serves as the fragment tag.
        fragmentTransaction.replace(R.id.content, fragment, preferenceScreen.getKey());

        // Put the transaction on the back stack under the screen key.
        String backStackName = preferenceScreen.getKey();
        // Back then pops to the previous screen.
        fragmentTransaction.addToBackStack(backStackName);
        fragmentTransaction.commit();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate so that inflated views and the attribute
        // lookup below use it.
        this.setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a reference is followed to its final value, so typedValue.data
        // holds the colour itself.
        this.getTheme().resolveAttribute(
            R.attr.snackbarActionTextColor,
            typedValue,
            true);
        this.snackbarActionColor = typedValue.data;

        this.setContentView(R.layout.preference_fragment_activity);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.setTitle(R.string.nav_settings);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        this.progressBar = findViewById(R.id.smooth_progress_bar);

        // After recreation the fragment manager restores its fragments, so adding SettingsFragment
        // again would stack a duplicate.
        if (savedInstanceState == null)
        {
            SettingsFragment mainFragment = new SettingsFragment();

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(
                R.id.content,
                mainFragment);
            fragmentTransaction.commit();
        }

        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // Runs on every back stack change, but resets the title and up arrow only when
        // SettingsFragment is on top again, for example after Back from a nested screen.
        FragmentManager.OnBackStackChangedListener onBackStackChangedListener = () ->
        {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content);

            ActionBar supportActionBar =
                this.getSupportActionBar();
            if ((supportActionBar != null) &&
                (fragment instanceof SettingsFragment))
            {
                supportActionBar.setTitle(R.string.nav_settings);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        };

        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow closes the whole activity instead of popping the back stack, so it leaves
        // settings even from a nested screen.
        if (id == android.R.id.home)
        {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
