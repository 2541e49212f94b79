/*
 * Receives the reply to the test screen's data request and closes the progress dialog. On failure
 * it shows a retry hint in the footer and a long toast. Otherwise it hands the reply to
 * SMCBTMain.processResponse.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.welmero.software.successmate.SMCBTMain;

import com.koushikdutta.async.future.FutureCallback;

public class CbtLoadCallback implements FutureCallback {

    public final SMCBTMain main;

    public final ProgressDialog dialog;

    public CbtLoadCallback(SMCBTMain main, ProgressDialog dialog){

        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception exception, Object result){

        // The cast comes before the exception check, and a null result casts without error.
        String snData = (String) result;
        dialog.dismiss();

        // When the request fails, the reply is not passed on.
        if(exception != null){
            main.footerText.setText("  Unable to establish server connection. Please retry!");
            Toast.makeText(main, "Unable to establish server connection due to network failure. Please check the connection.",
                    Toast.LENGTH_LONG).show();
        } else
            SMCBTMain.processResponse(main, snData);
    }
}
