// Stand-in for the crash screen library's copy button listener of the error details dialog
// (app.crash.activity.ErrorDetailsClickListener): puts the details text on the clipboard.
package cat.ereza.customactivityoncrash.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.crash.activity.ErrorDetailsClickListener;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.welmero.software.successmate.R;

public class CopyDetailsClickListener implements DialogInterface.OnClickListener {
    public final ErrorDetailsClickListener owner;

    public CopyDetailsClickListener(ErrorDetailsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DefaultErrorActivity activity = owner.activity;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            String details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent());
            clipboard.setPrimaryClip(ClipData.newPlainText(
                    activity.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), details));
            Toast.makeText(activity, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
