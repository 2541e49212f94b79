/*
 * Completion callback for a student-menu server request. It vibrates on every outcome. On failure
 * it dismisses the progress dialog, sets a retry status and shows a snackbar; otherwise it passes
 * the response string to SMStudentMenu.handleResponse.
 */
package app.listeners;

import com.welmero.software.successmate.SMStudentMenu;
import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

public class MenuServerConnectionCallback implements FutureCallback {
    public final SMStudentMenu menu;

    public MenuServerConnectionCallback(SMStudentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCompleted(Exception exception, Object result) {
        String s = (String) result;
        menu.vibrator.vibrate(80);
        if (exception != null) {
            menu.progressDialog.dismiss();
            menu.statusText.setText("  Unable to establish server connection. Please retry!");
            Snackbar.make(menu.rootView, "Unable to establish server connection due to network failure. Please check the connection.", Snackbar.LENGTH_SHORT).show();
            return;
        }
        SMStudentMenu.handleResponse(menu, s);
    }
}
