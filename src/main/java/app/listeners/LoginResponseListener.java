/*
 * Completes an asynchronous login request: it closes the progress dialog and vibrates for 80 ms.
 * It then either reports a connection failure in the footer and a Snackbar, or passes the response
 * text to SMLogin.handleLoginResponse.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.welmero.software.successmate.SMLogin;
import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

public class LoginResponseListener implements FutureCallback {
    public final SMLogin login;
    public final ProgressDialog progressDialog;

    public LoginResponseListener(SMLogin login, ProgressDialog progressDialog) {
        this.login = login;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        // The result is cast before the error check, and it is used only when e is null.
        String data = (String) result;
        progressDialog.dismiss();
        login.vibrator.vibrate(80);
        if (e != null) {
            login.footerView.setText("  Unable to establish server connection. Please retry!");
            Snackbar.make(login.rootView, "Unable to establish server connection " +
                    "due to network failure. Please check the connection.", Snackbar.LENGTH_SHORT).show();
        } else {
            login.handleLoginResponse(data);
        }
    }
}
