/*
 * Runs the admin dashboard. On start it reads exam categories from the stored login JSON, wires
 * the floating menu buttons to listener objects, and triggers the question button itself when the
 * local question bank is empty. Server work is a two-step cycle: a caller sets requestType,
 * buildAndSendRequest posts a form keyed by it, and handleResponse picks its branch from the same
 * requestType when given the reply text. The subject and year choices come from the local
 * QuestionsBank table through loadSubjects and loadYears, which rebuild the lists and adapters
 * that showExamBottomSheet binds.
 */
package com.welmero.software.successmate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

import app.listeners.AdminDismissDialog;
import app.listeners.AdminLogout;
import app.listeners.AdminOpenPushMessage;
import app.listeners.AdminOpenSettings;
import app.listeners.AdminOpenStudentsList;
import app.listeners.AdminPopulateDialog;
import app.listeners.AdminShareApp;
import app.listeners.AdminSoundToggle;
import app.listeners.DatabaseHelper;
import app.listeners.DismissDialogClickListener;
import app.listeners.ExamStartClickListener;
import app.listeners.ExamTypeSelectedListener;
import app.listeners.ExamYearSelectedListener;
import app.listeners.FloatingMenuClickListener;
import app.listeners.LoginRedirectClickListener;
import app.listeners.QuestionDownloadCallback;
import app.listeners.ServerConnectionCallback;
import app.listeners.SuccessMateHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMAdmin extends AppCompatActivity {
    public SuccessMateHelper prefs;
    public BottomSheetDialog bottomSheet;
    /**
     * These adapters are handed to the exam sheet's spinners. subjectAdapter and yearAdapter stay
     * null until loadSubjects or loadYears builds them, and examAdapter stays null until
     * loadExamCategories succeeds.
     */
    public ArrayAdapter<String> examAdapter, subjectAdapter, yearAdapter, sourceAdapter;

    /**
     * subjects and years are cleared and refilled in place on each load rather than replaced.
     */
    public ArrayList<String> subjects = new ArrayList<>();
    /**
     * examCodes and examDescriptions are parallel: the code at index i belongs to the description
     * at index i. Only the descriptions go into the spinner adapter.
     */
    public ArrayList<String> examCodes = new ArrayList<>();
    public ArrayList<String> examDescriptions = new ArrayList<>();
    public ArrayList<String> years = new ArrayList<>();
    public ArrayList<String> sources = new ArrayList<>();

    public DatabaseHelper database;
    public Vibrator vibrator;
    public Snackbar snackbar;
    public View rootView;
    public MediaPlayer soundPlayer;
    public ProgressDialog progressDialog;
    public TextView footerText;
    /**
     * Selects both the extra fields buildAndSendRequest adds and the branch handleResponse takes,
     * so it must be set before a request is sent. Only "LOAD_QUESTIONS" and
     * "LOAD_SUBJECT_QUESTIONS" get their own handling.
     */
    public String requestType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, which is why
        // this comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_admin);
        prefs = new SuccessMateHelper(getApplicationContext());
        database = new DatabaseHelper(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();

        // A looping background track that plays only while the stored isSound flag is "T". It is
        // started in onResume and paused in onPause.
        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.abc);
        soundPlayer.setLooping(true);

        findViewById(R.id.info).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Admin Dashboard");
        footerText = (TextView) findViewById(R.id.footer);
        footerText.setText(" Ready...");

        FloatingActionMenu fbMenu = (FloatingActionMenu) findViewById(R.id.fb_menu);
        FloatingActionButton fbSubjects = (FloatingActionButton) findViewById(R.id.fb_subject);
        FloatingActionButton fbQuestions = (FloatingActionButton) findViewById(R.id.fb_questions);
        FloatingActionButton fbStudents = (FloatingActionButton) findViewById(R.id.fb_students);
        FloatingActionButton fbPushNotice = (FloatingActionButton) findViewById(R.id.fb_pushNotice);
        FloatingActionButton fbSound = (FloatingActionButton) findViewById(R.id.fb_sound);
        FloatingActionButton fbShare = (FloatingActionButton) findViewById(R.id.fb_share);
        FloatingActionButton fbSettings = (FloatingActionButton) findViewById(R.id.fb_settings);
        FloatingActionButton fbRelogin = (FloatingActionButton) findViewById(R.id.fb_relogin);

        // Floating Button Click Listeners
        fbSubjects.setOnClickListener(new FloatingMenuClickListener(this,fbMenu));
        fbQuestions.setOnClickListener(new AdminPopulateDialog(this,fbMenu));
        fbStudents.setOnClickListener(new AdminOpenStudentsList(this));
        fbPushNotice.setOnClickListener(new AdminOpenPushMessage(this));
        fbSound.setOnClickListener(new AdminSoundToggle(this,fbSound,fbMenu));
        fbShare.setOnClickListener(new AdminShareApp(this));
        fbRelogin.setOnClickListener(new AdminLogout(this));
        fbSettings.setOnClickListener(new AdminOpenSettings(this));

        // Fixed choices for the source spinner, with "Local" at position 0 and "Server" at
        // position 1.
        sources.add("Local");
        sources.add("Server");
        sourceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sources);
        // Must run before the exam sheet opens, because it creates examAdapter. Missing or
        // malformed login JSON makes it throw, which stops this activity from starting.
        loadExamCategories();
        // When the bank is empty, the questions button is clicked programmatically.
        if (database.isQuestionBankEmpty()) {
            fbQuestions.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so Back leaves the activity open. The sheet ignores
        // outside touches and back presses, so its two buttons are the only way out. Building it
        // replaces whatever sheet the shared bottomSheet field held.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(R.layout.sm_dialog_bottom_sheet);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);

        TextView dialogMessage = (TextView) bottomSheet.findViewById(R.id.message);
        dialogMessage.setText("Do you wish to exit Success Mate?");
        Button btnNo = (Button) bottomSheet.findViewById(R.id.btnNo);
        Button btnYes = (Button) bottomSheet.findViewById(R.id.btnYes);
        btnNo.setOnClickListener(new DismissDialogClickListener(this));
        btnYes.setOnClickListener(new LoginRedirectClickListener(this));
        bottomSheet.show();
    }

    /**
     * Appends one trimmed code and one trimmed description per ExamCategory entry; for example,
     * {"Code":" X1 ","Description":"Exam one "} adds "X1" and "Exam one". The lists are not
     * cleared first, so a second call would repeat every entry.
     */
    public void loadExamCategories() {
        try {
            // When the key is absent the default text cannot be parsed. The resulting
            // JSONException is rethrown below as a RuntimeException.
            JSONObject jobj = new JSONObject(prefs.prefs.getString("jsonLoginData", ""));
            JSONArray jarr = jobj.getJSONArray("ExamCategory");

            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jo = jarr.getJSONObject(i);
                examCodes.add(jo.getString("Code").trim());
                examDescriptions.add(jo.getString("Description").trim());
            }
            examAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, examDescriptions);
        } catch (JSONException e) {
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (prefs.prefs.getString("isSound", "").equals("T")) soundPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prefs.prefs.getString("isSound", "").equals("T")) soundPlayer.start();
    }

    @Override
    public void onDestroy() {
        // Released before the superclass teardown. After this the player cannot be started or
        // paused again.
        soundPlayer.release();
        super.onDestroy();
    }

    public final void showExamBottomSheet() {
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(R.layout.sm_exam_bottom_sheet);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);

        // The adapters present at this moment are bound; the subject and year adapters are built
        // once a spinner item is chosen.
        Spinner spinExam = (Spinner) bottomSheet.findViewById(R.id.spinExam);
        spinExam.setAdapter(examAdapter);
        Spinner spinSubject = (Spinner) bottomSheet.findViewById(R.id.spinSubject);
        spinSubject.setAdapter(subjectAdapter);
        Spinner spinYear = (Spinner) bottomSheet.findViewById(R.id.spinYear);
        spinYear.setAdapter(yearAdapter);
        Spinner spinSource = (Spinner) bottomSheet.findViewById(R.id.spinSource);
        spinSource.setAdapter(sourceAdapter);
        Button btnCancel = (Button) bottomSheet.findViewById(R.id.btnCancel);
        Button btnContinue = (Button) bottomSheet.findViewById(R.id.btnContinue);

        btnCancel.setOnClickListener(new AdminDismissDialog(this));
        // The continue listener receives all four spinners so it can read every selection when
        // pressed.
        btnContinue.setOnClickListener(new ExamStartClickListener(this, spinExam, spinYear, spinSubject, spinSource));

        // The exam spinner's listener gets the subject spinner, and the subject spinner's listener
        // gets the exam, subject and year spinners. This follows how the lists depend on each
        // other: subjects need an exam type, and years need both an exam type and a subject.
        spinExam.setOnItemSelectedListener(new ExamTypeSelectedListener(this,spinSubject));
        spinSubject.setOnItemSelectedListener(new ExamYearSelectedListener(this, spinExam, spinSubject, spinYear));

        bottomSheet.show();
    }

    /**
     * Posts a form to prefs.processorUrl that always carries reqID, RegNumber and Token. Each
     * value is wrapped in a one-element list because the body-parameter map takes a list per key.
     * The reply arrives asynchronously in ServerConnectionCallback, which is given this activity.
     */
    public final void buildAndSendRequest() {
        Map<String, List<String>> data = new HashMap<>();

        data.put("reqID", Arrays.asList(requestType));
        data.put("RegNumber", Arrays.asList(prefs.prefs.getString("RegNumber", "")));
        data.put("Token", Arrays.asList(prefs.prefs.getString("FCMToken", "")));

        // LOAD_QUESTIONS adds a fixed Category value. LOAD_SUBJECT_QUESTIONS adds the exam type,
        // year and subject read from prefs, so those must be saved there first. Any other
        // requestType sends only the three common fields.
        if (requestType.equals("LOAD_QUESTIONS")) {
            data.put("Category", Arrays.asList("XXX"));
        } else if (requestType.equals("LOAD_SUBJECT_QUESTIONS")) {
            data.put("ExamType", Arrays.asList(prefs.prefs.getString("ExamType", "")));
            data.put("ExamYear", Arrays.asList(prefs.prefs.getString("ExamYear", "")));
            data.put("SubjName", Arrays.asList(prefs.prefs.getString("SubjName", "")));
        }

        // Kept in a field so handleResponse can dismiss it later. The same dialog is also passed
        // to Ion.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();
        footerText.setText("  Connecting to server...");

        IonRequestBuilder request = Ion.with(this);
        request.load(prefs.processorUrl);
        request.progressDialog(progressDialog);
        request.setBodyParameters(data);
        request.asString().setCallback(new ServerConnectionCallback(this));

    }

    /**
     * Lists the distinct subjects stored for one exam type and builds a new subjectAdapter over
     * them. Single quotes are doubled so the value stays a single SQL literal, e.g. O'Level
     * becomes O''Level, and String.valueOf turns a null exam type into "null". If reading a row
     * fails, the loop stops with the subjects read so far. The adapter is built either way, and is
     * empty when nothing matched.
     */
    public static void loadSubjects(SMAdmin admin, String examType) {
        admin.subjects.clear();
        String query = "Select Subject from QuestionsBank where ExamType='" + String.valueOf(examType).replace("'", "''") + "' group by Subject";
        JSONArray jarr = admin.database.rawQueryToJson(query);
        try {
            if (jarr.length() > 0) {
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jo = jarr.getJSONObject(i);
                    admin.subjects.add(jo.getString("Subject"));
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        admin.subjectAdapter = new ArrayAdapter<>(admin, android.R.layout.simple_spinner_item, admin.subjects);
    }

    /**
     * Builds the year choices from the lowest and highest ExamYear for one exam type and subject.
     * Years run newest first and include every year in between, even years with no rows; MinYear
     * 2015 and MaxYear 2018 give "2018", "2017", "2016", "2015". If the values cannot be read or
     * parsed as integers, the exception is swallowed and yearAdapter keeps its previous value.
     */
    public static void loadYears(SMAdmin admin, String examType, String subjName) {
        admin.years.clear();
        String query = "Select Min(ExamYear) as MinYear, Max(ExamYear) as MaxYear from QuestionsBank where ExamType='" + String.valueOf(examType).replace("'", "''") + "' and Subject='" + String.valueOf(subjName).replace("'", "''") + "'";
        JSONArray jarr = admin.database.rawQueryToJson(query);
        try {
            if (jarr.length() > 0) {
                JSONObject jo = jarr.getJSONObject(0);
                int minYear = Integer.parseInt(jo.getString("MinYear"));
                int maxYear = Integer.parseInt(jo.getString("MaxYear"));
                for (int i = maxYear; i >= minYear; i--) {
                    admin.years.add(String.valueOf(i));
                }
                admin.yearAdapter = new ArrayAdapter<>(admin, android.R.layout.simple_spinner_item, admin.years);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * A reply counts as a success only if it contains "[{" somewhere. Any other reply dismisses
     * the dialog and reports failure. Once this check passes, the footer and snackbar at the end
     * report an update whatever the requestType.
     */
    public final void handleResponse(String data) {
        if (data.indexOf("[{") != -1) {
            footerText.setText(" Populating Questions Bank...");
            if (requestType.equals("LOAD_QUESTIONS")) {
                // Imports the whole reply with the flag set to true, while subject reloads below
                // pass false. After the progress dialog closes, the questions file named in prefs
                // is downloaded only when it does not already exist.
                database.importQuestions(data, true);
                progressDialog.dismiss();
                String questionFile = prefs.prefs.getString("QuestionFile", "");
                if (!prefs.fileExists(questionFile)) {
                    // Get File Name
                    questionFile = prefs.prefs.getString("QuestionFile","");
                    String fileUrl = prefs.prefs.getString("QuestionFileUrl","");
                    File destFile = new File(questionFile);
                    // Clears whatever sits at the destination path before Ion writes the download
                    // there. QuestionDownloadCallback is given the download dialog along with this
                    // activity.
                    destFile.delete();

                    ProgressDialog downloadDialog = new ProgressDialog(this);
                    downloadDialog.setIndeterminate(true);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setMessage("Downloading Questions file...");
                    downloadDialog.show();
                    footerText.setText("  Downloading Questions file");

                    IonRequestBuilder download = Ion.with(this);
                    download.load(fileUrl);
                    download.write(destFile).setCallback(new QuestionDownloadCallback(SMAdmin.this, downloadDialog));
                }
            } else if (requestType.equals("LOAD_SUBJECT_QUESTIONS")) {
                // Delete all questions for specific Exam
                String delQuery = "Delete from QuestionsBank where ExamType=? and ExamYear=? and Subject=?";
                // Removes the stored rows for the exam type, year and subject held in prefs before
                // the fresh copy is imported. That way a reload replaces that set instead of
                // adding a second copy. The three values are passed as bound arguments.
                database.getReadableDatabase().execSQL(delQuery, new Object[]{prefs.prefs.getString("ExamType", ""), prefs.prefs.getString("ExamYear", ""), prefs.prefs.getString("SubjName", "")});
                // Re-import questions
                database.importQuestions(data, false);
                progressDialog.dismiss();
                // Opens SMViewQuestions only after the reloaded questions are in the table.
                startActivity(new Intent(SMAdmin.this, SMViewQuestions.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
            footerText.setText(" Ready...");
            Snackbar.make(rootView, " Questions Bank has been updated...", Snackbar.LENGTH_SHORT).show();
        } else {
            progressDialog.dismiss();
            Snackbar.make(rootView, "Cannot update your Questions Bank. Please retry!", Snackbar.LENGTH_SHORT).show();
            footerText.setText(" Cannot update your Questions Bank..");
        }
    }

    /**
     * These three static methods only forward to the instance methods. They let code that holds an
     * SMAdmin reference open the sheet, send the request and handle the reply.
     */
    public static void showExamSheet(SMAdmin admin) {
        admin.showExamBottomSheet();
    }

    public static void requestFromAdmin(SMAdmin admin) {
        admin.buildAndSendRequest();
    }

    public static void handleResponseFrom(SMAdmin admin, String data) {
        admin.handleResponse(data);
    }
}
