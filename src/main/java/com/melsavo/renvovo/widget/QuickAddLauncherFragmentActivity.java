/*
 * Hosts the quick-add dialog for the widget's combined add button and gives the dialog the
 * launching intent's extras as its arguments.
 */
package com.melsavo.renvovo.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.widget.config.QuickAddDialog;

/**
 * QuickAddLauncherFragmentActivity will be the launch activity when the home screen widget is clicked
 */
public class QuickAddLauncherFragmentActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up the tag first stops a second dialog from being shown when the activity is
        // recreated and the fragment manager restores the first one.
        QuickAddDialog fragment = (QuickAddDialog)fragmentManager.findFragmentByTag("QUICK_ADD_DIALOG_FRAGMENT");

        if (fragment == null)
        {
            Intent intent = getIntent();
            Bundle args = intent.getExtras();

            fragment = new QuickAddDialog();

            // An empty bundle keeps the dialog's arguments non-null when the intent has no extras.
            if (args == null)
            {
                fragment.setArguments(new Bundle());
            }
            else
            {
                fragment.setArguments(args);
            }

            fragment.show(fragmentManager, "QUICK_ADD_DIALOG_FRAGMENT");
        }
    }
}
