/*
 * Adds a view-less DrawingNoteFragment under a fixed tag, with the intent extras as its arguments,
 * or an empty Bundle when there are none. After recreation the tag lookup finds the fragment the
 * manager restored, so a second one is never added.
 */
package com.melsavo.renvovo.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.widget.config.DrawingNoteFragment;

/**
 * Hosts the drawing fragment without a UI of its own. The intent extras are handed to it as
 * arguments.
 */
public class DrawingLauncherFragmentActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        DrawingNoteFragment fragment =
            (DrawingNoteFragment) fm.findFragmentByTag("DRAWING_LAUNCHER_FRAGMENT");
        if (null == fragment) {
            Bundle options = getIntent().getExtras();
            fragment = new DrawingNoteFragment();
            fragment.setArguments(null == options ? new Bundle() : options);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, "DRAWING_LAUNCHER_FRAGMENT");
            transaction.commit();
        }
    }
}
