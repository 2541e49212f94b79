/*
 * Drives the login activity under Robolectric against the local HTTP server that AppHost starts
 * before each test and stops after it. setUp first runs the real splash, so the settings and
 * carousel images already exist, and waits until the splash has queued the next activity. Each
 * test gets its login screen through login(). It checks results in three places: the shared
 * preferences read through SuccessMateHelper, the activity started next, and the login footer
 * text. Some tests stop the server partway through to prove that a path sends no request, or to
 * force a network failure.
 */
package com.welmero.software.successmate;

import static com.welmero.software.successmate.AppHost.screen;
import static com.welmero.software.successmate.AppHost.opened;
import static com.welmero.software.successmate.AppHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.listeners.SuccessMateHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in against the server stand-in, and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    /**
     * Opens the same preferences the activities write; pref() reads them through its prefs field.
     */
    private SuccessMateHelper helper;

    @Before
    public void setUp() {
        // The server must be running before the splash launches, because the splash fetches its
        // settings and carousel on start.
        AppHost.startServer();
        AppHost.prepareDevice();
        app = RuntimeEnvironment.getApplication();
        helper = new SuccessMateHelper(app);
        // The real splash saves the settings and unpacks the carousel, then starts the login screen.
        AppHost.launch(SMSplash.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Waits until the splash has queued its next activity, so the first login() call finds it
        // pending instead of launching a second login.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * The first call after setUp turns the pending start from the splash into the activity, and
     * the cast assumes that start is SMLogin. Any later call in the same test finds nothing
     * pending and launches a fresh SMLogin, which reads whatever preferences the test has saved by
     * then.
     */
    private SMLogin login() {
        Intent pending = shadowOf(app).peekNextStartedActivity();
        return pending != null ? (SMLogin) AppHost.next() : AppHost.launch(SMLogin.class, new Intent(app, SMLogin.class));
    }

    private String pref(String key) {
        // Missing keys come back as "", so the isEmpty checks and the string comparisons below
        // never meet null.
        return helper.prefs.getString(key, "");
    }

    @Test
    public void studentSignInSendsAuthStoresTheReplyAndOpensTheDashboard() throws Exception {
        SMLogin login = login();
        // FBToken is compared with this stored token later, so the test waits for the token before
        // signing in.
        AppHost.waitFor(() -> !pref("FCMToken").isEmpty());
        // Record what the app sends, passing each request on to the server stand-in.
        StringBuffer sent = new StringBuffer();
        // Port 0 lets the system pick a free loopback port, which is read back when the proxy is
        // pointed at the recorder.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Because the app reaches this server as an HTTP proxy, the request URI arrives absolute,
        // and new URL can use it as it stands. The body is decoded only for the record. The raw
        // bytes are forwarded unchanged through a proxy on the server's port, and the reply is
        // copied back.
        recorder.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            sent.append(URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(ex.getRequestURI().toString()).openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", AppHost.server.port())));
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body); }
            byte[] reply;
            try (InputStream in = c.getInputStream()) { reply = in.readAllBytes(); }
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        recorder.start();
        // Pointing http.proxyPort at the recorder routes the app's next requests through it
        // instead of straight to the server.
        System.setProperty("http.proxyPort", String.valueOf(recorder.getAddress().getPort()));
        signIn(login, "STU001", "1234");
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        recorder.stop(0);
        // Restores the server's port as the proxy once sign-in has moved on, so later requests
        // skip the stopped recorder.
        System.setProperty("http.proxyPort", String.valueOf(AppHost.server.port()));

        // Wrapping the decoded body in "&" lets each check match a whole key=value pair, even at
        // the start or end. For example, "reqID=AUTH&PIN=1234" becomes "&reqID=AUTH&PIN=1234&". In
        // the UUID pattern, (?s) lets "." cross any newline, and the class takes exactly 36 hex
        // digits and dashes.
        String s = "&" + sent + "&";
        assertTrue(s, s.contains("&reqID=AUTH&") && s.contains("&RegNumber=STU001&") && s.contains("&PIN=1234&")
                && s.contains("&FBToken=" + pref("FCMToken") + "&") && s.matches("(?s).*&UUID=[0-9a-f-]{36}&.*"));
        assertTrue(pref("jsonLoginData").contains("\"Biodata\":[{"));
        // All stored fields are joined into one string, so a failure shows every value at once.
        assertEquals("STU001 1234|Okafor Chinedu Emeka|Medicine and Surgery|stu001.png|SCIENCE|Mathematics,Physics",
                pref("RegNumber") + " " + pref("PIN") + "|" + pref("FullNames") + "|" + pref("CosName") + "|"
                        + pref("ImgName") + "|" + pref("Category") + "|" + pref("SubjectsList"));
        assertEquals(helper.getAppDirectory() + "/STU001.zip", pref("QuestionFile"));
        assertEquals("http://app-server.example/SuccessMate/data/STU001.zip", pref("QuestionFileUrl"));
        Activity menu = AppHost.next();
        // Login finishes itself once the dashboard starts, so back does not return to it.
        assertTrue(menu instanceof SMStudentMenu && login.isFinishing());
        // The dashboard shortens the stored name to the first names plus the initial of the last
        // one.
        assertTrue(screen(menu).contains("Okafor Chinedu E.\n") && screen(menu).contains("Medicine and Surgery"));
    }

    @Test
    public void adminOpensTheAdminScreenAndDemoInAnyCaseOpensDemoModeWithoutARequest() {
        signIn(login(), "ADMIN", "2468");
        assertTrue(AppHost.next() instanceof SMAdmin);

        // With the server down, the demo check below proves that demo sign-in sends nothing.
        AppHost.stopServer(); // a request would now fail
        SMLogin login = login();
        // The mixed-case PIN shows that the demo credentials match regardless of case.
        signIn(login, "SUCCESS", "dEmO");
        assertEquals(" Connecting...", login.footerView.getText().toString()); // no "Connecting to server..."
        assertTrue(AppHost.next() instanceof SMStudentMenu);
        assertEquals("DEMO", pref("Category"));
    }

    @Test
    public void refusalsShowTheServersTextAndTheDeviceRuleHoldsUntilTheDeviceIsReset() {
        SMLogin login = login();
        // A blank ID or a blank PIN leaves the footer at its ready text, so neither attempt
        // reaches the network.
        signIn(login, "", "1234");
        signIn(login, "STU001", "");
        assertEquals("  Ready...", login.footerView.getText().toString());

        signIn(login, "STU001", "9999");
        AppHost.waitFor(() -> screen(login).contains("Invalid User ID or Password!"));
        assertEquals(" Unable to login to your account!", login.footerView.getText().toString());
        signIn(login, "STU003", "3456"); // bound to another device while TokenCheck is T
        AppHost.waitFor(() -> screen(login).contains("already in use on another device"));

        AppHost.stopServer();
        signIn(login, "STU001", "1234");
        AppHost.waitFor(() -> screen(login).contains("Unable to establish server connection due to network failure"));
        assertEquals("  Unable to establish server connection. Please retry!", login.footerView.getText().toString());

        // The server is restarted before the device binding is cleared, because the reset goes to
        // the same processor URL.
        AppHost.startServer();
        // The one-element array gives the callback a slot it can write, since a lambda cannot
        // assign a local variable.
        String[] reply = new String[1];
        com.koushikdutta.ion.Ion.with(app).load(helper.processorUrl)
                .setBodyParameters(Map.of("reqID", List.of("RESET_DEVICEID"), "RegNumber", List.of("STU003")))
                .asString().setCallback((e, r) -> reply[0] = (String) r);
        AppHost.waitFor(() -> reply[0] != null);
        // After the reset, the same credentials that were refused above now open the dashboard.
        signIn(login, "STU003", "3456");
        assertEquals(".SMStudentMenu", opened());
    }

    @Test
    public void offlineSignInPrefillsFromTheCacheAndOpensTheNextScreenWithoutARequest() {
        // An online sign-in first caches the ID and PIN. Only after that does RunOffline make the
        // login screen offer offline mode.
        signIn(login(), "STU001", "1234");
        opened();
        helper.savePref("RunOffline", "T");

        SMLogin login = login();
        assertEquals("STU001 1234", login.regNumberField.getText() + " " + login.pinField.getText());
        assertEquals(View.VISIBLE, login.findViewById(R.id.chkRunOffline).getVisibility());
        // Ticking the checkbox before signing in takes the offline path, and the footer check
        // below shows nothing was sent.
        login.findViewById(R.id.chkRunOffline).performClick();
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals(".SMStudentMenu", opened());
        assertEquals("  Ready...", login.footerView.getText().toString()); // nothing sent
    }

    @Test
    public void aboutAndHelpOpenTheInfoScreenWithTheirTitlesAndTexts() {
        SMLogin login = login();
        // The info icon opens About and btnHelp opens Help. Both open the same info screen, told
        // apart by title and by the HTML given to its WebView.
        login.findViewById(R.id.info).performClick();
        Activity about = AppHost.next();
        assertTrue(screen(about).contains("TextView: ABOUT\n"));
        assertTrue(shadowOf((WebView) about.findViewById(R.id.message)).getLastLoadData().data.contains("Licensed to:"));

        login.findViewById(R.id.btnHelp).performClick();
        Activity help = AppHost.next();
        assertTrue(screen(help).contains("TextView: LOGIN\n"));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.message)).getLastLoadData().data.contains("For app demo"));
    }

    @Test
    public void updateNoticeShowsForAnotherVersionAndDownloadClearsPrefsOpensTheStoreAndCloses() {
        // ForceAppUpdate set to T raises no notice while AppVerCode matches the version the app
        // runs.
        helper.savePref("ForceAppUpdate", "T");
        login();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // version 18 is current

        // A stored AppVerCode that differs from the running version makes the next login screen
        // show the update dialog.
        helper.savePref("AppVerCode", "17");
        SMLogin login = login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Your current Success Mate version is 17."));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(login::isFinishing);
        // getAll() is passed as the message, so a failure lists which preferences survived the
        // download button.
        assertTrue(helper.prefs.getAll().toString(), helper.prefs.getAll().isEmpty());
        // getNextStartedActivity consumes the store intent, which the positive button started
        // after clearing the preferences.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.welmero.software.successmate",
                store.getAction() + " " + store.getData());
    }

    @Test
    public void carouselShowsTheSplashsImagesFromTheAppDirectoryInTurn() {
        // Child 0 of the carousel frame is the image view that shows the current page.
        ImageView page = (ImageView) ((FrameLayout) login().carousel).getChildAt(0);
        assertNotNull(page.getDrawable()); // carousel1.png, unpacked by the splash
        // Each page is the file of its own name: without carousel2.png the second page is empty.
        assertTrue(new File(helper.getAppDirectory(), "carousel2.png").delete());
        // Each 3.5 s advance of the main looper clock moves the carousel one page. The first
        // advance lands on page two, whose file is gone, so it shows nothing. The second lands on
        // page three, which still has its file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(page.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNotNull(page.getDrawable());

        // An empty Carousel array in the cached splash reply leaves a freshly launched login with
        // no image on its first page.
        helper.savePref("jsonSplashData", "{\"Carousel\":[]}"); // no carousel images: no pages
        assertNull(((ImageView) ((FrameLayout) login().carousel).getChildAt(0)).getDrawable());
    }
}
