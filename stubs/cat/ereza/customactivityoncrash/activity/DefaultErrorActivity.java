// Stand-in for the crash screen library's error screen (in the manifest, own process): the error
// message, a restart button when the config (c.a.a.c_2.b) names a restart activity (j) or else a
// close button, and, when the config shows error details (d), a details button opening
// c.a.a.a.d_2's dialog. The details come from the launch intent's extras (see c.a.a.c_2).
package cat.ereza.customactivityoncrash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.b.a_2;
import c.a.a.g_2;

public class DefaultErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2 config = c.a.a.c_2.b;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(g_2.customactivityoncrash_error_activity_error_occurred_explanation);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);

        Button restart = new Button(this);
        if (config.j != null) {
            restart.setText(g_2.customactivityoncrash_error_activity_restart_app);
            restart.setOnClickListener(v -> {
                Intent intent = new Intent(this, config.j);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            });
        } else {
            restart.setText(g_2.customactivityoncrash_error_activity_close_app);
            restart.setOnClickListener(v -> finish());
        }
        root.addView(restart);

        if (config.d) {
            Button details = new Button(this);
            details.setText(g_2.customactivityoncrash_error_activity_error_details);
            details.setOnClickListener(new c.a.a.a.d_2(this));
            root.addView(details);
        }

        setContentView(root);
    }
}
