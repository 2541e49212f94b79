/*
 * On the update dialog's button, clears the saved preferences, opens the app's store listing and
 * closes the login screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welmero.software.successmate.SMLogin;

public class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final SMLogin login;

    public UpdateDialogListener(SMLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        login.helper.clearPrefs();
        String packageName = "com.welmero.software.successmate";
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        // The flags launch the store page as a new task that is kept out of the activity history.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        login.startActivity(rateIntent);
        login.finish();
    }

}
