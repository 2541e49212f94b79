// Stand-in for the push messaging library's service base the app extends (SMMessagingService):
// onMessageReceived(message) is called with each received message. Plain: nothing is received from
// a network; a test hands the service a RemoteMessage itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each received message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
