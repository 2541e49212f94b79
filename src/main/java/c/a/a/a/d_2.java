package c.a.a.a;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;

import c.a.a.g_2;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

/**
 * Opens a details dialog whose message is built from the activity's launch intent; the copy button
 * gets its own listener.
 */
public class d_2 implements View.OnClickListener {

    public final DefaultErrorActivity a;

    public d_2(DefaultErrorActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        AlertDialog dialog = builder.setTitle(g_2.customactivityoncrash_error_activity_error_details_title)
                .setMessage(c.a.a.c_2.a(a, a.getIntent()))
                .setPositiveButton(g_2.customactivityoncrash_error_activity_error_details_close, null)
                .setNeutralButton(g_2.customactivityoncrash_error_activity_error_details_copy, new c_2(this))
                .show();

        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message != null) {
            // The message view exists only once the dialog is shown, so this runs after show();
            // getDimension already returns pixels, which is why the unit is COMPLEX_UNIT_PX.
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getResources().getDimension(c.a.a.d_2.customactivityoncrash_error_activity_error_details_text_size));
        }
    }
}
