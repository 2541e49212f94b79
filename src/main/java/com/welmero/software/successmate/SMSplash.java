/*
 * Runs the startup chain in order: storage permission, settings request, an optional carousel
 * download, and then a delayed start of the login screen. Results come back through listener
 * objects that call the static From methods, which forward to the instance methods. A failed
 * request sets fetchFailed and shows a snackbar. A later connectivity change reported by
 * SMConnReceiver restarts the chain from fetchSettings.
 */
package com.welmero.software.successmate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import app.listeners.SplashCancelDialogListener;
import app.listeners.SplashExitClickListener;
import app.listeners.SplashFetchCallback;
import app.listeners.SplashFileCheckCallback;
import app.listeners.SplashLoginStarter;
import app.listeners.SplashQuitDialogListener;
import app.listeners.SplashSkipClickListener;
import app.listeners.SuccessMateHelper;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: creates the app directory, fetches the settings the other screens read, downloads the
 * carousel when it is missing or an update is asked for, then opens the login screen.
 */
public class SMSplash extends Activity implements SMConnReceiver.NetworkChangeListener {
    public Vibrator vibrator;
    public SuccessMateHelper utils;
    public Snackbar snackbar;
    public View rootView;
    public TextView footerText;
    /**
     * Set only by showConnectionError and cleared at the start of every fetch, so it decides
     * whether onNetworkConnectionChanged retries.
     */
    public boolean fetchFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_splash);
        utils = new SuccessMateHelper(getApplicationContext());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();
        footerText = (TextView) findViewById(R.id.footer);
        // Registers this screen so that connectivity changes reach onNetworkConnectionChanged.
        SMApplication.getInstance().setConnectionListener(this);

        // Without the permission, the chain waits for onRequestPermissionsResult, which starts it
        // only if the permission is granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            fetchSettings();
        else
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The platform delivers an empty grant array when the request is interrupted, and that
        // counts as a denial here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchSettings();
        } else {
            // The dialog is not cancelable, so the user must choose Settings or Quit to leave it.
            new AlertDialog.Builder(this)
                    .setTitle("Storage Permission")
                    .setMessage("Success Mate needs the storage permission to keep its questions and images. Grant it in the app settings.")
                    .setCancelable(false)
                    .setPositiveButton("Settings", new SplashCancelDialogListener(this))
                    .setNegativeButton("Quit", new SplashQuitDialogListener(this))
                    .show();
        }
    }

    public final void fetchSettings() {
        fetchFailed = false;
        // The directory is created before any download writes into it.
        utils.createDirectory("SuccessMate");
        footerText.setText(" Loading settings...");

        Map<String, List<String>> params = new HashMap<>();
        // The form body has one field, reqID = LOAD_SETTINGS; each value is a list because a form
        // field may repeat.
        params.put("reqID", Arrays.asList("LOAD_SETTINGS"));

        IonRequestBuilder request = Ion.with(this);
        request.load(utils.processorUrl);
        request.setBodyParameters(params);
        request.asString().setCallback(new SplashFetchCallback(this));
    }

    /**
     * Keeps the reply as jsonSplashData and each of its settings under its own name, then fetches
     * the carousel when it is missing or the settings ask for an update.
     */
    public final void saveSettings(String reply) {
        try {
            // Expects an object whose Settings array holds the values in its first element, such
            // as {"Settings":[{"MaxMinutes":"10"}]}; any other reply throws JSONException and
            // takes the error path.
            JSONObject settings = new JSONObject(reply).getJSONArray("Settings").getJSONObject(0);
            // The raw reply is stored only after the parse above has succeeded, so a malformed
            // reply leaves the previous copy in place.
            utils.savePref("jsonSplashData", reply);
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each setting becomes its own preference, so the example above saves MaxMinutes
                // as "10"; getString turns numeric values into text.
                utils.savePref(key, settings.getString(key));
            }
        } catch (JSONException e) {
            showConnectionError();
            return;
        }

        // CarouselUpdate was just saved from this reply, so the fresh settings decide whether an
        // existing carousel is downloaded again.
        if (!utils.fileExists(utils.carouselPath) || utils.prefs.getString("CarouselUpdate", "").equals("T")) {
            footerText.setText(" Downloading images...");
            IonRequestBuilder download = Ion.with(this);
            download.load(utils.carouselUrl);
            // The download is written to the file at carouselPath, and SplashFileCheckCallback
            // receives the result.
            download.write(new File(utils.carouselPath)).setCallback(new SplashFileCheckCallback(this));
        } else {
            proceedAfterDelay();
        }
    }

    public final void showConnectionError() {
        fetchFailed = true;
        footerText.setText(" Unable to connect to server!");
        // Indefinite, so the snackbar stays until an action or a dismiss removes it.
        snackbar = Snackbar.make(rootView, "Unable to establish server connection. Please check the connection.", Snackbar.LENGTH_INDEFINITE)
                .setAction("EXIT", new SplashExitClickListener(this))
                .setAction("SKIP", new SplashSkipClickListener(this));
        snackbar.show();
    }

    public final void proceedAfterDelay() {
        footerText.setText(" Ready...");
        // The Handler is bound to the calling thread's looper, here the main thread, and
        // SplashLoginStarter runs 1500 ms later.
        new Handler().postDelayed(new SplashLoginStarter(this), 1500);
    }

    public final void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
        // The splash closes once it has handed over to the system settings screen.
        finish();
    }

    /**
     * A network that comes back after a failed fetch starts the fetch again, unless the splash was closed.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected && fetchFailed && !isFinishing()) {
            // snackbar is non-null here, because fetchFailed is only ever set in
            // showConnectionError, next to the snackbar.
            snackbar.dismiss();
            fetchSettings();
        }
    }

    // Entry points used by the listener classes.
    public static void saveSettingsFrom(SMSplash splash, String reply) {
        splash.saveSettings(reply);
    }

    public static void showConnectionErrorFrom(SMSplash splash) {
        splash.showConnectionError();
    }

    public static void proceedAfterDelayFrom(SMSplash splash) {
        splash.proceedAfterDelay();
    }

    public static void openAppSettingsFrom(SMSplash splash) {
        splash.openAppSettings();
    }
}
