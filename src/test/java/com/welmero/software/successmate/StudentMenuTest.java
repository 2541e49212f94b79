/*
 * Exercises the student dashboard and the screens it opens: the question bank prompt, demo mode,
 * subject choice, score and leader boards, notices, sound, share, back handling and error
 * reporting. signIn reaches the dashboard through the real splash and login, sending AUTH to the
 * local server. relaunch opens the dashboard again from the preferences and tables already in
 * place. State is seeded and read through SuccessMateHelper preferences and the DatabaseHelper
 * tables QuestionsBank and TestsBank. Dialogs are driven through ShadowDialog.getLatestDialog, so
 * message() and tap() always act on the dialog shown last.
 */
package com.welmero.software.successmate;

import static com.welmero.software.successmate.AppHost.screen;
import static com.welmero.software.successmate.AppHost.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import app.listeners.DatabaseHelper;
import app.listeners.SuccessMateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudentMenuTest {
    private Application app;
    /**
     * Holds the helper rather than the preferences object; the preferences are read through its
     * prefs field.
     */
    private SuccessMateHelper prefs;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.prepareDevice();
        app = RuntimeEnvironment.getApplication();
        prefs = new SuccessMateHelper(app);
        db = new DatabaseHelper(app);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** Splash, sign-in on SMLogin (AUTH to the stand-in), then the dashboard. */
    private SMStudentMenu signIn(String reg, String pin) {
        AppHost.launch(SMSplash.class, new Intent(app, SMSplash.class));
        SMLogin login = (SMLogin) AppHost.next();
        AppHost.signIn(login, reg, pin);
        return (SMStudentMenu) AppHost.next();
    }

    /**
     * Starts a new dashboard with no sign-in, so it shows whatever the preferences and tables
     * currently hold.
     */
    private SMStudentMenu relaunch() {
        return AppHost.launch(SMStudentMenu.class, new Intent(app, SMStudentMenu.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** A bitmap drawn through the rounded frame (the legacy canvas records its paths). */
    private static boolean rounded(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getDescription().contains("Path");
    }

    private String pref(String key) {
        return prefs.prefs.getString(key, "");
    }

    private String sound(SMStudentMenu m) {
        return m.soundFab.getContentDescription() + " " + pref("isSound") + " " + m.player.isPlaying();
    }

    /**
     * Counts rows by the length of the query result. A non-empty where must begin with a space, as
     * in " WHERE Subject = 'Demo'".
     */
    private int rows(String where) {
        return db.rawQueryToJson("SELECT * FROM QuestionsBank" + where).length();
    }

    private void saveTests(String scores) {
        // The argument is a raw SQL VALUES list filling only Scores. For example, "(3), (5)"
        // inserts two tests.
        db.getWritableDatabase().execSQL("INSERT INTO TestsBank (Scores) VALUES " + scores);
    }

    private SMStudentMenu fillBank(SMStudentMenu menu) {
        // Assumes the latest dialog is the bank-population prompt, then waits for the confirmation
        // text the dashboard shows once the rows are saved.
        tap(R.id.btnYes);
        AppHost.waitFor(() -> screen(menu).contains("Questions Bank has been updated..."));
        return menu;
    }

    @Test
    public void dashboardShowsTheStudentTheirTestsAndThePassportInTheRoundedFrame() {
        SMStudentMenu menu = signIn("STU001", "1234");
        // A fresh sign-in shows 0 tests because TestsBank is still empty.
        assertTrue(screen(menu).contains("Okafor Chinedu E.\nTextView: Medicine and Surgery\nTextView: 0\nTests"));
        AppHost.waitFor(() -> rounded(menu.photo));

        saveTests("(3), (5)");
        SMStudentMenu again = relaunch();
        assertEquals("2\nTests", text(again, R.id.txtTests));
        // Scores 3 and 5 give two tests with an average of (3 + 5) / 2 = 4. The pattern accepts
        // "4" or "4.0".
        assertTrue(text(again, R.id.txtScores).matches("4(\\.0)?\nAverage Score"));
        assertTrue(rounded(again.photo));
    }

    @Test
    public void yesPopulatesTheBankFromTheServerAndUnzipsTheQuestionFile() {
        SMStudentMenu menu = signIn("STU001", "1234");
        assertTrue(message().startsWith("Success Mate Questions Bank is about to be populated"));
        fillBank(menu);
        assertEquals(8, rows(""));
        File dir = new File(prefs.getAppDirectory());
        // The question images appear after the bank message, so the test waits for them
        // separately.
        AppHost.waitFor(() -> new File(dir, "q_phy1.png").exists());
        assertTrue(new File(dir, "q_math1.png").exists());
        assertEquals("  Ready...", text(menu, R.id.footer));
    }

    @Test
    public void noReturnsToLoginWithTheBankEmpty() {
        SMStudentMenu menu = signIn("STU001", "1234");
        tap(R.id.btnNo);
        assertEquals(".SMLogin", opened());
        assertTrue(menu.isFinishing());
        assertTrue(db.isQuestionBankEmpty());
    }

    @Test
    public void demoLoadsTheDemoSubjectPractisesItAndRefusesTheOtherOptions() {
        SMStudentMenu menu = fillBank(signIn("SUCCESS", "DEMO"));
        assertEquals(3, rows(" WHERE Subject = 'Demo'"));
        saveTests("(3)");
        for (View v : new View[]{menu.subjectFab, menu.selfTestCard, menu.scoreBoardCard, menu.leaderBoardCard})
            v.performClick();
        // Each of the four refused options adds the demo message once, so the screen text splits
        // into five parts.
        assertEquals(5, screen(menu).split("Menu Option not available in Demo Mode").length);
        assertNull(shadowOf(app).peekNextStartedActivity());
        menu.practiceCard.performClick();
        assertEquals(".SMCBTPractice", opened());
    }

    @Test
    public void theChosenSubjectIsStoredAndItsPracticeRoundOpens() {
        SMStudentMenu menu = fillBank(signIn("STU001", "1234"));
        menu.subjectFab.performClick();
        Spinner subjects = ShadowDialog.getLatestDialog().findViewById(R.id.spinSubjects);
        // The spinner offers two subjects; index 1 is the one stored as DrillSubject below.
        assertEquals(2, subjects.getCount());
        subjects.setSelection(1);
        tap(R.id.btnSelect);
        assertEquals("Physics", pref("DrillSubject"));
        assertTrue(screen(AppHost.next()).contains("Question Category - Physics"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void cardsCheckForQuestionsAndSavedTestsBeforeOpening() {
        SMStudentMenu menu = signIn("STU001", "1234");
        menu.scoreBoardCard.performClick();
        menu.leaderBoardCard.performClick();
        // Two refusals of the missing-tests message split the text into three parts.
        assertEquals(3, screen(menu).split("Cannot locate any Test\\(s\\) attempt!").length);
        menu.practiceCard.performClick();
        // With the bank empty, practice still opens the subject picker, but self test asks to fill
        // the Questions Bank first, and neither starts an activity.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.spinSubjects) != null);
        menu.selfTestCard.performClick();
        assertTrue(message().contains("Questions Bank"));
        assertNull(shadowOf(app).peekNextStartedActivity());

        fillBank(menu);
        saveTests("(3)");
        menu.testsIcon.performClick();
        assertEquals(".SMScoreBoard", opened());
        menu.selfTestCard.performClick();
        assertEquals(".SMCBTMain", opened());
        assertTrue(menu.isFinishing());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void theLeaderBoardListsTheRankingFromTheServer() {
        SMStudentMenu menu = signIn("STU001", "1234");
        saveTests("(3)");
        menu.leaderBoardCard.performClick();
        ListView list = AppHost.next().findViewById(R.id.TheList);
        // Once the leader board has opened, the menu's progress dialog is no longer showing.
        assertFalse(menu.progressDialog.isShowing()); // the menu stays below, free again
        AppHost.waitFor(() -> list.getChildCount() == 3);
        // Flattens the visible rows into one pipe-separated line, so names, courses, counts and
        // averages are compared in ranking order.
        String shown = AppHost.screen(list).replace("TextView: ", "").replace('\n', '|');
        assertEquals("Bello Ibrahim|Computer Science|2|Tests|80.00|Average Score|Okafor Chinedu E.|Medicine and Surgery|2|Tests|70.00|"
                + "Average Score|Adeyemi Funke|Law|1|Tests|40.00|Average Score|", shown);
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            AppHost.waitFor(() -> rounded(row.findViewById(R.id.Photo)));
        }
        // The board is launched with this seeded reply instead of a server fetch, so one row's
        // photo lookup decides what is listed.
        prefs.savePref("jsonRequestData", "{\"Scores\":[{\"RegNumber\":\"STU001\",\"Names\":\"A B\",\"CosName\":\"Law\",\"Tests\":\"1\",\"Avgs\":\"40\"}]}");
        assertEquals(0, AppHost.launch(SMLeadBoard.class, new Intent()).listView.getCount()); // a score without its image
    }

    @Test
    public void theInfoIconShowsTheNumberedNoticesWithTheirDates() {
        signIn("STU001", "1234").findViewById(R.id.info).performClick();
        SMInfo info = (SMInfo) AppHost.next();
        String html = shadowOf((WebView) info.findViewById(R.id.message)).getLastLoadData().data;
        // The pattern requires the notices in order, numbered 01 to 03, with the first one's date
        // shown after its title.
        assertTrue(html.matches(".*01 Mock examination</u>.*2024-09-10 09:30:00.*02 Keep your PIN safe</u>.*03 Welcome</u>.*"));
        assertEquals("Success Mate", text(info, R.id.title));
    }

    @Test
    public void soundTogglesAndShareOffersTheAppsText() {
        SMStudentMenu menu = signIn("STU001", "1234");
        // Each press flips the content description, the isSound preference and the player
        // together.
        menu.soundFab.performClick();
        assertEquals("Stop Sound T true", sound(menu));
        menu.soundFab.performClick();
        assertEquals("Play Sound F false", sound(menu));

        menu.shareFab.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and that intent's text carries the
        // store details link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.welmero.software.successmate"));
    }

    @Test
    public void backAsksBeforeLeavingAndOfflineModeLogsOut() {
        SMStudentMenu menu = signIn("STU001", "1234");
        // Back only asks. No leaves everything in place, and Yes opens login; online, the relogin
        // button stays hidden.
        menu.onBackPressed();
        assertEquals("Do you wish to exit Success Mate?", message());
        tap(R.id.btnNo);
        assertNull(shadowOf(app).peekNextStartedActivity());
        menu.onBackPressed();
        tap(R.id.btnYes);
        assertEquals(".SMLogin", opened());
        assertEquals(View.GONE, menu.reloginFab.getVisibility());

        // In offline mode, Yes on back finishes the dashboard. The relogin button is shown, and it
        // clears RegNumber and restarts at the splash.
        prefs.savePref("RunOffline", "T");
        SMStudentMenu offline = relaunch();
        offline.onBackPressed();
        tap(R.id.btnYes);
        assertTrue(offline.isFinishing());
        offline = relaunch();
        assertTrue(offline.reloginFab.getVisibility() != View.GONE);
        offline.reloginFab.performClick();
        assertEquals("", pref("RegNumber"));
        assertEquals(".SMSplash", opened());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void infoShowsTheGivenHtmlAndTitleAndExitGoesBack() {
        String html = "<html><body><b>Hello</b></body></html>";
        // The info screen takes its title and HTML from the Title and Message extras.
        SMInfo info = AppHost.launch(SMInfo.class, new Intent(app, SMInfo.class).putExtra("Title", "ABOUT").putExtra("Message", html));
        assertEquals("ABOUT", text(info, R.id.title));
        assertEquals(html, shadowOf((WebView) info.findViewById(R.id.message)).getLastLoadData().data);
        info.findViewById(R.id.btnExit).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void failedDownloadsRefusalsAndNetworkErrorsAreReported() {
        signIn("STU001", "1234");
        // A missing image name makes the photo download fail. Category NONE makes the server
        // refuse the bank request, so the bank stays empty and the progress dialog closes.
        prefs.savePref("ImgName", "missing.png");
        prefs.savePref("Category", "NONE");
        SMStudentMenu menu = relaunch();
        AppHost.waitFor(() -> screen(menu).contains("Please touch the image frame to reload"));
        tap(R.id.btnYes);
        AppHost.waitFor(() -> screen(menu).contains("Sorry! Cannot complete your request..."));
        assertFalse(menu.progressDialog.isShowing());
        assertTrue(db.isQuestionBankEmpty());
        prefs.savePref("Category", "SCIENCE");
        // A question file URL for a name the server does not hold makes the archive download fail,
        // which the footer reports.
        prefs.savePref("QuestionFileUrl", prefs.getDataUrl("NOBODY"));
        menu.questionsFab.performClick();
        tap(R.id.btnYes);
        AppHost.waitFor(() -> text(menu, R.id.footer).equals("  Unable to download question file..."));
        // With the server stopped, the info request fails on the network. The footer asks for a
        // retry and the progress dialog is dismissed.
        AppHost.stopServer();
        menu.findViewById(R.id.info).performClick();
        AppHost.waitFor(() -> screen(menu).contains("server connection due to network failure"));
        assertTrue(text(menu, R.id.footer).endsWith("Please retry!"));
        assertFalse(menu.progressDialog.isShowing());
    }
}
