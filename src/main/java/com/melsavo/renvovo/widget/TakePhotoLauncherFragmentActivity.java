package com.melsavo.renvovo.widget;

import android.os.Bundle;

import f.b.k.m_2;
import f.n.d.b0;
import f.n.d.r;

import app.widget.config.PhotoNoteCaptureFragment;

/**
 * Hosts the photo-capture fragment without a UI of its own. The intent extras are handed to it as
 * arguments.
 */
public class TakePhotoLauncherFragmentActivity extends m_2
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        r fm = I();
        PhotoNoteCaptureFragment fragment =
            (PhotoNoteCaptureFragment) fm.I("TAKE_PHOTO_LAUNCHER_FRAGMENT");
        // After recreation, the fragment is already restored under its tag and is not added again.
        if (null == fragment) {
            Bundle options = getIntent().getExtras();
            fragment = new PhotoNoteCaptureFragment();
            if (null == options) {
                fragment.h2(new Bundle());
            }
            else {
                fragment.h2(options);
            }
            b0 transaction = new f.n.d.a(fm);
            transaction.f(0, fragment, "TAKE_PHOTO_LAUNCHER_FRAGMENT", 1);
            transaction.c();
        }
    }
}
