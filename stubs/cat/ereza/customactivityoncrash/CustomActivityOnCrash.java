// Stand-in for the crash screen library's entry class the app calls as CustomActivityOnCrash: config
// is the current config (app.crash.config.CaocConfig, never null), getAllErrorDetailsFromIntent(context,
// intent) the error details text built from the extras of the error screen's launch intent.
//
// Extras of the intent that starts cat.ereza.customactivityoncrash.activity.DefaultErrorActivity:
//   EXTRA_STACK_TRACE  "customactivityoncrash.EXTRA_STACK_TRACE"  String, the crash's stack trace
//   EXTRA_ACTIVITY_LOG "customactivityoncrash.EXTRA_ACTIVITY_LOG" String, optional, what the user did
package cat.ereza.customactivityoncrash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.crash.config.CaocConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The config is a public static field here, where the library keeps it private behind getConfig
 * and setConfig.
 */
public class CustomActivityOnCrash {
    public static final String EXTRA_STACK_TRACE = "customactivityoncrash.EXTRA_STACK_TRACE";
    public static final String EXTRA_ACTIVITY_LOG = "customactivityoncrash.EXTRA_ACTIVITY_LOG";

    /** The current config; CaocConfig.Builder copies and replaces it. */
    public static CaocConfig config = new CaocConfig();

    /** The error details: version, install date, current date and device lines, the stack trace and, if given, the activity log. */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("Build version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
            if (info.lastUpdateTime > 0) {
                sb.append("Install date: ").append(format.format(new Date(info.lastUpdateTime))).append('\n');
            }
        } catch (Exception e) {
            sb.append("Build version: unknown\n");
        }
        sb.append("Current date: ").append(format.format(new Date())).append('\n');
        sb.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" (Android ").append(Build.VERSION.RELEASE).append(", API ").append(Build.VERSION.SDK_INT).append(")\n\n");
        String trace = intent == null ? null : intent.getStringExtra(EXTRA_STACK_TRACE);
        sb.append("Stack trace:\n\n").append(trace == null ? "(none)" : trace);
        String log = intent == null ? null : intent.getStringExtra(EXTRA_ACTIVITY_LOG);
        if (log != null) {
            sb.append("\n\nUser actions:\n\n").append(log);
        }
        return sb.toString();
    }
}
