// Stand-in for the crash screen library's dimension ids the app reads as c.a.a.d_2; the values
// live in stubs/res/values/dimens.xml and are linked into the app's R.
package c.a.a;

import com.welmero.software.successmate.R;

public class d_2 {
    public static final int customactivityoncrash_error_activity_error_details_text_size = R.dimen.customactivityoncrash_error_activity_error_details_text_size;
}
