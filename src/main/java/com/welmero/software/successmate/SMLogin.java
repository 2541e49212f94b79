/*
 * Runs the login screen. It pre-fills saved credentials when an offline login is possible, builds
 * an image carousel from cached splash data, and wires the sign-in, help and about listeners.
 * submitLogin posts the typed credentials, a device-derived UUID and the stored push token to the
 * server, and hands the string reply to LoginResponseListener. handleLoginResponse caches the
 * returned profile in preferences and then calls openNextScreen, which picks the admin or student
 * screen from the registration number. All state is shared through helper.prefs, and the fields
 * are public so the listener classes can reach these views.
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.synnapps.carouselview.CarouselView;

import app.listeners.FcmTokenListener;
import app.listeners.LoginImageLoader;
import app.listeners.LoginButtonListener;
import app.listeners.AboutClickListener;
import app.listeners.LoginHelpClickListener;
import app.listeners.UpdateDialogListener;
import app.listeners.LoginResponseListener;
import app.listeners.SuccessMateHelper;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The activity exposes its views, vibrator and helper as public fields so the external listener
 * classes given `this` can read and update them.
 */
public class SMLogin extends Activity {
    public TextView footerView, regNumberField, pinField;
    public CarouselView carousel;
    /**
     * Starts empty so the carousel gets a page count of zero when no splash data has been cached.
     */
    public String[] carouselImages = new String[0];
    public Vibrator vibrator;
    public View rootView;
    public Snackbar snackbar;
    public SuccessMateHelper helper;


    public void onCreate(Bundle onSavedInstance) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(onSavedInstance);
        setContentView(R.layout.sm_login);
        helper = new SuccessMateHelper(getApplicationContext());

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        rootView = this.getWindow().getDecorView().getRootView();

        regNumberField = findViewById(R.id.RegNumber);
        pinField = findViewById(R.id.PIN);

        CheckBox offline = findViewById(R.id.chkRunOffline);
        ImageView info = findViewById(R.id.info);
        Button signin = findViewById(R.id.btnSignIn);
        Button help = findViewById(R.id.btnHelp);

        // Saved credentials are restored and the offline checkbox is shown only when cached login
        // data holds at least one Biodata entry and the helper reports no registration. Otherwise
        // the help button is shown instead. isOfflineLoginAvailable may clear all preferences and
        // finish this activity if the cached data cannot be parsed.
        if (isOfflineLoginAvailable() && !helper.isRegistered()) {
            regNumberField.setText(helper.prefs.getString("RegNumber", ""));
            pinField.setText(helper.prefs.getString("PIN", ""));
            offline.setVisibility(View.VISIBLE);
        } else {
            help.setVisibility(View.VISIBLE);
        }

        footerView = findViewById(R.id.footer);
        footerView.setText("  Ready...");

        // Every Carousel entry must have an Image string. Any parse failure, including missing
        // splash data, is swallowed and leaves carouselImages empty, so the carousel simply shows
        // no pages.
        try {
            org.json.JSONObject json = new org.json.JSONObject(helper.prefs.getString("jsonSplashData", ""));
            org.json.JSONArray jsArray = json.getJSONArray("Carousel");

            if (jsArray.length() > 0) {
                carouselImages = new String[jsArray.length()];

                for (int i = 0; i < jsArray.length(); i++) {
                    org.json.JSONObject jsonbj = jsArray.getJSONObject(i);
                    carouselImages[i] = jsonbj.getString("Image");
                }
            }

        } catch (Exception e) {
        }

        carousel = findViewById(R.id.carouselView);
        carousel.setPageCount(carouselImages.length);

        // Token retrieval is asynchronous and the listener is scoped to this activity. submitLogin
        // sends whatever the FCMToken preference holds when it runs, which is empty if no token
        // has been stored yet.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new FcmTokenListener(this));

        LoginImageLoader imageListener = new LoginImageLoader(this);
        carousel.setImageListener(imageListener);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        // The same animation instance is handed to the button and to its click listener, so the
        // listener can replay it on that button.
        signin.setAnimation(animation);
        signin.setOnClickListener(new LoginButtonListener(this, offline, animation));
        info.setOnClickListener(new AboutClickListener(this));
        help.setOnClickListener(new LoginHelpClickListener(this));

