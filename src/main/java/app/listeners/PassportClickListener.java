/*
 * Click handler that downloads the passport photo. It builds the image address and shows a
 * non-cancelable progress dialog. Ion then writes the download to the menu's image path and hands
 * completion to PassportImageCallback with the same dialog.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.welmero.software.successmate.SMStudentMenu;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.io.File;

public class PassportClickListener implements View.OnClickListener {
    public final SMStudentMenu menu;

    public PassportClickListener(SMStudentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // When the local-server flag is set, the stored image name is used alone as the address;
        // otherwise it is appended to the fixed remote folder.
        String photoUrl = (SMStudentMenu.session.useLocalServer.booleanValue() ? "" : "http://portal.example/passportForm/") + SMStudentMenu.session.prefs.getString("ImgName", "");
        ProgressDialog dialog = new ProgressDialog(menu);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading image...");
        dialog.show();

        IonRequestBuilder builder = Ion.with(menu);
        builder.load(photoUrl);
        builder.progressDialog(dialog);
        builder.write(new File(menu.imagePath)).setCallback(new PassportImageCallback(this, dialog));
    }
}
