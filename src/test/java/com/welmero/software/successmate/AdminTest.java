/*
 * Drives the admin side of the app under Robolectric, against local HTTP servers. setUp starts the
 * test server through AppHost, launches the splash, signs in as ADMIN and keeps the SMAdmin
 * screen, which opens with the populate sheet; tearDown stops the server. The helpers tap views in
 * the latest dialog or activity, wait for text or started intents, read spinner entries, and move
 * the main looper clock forward so delayed work runs. replying swaps in a server that gives one
 * fixed answer.
 */
package com.welmero.software.successmate;

import static com.welmero.software.successmate.AppHost.opened;
import static com.welmero.software.successmate.AppHost.signIn;
import static com.welmero.software.successmate.AppHost.next;
import static com.welmero.software.successmate.AppHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.SuccessMateHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // tall enough for the students list to lay out all three matches
public class AdminTest {
    /**
     * A helper over the application context, so it reads the same preferences the screens write.
     */
    private final SuccessMateHelper prefs = new SuccessMateHelper(RuntimeEnvironment.getApplication());
    private SMAdmin admin;

    @Before
    public void setUp() {
        // The server starts before the splash launches, because the splash asks for its settings
        // as soon as it is created.
        AppHost.startServer();
        AppHost.prepareDevice();
        AppHost.launch(SMSplash.class, new Intent());
        signIn((SMLogin) next(), "ADMIN", "2468");
        admin = (SMAdmin) next(); // empty bank: the populate sheet is open
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.screen(a).contains(text);
    }