        // When a forced update is flagged and the stored version code differs from 18, a
        // non-cancelable dialog is shown. Its only button is Download. For example, an AppVerCode
        // of "17" produces a message naming version 17.
        if (helper.prefs.getString("ForceAppUpdate", "").equals("T")) {
            int vc = Integer.valueOf(helper.prefs.getString("AppVerCode", ""));

            if (vc != 18)
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.update).setTitle("Update Notification")
                        .setCancelable(false)
                        .setPositiveButton("Download", new UpdateDialogListener(this))
                        .setMessage("Your current Success Mate version is " + vc + ". Version 18 update is now Available. Ignoring the update may affect the app performance. Proceed with updating?")
                        .create()
                        .show();
        }

        SuccessMateHelper.toggleKeyboard(this);
    }

    /**
     * The screen is chosen by the exact text "ADMIN" in the registration field. finish() removes
     * the login screen, so pressing back from the next screen does not return here.
     */
    public final void openNextScreen() {
        Intent intent;

        if (regNumberField.getText().toString().equals("ADMIN"))
            intent = new Intent(SMLogin.this, SMAdmin.class);
        else
            intent = new Intent(SMLogin.this, SMStudentMenu.class);

        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /**
     * The body is built as a map of single-element lists because Ion's setBodyParameters takes
     * that shape. The registration number and PIN are trimmed before sending.
     */
    public final void submitLogin() {
        Map<String, List<String>> params = new HashMap<>();
        params.put("reqID", Arrays.asList("AUTH"));
        params.put("RegNumber", Arrays.asList(regNumberField.getText().toString().trim()));
        params.put("PIN", Arrays.asList(pinField.getText().toString().trim()));

        // Each appended digit is a build string's length modulo 10. For example, a MODEL of "Pixel
        // 4" (7 characters) contributes the digit 7, so the result is always "35" followed by
        // seven digits.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        String serial;
        // SERIAL is read by reflection. Its hash becomes the low half of the UUID, and the short
        // device string's hash becomes the high half.
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();

            serial = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
            serial = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }

        params.put("UUID", Arrays.asList(serial));
        params.put("FBToken", Arrays.asList(helper.prefs.getString("FCMToken", "")));

        // The dialog cannot be dismissed by the user. It is passed both to Ion and to
        // LoginResponseListener, which run for the whole request.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage("Authenticating...");
        pd.show();

        footerView.setText("  Connecting to server...");

        IonRequestBuilder requestManager = Ion.with(this);
        requestManager.load(helper.processorUrl);
        requestManager.progressDialog(pd);
        requestManager.setBodyParameters(params);
        requestManager.asString().setCallback(new LoginResponseListener(this, pd));
    }

    /**
     * Returns true only when RunOffline is "T", cached jsonLoginData is non-empty, and its Biodata
     * array has at least one element. Unparseable cached data clears all preferences and finishes
     * the activity as a side effect.
     */
    public final boolean isOfflineLoginAvailable() {
        boolean isAvailable = false;
        if (helper.prefs.getString("RunOffline", "").equals("T") && !helper.prefs.getString("jsonLoginData", "").isEmpty()) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(helper.prefs.getString("jsonLoginData", ""));

                if (json.getJSONArray("Biodata").length() > 0)
                    isAvailable = true;
            } catch (Exception e) {
                helper.clearPrefs();
                finish();
            }
        }

        return isAvailable;
    }

    public final void handleLoginResponse(String response) {
        // A reply counts as success when it contains "[{" anywhere. Any other reply is treated as
        // a server message and shown verbatim in a snackbar.
        if (response.indexOf("[{") != -1) {
            try {
                // The raw reply is saved before it is parsed. A success-looking reply that later
                // fails to parse therefore still replaces the cached login data.
                helper.savePref("jsonLoginData", response);

                org.json.JSONObject json = new org.json.JSONObject(helper.prefs.getString("jsonLoginData", ""));
                org.json.JSONObject jsonObj = json.getJSONArray("Biodata").getJSONObject(0);
                regNumberField.getText().toString().trim();
                // The credentials are saved from the fields, then read back from preferences to
                // build the data URL and the archive path. For example, RegNumber "ABC1" gives
                // "<app directory>/ABC1.zip".
                helper.savePref("RegNumber", regNumberField.getText().toString().trim());
                helper.savePref("PIN", pinField.getText().toString().trim());
                String url = helper.getDataUrl(helper.prefs.getString("RegNumber", ""));
                String path = helper.getAppDirectory() + "/" + (helper.prefs.getString("RegNumber", "")) + ".zip";

                helper.savePref("QuestionFile", path);
                helper.savePref("QuestionFileUrl", url);

                // The admin account stores only credentials and file locations. Students
                // additionally get their name, course, image, category and subject list from the
                // first Biodata record.
                if (!regNumberField.getText().toString().equals("ADMIN")) {
                    String FullNames = (jsonObj.getString("Surname") + " " + jsonObj.getString("OtherNames"));
                    helper.savePref("FullNames", FullNames);
                    helper.savePref("CosName", jsonObj.getString("CosName").trim());
                    helper.savePref("ImgName", jsonObj.getString("Image").trim());
                    helper.savePref("Category", jsonObj.getString("Category"));
                    helper.savePref("SubjectsList", jsonObj.getString("Subjects"));
                }

                openNextScreen();
            } catch (Exception e) {
                footerView.setText(" Unable to login to your account!");
            }
        } else {
            Snackbar.make(rootView, response, Snackbar.LENGTH_LONG).show();
            footerView.setText(" Unable to login to your account!");
        }
    }

}
