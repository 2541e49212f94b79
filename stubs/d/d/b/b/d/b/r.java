// Stand-in for the services library's logging helper app.util.Helpers calls as d.d.b.b.d.b.r:
// c(message, cause) logs an error, a(value, message) logs a value with its message.
package d.d.b.b.d.b;

import android.util.Log;

public class r {
    private static final String TAG = "r";

    public static void c(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void a(Object value, String message) {
        Log.d(TAG, message + ": " + value);
    }
}