    private static Intent started() {
        // Waits until a start is queued and then removes it, so each call consumes exactly one
        // started intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tap(Object in, int id) {
        (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id)).performClick();
    }

    private static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    private static String items(Dialog sheet, int id) {
        Spinner s = sheet.findViewById(id);
        StringBuilder out = new StringBuilder();
        // Every entry is followed by ';', so two years read "2020;2019;".
        for (int i = 0; i < s.getCount(); i++) out.append(s.getItemAtPosition(i)).append(';');
        return out.toString();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward, so tasks posted with delays up to that
        // time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Points the app's hosts at a server that gives every request the same reply. */
    private static HttpServer replying(String reply) throws IOException {
        // Port 0 lets the system pick a free port, and the "/" context receives every path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = reply.getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Tests that call this stop the server afterwards and restore the port, as the students
        // test does with AppHost's server port.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private String pref(String key) {
        return prefs.prefs.getString(key, "");
    }

    /** Yes on the populate sheet: every question, then the question file with its images. */
    private void loadBank() {
        tap(sheet(), R.id.btnYes);
        // Both are awaited so that later steps find the rows in the database and the image on
        // disk.
        waitFor(() -> shows(admin, "Questions Bank has been updated"));
        waitFor(() -> new File(prefs.getAppDirectory(), "q_math1.png").exists());
    }

    /** Opens the exam sheet and picks Mathematics (UTME, 2020) from the given source. */
    private Dialog examSheet(int source) {
        tap(admin, R.id.fb_subject);
        Dialog sheet = sheet();
        // The short idle lets the spinners fill before a position is chosen; position 2 is
        // Mathematics in the "English;Literature;Mathematics;Physics;" order checked below, and
        // source 0 is Local while 1 is Server.
        idle(200);
        ((Spinner) sheet.findViewById(R.id.spinSubject)).setSelection(2);
        ((Spinner) sheet.findViewById(R.id.spinSource)).setSelection(source);
        idle(200);
        return sheet;
    }

    @Test
    public void emptyBankAsksAndYesLoadsEveryQuestion() {
        Dialog sheet = sheet();
        loadBank();
        assertFalse(sheet.isShowing());
        // All 15 questions in the reply end up in QuestionsBank.
        assertEquals(15, admin.database.rawQueryToJson("Select QID from QuestionsBank").length());
    }

    @Test
    public void replyWithoutQuestionsShowsRetryAndTheSheetWorksAgain() throws Exception {
        // Every request now gets this text, so the update fails.
        HttpServer busy = replying("Server busy"); // a reply without "[{"
        tap(sheet(), R.id.btnYes);
        waitFor(() -> shows(admin, "Cannot update your Questions Bank. Please retry!"));
        busy.stop(0);
        assertFalse(admin.progressDialog.isShowing());

        tap(admin, R.id.fb_questions);
        tap(sheet(), R.id.btnNo);
        // Choosing No while the bank is empty leaves the admin screen for the login screen.
        assertEquals(".SMLogin", opened()); // the bank is still empty
        assertTrue(admin.isFinishing());
    }

    @Test
    public void examSheetListsTypesSubjectsYearsAndOpensReviewFromServerOrLocal() {
        loadBank();
        // With one of the two 2020 Mathematics rows deleted, the count of 2 below shows that the
        // Server source stored the questions again.
        admin.database.getWritableDatabase().execSQL("Delete from QuestionsBank where QID=4"); // of 3, 4
        Dialog sheet = examSheet(1);
        assertEquals("Unified Tertiary Matriculation Examination;Post-UTME Screening;", items(sheet, R.id.spinExam));
        assertEquals("English;Literature;Mathematics;Physics;", items(sheet, R.id.spinSubject));
        assertEquals("2020;2019;", items(sheet, R.id.spinYear));
        assertEquals("Local;Server;", items(sheet, R.id.spinSource));
        tap(sheet, R.id.btnContinue);
        assertEquals(".SMViewQuestions", opened());
        assertEquals(2, admin.database.rawQueryToJson("Select QID from QuestionsBank where Subject='Mathematics' and ExamYear='2020'").length());
        assertFalse(admin.progressDialog.isShowing());

        // This time the Local source is used, and choosing the second exam type reloads the years
        // to "2021;" after the idle.
        sheet = examSheet(0);
        ((Spinner) sheet.findViewById(R.id.spinExam)).setSelection(1);
        idle(200);
        assertEquals("2021;", items(sheet, R.id.spinYear));
        tap(sheet, R.id.btnContinue);
        // The chosen exam, year and subject are kept in preferences.
        assertEquals(".SMViewQuestions POST-UTME 2021 English", opened() + " " + pref("ExamType") + " " + pref("ExamYear") + " " + pref("SubjName"));
        assertTrue(admin.isFinishing());
    }

    @Test
    public void reviewShowsQuestionsInOrderWrapsSizesTextTimesAndGoesBack() {
        loadBank();
        prefs.savePref("ExamType", "UTME");
        prefs.savePref("ExamYear", "2020");
        prefs.savePref("SubjName", "Mathematics");
        SMViewQuestions v = AppHost.launch(SMViewQuestions.class, new Intent());
        // "01/2" is question 1 of 2, padded to two digits.
        assertEquals("01/2 Mathematics (UTME 2020)", v.questionNumber.getText() + " " + v.category.getText());
        assertTrue(shadowOf(v.question).getLastLoadDataWithBaseURL().data.contains("area of the circle"));
        assertEquals(R.id.rdoBlo + " " + View.VISIBLE, v.selectedLayoutId + " " + v.questionImage.getVisibility());
        v.next.performClick();
        assertTrue(shadowOf(v.question).getLastLoadDataWithBaseURL().data.contains("Simplify"));
        assertEquals(R.id.rdoAlo, v.selectedLayoutId);
        assertTrue(v.optB.getBackground() instanceof ColorDrawable);
        // Next on the last question wraps to the first, and prev on the first wraps back to the
        // last, with progress 2.
        v.next.performClick();
        assertEquals("01/2", v.questionNumber.getText().toString());
        v.prev.performClick();
        assertEquals("02/2 2", v.questionNumber.getText() + " " + v.progressBar.getProgress());

        v.slider.setProgress(8);
        // Slider position 8 is expected to give 24 sp, which is compared in pixels through
        // scaledDensity.
        assertEquals(24 * v.getResources().getDisplayMetrics().scaledDensity, v.questionText.getTextSize(), 0.01);
        // After three simulated seconds the countdown must show 09:5 followed by a digit, just
        // under ten minutes.
        idle(3000);
        assertTrue(v.txtTimer.getText().toString().matches("09:5\\d"));
        v.onBackPressed();
        assertEquals(".SMAdmin", opened());
        assertTrue(v.isFinishing());
    }

    @Test
    public void settingsShowLoginSettingsAndSaveRestartsAtSplashWithNewOnes() {
        tap(admin, R.id.fb_settings);
        SMAdminSettings s = (SMAdminSettings) next();
        // The form opens showing the current settings.
        assertEquals("2024/2025 5 10 24 Demo true false", String.join(" ", s.sessionInput.getText(), s.maxQuestionsInput.getText(),
                s.maxMinutesInput.getText(), s.carReloadHrInput.getText(), s.demoSubjectInput.getText())
                + " " + s.lockTokenCheck.isChecked() + " " + s.enableAdMobCheck.isChecked());
        // A value that is not a number is refused with the retry message, and the screen stays
        // open.
        s.maxMinutesInput.setText("ten");
        tap(s, R.id.btnSettings);
        waitFor(() -> shows(s, "Unable to complete your request. Please retry!"));
        assertFalse(s.isFinishing());

        s.maxMinutesInput.setText("12");
        tap(s, R.id.btnSettings);
        waitFor(s::isFinishing);
        // Saving clears the stored login data and restarts at the splash, which fetches the
        // settings again and picks up 12.
        assertEquals("", pref("jsonLoginData"));
        next(); // the splash
        waitFor(() -> pref("MaxMinutes").equals("12"));
    }

    private static SMStudentsList search(SMStudentsList list, String word) {
        // Typing alone never searches, because SearchTextWatcher only clears the list; the search
        // key sends the request.
        list.searchBox.setText(word);
        list.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return list;
    }

    @Test
    public void studentsSearchCallAndMenuResetsOrOpensPushForm() throws Exception {
        tap(admin, R.id.fb_students);
        SMStudentsList list = search((SMStudentsList) next(), "nobody");
        waitFor(() -> "Unable to locate search word(s). Try again.".equals(ShadowToast.getTextOfLatestToast()));
        search(list, "stu00");
        waitFor(() -> list.studentsList.getChildCount() == 3);
        View row = list.studentsList.getChildAt(1);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.FullName, R.id.RegNumber, R.id.PhoneNo, R.id.CosName})
            shown.append(((TextView) row.findViewById(id)).getText()).append(';');
        // Row 1 is the second match, STU002, with its fields in the form the row shows them.
        assertEquals("02 Adeyemi Funke;User ID: STU002;08052345678;Law;", shown.toString());
        row.findViewById(R.id.PhoneNo).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL + " tel:08052345678", call.getAction() + " " + call.getDataString());

        // Each pair is a row and a menu item. Items 0 and 1 send a request and show a toast, so
        // after the earlier not-found toast the count must reach 2 and then 3. Item 2 opens the
        // push form and is not waited on.
        for (int[] rowItem : new int[][]{{2, 0}, {0, 1}, {1, 2}}) { // STU003 device, STU001 password, STU002 push
            list.studentsList.getChildAt(rowItem[0]).performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(rowItem[1]);
            if (rowItem[1] < 2) waitFor(() -> ShadowToast.shownToastCount() == rowItem[1] + 2);
        }
        assertEquals("Request processed successfully!", ShadowToast.getTextOfLatestToast());
        Intent push = started();
        assertEquals(".SMPushMessage STU002", push.getComponent().getShortClassName() + " " + push.getStringExtra("RegNumber"));
        // Emptying the box makes the watcher drop the adapter.
        list.searchBox.setText("");
        assertNull(list.studentsList.getAdapter());
        // A match that lacks every field except RegNumber is reported as not found and leaves the
        // list empty.
        HttpServer odd = replying("{\"TheList\":[{\"RegNumber\":\"STU009\"}]}"); // a student lacking the other fields
        search(list, "stu009");
        waitFor(() -> "Unable to locate search word(s). Try again.".equals(ShadowToast.getTextOfLatestToast()));
        odd.stop(0);
        // Points the proxy back at AppHost's server for the sign-ins below.
        System.setProperty("http.proxyPort", String.valueOf(AppHost.server.port()));
        assertEquals(0, list.studentsList.getCount());

        // After the device reset STU003 can sign in, while STU001's reset password makes the old
        // one invalid.
        signIn(AppHost.launch(SMLogin.class, new Intent()), "STU003", "3456");
        assertEquals(".SMStudentMenu", opened());
        SMLogin login = signIn(AppHost.launch(SMLogin.class, new Intent()), "STU001", "1234");
        waitFor(() -> shows(login, "Invalid User ID or Password!"));
    }

    @Test
    public void pushNeedsTitleAndMessageStaysOnCannotAndReachesNotices() {
        tap(admin, R.id.fb_pushNotice);
        SMPushMessage push = (SMPushMessage) next();
        Dialog before = sheet();
        push.messageField.setText("Classes resume on Monday");
        tap(push, R.id.btnSend);
        // The latest dialog is unchanged, which shows that sending opened no new one, so a missing
        // title stops the send.
        assertSame(before, sheet()); // nothing sent

        // A title of only spaces gets past the first check but is answered with a toast that
        // starts with Cannot, and the screen stays open.
        push.titleField.setText("  ");
        tap(push, R.id.btnSend);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Cannot"));
        assertFalse(push.isFinishing());
        push.titleField.setText("Resumption");
        tap(push, R.id.btnSend);
        waitFor(push::isFinishing);
        assertEquals("Notification sent successfully!", ShadowToast.getTextOfLatestToast());

        signIn(AppHost.launch(SMLogin.class, new Intent()), "STU001", "1234");
        // The notice sent above reaches a student through the info button on the screen shown
        // after sign-in.
        tap(next(), R.id.info);
        assertTrue(started().getStringExtra("Message").contains("Resumption"));
    }

    @Test
    public void soundShareReloginAndBackAsksBeforeLogin() {
        View sound = admin.findViewById(R.id.fb_sound);
        sound.performClick();
        // Each tap flips the isSound preference, the button's description and the player.
        assertEquals("T Stop Sound true", pref("isSound") + " " + sound.getContentDescription() + " " + admin.soundPlayer.isPlaying());
        sound.performClick();
        assertEquals("F Play Sound false", pref("isSound") + " " + sound.getContentDescription() + " " + admin.soundPlayer.isPlaying());

        tap(admin, R.id.fb_share);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        admin.onBackPressed();
        Dialog sheet = sheet();
        // No keeps the admin screen open; Yes, below, signs out to the login screen.
        tap(sheet, R.id.btnNo);
        assertFalse(sheet.isShowing() || admin.isFinishing());
        admin.onBackPressed();
        tap(sheet(), R.id.btnYes);
        assertEquals(".SMLogin", opened());
        assertTrue(admin.isFinishing());

        // A fresh admin screen is needed, since the first one has finished.
        ActivityController<SMAdmin> again = Robolectric.buildActivity(SMAdmin.class, new Intent()).setup();
        admin = again.get();
        tap(admin, R.id.fb_relogin);
        assertEquals(".SMSplash", opened());
        assertEquals("", pref("jsonLoginData"));
        assertTrue(admin.isFinishing());
        // Running the rest of the lifecycle releases the sound player, which ends in the END
        // state.
        again.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(admin.soundPlayer).getState());
    }
}
