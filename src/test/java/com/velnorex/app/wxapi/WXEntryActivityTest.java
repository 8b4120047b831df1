/*
 * Starts both callback Activities through their lifecycle. Checks that neither finishes on its own
 * and that each is declared exported, so other apps can start it.
 */
package com.velnorex.app.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void callbackScreensAreExportedAndStart() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertFalse(activity.isFinishing());
            PackageManager packageManager = activity.getPackageManager();
            // The exported flag comes from the package's declared Activity info, read with no
            // extra flags.
            assertTrue(packageManager.getActivityInfo(new ComponentName(activity, screen), 0).exported);
        }
    }
}
