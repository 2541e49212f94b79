// Stand-in for the ad library's start-up call the app makes as MobileAds.initialize(Context, appId).
// Plain: nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
