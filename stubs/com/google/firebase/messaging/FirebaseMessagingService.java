// Stand-in for the push messaging library's service base the app extends (SMMessagingService):
// a(message) is called with each received message. Plain: nothing is received from a network;
// a test hands the service a d.d.e.m.b_2 itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d.d.e.m.b_2;

public class FirebaseMessagingService extends Service {

    /** Called with each received message. */
    public void a(b_2 message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
