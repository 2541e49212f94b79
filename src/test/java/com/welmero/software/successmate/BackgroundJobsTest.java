/*
 * Exercises what the app does outside its exam flow: the refresh service, push message handling,
 * the crash screen, the admin floating menu, screens with ads enabled and the Helpers calls. Each
 * test starts the loopback server and prepares the device, then moves simulated time through the
 * main looper shadow. nextTaskIn and byText are small lookups that the tests share. Before a
 * screen is launched, preferences saved through SuccessMateHelper supply the data it reads at
 * start, as sign-in would save it.
 */
package com.welmero.software.successmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.crash.config.CaocConfig;
import app.listeners.SuccessMateHelper;
import app.util.Helpers;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    /**
     * The main looper shadow, taken once per test instance, controls the simulated clock for every
     * delayed task below.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.prepareDevice();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private long nextTaskIn() {
        // Milliseconds from now until the earliest delayed task on the main looper; right after
        // the service is created this is 15000.
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    private static View byText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches views whose text contains the string, ignoring case, and takes the first match;
        // an IndexOutOfBoundsException here means no view had the text.
        return found.get(0);
    }

    @Test
    public void appStartStartsServiceAndMessagingAndInstallsCrashConfigThenServiceRefreshesEvery10s() {
        // App creation itself queues SMService, so it is the first started service before the test
        // builds its own instance.
        assertEquals(SMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(FirebaseMessaging.getInstance().autoInit);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
        CaocConfig config = CustomActivityOnCrash.config;
        assertSame(SMSplash.class, config.restartActivityClass);
        assertTrue(config.trackActivities && config.logErrorOnRestart && config.showErrorDetails);
        // Restart class and flags are configured, yet the crash handler stays disabled.
        assertFalse(config.enabled);

        // A separate instance is created so its handler can be inspected; the one the app started
        // is checked only by class name.
        ServiceController<SMService> controller = Robolectric.buildService(SMService.class).create();
        SMService service = controller.get();
        assertTrue(service.handler.hasCallbacks(SMService.refreshTask));
        // First refresh 15 s after create, then every 10 s: the gaps read 15000, 10000, 10000 as
        // the clock moves 15 s and then 10 s.
        assertEquals(15000, nextTaskIn());
        looper.idleFor(Duration.ofSeconds(15));
        assertEquals(10000, nextTaskIn());
        looper.idleFor(Duration.ofSeconds(10));
        assertEquals(10000, nextTaskIn());
        controller.destroy();
        // Destroying the service removes the pending refresh, so its handler holds no callback
        // afterwards.
        assertFalse(service.handler.hasCallbacks(SMService.refreshTask));
    }

    @Test
    public void pushMessagesPostTheirNotificationOrDataTitleAndUnreadableDataIsOnlyLogged() {
        SMMessagingService service = Robolectric.buildService(SMMessagingService.class).create().get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        // Notification fields go straight into notification 100 on channel "FPESM".
        service.onMessageReceived(new RemoteMessage("Exam day", "Bring a pencil", null));
        Notification n = shadowOf(nm).getNotification(100);
        assertEquals("FPESM", n.getChannelId());
        assertEquals("Exam day", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bring a pencil", n.extras.getString(Notification.EXTRA_TEXT));

        // With no notification fields, the JSON under "data" supplies the title and message; the
        // same id 100 means this notification replaces the first.
        service.onMessageReceived(new RemoteMessage(null, null, Map.of("data", "{\"title\":\"New test\",\"message\":\"Physics is up\","
                + "\"is_background\":false,\"image\":\"\",\"timestamp\":\"2024-01-01 10:00\",\"payload\":{}}")));
        n = shadowOf(nm).getNotification(100);
        assertEquals("New test", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Physics is up", n.extras.getString(Notification.EXTRA_TEXT));

        nm.cancelAll();
        ShadowLog.clear();
        // One payload lacks a message and the other is not JSON: neither posts anything, and each
        // logs one line containing "Exception: " under the service's tag, giving exactly 2.
        service.onMessageReceived(new RemoteMessage(null, null, Map.of("data", "{\"title\":\"No message\"}")));
        service.onMessageReceived(new RemoteMessage(null, null, Map.of("data", "not json")));
        assertEquals(0, shadowOf(nm).size());
        assertEquals(2, ShadowLog.getLogsForTag("SMMessagingService").stream()
                .filter(log -> log.msg.contains("Exception: ")).count());
    }

    @Test
    public void crashScreenShowsDetailsDialogCopiesThemAndRestartsTheSplash() {
        Intent intent = new Intent(app, DefaultErrorActivity.class)
                .putExtra(CustomActivityOnCrash.EXTRA_STACK_TRACE, "java.lang.IllegalStateException: boom");
        DefaultErrorActivity error = AppHost.launch(DefaultErrorActivity.class, intent);

        byText(error, "Error details").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String details = shadowOf(dialog).getMessage().toString();
        // The details end with the stack trace extra passed in the intent.
        assertTrue(details.endsWith("Stack trace:\n\njava.lang.IllegalStateException: boom"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's copy is handled through the looper, so it must idle before the
        // clipboard is read.
        looper.idle();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String noDate = "Current date: .*\n";  // the details are built anew, at the time of each call
        // With the date line removed by the regex, the shown and copied texts must otherwise match
        // exactly.
        assertEquals(details.replaceAll(noDate, ""), copied.replaceAll(noDate, ""));

        byText(error, "Restart app").performClick();
        // Restart starts the class set as restartActivityClass in the crash config.
        assertEquals(SMSplash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatingMenuOpensAndClosesByButtonCallOrOutsideTapAndLabelsFollowText() {
        new SuccessMateHelper(app).savePref("jsonLoginData", "{\"ExamCategory\":[]}"); // as saved by sign-in
        SMAdmin admin = AppHost.launch(SMAdmin.class, new Intent(app, SMAdmin.class));
        FloatingActionMenu menu = admin.findViewById(R.id.fb_menu);
        View menuButton = menu.getMenuButton();
        // While the menu is closed its labels are hidden, so screen leaves them out.
        assertFalse(AppHost.screen(menu).contains("Students"));

        menuButton.performClick();
        // Idling after each toggle runs whatever the menu posts, so isOpened reflects the finished
        // change.
        looper.idle();
        assertTrue(menu.isOpened());
        assertTrue(admin.findViewById(R.id.fb_students).isShown());
        assertTrue(AppHost.screen(menu).contains("FabLabel: Push Notification"));
        menuButton.performClick();
        looper.idle();
        assertFalse(menu.isOpened() || admin.findViewById(R.id.fb_students).isShown());
        // Once closed, every child is hidden and the dump is empty.
        assertEquals("", AppHost.screen(menu));

        menuButton.performClick();
        looper.idle();
        // Closing through the animated close(true) call also leaves the menu closed.
        menu.close(true);
        looper.idle();
        assertFalse(menu.isOpened());

        menuButton.performClick();
        looper.idle();
        long t = SystemClock.uptimeMillis();
        // A down at (2, 2) and an up 50 ms later, near the menu's corner and away from its
        // buttons, close the open menu.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        looper.idle();
        assertFalse(menu.isOpened());

        // The sound button toggles its label (AdminSoundToggle): Play Sound, then Stop Sound.
        admin.findViewById(R.id.fb_sound).performClick();
        admin.findViewById(R.id.fb_sound).performClick();
        // The menu is reopened because the labels of a closed menu never reach the dump.
        menuButton.performClick();
        looper.idle();
        assertTrue(AppHost.screen(menu).contains("FabLabel: Stop Sound"));
    }

    @Test
    public void withAdsEnabledEachScreenShowsItsAdViewAndStillWorks() {
        SuccessMateHelper helper = new SuccessMateHelper(app);
        // "T" turns the ads on; the other preferences and the score row fill what the three
        // screens read when they start.
        helper.savePref("EnableAdMob", "T");
        helper.savePref("FullNames", "Ade Bola Musa");
        helper.savePref("CosName", "SCIENCE");
        helper.savePref("SubjectsList", "Mathematics,Physics");
        helper.savePref("jsonRequestData", "{\"Scores\":[{\"RegNumber\":\"STU001\",\"Names\":\"Ade Bola\","
                + "\"CosName\":\"SCIENCE\",\"Image\":\"\",\"Tests\":\"1\",\"Avgs\":\"60\"}]}");
        // One saved test row gives the score board an entry to list.
        new app.listeners.DatabaseHelper(app).getWritableDatabase().execSQL("INSERT INTO TestsBank (Questions, Answers,"
                + " Options, Images, Scores, Percents, SubmitDate) VALUES ('q', 'A', 'B', '', 3, 60, '2024-01-01')");
        String[] titles = {"Dashboard", "Score Board", "Leader Board"};
        Activity screen = null;
        Class<?>[] screens = {SMStudentMenu.class, SMScoreBoard.class, SMLeadBoard.class};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass keeps launch's generic type checked for classes held as Class<?>.
            screen = AppHost.launch(screens[i].asSubclass(Activity.class), new Intent(app, screens[i]));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
            assertFalse(screen.isFinishing());
            // The index pairs each screen with its title, e.g. 1 gives "Success Mate - Score
            // Board".
            assertTrue(AppHost.screen(screen).contains("Success Mate - " + titles[i]));
        }
        // After the loop screen holds the last one launched, the leader board.
        assertNotNull(((SMLeadBoard) screen).interstitialAd);  // made and refreshed by SuccessMateHelper
    }

    @Test
    public void helpersTextCallsGiveWhatTheirCommentsSay() {
        assertEquals(11, Helpers.scaleOffset(7, 3, 2, 1));
        assertEquals(6, Helpers.textLengthPlus(null, 2));
        assertEquals("Q12 of 40", Helpers.buildMixedText(1, "Q", 12, " of ", 40));
        assertEquals("7-NEW!", Helpers.appendEnumName(new StringBuilder(), 7, "-", Thread.State.NEW, '!'));
        assertEquals("a[1]b", Helpers.concatObjectText("a", java.util.List.of(1), "b"));
        assertEquals("abcd", Helpers.buildTextFour(0, "a", "b", "c", "d"));
        Object o = new Object();
        StringBuilder sb = new StringBuilder();
        Helpers.appendClassIdentity(Object.class, sb, '@', o, "");
        // Object.toString is the class name, '@' and the hash code in hex, so the builder must
        // hold exactly that with an empty suffix.
        assertEquals(o.toString(), sb.toString());
        // Clearing first makes this call's line the first entry under TAG.
        ShadowLog.clear();
        Helpers.logVerbose("count=", 3, "TAG");
        assertEquals("count=3", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void helpersWriteAnInterfaceIntoARequestAndReadItBack() {
        Binder binder = new Binder();
        // The lambda implements asBinder; attaching it under its own descriptor makes the binder
        // hand back this local object to in-process readers.
        com.google.android.gms.dynamic.IObjectWrapper local = () -> binder;
        binder.attachInterface(local, com.google.android.gms.dynamic.IObjectWrapper.class.getName());
        int[] code = {0};
        Object[] got = {null};
        // Records the transaction code, checks that the interface token is "svc" (enforceInterface
        // throws otherwise) and reads the binder that was written.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) {
                code[0] = c;
                data.enforceInterface("svc");
                got[0] = data.readStrongBinder();
                return true;
            }
        };
        Helpers.writeInterface(new d.d.b.b.g.a.RZ(remote, "svc"), local, 7);
        // The code passed to writeInterface arrives as the transaction code, and the parcel
        // carries the binder behind the local interface.
        assertEquals(7, code[0]);
        assertSame(binder, got[0]);

        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder);
        parcel.setDataPosition(0);
        // In the same process the read finds the interface attached to the binder, so the very
        // same object comes back rather than a proxy.
        assertSame(local, Helpers.readInterface(parcel));
    }
}
