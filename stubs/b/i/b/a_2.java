// Stand-in for the support-library colour lookup the app calls as b.i.b.a_2.a(Context, int).
package b.i.b;

import android.content.Context;

public class a_2 {

    /** The colour with resource id {@code id}. */
    public static int a(Context context, int id) {
        return context.getColor(id);
    }
}
