/*
 * Receives the reply to the students list request and closes the progress dialog. It then shows a
 * long toast on failure, or hands the reply string to SMStudentsList.handleResponse.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.welmero.software.successmate.SMStudentsList;

import com.koushikdutta.async.future.FutureCallback;

public class StudentsListCallback implements FutureCallback {

    public final SMStudentsList list;

    public final ProgressDialog dialog;

    public StudentsListCallback(SMStudentsList list, ProgressDialog dialog){

        this.list = list;
        this.dialog = dialog;
    }

    /**
     * exception is the error and result is the reply. The dialog closes and the device vibrates on
     * both outcomes.
     */
    @Override
    public void onCompleted(Exception exception, Object result){

        // The cast runs before the exception check, and a null result casts without error.
        String snResult = (String) result;
        dialog.dismiss();

        list.vibrator.vibrate(80);
        // On failure the reply is not handed on, so handleResponse sees only completed requests.
        if(exception != null)
            Toast.makeText(list, "Unable to establish server connection. Please check the connection.",
                    Toast.LENGTH_LONG).show();
        else
            SMStudentsList.handleResponse(list, snResult);
    }
}
