// Stand-in for the crash screen library's string ids the app reads as c.a.a.g_2; the strings
// live in stubs/res/values/strings.xml and are linked into the app's R.
package c.a.a;

import com.welmero.software.successmate.R;

public class g_2 {
    public static final int customactivityoncrash_error_activity_error_occurred_explanation = R.string.customactivityoncrash_error_activity_error_occurred_explanation;
    public static final int customactivityoncrash_error_activity_restart_app = R.string.customactivityoncrash_error_activity_restart_app;
    public static final int customactivityoncrash_error_activity_close_app = R.string.customactivityoncrash_error_activity_close_app;
    public static final int customactivityoncrash_error_activity_error_details = R.string.customactivityoncrash_error_activity_error_details;
    public static final int customactivityoncrash_error_activity_error_details_title = R.string.customactivityoncrash_error_activity_error_details_title;
    public static final int customactivityoncrash_error_activity_error_details_close = R.string.customactivityoncrash_error_activity_error_details_close;
    public static final int customactivityoncrash_error_activity_error_details_copy = R.string.customactivityoncrash_error_activity_error_details_copy;
    public static final int customactivityoncrash_error_activity_error_details_copied = R.string.customactivityoncrash_error_activity_error_details_copied;
    public static final int customactivityoncrash_error_activity_error_details_clipboard_label = R.string.customactivityoncrash_error_activity_error_details_clipboard_label;
}
