/*
 * Checks that the host creates the application singleton and that the package's launch intent
 * targets the splash activity, whose window then shows the app title.
 */
package com.welmero.software.successmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // The server starts before the device is prepared, as in every test class here.
        AppHost.startServer();
        AppHost.prepareDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void hostStartsTheApplicationThenTheLauncherWhichShowsTheSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The application Robolectric created must be the same object that
        // SMApplication.getInstance returns.
        assertSame(app, SMApplication.getInstance());

        // Resolved from the manifest's launcher entry, the same way a device launcher finds the
        // first screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SMSplash.class.getName(), launch.getComponent().getClassName());
        Activity splash = AppHost.launch(SMSplash.class, launch);
        assertTrue(AppHost.screen(splash).contains("Success Mate"));
    }
}
