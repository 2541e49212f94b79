// Stand-in for the push messaging library's instance id the app calls as
// FirebaseInstanceId.b().c().a(activity, listener): the listener gets, on the main thread, a
// d.d.e.h.c_2 holding a token made for this install (a random UUID kept in the app's
// SharedPreferences file "stub_instance_id"). Plain: no network.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import d.d.b.b.l.e_2;
import d.d.e.h.c_2;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId b() {
        return instance;
    }

    /** The task that yields this install's token. */
    public TokenTask c() {
        return new TokenTask();
    }

    public static class TokenTask {

        /** Hands {@code listener} the token on the main thread. */
        public TokenTask a(Activity activity, e_2 listener) {
            SharedPreferences prefs = activity.getSharedPreferences("stub_instance_id", 0);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            final c_2 result = new c_2(token);
            new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
            return this;
        }
    }
}
