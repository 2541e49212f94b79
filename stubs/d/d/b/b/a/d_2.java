// Stand-in for the ad library's ad request the app builds as new d.d.b.b.a.d_2.a_2().a();
// field a is what an interstitial's loader takes. Plain: ads are never loaded.
package d.d.b.b.a;

import android.os.Bundle;

public class d_2 {
    /** The request's targeting data (always empty here). */
    public final Bundle a = new Bundle();

    /** Builder of an ad request. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
