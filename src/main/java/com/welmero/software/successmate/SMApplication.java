/*
 * Process-wide setup: stores itself as the static instance, starts SMService, initialises ads and
 * Firebase messaging with a "global" topic subscription, and configures the crash handler, which
 * is left disabled.
 */
package com.welmero.software.successmate;

import android.app.Application;
import android.content.Intent;

import app.crash.config.CaocConfig;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.listeners.SuccessMateHelper;
import com.google.android.gms.ads.MobileAds;

public class SMApplication extends Application {

    public static SMApplication instance;

    public static synchronized SMApplication getInstance() {
        return instance;
    }

    /**
     * Stores the listener in a static field of SMConnReceiver, so every receiver instance shares
     * it.
     */
    public void setConnectionListener(SMConnReceiver.NetworkChangeListener listener) {
        try {
            SMConnReceiver.connectionListener = listener;
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        SuccessMateHelper prefs = new SuccessMateHelper(getApplicationContext());

        // The first step that throws skips all later steps in this block, and the error is
        // dropped. The crash configuration below runs regardless.
        try {

            // Start the app service
            startService(new Intent(this, SMService.class));

            MobileAds.initialize(this, prefs.adAppId);

            FirebaseApp.initializeApp(this);

            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            FirebaseMessaging.getInstance().subscribeToTopic("global");

        } catch (Exception e) {
            // Ignore
        }

        // Configure the crash handler
        CaocConfig.Builder.create().trackActivities(true)
                .enabled(false)
                .logErrorOnRestart(true)
                .showErrorDetails(true)
                .restartActivity(SMSplash.class)
                .apply();

    }
}
