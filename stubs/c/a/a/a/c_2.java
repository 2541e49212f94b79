// Stand-in for the crash screen library's copy button listener of the error details dialog
// (c.a.a.a.d_2): puts the details text on the clipboard.
package c.a.a.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import c.a.a.g_2;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

public class c_2 implements DialogInterface.OnClickListener {
    public final d_2 a;

    public c_2(d_2 owner) {
        this.a = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DefaultErrorActivity activity = a.a;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            String details = c.a.a.c_2.a(activity, activity.getIntent());
            clipboard.setPrimaryClip(ClipData.newPlainText(
                    activity.getString(g_2.customactivityoncrash_error_activity_error_details_clipboard_label), details));
            Toast.makeText(activity, g_2.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
