// Stand-in for the ad library's interstitial ad the app calls as d.d.b.b.a.h_2: h_2(Context),
// a(unitId), and field a with a(request) to load, b() loaded, c() loading, d() show.
// Plain: nothing loads, nothing shows, no network.
package d.d.b.b.a;

import android.content.Context;
import android.os.Bundle;

public class h_2 {
    public final Loader a = new Loader();
    private String unitId;

    public h_2(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Loads and shows the interstitial; here no ad ever loads. */
    public static class Loader {
        public void a(Bundle request) {
        }

        /** Whether an ad is loaded: never. */
        public boolean b() {
            return false;
        }

        /** Whether an ad is loading: never. */
        public boolean c() {
            return false;
        }

        /** Shows the loaded ad: there is none. */
        public void d() {
        }
    }
}
