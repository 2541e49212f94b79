// Stand-in for the push messaging library's start-up call the app makes as
// FirebaseApp.initializeApp(Context). Plain: nothing to start.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
