// Stand-in for the ad library's ad request the app builds as new AdRequest.Builder().build().
// Plain: ads are never loaded.
package com.google.android.gms.ads;

public class AdRequest {

    /** Builder of an ad request. */
    public static class Builder {
        /**
         * Only build() here, while the library's builder has more setters.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
