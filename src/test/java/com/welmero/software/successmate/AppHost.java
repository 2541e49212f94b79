/*
 * Sets up the Robolectric device and network that the app tests run against, and drives the app
 * from outside. startServer must run before the app makes any HTTP call, because it stores the
 * server and points the JVM proxy at its port; stopServer clears that field. waitFor is the shared
 * polling loop: next and opened use it to block until the app has started an activity, and tests
 * use it for replies that come back on other threads. screen and dump flatten the visible text
 * into lines, so assertions can match what a user would read.
 */
package com.welmero.software.successmate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ProcessorServer;

/**
 * What the device and the network give the app under Robolectric: the server stand-in on a
 * loopback port (the app's hosts reach it through the JVM's HTTP proxy setting), the storage
 * permission, known media, and starting each activity the app asks for.
 */
public final class AppHost {
    /**
     * Static, so all tests in the JVM share one server; each test's setup replaces it and teardown
     * stops it.
     */
    public static ProcessorServer server;

    public static void startServer() {
        // Port 0 lets the server take any free port, which port() then reports for the proxy
        // setting.
        server = ProcessorServer.start(0);
        // These properties are JVM-wide and stopServer leaves them set, so each startServer
        // overwrites them with the new port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    public static void stopServer() {
        if (server != null)
            server.stop();
        // Reset to null so that a second stopServer call does nothing.
        server = null;
    }

    public static void prepareDevice() {
        // Every data source reports a 1000 ms duration and no preparation delay, so media players
        // can prepare under the shadow without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, advancing its clock, until the condition holds; replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // A 15-second wall-clock limit; the looper clock is separate, so one wait can advance
        // simulated time much further.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // Each pass moves the main looper clock on by 100 ms and runs the tasks that fall due,
            // so the app's own timers also advance while the loop waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives other threads time to post their replies to the main
                // looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts and resumes the activity of the given intent, as the host would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next activity the app starts, then launches it. */
    public static Activity next() {
        // Peek leaves the intent queued; getNextStartedActivity then removes it, so each started
        // activity is consumed once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class is loaded by the name in the intent's component, so only explicit intents
            // work here; a missing class fails the test.
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and names it, without launching it. */
    public static String opened() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Short names in the app package start with a dot, e.g. ".SMStudentMenu".
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Types the reg number and PIN into the login screen and taps Sign In. */
    public static SMLogin signIn(SMLogin login, String reg, String pin) {
        login.regNumberField.setText(reg);
        login.pinField.setText(pin);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    /** The texts a person sees on the activity's window, one per line. */
    public static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /** The texts a person sees under the given view, one per line. */
    public static String screen(View v) {
        StringBuilder out = new StringBuilder();
        dump(v, out);
        return out.toString();
    }

    private static void dump(View v, StringBuilder out) {
        // isShown also checks every ancestor, so a hidden parent drops its whole subtree and the
        // recursion stops there.
        if (!v.isShown())
            return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A view with text gives "SimpleClassName: text"; an empty EditText gives "EditText:
            // [hint]" instead.
            if (t.getText().length() > 0)
                out.append(v.getClass().getSimpleName()).append(": ").append(t.getText()).append('\n');
            else if (v instanceof EditText && t.getHint() != null)
                out.append("EditText: [").append(t.getHint()).append("]\n");
        }
        // Children are visited in order after their parent, so the lines follow a depth-first walk
        // of the view tree.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), out);
    }
}
