package app.listeners;

import android.app.ProgressDialog;

import com.welmero.software.successmate.SMStudentMenu;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

public class StudentQuestionDownloadCallback implements FutureCallback {
    public final SMStudentMenu menu;
    public final ProgressDialog dialog;

    public StudentQuestionDownloadCallback(SMStudentMenu activity, ProgressDialog progressDialog) {
        this.menu = activity;
        this.dialog = progressDialog;
    }

    /**
     * Vibrates and closes the dialog on every outcome. On success it unzips the archive named by
     * QuestionFile, not the returned file. A null or missing file, or one that does not unpack, only
     * updates the status text.
     */
    @Override
    public void onCompleted(Exception exception, Object result) {
        File questFile = (File) result;
        menu.vibrator.vibrate(80);
        dialog.dismiss();
        if (questFile != null && questFile.exists()
                && SMStudentMenu.session.unzip(SMStudentMenu.session.getAppDirectory(), SMStudentMenu.session.prefs.getString("QuestionFile", ""))) {
            menu.statusText.setText("  Ready...");
            return;
        }
        menu.statusText.setText("  Unable to download question file...");
    }
}
