// Stand-in for the ad library's interstitial ad the app calls as InterstitialAd: InterstitialAd(Context),
// setAdUnitId(unitId), loadAd(request), isLoaded(), isLoading(), show().
// Plain: nothing loads, nothing shows, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String unitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Loads the ad; here no ad ever loads. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        // Always false, where the library reports true once loadAd has fetched an ad.
        return false;
    }

    /** Whether an ad is loading: never. */
    public boolean isLoading() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
