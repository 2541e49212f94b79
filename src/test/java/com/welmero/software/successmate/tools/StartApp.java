/*
 * Drives one start-up run under Robolectric with native graphics, so views really draw. AppHost
 * starts the server and prepares the device. The launcher activity that the package manager names
 * for this package is started, and AppHost.next() gives the activity it moves on to. The text of
 * both screens is printed. Then the second screen's decor view is drawn into a bitmap, written as
 * a PNG under target, and the server is stopped.
 */
package com.welmero.software.successmate.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welmero.software.successmate.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: the server stand-in on a loopback port, then the manifest's
 * launcher, which goes on to the login screen. Prints what each screen shows and writes a
 * screenshot of the last. Not part of the test suite; run it with: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost.prepareDevice();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName loads the launcher component's class by name; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Activity splash = AppHost.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        print(splash);
        Activity login = AppHost.next();
        print(login);

        View root = login.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a view that was never laid out
        // (width or height 0) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        AppHost.stopServer();
    }

    private static void print(Activity activity) {
        System.out.print("== " + activity.getClass().getName() + "\n" + AppHost.screen(activity));
    }
}
