/*
 * Runs as a started, unbound service that schedules a ServiceDelayedRunnable once, 15 seconds
 * after creation, on a Handler created in onCreate. onDestroy removes any pending run of that
 * task.
 */
package com.welmero.software.successmate;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.listeners.ServiceDelayedRunnable;

public class SMService extends Service {
    public Handler handler = null;
    /**
     * Static, so it is shared across service instances. Each onCreate overwrites it, and onDestroy
     * removes whichever instance is current.
     */
    public static Runnable refreshTask = null;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void onCreate() {
        // Created in onCreate, which runs on the main thread, so the task is posted to the main
        // looper.
        this.handler = new Handler();
        refreshTask = new ServiceDelayedRunnable(this);
        this.handler.postDelayed(refreshTask, 15000);
    }

    public void onDestroy() {
        this.handler.removeCallbacks(refreshTask);
    }
}
