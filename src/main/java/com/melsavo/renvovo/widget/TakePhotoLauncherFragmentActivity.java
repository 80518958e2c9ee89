/*
 * Hosts a PhotoNoteCaptureFragment that is added without a container. The launching intent's
 * extras become the fragment's arguments, or an empty bundle when there are none. The fragment is
 * looked up by tag first, so after recreation the restored instance is reused instead of a second
 * one being added.
 */
package com.melsavo.renvovo.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.widget.config.PhotoNoteCaptureFragment;

public class TakePhotoLauncherFragmentActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        PhotoNoteCaptureFragment fragment =
            (PhotoNoteCaptureFragment) fm.findFragmentByTag("TAKE_PHOTO_LAUNCHER_FRAGMENT");
        if (null == fragment) {
            Bundle options = getIntent().getExtras();
            fragment = new PhotoNoteCaptureFragment();
            if (null == options) {
                fragment.setArguments(new Bundle());
            }
            else {
                fragment.setArguments(options);
            }
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, "TAKE_PHOTO_LAUNCHER_FRAGMENT");
            transaction.commit();
        }
    }
}
