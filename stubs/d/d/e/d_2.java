// Stand-in for the push messaging library's start-up call the app makes as d.d.e.d_2.a(Context).
// Plain: nothing to start.
package d.d.e;

import android.content.Context;

public class d_2 {

    public static void a(Context context) {
    }
}
