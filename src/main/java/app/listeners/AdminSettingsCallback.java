/*
 * Receives the reply to the admin settings save request. It closes the progress dialog and
 * vibrates. It then shows a connection error as a snackbar, or passes the reply string to
 * SMAdminSettings.handleSaveResult.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.welmero.software.successmate.SMAdminSettings;
import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

public class AdminSettingsCallback implements FutureCallback {

    public final SMAdminSettings settings;

    public final ProgressDialog dialog;

    public AdminSettingsCallback(SMAdminSettings settings, ProgressDialog dialog){
        this.settings = settings;
        this.dialog = dialog;
    }

    /**
     * exception is the error and result is the reply. The dialog closes and the device vibrates on
     * both outcomes.
     */
    @Override
    public void onCompleted(Exception exception, Object result){

        // The cast runs before the exception check, and a null result casts without error.
        String snAdmin = (String) result;
        dialog.dismiss();

        settings.vibrator.vibrate(80);
        // On failure the reply is not handed on, so handleSaveResult runs only for a completed
        // request.
        if(exception != null)
            Snackbar.make(settings.rootView, "Unable to establish server connection. Please check the connection.",
                    Snackbar.LENGTH_SHORT).show();
        else
            SMAdminSettings.handleSaveResult(settings, snAdmin);
    }
}
