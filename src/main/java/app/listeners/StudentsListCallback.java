package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.welmero.software.successmate.SMStudentsList;

import d.e.a.b.g_2;

public class StudentsListCallback implements g_2 {

    public final SMStudentsList list;

    public final ProgressDialog dialog;

    public StudentsListCallback(SMStudentsList list, ProgressDialog dialog){

        this.list = list;
        this.dialog = dialog;
    }

    /**
     * pint is the error and pstring is the reply. The dialog closes and the device vibrates on
     * both outcomes.
     */
    @Override
    public void a(Exception pint, Object pstring){

        String snResult = (String) pstring;
        dialog.dismiss();

        list.vibrator.vibrate(80);
        // Any non-null exception shows a long toast; the reply is handled only when no exception
        // is given.
        if(pint != null)
            Toast.makeText(list, "Unable to establish server connection. Please check the connection.",
                    Toast.LENGTH_LONG).show();
        else
            SMStudentsList.handleResponse(list, snResult);
    }
}
