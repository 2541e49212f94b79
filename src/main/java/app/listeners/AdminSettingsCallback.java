package app.listeners;

import android.app.ProgressDialog;

import com.welmero.software.successmate.SMAdminSettings;
import com.google.android.material.snackbar.Snackbar;

import d.e.a.b.g_2;

public class AdminSettingsCallback implements g_2 {

    public final SMAdminSettings settings;

    public final ProgressDialog dialog;

    public AdminSettingsCallback(SMAdminSettings settings, ProgressDialog dialog){
        this.settings = settings;
        this.dialog = dialog;
    }

    /**
     * pint is the error and pstring is the reply. The dialog closes and the device vibrates on
     * both outcomes.
     */
    @Override
    public void a(Exception pint, Object pstring){

        String snAdmin = (String) pstring;
        dialog.dismiss();

        settings.vibrator.vibrate(80);
        // Any non-null exception shows the connection snackbar; the reply is handled only when no
        // exception is given.
        if(pint != null)
            settings.snackbar.make(settings.rootView, "Unable to establish server connection. Please check the connection.",
                    Snackbar.LENGTH_SHORT).i();
        else
            SMAdminSettings.handleSaveResult(settings, snAdmin);
    }
}
