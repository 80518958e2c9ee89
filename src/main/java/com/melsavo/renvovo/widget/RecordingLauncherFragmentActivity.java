/*
 * Starts RecordingFragment as a fragment with no view, added by tag only, and gives it the
 * intent's extras (label, date, widget id and type from the provider) as its arguments. The
 * activity sets no layout of its own.
 */
package com.melsavo.renvovo.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.widget.config.RecordingFragment;

/**
 * RecordingLauncherFragmentActivity will be the launch activity when the home screen widget is clicked
 */
public class RecordingLauncherFragmentActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup keeps the restored fragment after recreation instead of adding a
        // duplicate.
        RecordingFragment fragment = (RecordingFragment)fragmentManager.findFragmentByTag("RECORDING_LAUNCHER_FRAGMENT");

        if (fragment == null)
        {
            Intent intent = getIntent();
            Bundle args = intent.getExtras();

            if (args == null)
            {
                fragment = new RecordingFragment();
                fragment.setArguments(new Bundle());
            }
            else
            {
                fragment = new RecordingFragment();
                fragment.setArguments(args);
            }

            // Adding by tag without a container id attaches the fragment without placing any view
            // in this activity.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(fragment, "RECORDING_LAUNCHER_FRAGMENT");
            fragmentTransaction.commit();
        }
    }
}
