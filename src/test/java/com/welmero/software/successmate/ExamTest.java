/*
 * Drives the student's exam flow through the real screens: setup goes from the splash through
 * sign-in, accepts the populate sheet for the empty question bank and waits until the question
 * images are on disk. Helpers answer by tapping the right or a wrong radio for the current
 * question, submit on the confirm sheet and follow each started activity through AppHost.next.
 * Tests move the main looper clock by whole minutes to run the test and practice timers. The
 * default locale is shared JVM state, so tearDown restores it after the test that changes it.
 */
package com.welmero.software.successmate;

import static com.welmero.software.successmate.AppHost.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.listeners.DatabaseHelper;
import app.listeners.Question;
import app.listeners.SuccessMateHelper;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /**
     * Option order A to D, so an answer letter indexes this array by its offset from 'A'.
     */
    static final int[] RADIOS = {R.id.rdoA, R.id.rdoB, R.id.rdoC, R.id.rdoD};
    /**
     * Taken when the class loads, before any test changes it, so tearDown can put it back.
     */
    static final Locale LOCALE = Locale.getDefault();
    Application app;
    SMStudentMenu menu;

    @Before
    public void signInAndLoadTheBank() {
        AppHost.startServer();
        AppHost.prepareDevice();
        app = RuntimeEnvironment.getApplication();
        AppHost.launch(SMSplash.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        SMLogin login = (SMLogin) AppHost.next();
        AppHost.signIn(login, "STU001", "1234");
        menu = (SMStudentMenu) AppHost.next();
        menu.bottomSheet.findViewById(R.id.btnYes).performClick(); // the empty bank's "populate" sheet
        SuccessMateHelper h = new SuccessMateHelper(app);
        // The image file marks the end of the bank download; the practice test shows q_math1.png
        // and needs it.
        AppHost.waitFor(() -> h.fileExists(h.getAppDirectory() + "/q_math1.png")); // the question images
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
        Locale.setDefault(LOCALE);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started since the last read; a read consumes the intent.
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static void pick(Activity a, String answer, boolean right) {
        // Right taps the answer's radio, wrong taps the next one round, e.g. answer 'D' wrong
        // gives (3 + 1) % 4 = 0, radio A.
        a.findViewById(RADIOS[(answer.charAt(0) - 'A' + (right ? 0 : 1)) % 4]).performClick();
    }

    /** A touch with one pointer per (x, y) pair. */
    static void touch(View v, int action, float... xy) {
        // Two floats per pointer; an odd trailing value is dropped by the integer division, and
        // the ids {0, 1} allow at most two pointers.
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < c.length; i++) {
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0 and both precisions are 1; the remaining fields are zero.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c.length, new int[]{0, 1}, c, 0, 1, 1, 0, 0, 0, 0));
    }

    SMCBTMain openTest() {
        menu.selfTestCard.performClick();
        return (SMCBTMain) AppHost.next();
    }

    /** Answers right, wrong, right, none, right (3 of 5) and taps SUBMIT, which opens the sheet. */
    SMCBTMain answerTest() {
        SMCBTMain t = openTest();
        for (int i = 0; i < 5; i++) {
            if (i != 3)
                pick(t, t.currentQuestion.answer, i != 1);
            // Next is tapped on the skipped question too, so the fifth tap falls on the last
            // question, where the button submits.
            t.nextButton.performClick();
        }
        return t;
    }

    static SMResults submit(SMCBTMain t) {
        // The results screen starts only after the server replies, which AppHost.next waits for.
        t.dialog.findViewById(R.id.btnYes).performClick();
        return (SMResults) AppHost.next();
    }

    @Test
    public void practiceWrapsChecksAnswersRevealsScalesMovesTheImageAndEndsOnTime() throws Exception {
        SuccessMateHelper h = new SuccessMateHelper(app);
        // Replaces the downloaded archive with one holding a folder entry and a one-byte file, so
        // unpacking has to create the folder before writing into it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(h.prefs.getString("QuestionFile", "")))) {
            zip.putNextEntry(new ZipEntry("extra/")); // an archive with a folder
            zip.putNextEntry(new ZipEntry("extra/q.png"));
            zip.write(1);
        }
        menu.subjectFab.performClick();
        menu.bottomSheet.findViewById(R.id.btnSelect).performClick(); // Mathematics, first of the sorted subjects
        SMCBTPractice p = (SMCBTPractice) AppHost.next();
        assertTrue(new File(h.getAppDirectory(), "extra/q.png").exists()); // unpacked on opening
        // Previous from the first question wraps to 05/5, and next from the last wraps back to
        // 01/5.
        p.prevButton.performClick();
        assertEquals("05/5", text(p.rootView, R.id.qstnNo));
        p.nextButton.performClick();
        assertEquals("01/5", text(p.rootView, R.id.qstnNo));
        pick(p, p.currentQuestion.answer, false);
        assertTrue(screen(p).contains("Sorry! Incorrect Answer"));
        pick(p, p.currentQuestion.answer, true);
        assertTrue(screen(p).contains("Yeah! Correct Answer"));
        // The fab reveals the right answer by giving its radio's parent the pink background.
        p.findViewById(R.id.fab).performClick();
        View right = ((View) p.findViewById(RADIOS[p.currentQuestion.answer.charAt(0) - 'A']).getParent());
        assertEquals(R.drawable.rect_background_pink, shadowOf(right.getBackground()).getCreatedFromResId());
        p.progressSlider.setProgress(10);
        // getTextSize returns pixels, so 26 sp is expected as 26 times scaledDensity.
        assertEquals(26 * p.getResources().getDisplayMetrics().scaledDensity, p.qstnText.getTextSize(), 0.01);

        while (p.currentQuestion.image.isEmpty())
            p.nextButton.performClick();
        View image = p.questionImage;
        assertTrue(image.isShown() && p.questionImage.getDrawable() != null); // q_math1.png
        // idle(0) runs only tasks already due, letting layout settle before x is read.
        idle(0);
        float x = image.getX();
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 60, 10);
        idle(0);
        // A one-finger drag from x 10 to 60 moves the view 50 px.
        assertEquals(x + 50, image.getX(), 0.01);
        touch(image, MotionEvent.ACTION_DOWN, 100, 0);
        touch(image, MotionEvent.ACTION_POINTER_2_DOWN, 100, 0, 0, 0);
        // The second finger sits at (0, 0) and the first at (100, 0), 100 px apart; moving the
        // first to (200, 0) doubles the gap, giving scale 2.
        touch(image, MotionEvent.ACTION_MOVE, 200, 0, 0, 0);
        touch(image, MotionEvent.ACTION_MOVE, 200, 0, 0, 0); // held apart: no further growth
        // Moving the first finger to (0, 200) keeps the 200 px gap but turns the line between the
        // fingers from the x axis to the y axis, which is 90 degrees.
        touch(image, MotionEvent.ACTION_MOVE, 0, 200, 0, 0);
        touch(image, MotionEvent.ACTION_MOVE, 0, 200, 0, 0); // turned a quarter, then held
        assertEquals("2.0 90.0", image.getScaleX() + " " + image.getRotation());

        p.findViewById(R.id.info).performClick();
        // The info screen gets a message naming the count of 5 and the 10-minute limit.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("Message").matches(".*of 5 Multiple .* of  10 minutes.*"));
        // The countdown shows one second under the limit.
        assertEquals("09:59", text(p.rootView, R.id.txtTimer));
        // Ten simulated minutes end the round, which opens the dashboard and finishes.
        idle(10);
        assertEquals(".SMStudentMenu", started());
        assertTrue(p.isFinishing());
    }

    @Test
    public void timedTestDrawsEachSubjectsQuotaKeepsAnswersAndSubmitsOnYes() {
        SMCBTMain t = openTest();
        assertEquals(3, t.questionList.stream().filter(q -> q.subject.equals("Mathematics")).count()); // and 2 of Physics
        pick(t, t.currentQuestion.answer, true);
        Question first = t.currentQuestion;
        t.nextButton.performClick();
        // Going forward and back returns the same Question object, with its radio still checked.
        t.previousButton.performClick();
        assertSame(first, t.currentQuestion);
        assertTrue(((RadioButton) t.findViewById(RADIOS[first.answer.charAt(0) - 'A'])).isChecked());
        // Previous from the first wraps to the last question, where next reads SUBMIT.
        t.previousButton.performClick();
        assertEquals("05/5", text(t.rootView, R.id.qstnNo));
        assertTrue(t.nextButton.getText().toString().contains("SUBMIT"));
        // The wrong last answer leaves only the first right: 1 of 5 is 20.00.
        pick(t, t.currentQuestion.answer, false);
        t.nextButton.performClick();
        // No closes the sheet and leaves the test running.
        t.dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(t.dialog.isShowing() || t.isFinishing());

        t.nextButton.performClick();
        SMResults r = submit(t);
        assertEquals("20.00", r.getIntent().getStringExtra("Percent")); // 1 of 5
        // The statistics from the server reply count this submission as the student's third test.
        assertTrue(new SuccessMateHelper(app).prefs.getString("jsonStatistics", "").contains("\"Tests\":3")); // STU001 had 2
    }

    @Test
    public void resultsCountTheAnswersAndShowOpensTheReviewOfEachQuestion() {
        Locale.setDefault(Locale.GERMANY); // the percent keeps its point: TestsBank and the score board read it as a number
        SMCBTMain t = answerTest();
        SMResults r = submit(t);
        // 3 right of 5 gives 60.00 with a point, even under the German locale.
        assertTrue(screen(r).contains("60.00\nTextView:     Total Questions: 5\nCorrect Answered: 3\n Wrong Answered: 2\n"));
        r.findViewById(R.id.btnShow).performClick();
        SMShowQuestions s = (SMShowQuestions) AppHost.next();
        ListView list = s.findViewById(R.id.TheList);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            Question q = t.questionList.get(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(q.question, text(row, R.id.question));
            assertEquals("Answer: " + q.getOptionText(q.answer), text(row, R.id.answer));
            // The skipped fourth question shows "None" as the choice.
            assertEquals("Your choice: " + (i == 3 ? "None" : q.getOptionText(q.choice)), text(row, R.id.choice));
            assertEquals(i != 1 && i != 3, q.choice.equals(q.answer));
        }
        s.onBackPressed();
        // Back from the review returns to the results screen.
        assertTrue(screen(AppHost.next()).contains("Correct Answered: 3"));
    }

    @Test
    public void scoreBoardListsEachTestAndItsMenuReviewsOrRemovesIt() {
        SMCBTMain first = answerTest();
        submit(first).onBackPressed();
        menu = (SMStudentMenu) AppHost.next();
        SMCBTMain t = openTest();
        t.previousButton.performClick();
        t.nextButton.performClick(); // SUBMIT with nothing answered
        submit(t).onBackPressed();
        ((SMStudentMenu) AppHost.next()).scoreBoardCard.performClick();
        SMScoreBoard b = (SMScoreBoard) AppHost.next();
        // Formatted with the same pattern the board uses, so the line matches the day the tests
        // ran.
        String today = android.text.format.DateFormat.format("EEE MMM d, yyyy", new java.util.Date()).toString();
        // The first test, 3 and 60, reads Good; the second, 0 and 0, reads Needs Improvement.
        assertTrue(screen(b).replace("TextView: ", "").contains("1st Test\nSCORE: 3\nPERCENTAGE: 60\nREMARK: Good\n" + today
                + "\n2nd Test\nSCORE: 0\nPERCENTAGE: 0\nREMARK: Needs Improvement\n"));

        // A long press opens the row menu; item 0 reviews the test and item 1 removes it.
        b.listView.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Review Test Questions
        SMShowQuestions s = (SMShowQuestions) AppHost.next();
        Question q = first.questionList.get(0); // answered right in the 1st test only
        assertTrue(screen(s).contains("Your choice: " + q.getOptionText(q.answer)));
        s.onBackPressed();
        b = (SMScoreBoard) AppHost.next();
        b.listView.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Remove from List
        assertEquals(".SMStudentMenu", started());
        // Removing the second test leaves only the first test's row, score 3.
        assertEquals("[{\"Scores\":\"3\"}]", new DatabaseHelper(app).rawQueryToJson("SELECT Scores FROM TestsBank").toString());
        new DatabaseHelper(app).getWritableDatabase().execSQL("DELETE FROM TestsBank");
        // An empty intent is enough to open the board, and an empty table lists no rows.
        assertEquals(0, AppHost.launch(SMScoreBoard.class, new Intent()).listView.getCount()); // an empty board
    }

    @Test
    public void remarkBandsStartAt40And70And90() {
        // Each boundary is tested just below and exactly on it, e.g. 39.99 reads Needs Improvement
        // and 40.00 reads Good; rows come back in insertion order.
        for (String percent : new String[]{"39.99", "40.00", "69.99", "70.00", "89.99", "90.00"})
            new DatabaseHelper(app).getWritableDatabase().execSQL("INSERT INTO TestsBank (Scores, Percents) VALUES (1, ?)", new Object[]{percent});
        ListView list = AppHost.launch(SMScoreBoard.class, new Intent()).listView;
        String[] remarks = {"Needs Improvement", "Good", "Good", "Very Good", "Very Good", "Excellent"};
        for (int i = 0; i < remarks.length; i++)
            assertEquals("REMARK: " + remarks[i], text(list.getAdapter().getView(i, null, list), R.id.Remark));
    }

    @Test
    public void refusedSubmissionKeepsTheTestAndTheRetryScoresItOnce() {
        SuccessMateHelper prefs = new SuccessMateHelper(app);
        prefs.savePref("RegNumber", "STU999"); // the server refuses a student it does not know
        SMCBTMain t = answerTest();
        t.dialog.findViewById(R.id.btnYes).performClick();
        // The refusal shows on the test screen and no results screen starts.
        AppHost.waitFor(() -> screen(t).contains("Unable to PROCESS your CBT Submission"));
        assertNull(started());
        prefs.savePref("RegNumber", "STU001");
        // With the known reg number restored, SUBMIT reopens the sheet and the resend scores the
        // test once, 3.
        t.nextButton.performClick();
        assertEquals(3, submit(t).getIntent().getIntExtra("Score", -1));
    }

    @Test
    public void whenTimeRunsOutTheTestIsScoredAndSubmittedWithoutAsking() {
        new SuccessMateHelper(app).savePref("MaxMinutes", "90");
        SMCBTMain t = openTest();
        assertEquals("89:59", text(t.rootView, R.id.txtTimer)); // minutes count on past the hour
        pick(t, t.currentQuestion.answer, true);
        // 90 simulated minutes exhaust the timer, which submits the single right answer on its
        // own.
        idle(90);
        assertEquals(1, AppHost.next().getIntent().getIntExtra("Score", -1));
        // No confirm sheet was ever made.
        assertNull(t.dialog);
    }

    @Test
    public void backAsksBeforeLeavingTheTestAndTheLeftRoundsTimersStop() {
        SMCBTMain t = openTest();
        t.onBackPressed();
        t.dialog.findViewById(R.id.btnNo).performClick();
        // The first Back is declined with No; the second, accepted with Yes, finishes the test.
        t.onBackPressed();
        t.dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(t.isFinishing());
        menu = (SMStudentMenu) AppHost.next();
        menu.practiceCard.performClick(); // no DrillSubject yet: the subject sheet opens
        menu.bottomSheet.findViewById(R.id.btnSelect).performClick();
        ((SMCBTPractice) AppHost.next()).onBackPressed();
        assertEquals(".SMStudentMenu", started());
        // A test and a round that go without Back (e.g. the screen turned) stop too, and free their players.
        ActivityController<SMCBTMain> test = Robolectric.buildActivity(SMCBTMain.class, new Intent()).setup();
        ActivityController<SMCBTPractice> round = Robolectric.buildActivity(SMCBTPractice.class, new Intent()).setup();
        test.pause().stop().destroy();
        round.pause().stop().destroy();
        // 11 minutes passes the 10-minute practice limit, so a practice timer still running would
        // start the dashboard.
        idle(11);
        assertNull(started()); // no dashboard again from the practice timers
        assertEquals(" Attempt and provide answers to all questions.", text(t.rootView, R.id.footer)); // no submission
        assertEquals(" Attempt and provide answers to all questions.", text(test.get().rootView, R.id.footer));
        // Both players end in the END state after their screens are destroyed.
        assertEquals("END END", shadowOf(test.get().mediaPlayer).getState() + " " + shadowOf(round.get().mediaPlayer).getState());
    }
}
