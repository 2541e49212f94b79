// Stand-in for the push messaging library's instance id the app calls as
// FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(activity, listener): the
// listener gets, on the main thread, an InstanceIdResult holding a token made for this install (a random UUID kept in the app's
// SharedPreferences file "stub_instance_id"). Plain: no network.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The task that yields this install's token. */
    public TokenTask getInstanceId() {
        return new TokenTask();
    }

    public static class TokenTask {

        /** Hands {@code listener} the token on the main thread. */
        public TokenTask addOnSuccessListener(Activity activity, OnSuccessListener listener) {
            SharedPreferences prefs = activity.getSharedPreferences("stub_instance_id", 0);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            final InstanceIdResult result = new InstanceIdResult(token);
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            return this;
        }
    }
}
