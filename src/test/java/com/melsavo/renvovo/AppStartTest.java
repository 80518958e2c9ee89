/*
 * Robolectric boots the application from the manifest; the test checks that the package name and
 * the app_name string resource come back as expected, so a wrong manifest or a wrong resource set
 * fails here first.
 */
package com.melsavo.renvovo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xuxu.wdsbiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.melsavo.renvovo", app.getPackageName());
        assertEquals("RenvoVo", app.getString(R.string.app_name));
    }
}
