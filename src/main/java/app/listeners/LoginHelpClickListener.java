/*
 * Opens the info screen with login instructions when clicked. onClick assembles a fixed HTML page
 * that explains where the credentials come from and which ones give demo access. It then starts
 * SMInfo with that page as the "Message" extra and "LOGIN" as the "Title", sliding in from the
 * left.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMInfo;
import com.welmero.software.successmate.SMLogin;

public class LoginHelpClickListener implements View.OnClickListener {
    public final SMLogin login;

    public LoginHelpClickListener(SMLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        String data = "<html><body><p>"
                + "<p><b><u>Instructions</u></b></p>"
                + "<p style='text-align:justify;'>You are required to make a payment for the use of this "
                + " app from your registered Admission Portal Account on the Northwind Institute website. After the "
                + "payment has been make, then use the same portal login detail to gain access to Success Mate.</p>"
                + "<p style='text-align:justify;'><ul><li>Input User ID is the Application Form Number</li>"
                + "<li>Password is the Portal Account Password</li></ul></p>"
                + "<p style='text-align:justify;'>For app demo, kindly use <b>Success</b> as User ID and "
                + "<b>Demo</b> as Password.</p><p style='text-align:justify;'><b>Note:</b> A single account login on multiple devices "
                + "is not permitted!</p><p>Enjoy the app!</p></p></body></html>";

        Intent infoIntent = new Intent(login.getApplicationContext(), SMInfo.class);
        infoIntent.putExtra("Title", "LOGIN");
        infoIntent.putExtra("Message", data);
        // The Intent uses the application context but is started from the login activity, so
        // SMInfo opens in the same task without extra flags.
        login.startActivity(infoIntent);
        login.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
