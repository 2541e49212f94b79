package app.listeners;

import android.app.ProgressDialog;

import com.welmero.software.successmate.SMAdmin;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

public class QuestionDownloadCallback implements FutureCallback {
    public final SMAdmin admin;
    public final ProgressDialog dialog;

    public QuestionDownloadCallback(SMAdmin activity, ProgressDialog progressDialog) {
        this.admin = activity;
        this.dialog = progressDialog;
    }

    /**
     * Vibrates and closes the dialog on every outcome. The archive unzipped is the one named by
     * QuestionFile, not the returned file, and only when that file exists; Ready shows only when it
     * unpacks.
     */
    @Override
    public void onCompleted(Exception exception, Object result) {
        File questFile = (File) result;
        admin.vibrator.vibrate(80);
        dialog.dismiss();
        if (questFile != null && questFile.exists()
                && admin.prefs.unzip(admin.prefs.getAppDirectory(), admin.prefs.prefs.getString("QuestionFile", ""))) {
            admin.footerText.setText("  Ready...");
            return;
        }
        admin.footerText.setText("  Unable to download question file...");
    }
}
