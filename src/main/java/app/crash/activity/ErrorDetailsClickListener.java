/*
 * Shows the crash screen's full error details in a dialog when the attached view is clicked.
 * onClick builds the dialog from the launch intent, shows it, and only then shrinks the message
 * text, because the message view is looked up on the dialog after it is shown.
 */
package app.crash.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.CopyDetailsClickListener;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.welmero.software.successmate.R;

/**
 * Opens a details dialog whose message is built from the activity's launch intent; the copy button
 * gets its own listener.
 */
public class ErrorDetailsClickListener implements View.OnClickListener {

    /**
     * The crash screen whose intent supplies the details and whose resources give the text size.
     */
    public final DefaultErrorActivity activity;

    public ErrorDetailsClickListener(DefaultErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The close button gets a null listener, so it keeps the dialog's default behaviour of
        // simply dismissing it.
        AlertDialog dialog = builder.setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent()))
                .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, new CopyDetailsClickListener(this))
                .show();

        // The lookup may yield null; the resize is then skipped and the dialog keeps its default
        // text size.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message != null) {
            // The message view exists only once the dialog is shown, so this runs after show();
            // getDimension already returns pixels, which is why the unit is COMPLEX_UNIT_PX.
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        }
    }
}
