// Stand-in for the support-library base activity the app extends as
// androidx.appcompat.app.AppCompatActivity: the app uses only what android.app.Activity has.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library class, which adds getSupportActionBar and AppCompat
 * theming.
 */
public class AppCompatActivity extends Activity {
}
