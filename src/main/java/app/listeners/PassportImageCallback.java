/*
 * Completion callback for the passport photo download. It always dismisses the progress dialog,
 * then either shows the saved image from the menu's image path or asks the user to tap the frame
 * to retry.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.welmero.software.successmate.SMStudentMenu;
import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

public class PassportImageCallback implements FutureCallback {
    public final PassportClickListener owner;
    public final ProgressDialog dialog;

    public PassportImageCallback(PassportClickListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception exception, Object result) {
        File imgFile = (File) result;
        dialog.dismiss();

        // Only a null result counts as failure here; the exception argument is not checked.
        if (imgFile != null) {
            SMStudentMenu.session.loadImage(owner.menu.photo, owner.menu.imagePath, true);
        } else {
            Snackbar.make(owner.menu.rootView, "Please touch the image frame to reload or restart app again!", Snackbar.LENGTH_SHORT).show();
        }
    }
}
