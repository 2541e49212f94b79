// Stand-in for the crash screen library's error screen (in the manifest, own process): the error
// message, a restart button when the config (CustomActivityOnCrash.config) names a restart activity
// or else a close button, and, when the config shows error details, a details button opening
// app.crash.activity.ErrorDetailsClickListener's dialog. The details come from the launch intent's
// extras (see CustomActivityOnCrash).
package cat.ereza.customactivityoncrash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crash.activity.ErrorDetailsClickListener;
import app.crash.config.CaocConfig;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.welmero.software.successmate.R;

public class DefaultErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads this process's static config, where the library takes the config from the launch
        // intent's extras, because the error screen runs in its own process.
        CaocConfig config = CustomActivityOnCrash.config;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.customactivityoncrash_error_activity_error_occurred_explanation);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);

        Button restart = new Button(this);
        if (config.restartActivityClass != null) {
            restart.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restart.setOnClickListener(v -> {
                // Restart and close here only start an activity and finish this screen, where the
                // library also ends the error screen's process.
                Intent intent = new Intent(this, config.restartActivityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            });
        } else {
            restart.setText(R.string.customactivityoncrash_error_activity_close_app);
            restart.setOnClickListener(v -> finish());
        }
        root.addView(restart);

        if (config.showErrorDetails) {
            Button details = new Button(this);
            details.setText(R.string.customactivityoncrash_error_activity_error_details);
            details.setOnClickListener(new ErrorDetailsClickListener(this));
            root.addView(details);
        }

        setContentView(root);
    }
}
