/*
 * Runs a timed multiple-choice test. onCreate reads limits and per-subject question counts from
 * stored preferences, builds one UNION query of random questions, then loads and shuffles them and
 * starts a countdown. The Previous and Next buttons move a shared index through questionList, and
 * saveSelectedAnswer stores the checked option into the current Question before showQuestion
 * replaces it. When time runs out, ExamTimer calls saveSelectedAnswer, computeScore and
 * submitResults in that order, and the network reply then reaches processResponse, which saves the
 * test locally and opens the results screen. The static wrappers take the activity as an argument
 * so that listener classes can drive these same steps.
 */
package com.welmero.software.successmate;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import app.listeners.CbtConfirmClick;
import app.listeners.CbtDismissDialog;
import app.listeners.CbtFontSizeListener;
import app.listeners.CbtLoadCallback;
import app.listeners.CbtMainTouchListener;
import app.listeners.DatabaseHelper;
import app.listeners.DismissDialogListener;
import app.listeners.ImageTransformer;
import app.listeners.OpenMenuListener;
import app.listeners.Question;
import app.listeners.SuccessMateHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import katex.hourglass.in.mathlib.MathView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SMCBTMain extends AppCompatActivity {
    public SuccessMateHelper appHelper;
    public DatabaseHelper db;
    public Animation shakeAnimation;
    public MediaPlayer mediaPlayer;
    /**
     * Filled by computeScore with one entry per question, in questionList order, and joined into
     * single columns by saveAndShowResults, so computeScore must run before any save.
     */
    public ArrayList<String> questionCollection, ansCollection, optCollection, picCollection, correctAnswerCollection;
    public BottomSheetDialog dialog;
    public ProgressBar progressBar;

    public Question currentQuestion;
    public RadioGroupPlus optionsRadioGroup;
    public TextView timerText, tvQstnNo, tvCategory, tvQstnText, footerText;
    public MathView lbl_qtnText;
    public RadioButton rdoA, rdoB, rdoC, rdoD;
    public Button previousButton, nextButton;
    public SeekBar seekBar;
    public ImageView imgQstn;

    public MathView lbl_rdoA, lbl_rdoB, lbl_rdoC, lbl_rdoD;


    /**
     * index is the 0-based position in questionList and currentQuestionNo is the 1-based progress
     * value; the buttons keep the two in step. max_qstn starts from the preference and is then
     * replaced by the number of rows actually loaded. max_duration is in milliseconds.
     */
    public int score = 0, index = 0, max_qstn, max_duration, currentQuestionNo = 1;
    public ExamTimer timer;
    /**
     * Set only by computeScore and read by submitResults and saveAndShowResults, so it is null
     * until a score has been computed.
     */
    public String percent;

    public List<Question> questionList = new ArrayList<Question>();

    public View rootView;
    public AdView mAdView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_cbt_main);


        appHelper = new SuccessMateHelper(getApplicationContext());
        db = new DatabaseHelper(this);


        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        // Looping is set here, but playback only starts in onResume and only when the isSound
        // preference is "T".
        mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.abc);
        mediaPlayer.setLooping(true);

        rootView = getWindow().getDecorView().getRootView();
        TextView title = (TextView) findViewById(R.id.titlebar);
        title.setText("Success Mate - Evaluate");

        footerText = (TextView) findViewById(R.id.footer);
        footerText.setText(" Attempt and provide answers to all questions.");

        // Both preferences hold numbers as strings, so an empty or non-numeric value makes
        // Integer.valueOf throw NumberFormatException. For example, "30" minutes becomes 30 × 60 ×
        // 1000 = 1,800,000 ms.
        max_qstn = Integer.valueOf(appHelper.prefs.getString("MaxQuestions", ""));
        max_duration = Integer.valueOf(appHelper.prefs.getString("MaxMinutes", "")) * 60 * 1000;


        // The marker image's presence shows the question archive has already been unpacked, so the
        // unzip runs only while that file is missing.
        if (!appHelper.fileExists("dummy.png")) {             //check if we have images file to unzip
            appHelper.unzip(appHelper.getAppDirectory(), appHelper.prefs.getString("QuestionFile", ""));
        }


        if (appHelper.prefs.getString("EnableAdMob", "").equals("T")) {
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        ImageView infobutton = (ImageView) findViewById(R.id.info);
        seekBar = (SeekBar) findViewById(R.id.slider);
        seekBar.setMax(30);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(max_qstn);
        progressBar.setProgress(currentQuestionNo);


        timerText = (TextView) findViewById(R.id.txtTimer);
        tvQstnNo = (TextView) findViewById(R.id.qstnNo);
        tvCategory = (TextView) findViewById(R.id.qstnCategory);
        tvQstnText = (TextView) findViewById(R.id.qstnText);
        lbl_qtnText = (MathView) findViewById(R.id.question);

        // The countdown starts before the questions load, and each tick rewrites timerText in
        // mm:ss.
        timer = new ExamTimer(max_duration, 1000);	//counts down the exam duration, ticking every 1000 ms
        timer.start();





        questionList.clear();
        String queryStr = "";
        String subject, nQuestions;

        ArrayList<String> query = new ArrayList<>();


        try {
            // Each element of the Subjects array names a subject and how many questions to draw
            // from it.
            JSONArray jsonArray = new JSONObject(appHelper.prefs.getString("jsonLoginData", "")).getJSONArray("Subjects");

            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // quotes are doubled so the subject stays inside the SQL string literal
                subject = jsonObject.getString("Subject").replace("'", "''");
                nQuestions = String.valueOf(jsonObject.getInt("NoQuestions"));
                // Each subject gets its own randomly ordered, limited subselect. The outer select
                // * from (...) wrapper is needed because SQLite does not allow ORDER BY or LIMIT
                // directly on a member of a compound SELECT. For example, subjects with 10 and 5
                // questions give two subselects and up to 15 rows. UNION also drops identical
                // rows.
                queryStr = "select * from (SELECT Question,Answer,optA,optB,optC,optD,Image,Subject FROM QuestionsBank WHERE Subject='" + subject + "' Order By RANDOM() Limit " + nQuestions + ")";
                query.add(queryStr);
            }
            // If JSON parsing fails partway, queryStr keeps whatever value it last held, either
            // empty or a single subselect.
            queryStr = TextUtils.join(" UNION ", query);
        } catch (JSONException e) {
        }

        questionList = db.queryQuestions(queryStr);          //COLLECT RANDOM EXAM QUESTIONS
        // From here on, max_qstn is the number of rows actually returned, so wrapping, the
        // "nn/total" label and the SUBMIT switch all follow the loaded questions rather than the
        // preference.
        max_qstn = questionList.size();
        progressBar.setMax(max_qstn);
        // The rows come back per subject, so shuffling mixes subjects together in the order they
        // are shown.
        Collections.shuffle(questionList);
        currentQuestion = questionList.get(0);


        lbl_qtnText = (MathView) findViewById(R.id.question);
        rdoA = (RadioButton) findViewById(R.id.rdoA);
        rdoB = (RadioButton) findViewById(R.id.rdoB);
        rdoC = (RadioButton) findViewById(R.id.rdoC);
        rdoD = (RadioButton) findViewById(R.id.rdoD);


        LinearLayout rdoAlo = (LinearLayout) findViewById(R.id.rdoAlo);
        LinearLayout rdoBlo = (LinearLayout) findViewById(R.id.rdoBlo);
        LinearLayout rdoClo = (LinearLayout) findViewById(R.id.rdoClo);
        LinearLayout rdoDlo = (LinearLayout) findViewById(R.id.rdoDlo);

        lbl_rdoA = (MathView) findViewById(R.id.rdoA_MathView);
        lbl_rdoB = (MathView) findViewById(R.id.rdoB_MathView);
        lbl_rdoC = (MathView) findViewById(R.id.rdoC_MathView);
        lbl_rdoD = (MathView) findViewById(R.id.rdoD_MathView);


        imgQstn = (ImageView) findViewById(R.id.qstImage);


        ImageTransformer imageTransformer = new ImageTransformer();


        // Touches on the question image go to the listener, which shares this ImageTransformer
        // instance.
        imgQstn.setOnTouchListener(new CbtMainTouchListener(this, imageTransformer));


        optionsRadioGroup = (RadioGroupPlus) findViewById(R.id.rgp);
        previousButton = (Button) findViewById(R.id.btnPrev);
        nextButton = (Button) findViewById(R.id.btnNext);

        // This must come after all views above are found, because showQuestion writes to every one
        // of them.
        showQuestion();                                         //display first question



        // Tapping an option's rendered MathView text clicks its radio button, so the whole option
        // row selects the answer.
        lbl_rdoA.setOnClickListener(new View.OnClickListener() {            //LINK RADIO BUTTONS TO MATHVIEW
            @Override
            public void onClick(View view) {
                rdoA.performClick();
            }
        });
        lbl_rdoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rdoB.performClick();
            }
        });
        lbl_rdoC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rdoC.performClick();
            }
        });
        lbl_rdoD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rdoD.performClick();
            }
        });



        // The index changes before saveSelectedAnswer, but currentQuestion still points to the
        // question on screen until showQuestion reassigns it, so the choice is saved to the
        // question being left.
        previousButton.setOnClickListener(new View.OnClickListener()     //LISTEN TO PREVIOUS BUTTON
        {
            @Override
            public void onClick(View v) {
                index--;
                currentQuestionNo--;

                // This wraps backwards from the first question to the last. With 20 questions,
                // index 0 becomes -1 and is reset to 19, and currentQuestionNo becomes 20.
                if (index < 0) {
                    index = max_qstn - 1;
                    currentQuestionNo = max_qstn;
                }

                saveSelectedAnswer();
                previousButton.startAnimation(shakeAnimation);
                progressBar.setProgress(currentQuestionNo);
                showQuestion();                                     //DISPLAY SELECTED QUESTION
            }

        });



        nextButton.setOnClickListener(new View.OnClickListener() {    //LISTEN TO NEXT BUTTON
            @Override
            public void onClick(View v) {
                // showQuestion sets the label to " SUBMIT " only on the last question, so this
                // branch runs only there.
                if (nextButton.getText().toString().contains("SUBMIT")) {
                    saveSelectedAnswer();

                    dialog = new BottomSheetDialog(SMCBTMain.this);
                    dialog.setContentView(R.layout.sm_dialog_bottom_sheet);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    TextView tv = (TextView) dialog.findViewById(R.id.message);
                    tv.setText("Do you wish to submit your Computer-Based Test?");

                    Button yesButton = (Button) dialog.findViewById(R.id.btnNo);
                    Button noButton = (Button) dialog.findViewById(R.id.btnYes);
                    // The view with id btnNo gets CbtDismissDialog and the view with id btnYes
                    // gets CbtConfirmClick. Both receive the activity, so they can reach the
                    // dialog field and the static helpers.
                    yesButton.setOnClickListener(new CbtDismissDialog(SMCBTMain.this));
                    noButton.setOnClickListener(new CbtConfirmClick(SMCBTMain.this));
                    dialog.show();
                } else {
                    index++;
                    currentQuestionNo++;
                    if (index == max_qstn) {
                        index = 0;
                        currentQuestionNo = 1;
                    }

                    saveSelectedAnswer();
                    progressBar.setProgress(currentQuestionNo);
                    nextButton.startAnimation(shakeAnimation);
                    showQuestion();                                     //DISPLAY SELECTED QUESTION
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new CbtFontSizeListener(this));


        // The instruction HTML takes the question count and minutes straight from the preferences,
        // and SMInfo receives it as the "Message" extra.
        infobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = "<html><body><p>" +
                        "<p><b><i>Instruction</i></b></p>" +
                        "<p style='text-align:justify;'>" +
                        "Every round of tests consisting of " + appHelper.prefs.getString("MaxQuestions", "") + " Multiple " +
                        "Choice Questions (MCQ) is scheduled for " +
                        "a duration of  " + appHelper.prefs.getString("MaxMinutes", "") + " minutes.</p><p style='text-align:justify;'>" +
                        "The average of all your test scores would be used to rank " +
                        "your performance at the Scoreboard.<br><br>" +
                        "Wishing you a favorable performance!</p>" +
                        "</p></body></html>";

                Intent intent = new Intent(getApplicationContext(), SMInfo.class);
                intent.putExtra("Message", message);
                startActivity(intent);

            }
        });

    }                                                                //END of ONCREATE



    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        // Pausing is tied to the same isSound flag as starting in onResume, so the player is
        // paused only if it could have been started.
        if (appHelper.prefs.getString("isSound", "").equals("T")) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

        // This also starts the sound on the first resume after onCreate.
        if (appHelper.prefs.getString("isSound", "").equals("T")) {
            mediaPlayer.start();
        }

    }


    /**
     * If no option is checked, the choice becomes the empty string, which overwrites any earlier
     * answer. The radio group allows only one checked button, so at most one branch matches.
     */
    public final void saveSelectedAnswer() {                                            //STORE USER'S CHOICE
        String selectedChoice = "";
        if (rdoA.isChecked()) {
            selectedChoice = "A";
        } else if (rdoB.isChecked()) {
            selectedChoice = "B";
        } else if (rdoC.isChecked()) {
            selectedChoice = "C";
        } else if (rdoD.isChecked()) {
            selectedChoice = "D";
        }
        currentQuestion.choice = selectedChoice;
    }


    /**
     * The group's check is cleared and the image hidden before the new question loads, so nothing
     * from the previous question carries over; the saved choice is restored further down.
     */
    public final void showQuestion() {
        optionsRadioGroup.clearCheck();
        imgQstn.setVisibility(View.GONE);
        currentQuestion = questionList.get(index);
        tvCategory.setText("Question Category - " + currentQuestion.subject);
        lbl_qtnText.setDisplayText(currentQuestion.question);
        lbl_rdoA.setDisplayText(currentQuestion.optionA);
        lbl_rdoB.setDisplayText(currentQuestion.optionB);
        lbl_rdoC.setDisplayText(currentQuestion.optionC);
        lbl_rdoD.setDisplayText(currentQuestion.optionD);

        if (!currentQuestion.image.isEmpty()) {
            // Image names are resolved relative to the app directory where the archive was
            // unpacked. If the file is missing, a toast is shown and the image stays hidden.
            String PicPath = appHelper.getAppDirectory() + "/" + currentQuestion.image;
            if (!appHelper.fileExists(PicPath)) {
                Toast.makeText(this, "Missing image for this question!", Toast.LENGTH_LONG).show();
            } else {
                imgQstn.setImageBitmap(appHelper.decodeBitmap(PicPath));
                imgQstn.setVisibility(View.VISIBLE);
            }
        }
        int displayNo = index + 1;
        // Numbers below 10 get a leading zero, so index 4 of 20 shows "05/20" and index 11 shows
        // "12/20".
        tvQstnNo.setText((displayNo < 10 ? "0" : "") + displayNo + "/" + max_qstn);


        // The choice must be non-null here. An empty choice matches no branch, so the question is
        // shown unanswered.
        if (currentQuestion.choice.equals("A")) {
            rdoA.setChecked(true);
        } else if (currentQuestion.choice.equals("B")) {
            rdoB.setChecked(true);
        } else if (currentQuestion.choice.equals("C")) {
            rdoC.setChecked(true);
        } else if (currentQuestion.choice.equals("D")) {
            rdoD.setChecked(true);
        }
        // The last question shows SUBMIT on a magenta background, and every other question
        // restores NEXT in the app colour.
        if (displayNo == max_qstn) {
            nextButton.setText(" SUBMIT ");
            nextButton.setBackgroundColor(Color.MAGENTA);
        } else {
            nextButton.setText(" NEXT ");
            nextButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.appcolor));
        }
    }


    /**
     * As an inner class it reads and writes the activity's fields directly, including the timer
     * text and the scoring state.
     */
    public class ExamTimer extends CountDownTimer {

        public ExamTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Running out of time scores and submits straight away, with no confirmation dialog.
            saveSelectedAnswer();
            computeScore();
            submitResults();
        }

        @Override
        public void onTick(long k) {
            // This value is the number of milliseconds remaining, as passed in each second by
            // CountDownTimer.
            long mills = k;
            // Prints mm:ss with the minutes counting on past 60. For example, 3,725,000 ms is
            // 62 min, and 3725 s minus 3720 gives "05", so "62:05".
            String hms = String.format(Locale.ENGLISH, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mills),
                    TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(mills)));
            timerText.setText(hms);
        }
    }

    /**
     * Each value is wrapped in a list because Ion's body-parameter map takes a list per key. The
     * score and percent fields must already be set by computeScore. The progress dialog cannot be
     * cancelled, and CbtLoadCallback receives it along with the string reply.
     */
    public final void submitResults() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        params.put("reqID", Arrays.asList("SUBMIT_RESULT"));
        params.put("RegNumber", Arrays.asList(appHelper.prefs.getString("RegNumber", "")));
        params.put("Category", Arrays.asList(appHelper.prefs.getString("Category", "")));
        params.put("Score", Arrays.asList(String.valueOf(score)));
        params.put("Percent", Arrays.asList(percent));
        ProgressDialog pDialog = new ProgressDialog(SMCBTMain.this);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.setMessage("  Connecting to server...");
        pDialog.show();
        footerText.setText("  Connecting to server...");
        IonRequestBuilder request = Ion.with(SMCBTMain.this);
        request.load(appHelper.processorUrl);
        request.progressDialog(pDialog);
        request.setBodyParameters(params);
        request.asString().setCallback(new CbtLoadCallback(this, pDialog));
    }

    /**
     * These static forwarders take the activity as an argument, so code outside the class can run
     * the instance steps.
     */
    public static void submitResults(SMCBTMain main) {
        main.submitResults();
    }

    public static void processResponse(SMCBTMain main, String response) {
        main.processResponse(response);
    }

    public static void computeScore(SMCBTMain main) {
        main.computeScore();
    }

    public static void saveAndShowResults(SMCBTMain main) {
        main.saveAndShowResults();
    }


    /**
     * A reply containing "[{", the start of a JSON array of objects, counts as success and is
     * stored raw under jsonStatistics. Any other reply only shows a snackbar and leaves the
     * activity open.
     */
    public final void processResponse(String response) {
        if (response.indexOf("[{") != -1) {
            appHelper.savePref("jsonStatistics", response);
            saveAndShowResults();
        } else {
            Snackbar.make(rootView, "Unable to PROCESS your CBT Submission. Contact administrator.", Snackbar.LENGTH_SHORT).show();
        }

    }


    /**
     * The collections are rebuilt and the score reset on each call, so running this again does not
     * double-count answers or append duplicates.
     */
    public final void computeScore() {

        questionCollection = new ArrayList<String>();
        ansCollection = new ArrayList<String>();
        optCollection = new ArrayList<String>();
        picCollection = new ArrayList<String>();
        correctAnswerCollection = new ArrayList<String>();


        score = 0;
        for (int i = 0; i < questionList.size(); i++) {
            currentQuestion = questionList.get(i);
            // An unanswered question has an empty choice, so it never equals the answer and scores
            // nothing.
            if (currentQuestion.choice.equals(currentQuestion.answer)) {        //GET USER AND CORRECT ANSWER AND COMPARE
                score++;
            }
            questionCollection.add(currentQuestion.question);
            ansCollection.add(currentQuestion.getOptionText(currentQuestion.answer));
            optCollection.add(currentQuestion.getOptionText(currentQuestion.choice));
            correctAnswerCollection.add(currentQuestion.getOptionText(currentQuestion.choice));
            picCollection.add(currentQuestion.image);
        }
        double scr = score;
        double max = max_qstn;
        // For example, 15 of 20 gives "75.00", with a decimal point whatever the device's language.
        percent = String.format(Locale.ENGLISH, "%.2f", (scr / max) * 100);            //score percentage
    }

    public final void saveAndShowResults() {

        // The pattern gives an abbreviated weekday and month, the day of the month and a
        // four-digit year, formatted in the device's locale.
        String todayDate = DateFormat.format("EEE MMM d, yyyy", new Date()).toString();





        ContentValues values = new ContentValues();         //Save to Results DB

        // Each list is stored in one column, with "<!>" as the separator, so anything that reads
        // these columns back must split on the same token.
        values.put("Questions", TextUtils.join("<!>", questionCollection));
        values.put("Answers", TextUtils.join("<!>", ansCollection));
        values.put("Options", TextUtils.join("<!>", optCollection));
        values.put("Images", TextUtils.join("<!>", picCollection));
        values.put("Scores", score);
        values.put("Percents", percent);
        values.put("SubmitDate", todayDate);

        SQLiteDatabase dbw = db.getReadableDatabase();
        // One row per submitted test is added to TestsBank.
        dbw.insert("TestsBank", null, values);

        Intent intent = new Intent(this, SMResults.class);
        intent.putExtra("Score", score);
        intent.putExtra("Percent", percent);
        //starting results activity
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // The activity is finished so that going back from the results screen does not reopen the
        // finished test.
        finish();

    }


    /**
     * The default back behaviour is replaced entirely: super is not called, and leaving happens
     * only through the sheet's listeners. DismissDialogListener is attached to the btnNo view and
     * OpenMenuListener to the btnYes view.
     */
    @Override
    public void onBackPressed() {


        dialog = new BottomSheetDialog(SMCBTMain.this);
        dialog.setContentView(R.layout.sm_dialog_bottom_sheet);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tv = (TextView) dialog.findViewById(R.id.message);
        tv.setText("If you close all your progress would not be saved... Do you wish to exit ?");

        Button yesButton = (Button) dialog.findViewById(R.id.btnNo);
        Button noButton = (Button) dialog.findViewById(R.id.btnYes);
        yesButton.setOnClickListener(new DismissDialogListener(this));
        noButton.setOnClickListener(new OpenMenuListener(this));
        dialog.show();
    }

    /**
     * The timer is cancelled so its onFinish cannot score and submit after the activity is gone.
     * The player is released because it was created in onCreate.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        timer.cancel();
        mediaPlayer.release();
        super.onDestroy();
    }





}
