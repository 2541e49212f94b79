/*
 * Completion callback for an admin-screen server request. It vibrates on every outcome. A failure
 * dismisses the progress dialog, sets a retry message in the footer and shows a snackbar, while
 * success hands the response string to SMAdmin.handleResponseFrom.
 */
package app.listeners;

import com.welmero.software.successmate.SMAdmin;
import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

public class ServerConnectionCallback implements FutureCallback {
    public final SMAdmin admin;

    public ServerConnectionCallback(SMAdmin admin) {
        this.admin = admin;
    }

    @Override
    public void onCompleted(Exception exception, Object result) {
        String s = (String) result;
        admin.vibrator.vibrate(80);
        if (exception != null) {
            admin.progressDialog.dismiss();
            admin.footerText.setText("  Unable to establish server connection. Please retry!");
            Snackbar.make(admin.rootView, "Unable to establish server connection due to network failure. Please check the connection.", Snackbar.LENGTH_SHORT).show();
            return;
        }
        SMAdmin.handleResponseFrom(admin, s);
    }
}
