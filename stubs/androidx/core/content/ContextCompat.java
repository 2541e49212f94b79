// Stand-in for the support-library colour lookup the app calls as ContextCompat.getColor(Context, int).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    /** The colour with resource id {@code id}. */
    public static int getColor(Context context, int id) {
        // Always calls Context.getColor, which needs API 23, where the library falls back to
        // Resources on older levels.
        return context.getColor(id);
    }
}
