/*
 * Forwards connectivity broadcasts to a single static listener, and answers whether the device has
 * a network through the application's ConnectivityManager.
 */
package com.welmero.software.successmate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the system's connectivity changes and tells them to the one listener that
 * SMApplication.setConnectionListener set.
 */
public class SMConnReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares it; while it is null, broadcasts are received and
     * then dropped.
     */
    public static NetworkChangeListener connectionListener;

    public interface NetworkChangeListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectionListener != null)
            connectionListener.onNetworkConnectionChanged(isConnected());
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) SMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the call gives null, and a network that is still connecting
        // counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
