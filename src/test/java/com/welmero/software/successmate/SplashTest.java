/*
 * Checks the splash activity that fetches settings and a carousel archive before handing over to
 * login. It covers a reachable server, an unreachable one, a failing archive download, a refused
 * storage permission, and a network that comes back. Each test starts the AppHost server. tearDown
 * restores the default ProxySelector, which one test replaces, and then stops the server. Tests
 * read the "SuccessMate" preferences file and the app directory that the splash writes to, and
 * follow the flow through the next started activity and the visible screen text.
 */
package com.welmero.software.successmate;

import static com.welmero.software.successmate.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.listeners.SuccessMateHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Both the unreachable-server case and the failed-download case show a snackbar containing
     * this text.
     */
    private static final String ERROR = "Unable to establish server connection";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("SuccessMate", 0);
    /**
     * Captured when the test instance is built, before any test swaps the default, so tearDown can
     * put the original back.
     */
    private final ProxySelector proxies = ProxySelector.getDefault();

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(proxies);
        AppHost.stopServer();
    }

    /** The launcher as the host starts it, the storage permission granted. */
    private SMSplash splash() {
        // prepareDevice runs before launch, and the intent is the package's launch intent, so the
        // splash starts as it would from the launcher.
        AppHost.prepareDevice();
        return AppHost.launch(SMSplash.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Looks for views whose text contains the label. Asserting exactly one match makes an
     * ambiguous label fail the test rather than click the wrong view.
     */
    private static void click(Activity a, String label) {
        View content = a.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
    }

    /**
     * Sets the shadow's active Wi-Fi network to connected or disconnected, then sends
     * CONNECTIVITY_ACTION. It idles the main looper so registered receivers run before the method
     * returns.
     */
    private void network(boolean up) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reachableServerSavesTheSettingsUnpacksTheCarouselAndOpensLoginShowingIt() throws Exception {
        SMSplash splash = splash();
        Activity login = AppHost.next();
        assertTrue(splash.isFinishing());
        assertTrue(login instanceof SMLogin);

        JSONObject reply = new JSONObject(prefs.getString("jsonSplashData", "{}"));
        assertEquals("carousel1.png", reply.getJSONArray("Carousel").getJSONObject(0).getString("Image"));
        JSONObject settings = reply.getJSONArray("Settings").getJSONObject(0);
        // The settings object has 12 keys, and the loop requires each one to be stored in the
        // preferences under its own name with the same string value.
        assertEquals(12, settings.length());
        for (java.util.Iterator<String> k = settings.keys(); k.hasNext(); ) {
            String key = k.next();
            assertEquals(key, settings.getString(key), prefs.getString(key, null));
        }
        assertEquals("5", prefs.getString("MaxQuestions", null));
        assertEquals("18", prefs.getString("AppVerCode", null));
        assertEquals("F", prefs.getString("ForceAppUpdate", null));

        String dir = new SuccessMateHelper(app).getAppDirectory();
        // A nonzero length for each file shows that the archive was downloaded and that all three
        // images were extracted beside it.
        for (String image : new String[]{"Carousel.zip", "carousel1.png", "carousel2.png", "carousel3.png"})
            assertTrue(image, new File(dir, image).length() > 0);
        ImageView page = (ImageView) ((ViewGroup) login.findViewById(R.id.carouselView)).getChildAt(0);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
        // A BitmapDrawable with a real intrinsic width shows that the page was decoded from the
        // extracted file.
        assertEquals(320, page.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void unreachableServerShowsAStayingSnackbarWhoseSkipClosesTheSplash() throws Exception {
        AppHost.stopServer();
        SMSplash splash = splash();
        AppHost.waitFor(() -> screen(splash).contains(ERROR));
        // Ten seconds of looper time pass with the snackbar still shown, so it stays until the
        // user acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen(splash).contains("Unable to connect to server!"));
        assertTrue(screen(splash).contains(ERROR));
        assertFalse(splash.isFinishing());

        click(splash, "SKIP");
        assertTrue(splash.isFinishing());
        assertFalse(screen(splash).contains(ERROR));
        // A network coming back after the user left does not reopen the app.
        AppHost.startServer();
        network(true);
        // Thirty rounds of a 100 ms real sleep plus 500 ms of looper time give any reply up to
        // about 3 s of real time to arrive and be handled. The final check can then show that
        // nothing was started.
        for (int i = 0; i < 30; i++) { // replies come in real time
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void carouselDownloadThatFailsShowsTheSameSnackbarWhoseExitClosesTheSplash() {
        // The settings come from the stand-in; the zip's host refuses the connection.
        int port = AppHost.server.port();
        // Requests whose path ends in .zip are sent through a proxy on loopback port 1, which
        // refuses the connection. Everything else goes through the server's port, so the settings
        // arrive and only the archive fails.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", uri.getPath().endsWith(".zip") ? 1 : port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        SMSplash splash = splash();
        AppHost.waitFor(() -> screen(splash).contains(ERROR));
        assertEquals("5", prefs.getString("MaxQuestions", null));
        // After the failed download, no archive file remains at the carousel path.
        assertFalse(new File(splash.utils.carouselPath).exists());

        click(splash, "EXIT");
        assertTrue(splash.isFinishing());
        assertFalse(screen(splash).contains(ERROR));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void refusedStoragePermissionAsksForSettingsOrQuitsWithoutFetching() {
        // With a null intent, the storage permission request is recorded on the shadow, and the
        // grant result is delivered by hand below.
        SMSplash splash = AppHost.launch(SMSplash.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Consumes the prompt activity so that the later getNextStartedActivity sees only what the
        // Settings button starts.
        shadowOf((Application) app).getNextStartedActivity(); // the host's permission prompt
        // Calling the callback directly with PERMISSION_DENIED stands in for the user refusing.
        splash.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Button settings = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Settings", settings.getText().toString());
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());

        // A second splash instance receives the same refusal, so the Quit button can be checked
        // separately from Settings. It reuses the request code from the first splash.
        SMSplash other = AppHost.launch(SMSplash.class, null);
        shadowOf((Application) app).getNextStartedActivity();
        other.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        // Quitting after a refusal leaves no app directory and no saved splash reply, so nothing
        // was fetched.
        assertFalse(new File(other.utils.getAppDirectory()).exists());
        assertNull(prefs.getString("jsonSplashData", null));
    }

    @Test
    public void manifestReceiverTellsTheSplashWhichFetchesAgainWhenTheNetworkReturns() {
        // The server is stopped first, so the splash is still showing its error when the network
        // events arrive.
        AppHost.stopServer();
        SMSplash splash = splash();
        AppHost.waitFor(() -> screen(splash).contains(ERROR));
        SuccessMateHelper helper = new SuccessMateHelper(app);

        network(false);
        // Both checks read the state left by the disconnected broadcast, and the error stays on
        // screen.
        assertFalse(SMConnReceiver.isConnected());
        assertFalse(helper.checkNetwork(false));
        assertTrue(screen(splash).contains(ERROR));

        AppHost.startServer();
        // With the server back, the connected broadcast makes the splash fetch again. The error
        // clears, login opens, and the settings are saved.
        network(true);
        assertTrue(helper.checkNetwork(false));
        assertFalse(screen(splash).contains(ERROR));
        assertTrue(AppHost.next() instanceof SMLogin);
        assertEquals("5", prefs.getString("MaxQuestions", null));
    }
}
