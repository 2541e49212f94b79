/*
 * Handles the server reply to a push request: it closes the progress dialog, vibrates, and shows
 * either a network error or the reply text as a long toast.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.welmero.software.successmate.SMPushMessage;

import com.koushikdutta.async.future.FutureCallback;

public class PushMessageResponseListener implements FutureCallback {
    public final SMPushMessage pushMessage;
    public final ProgressDialog progressDialog;

    public PushMessageResponseListener(SMPushMessage pushMessage, ProgressDialog progressDialog) {
        this.pushMessage = pushMessage;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        String data = (String) result;
        progressDialog.dismiss();
        pushMessage.vibrator.vibrate(80);
        if (e != null) {
            Toast.makeText(pushMessage, "Unable to establish server connection due to " +
                            "network failure. Please check the connection.", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(pushMessage, data, Toast.LENGTH_LONG).show();
            // A reply containing "Cannot" keeps the form open for another try, and any other reply
            // closes the screen.
            if (!data.contains("Cannot")) {
                pushMessage.finish();
            }
        }
    }
}
