// Stand-in for the ad library's start-up call the app makes as d.d.b.b.a.j_2.a(Context, appId).
// Plain: nothing to start.
package d.d.b.b.a;

import android.content.Context;

public class j_2 {

    public static void a(Context context, String appId) {
    }
}
