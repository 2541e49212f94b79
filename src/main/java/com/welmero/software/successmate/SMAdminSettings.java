/*
 * Shows the admin settings form, filled from the first Settings entry of the stored login JSON,
 * and posts the edited values to the server. The save button sends every field with reqID
 * SAVE_SETTINGS, turning each checkbox into "T" or "F", and hands the reply to
 * AdminSettingsCallback. handleSaveResult treats only the exact text "DONE:" as success. On
 * success it clears stored prefs, starts SMSplash and finishes this screen.
 */
package com.welmero.software.successmate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import app.listeners.AdminSettingsCallback;
import app.listeners.SuccessMateHelper;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMAdminSettings extends AppCompatActivity {
    public SuccessMateHelper prefs;
    public Vibrator vibrator;
    public Snackbar snackbar;
    public View rootView;
    /**
     * Bound in onCreate before either the save listener or the loading code below reads them.
     */
    public EditText sessionInput, appVerCodeInput, maxQuestionsInput, maxMinutesInput, carReloadHrInput, subjectsListInput, demoSubjectInput;
    public CheckBox updateCarouselCheck, enableAdMobCheck, lockTokenCheck, runOfflineCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_admin_settings);
        rootView = getWindow().getDecorView().getRootView();
        prefs = new SuccessMateHelper(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Set Titlebar
        ((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Admin Settings");
        findViewById(R.id.info).setVisibility(View.GONE);
        findViewById(R.id.footer).setVisibility(View.GONE);

        // Settings
        sessionInput = (EditText) findViewById(R.id.Session);
        appVerCodeInput = (EditText) findViewById(R.id.AppVerCode);
        maxQuestionsInput = (EditText) findViewById(R.id.MaxQuestions);
        maxMinutesInput = (EditText) findViewById(R.id.MaxMinutes);
        carReloadHrInput = (EditText) findViewById(R.id.CaReloadHr);
        subjectsListInput = (EditText) findViewById(R.id.SubjectsList);
        demoSubjectInput = (EditText) findViewById(R.id.DemoSubject);
        updateCarouselCheck = (CheckBox) findViewById(R.id.chkUpdateCarousel);
        enableAdMobCheck = (CheckBox) findViewById(R.id.chkEnableAdMob);
        lockTokenCheck = (CheckBox) findViewById(R.id.chkLockToken);
        runOfflineCheck = (CheckBox) findViewById(R.id.chkRunOffline);

        // Button onClick
        findViewById(R.id.btnSettings).setOnClickListener(view -> {
            // A short vibration as tap feedback before the request is built.
            vibrator.vibrate(80);

            Map<String, List<String>> data = new HashMap<>();
            // Each checkbox becomes "T" when ticked and "F" otherwise, the same letters the loader
            // below checks for.
            String cuc = (updateCarouselCheck.isChecked())? "T":"F";
            String eadc = (enableAdMobCheck.isChecked())? "T":"F";
            String ltc = (lockTokenCheck.isChecked())? "T":"F";
            String roc = (runOfflineCheck.isChecked())? "T":"F";

            data.put("reqID", Arrays.asList("SAVE_SETTINGS"));
            data.put("Session", Arrays.asList(sessionInput.getText().toString()));
            data.put("AppVerCode", Arrays.asList(appVerCodeInput.getText().toString()));
            data.put("MaxQuestions", Arrays.asList(maxQuestionsInput.getText().toString()));
            data.put("MaxMinutes", Arrays.asList(maxMinutesInput.getText().toString()));
            // The reload-hours value is posted under CaReloadHr but loaded from the key
            // CarouselReloadHr.
            data.put("CaReloadHr", Arrays.asList(carReloadHrInput.getText().toString()));
            data.put("SubjectsList", Arrays.asList(subjectsListInput.getText().toString()));
            data.put("DemoSubject", Arrays.asList(demoSubjectInput.getText().toString()));
            data.put("CarouselUpdate", Arrays.asList(cuc));
            data.put("EnableAdMob", Arrays.asList(eadc));
            data.put("TokenCheck", Arrays.asList(ltc));
            data.put("RunOffline", Arrays.asList(roc));

            // Display progress dialog
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Connecting to server...");
            progressDialog.show();

            // Submit Request
            IonRequestBuilder request = Ion.with(this);
            request.load(prefs.processorUrl);
            request.progressDialog(progressDialog);
            request.setBodyParameters(data);
            request.asString().setCallback(new AdminSettingsCallback(this, progressDialog));

        });

        // Load Settings
        try {
            // Only the first object of the Settings array is read. A missing key or unparsable
            // JSON stops loading at that point without a message: fields set before the failing
            // key keep their values, and the rest stay as the layout left them.
            JSONObject jobj = new JSONObject(prefs.prefs.getString("jsonLoginData", ""));
            JSONArray jarr = jobj.getJSONArray("Settings");
            JSONObject sobj = jarr.getJSONObject(0);
            sessionInput.setText(sobj.getString("Session"));
            appVerCodeInput.setText(sobj.getString("AppVerCode"));
            maxQuestionsInput.setText(sobj.getString("MaxQuestions"));
            maxMinutesInput.setText(sobj.getString("MaxMinutes"));
            carReloadHrInput.setText(sobj.getString("CarouselReloadHr"));
            subjectsListInput.setText(sobj.getString("SubjectsList"));
            demoSubjectInput.setText(sobj.getString("DemoSubject"));

            // Boxes are only ever ticked here, never cleared. Any value other than "T" leaves a
            // box in its layout default.
            if (sobj.getString("CarouselUpdate").equals("T")) updateCarouselCheck.setChecked(true);
            if (sobj.getString("EnableAdMob").equals("T")) enableAdMobCheck.setChecked(true);
            if (sobj.getString("TokenCheck").equals("T")) lockTokenCheck.setChecked(true);
            if (sobj.getString("RunOffline").equals("T")) runOfflineCheck.setChecked(true);

        } catch (JSONException e) {
            // Ignore
        }

    }

    /**
     * Vibrates in both outcomes. Any reply other than exactly "DONE:", even one with extra
     * whitespace, shows a retry message and keeps the form open. On success, prefs are cleared
     * before SMSplash starts and this screen finishes.
     */
    public static void handleSaveResult(SMAdminSettings settings, String data) {
        settings.vibrator.vibrate(80);

        if (!data.equals("DONE:")) {
            Snackbar.make(settings.rootView, "Unable to complete your request. Please retry!", Snackbar.LENGTH_SHORT).show();
        } else {
            settings.prefs.clearPrefs();
            settings.startActivity(new Intent(settings, SMSplash.class));
            settings.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            settings.finish();
        }
    }

}
