/*
 * Builds the student dashboard: it wires the cards and floating buttons to listener classes, shows
 * the profile and test summary from stored preferences and the local database, and talks to the
 * server for the leaderboard, notifications and the question bank. Data flows out through
 * sendRequest, which posts the current requestType with stored identity values; the reply comes
 * back through handleResponse, which branches on that same requestType. The static session, the
 * requestType and progressDialog fields, and the static entry points are the state the listener
 * classes share with this activity. Background music follows the pause, resume and destroy
 * lifecycle.
 */
package com.welmero.software.successmate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import app.listeners.ActivityLaunchTask;
import app.listeners.AnimatedMenuClickListener;
import app.listeners.MenuServerConnectionCallback;
import app.listeners.MenuTriggerClickListener;
import app.listeners.NotificationsClickListener;
import app.listeners.PassportClickListener;
import app.listeners.StudentOpenLeaderBoard;
import app.listeners.StudentOpenPractice;
import app.listeners.StudentOpenScoreBoard;
import app.listeners.StudentOpenSelfTest;
import app.listeners.StudentPopulateDialog;
import app.listeners.StudentQuestionDownloadCallback;
import app.listeners.StudentLogout;
import app.listeners.StudentShareApp;
import app.listeners.StudentSoundToggle;
import app.listeners.StudentSubjectClick;
import app.listeners.DatabaseHelper;
import app.listeners.SuccessMateHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMStudentMenu extends AppCompatActivity {
    /**
     * Static so that static helpers such as handleResponse and showDemoMessage can read
     * preferences; each onCreate replaces it with a fresh helper.
     */
    public static SuccessMateHelper session;
    public View rootView;
    public Snackbar snackbar;
    public DatabaseHelper dbHelper;
    public Vibrator vibrator;
    public MediaPlayer player;
    public TextView fullNamesText, cosNameText, testsText, scoresText, statusText;
    public ProgressDialog progressDialog;
    public ImageView photo, testsIcon, scoresIcon;
    public Animation shakeAnimation;
    public CardView practiceCard, selfTestCard, scoreBoardCard, leaderBoardCard;
    public ImageView practiceIcon, selfTestIcon, scoreBoardIcon, leaderBoardIcon;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton subjectFab, questionsFab, soundFab, shareFab, reloginFab;
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * imagePath holds the full photo path once built in onCreate; requestType picks both the reqID
     * sent to the server and the branch handleResponse takes, so it must be set before sendRequest
     * is called.
     */
    public String imagePath = "", requestType = "'";
    public ArrayAdapter<String> subjectsAdapter;
    public BottomSheetDialog exitDialog, bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        dbHelper = new DatabaseHelper(SMStudentMenu.this);

        session = new SuccessMateHelper(getApplicationContext());

        setContentView(R.layout.sm_mainmenu);

        ((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Dashboard");

        statusText = (TextView) findViewById(R.id.footer);
        statusText.setText(" Ready...");

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        rootView = this.getWindow().getDecorView().getRootView();

        shakeAnimation = AnimationUtils.loadAnimation(SMStudentMenu.this, R.anim.milkshake);

        // The looping player is created here but is only started in onResume when the isSound
        // preference is "T".
        player = MediaPlayer.create(getBaseContext(), R.raw.abc);
        player.setLooping(true);

        // Ads load only when the stored EnableAdMob flag is exactly "T"; otherwise adView and
        // interstitialAd stay null, which the lifecycle methods and refreshInterstitialAd calls
        // have to tolerate.
        if (SMStudentMenu.session.prefs.getString("EnableAdMob", "").equals("T"))
        {
            adView = SMStudentMenu.this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            interstitialAd = session.createInterstitialAd();
        }

        practiceCard = (CardView) findViewById(R.id.crdPractice);
        selfTestCard = (CardView) findViewById(R.id.crdSelfTest);
        scoreBoardCard = (CardView) findViewById(R.id.crdScoreBoard);
        leaderBoardCard = (CardView) findViewById(R.id.crdLeaderBoard);

        practiceIcon = (ImageView) findViewById(R.id.imgPractice);
        selfTestIcon = (ImageView) findViewById(R.id.imgSelfTest);
        scoreBoardIcon = (ImageView) findViewById(R.id.imgScoreBoard);
        leaderBoardIcon = (ImageView) findViewById(R.id.imgLeaderBoard);

        fabMenu = (FloatingActionMenu) findViewById(R.id.fb_menu);
        subjectFab = (FloatingActionButton) findViewById(R.id.fb_subject);
        questionsFab = (FloatingActionButton) findViewById(R.id.fb_questions);
        soundFab = (FloatingActionButton) findViewById(R.id.fb_sound);
        shareFab = (FloatingActionButton) findViewById(R.id.fb_share);
        reloginFab = (FloatingActionButton) findViewById(R.id.fb_relogin);

        reloginFab.setVisibility(View.GONE);//by default

        fullNamesText = (TextView) findViewById(R.id.FullNames);
        cosNameText = (TextView) findViewById(R.id.CosName);
        testsText = (TextView) findViewById(R.id.txtTests);
        scoresText = (TextView) findViewById(R.id.txtScores);

        photo = (ImageView) findViewById(R.id.Photo);
        testsIcon = (ImageView) findViewById(R.id.imgTests);
        scoresIcon = (ImageView) findViewById(R.id.imgScores);
        ImageView infoIcon = (ImageView) findViewById(R.id.info);

        // The relogin button is hidden by default and only shown when the stored RunOffline flag
        // is "T".
        if (SMStudentMenu.session.prefs.getString("RunOffline", "").equals("T"))
            reloginFab.setVisibility(View.VISIBLE);

        // When isRegistered() returns true the menu runs in demo mode: only the DEMO category and
        // subject are saved, and the name, subject list and test summary are skipped.
        if (SMStudentMenu.session.isRegistered())
        {
            SMStudentMenu.session.savePref("Category", "DEMO");
            SMStudentMenu.session.savePref("DrillSubject", "Demo");
        } else {
            try {
                fullNamesText.setText(session.shortenName(SMStudentMenu.session.prefs.getString("FullNames", "")));
                cosNameText.setText(SMStudentMenu.session.prefs.getString("CosName", ""));

                String subjectsList = SMStudentMenu.session.prefs.getString("SubjectsList", "");
                // A limit of -1 keeps trailing empty entries, so "Maths,Physics," gives three
                // items including "", and an empty SubjectsList gives one empty item; after
                // sorting, any empty item comes first.
                ArrayList<String> subjectsArray = new ArrayList<>(Arrays.asList(subjectsList.split(",", -1)));

                Collections.sort(subjectsArray);

                subjectsAdapter = new ArrayAdapter<>(SMStudentMenu.this, android.R.layout.simple_spinner_item, subjectsArray);

                loadTestSummary();
            } catch (Exception e) {
                startActivity(new Intent(SMStudentMenu.this, SMLogin.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        }

        /*LISTENERS*/
        subjectFab.setOnClickListener(new StudentSubjectClick(this));

        questionsFab.setOnClickListener(new StudentPopulateDialog(this));

        soundFab.setOnClickListener(new StudentSoundToggle(this));

        shareFab.setOnClickListener(new StudentShareApp(this));

        reloginFab.setOnClickListener(new StudentLogout(this));

        practiceCard.setOnClickListener(new StudentOpenPractice(this));

        selfTestCard.setOnClickListener(new StudentOpenSelfTest(this));

        scoreBoardCard.setOnClickListener(new StudentOpenScoreBoard(this));

        leaderBoardCard.setOnClickListener(new StudentOpenLeaderBoard(this));

        photo.setOnClickListener(new PassportClickListener(this));

        testsIcon.setOnClickListener(new AnimatedMenuClickListener(this));

        scoresIcon.setOnClickListener(new MenuTriggerClickListener(this));

        infoIcon.setOnClickListener(new NotificationsClickListener(this));
        /*End of Listeners*/

        if (!SMStudentMenu.session.isRegistered()) {
            // A photo is only looked for when ImgName is set; if the file is missing from the app
            // directory, clicking the photo hands control to its click listener.
            if (!SMStudentMenu.session.prefs.getString("ImgName", "").trim().isEmpty()) {
                imagePath = SMStudentMenu.session.getAppDirectory() + "/" + SMStudentMenu.session.prefs.getString("ImgName", "").trim();

                if (SMStudentMenu.session.fileExists(imagePath))
                    SMStudentMenu.session.loadImage(photo, imagePath, true);
                else
                    photo.performClick();
            }
        }

        // An empty question bank triggers the questions button at once, so its listener runs
        // without the user tapping it.
        if (dbHelper.isQuestionBankEmpty())
            questionsFab.performClick();
    }

    @Override
    public void onBackPressed() {
        // A new non-cancelable sheet is built on every back press, so the user has to pick Yes or
        // No.
        exitDialog = new BottomSheetDialog(this);
        exitDialog.setContentView(R.layout.sm_dialog_bottom_sheet);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        TextView message = exitDialog.findViewById(R.id.message);
        message.setText("Do you wish to exit Success Mate?");

        Button btnNo = exitDialog.findViewById(R.id.btnNo);
        Button btnYes = exitDialog.findViewById(R.id.btnYes);

        btnNo.setOnClickListener(v -> exitDialog.dismiss());

        btnYes.setOnClickListener(v -> {
            exitDialog.dismiss();

            // In online mode Yes opens the login screen and leaves this activity in the back
            // stack; only in offline mode does Yes finish it.
            if (!SMStudentMenu.session.prefs.getString("RunOffline", "").equals("T")) {
                startActivity(new Intent(SMStudentMenu.this, SMLogin.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else
                finish();
        });

        exitDialog.show();
    }

    /**
     * An aggregate query without GROUP BY always returns one row, even when TestsBank is empty, so
     * length() is 1 in practice; any error while reading it is swallowed, leaving the texts and
     * the score board card as they were.
     */
    public final void loadTestSummary() {
        JSONArray resultsTable = dbHelper.rawQueryToJson("Select count(Scores) as Tests,Round(AVG(Scores)) as Averages FROM TestsBank");

        if (resultsTable.length() > 0) {
            try {
                JSONObject rowData = resultsTable.getJSONObject(0);

                testsText.setText(rowData.getString("Tests") + "\nTests");
                scoresText.setText(rowData.getString("Averages") + "\nAverage Score");

                scoreBoardCard.setEnabled(true);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adView != null)
            adView.pause();

        // Pause and resume check the same isSound flag, so the player is only paused when it would
        // have been started.
        if (SMStudentMenu.session.prefs.getString("isSound", "").equals("T"))
            player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null)
            adView.resume();

        if (SMStudentMenu.session.prefs.getString("isSound", "").equals("T"))
            player.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null)
            adView.destroy();
        player.release();
    }

    /**
     * Static so listener classes can show the demo notice with just a reference to the menu.
     */
    public static void showDemoMessage(SMStudentMenu main) {
        Snackbar.make(main.rootView, " Sorry! Menu Option not available in Demo Mode", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Runs a query for the drill subject's questions; when none exist it clicks the subject button
     * (or the questions button for self test) so the user can fix the gap, and returns false.
     */
    public final Boolean hasQuestions(String intentName) {
        boolean result = false;

        String countisesQuery = "SELECT * FROM QuestionsBank" + " WHERE Subject = ?";
        String queryArgument = SMStudentMenu.session.prefs.getString("DrillSubject", "");

        if (intentName.equals("crdSelfTest")) {
            // For self test a row matches when its Subject appears anywhere inside the comma list:
            // with SubjectsList "Biology,Chemistry", Subject "Chemistry" gives instr 9, which
            // SQLite treats as true.
            countisesQuery = "SELECT * FROM QuestionsBank" + " WHERE instr(?,Subject)";
            queryArgument = SMStudentMenu.session.prefs.getString("SubjectsList", "");
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(countisesQuery, new String[]{queryArgument});
        int count = cursor.getCount();
        cursor.close();
        // Only the row count matters here; the selected columns are never read.
        if (count == 0) {
            if (intentName.equals("crdSelfTest"))
                questionsFab.performClick();
            else
                subjectFab.performClick();
        } else
            result = true;

        return result;
    }

    // Entry points used by the listener classes.
    public static Boolean questionsAvailable(SMStudentMenu menu, String intentName) {
        return menu.hasQuestions(intentName);
    }

    /**
     * Static entry points let the listener classes reach instance methods through the menu they
     * were given.
     */
    public static void openMenuSection(SMStudentMenu menu, View view, Class targetActivity) {
        menu.openSection(view, targetActivity);
    }

    public static void requestFromServer(SMStudentMenu menu) {
        menu.sendRequest();
    }

    /**
     * Practice and self test only animate their icon and then fall through to the shared loading
     * dialog; the score board opens directly and the leaderboard goes through the server, and both
     * return early.
     */
    public final void openSection(View view, Class targetActivity) {
        ImageView cardIcon;
        // This local dialog hides the field of the same name, so the dialog that handleResponse
        // dismisses is never this one.
        ProgressDialog progressDialog;

        if (view.getId() == R.id.crdPractice || view.getId() == R.id.crdSelfTest) {
            if (view.getId() == R.id.crdPractice)
                cardIcon = practiceIcon;
            else
                cardIcon = selfTestIcon;

            cardIcon.startAnimation(shakeAnimation);
        } else if (view.getId() == R.id.crdScoreBoard) {
            scoreBoardIcon.startAnimation(shakeAnimation);
            SMStudentMenu.session.refreshInterstitialAd(interstitialAd);
            startActivity(new Intent(SMStudentMenu.this, SMScoreBoard.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return;
        } else if (view.getId() == R.id.crdLeaderBoard) {
            leaderBoardIcon.startAnimation(shakeAnimation);

            requestType = "LOAD_LEADBOARD";
            sendRequest();
            return;
        }

        // Any other view id also reaches this point, launching targetActivity without an icon
        // animation.
        progressDialog = new ProgressDialog(SMStudentMenu.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
        // The launch runs after 100 ms through ActivityLaunchTask, which is given the dialog, so
        // the dialog can be drawn first.
        new Handler().postDelayed(new ActivityLaunchTask(this, targetActivity, progressDialog), 100);
    }

    /**
     * Posts the current requestType with the stored RegNumber, Category, DeviceID and FCM token;
     * the field dialog shown here is the one handleResponse later dismisses.
     */
    public final void sendRequest() {
        Map<String, List<String>> params = new HashMap<>();

        // Each value is wrapped in a one-item list because setBodyParameters takes a list per key.
        params.put("reqID", Arrays.asList(requestType));
        params.put("RegNumber", Arrays.asList(SMStudentMenu.session.prefs.getString("RegNumber", "")));
        params.put("Category", Arrays.asList(SMStudentMenu.session.prefs.getString("Category", "")));

        params.put("DeviceID", Arrays.asList(SMStudentMenu.session.prefs.getString("DeviceID", "")));
        params.put("FBToken", Arrays.asList(SMStudentMenu.session.prefs.getString("FCMToken", "")));//google Firebase

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();

        statusText.setText("  Connecting to server...");

        IonRequestBuilder builder = Ion.with(this);
        builder.load(session.processorUrl);
        builder.progressDialog(progressDialog);
        builder.setBodyParameters(params);

        builder.asString().setCallback(new MenuServerConnectionCallback(this));
    }

    /**
     * A reply is treated as data only if it contains "[{" somewhere; it is saved to the
     * jsonRequestData preference before the branch on requestType, and any other reply ends with
     * the dialog dismissed and an error snackbar.
     */
    public static void handleResponse(SMStudentMenu menu, String responseData) {
        menu.statusText.setText("  Ready...");

        if (responseData.indexOf("[{") != -1) {
            SMStudentMenu.session.savePref("jsonRequestData", responseData);

            if (menu.requestType.equals("LOAD_LEADBOARD")) {
                SMStudentMenu.session.refreshInterstitialAd(menu.interstitialAd);
                menu.startActivity(new Intent(menu, SMLeadBoard.class));
                menu.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                menu.progressDialog.dismiss();
            } else if (menu.requestType.equals("LOAD_NOTIFICATIONS")) {//display notification(s)
                try {
                    //parse the JSON data...
                    JSONObject object = new JSONObject(SMStudentMenu.session.prefs.getString("jsonRequestData", ""));
                    JSONArray messages = object.getJSONArray("Notifications");

                    // Builds an HTML page for SMInfo, with each notification numbered from one and
                    // its title, content and date HTML-encoded so server text cannot add markup.
                    String line = "<html><body>" + "<p style='text-align:justify;'>";//prepare html format...

                    for (int i = 0; i < messages.length(); i++) {
                        object = messages.getJSONObject(i);

                        // Numbers come from i + 1 passed through session.padString with width 2
                        // and fill '0'.
                        line += "<p style='color:green;font-weight:bold;'><u>" + SMStudentMenu.session.padString(String.valueOf(i + 1), 2, '0', true) + " " + TextUtils.htmlEncode(object.getString("Title")) + "</u></p>";
                        line += "<p style='text-align:justify;'>" + TextUtils.htmlEncode(object.getString("Content")) + "</p>";
                        line += "<p style='color:blue;font-size:10pt;'>" + TextUtils.htmlEncode(object.getString("PostDate")) + "</p>";
                    }

                    line += "</p></body></html>";

                    Intent infoIntent = new Intent(menu.getApplicationContext(), SMInfo.class);
                    infoIntent.putExtra("NOTIFICATIONS", "");
                    infoIntent.putExtra("Message", line);

                    menu.startActivity(infoIntent);
                    menu.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } catch (Exception e) {
                    // A parse failure is rethrown as a RuntimeException, so the dismiss below only
                    // runs when parsing succeeds.
                    throw new RuntimeException(e.getMessage());
                }

                menu.progressDialog.dismiss();
            } else if (menu.requestType.equals("LOAD_QUESTIONS")) {
                menu.statusText.setText(" Populating Questions Bank...");

                // The whole reply is passed to importQuestions, and only after that returns is the
                // dialog dismissed and the update announced.
                menu.dbHelper.importQuestions(responseData, true);

                menu.progressDialog.dismiss();

                Snackbar.make(menu.rootView, " Questions Bank has been updated...", Snackbar.LENGTH_SHORT).show();

                if (!SMStudentMenu.session.isRegistered()) {
                    // Only for sessions where isRegistered() is false, and only when the file
                    // named by QuestionFile is absent, is the file downloaded from
                    // QuestionFileUrl.
                    if (!SMStudentMenu.session.fileExists(SMStudentMenu.session.prefs.getString("QuestionFile", ""))) {
                        String dataFilename = SMStudentMenu.session.prefs.getString("QuestionFile", "");
                        String questionFile = SMStudentMenu.session.prefs.getString("QuestionFileUrl", "");

                        // Any leftover at that path is deleted first so the download writes to a
                        // fresh file.
                        new File(dataFilename).delete();

                        //transfer...
                        ProgressDialog progressDialog = new ProgressDialog(menu);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Downloading Questions file...");
                        progressDialog.show();

                        menu.statusText.setText("  Downloading Questions file");

                        IonRequestBuilder builder = Ion.with(menu);

                        builder.load(questionFile);
                        // StudentQuestionDownloadCallback receives this second dialog, separate
                        // from the field one already dismissed.
                        builder.write(new File(dataFilename)).setCallback(new StudentQuestionDownloadCallback(menu, progressDialog));
                    }
                }

                menu.statusText.setText("  Ready...");
            }
        } else {
            menu.progressDialog.dismiss();

            Snackbar.make(menu.rootView, " Sorry! Cannot complete your request...", Snackbar.LENGTH_SHORT).show();
        }
    }
}
