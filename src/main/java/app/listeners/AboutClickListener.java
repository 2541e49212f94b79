/*
 * Opens the info screen with an about page when a view on the login screen is clicked. onClick
 * builds a fixed HTML string and passes it, with the title "ABOUT", as Intent extras to SMInfo.
 * SMInfo is started from the held SMLogin activity with a slide animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMInfo;
import com.welmero.software.successmate.SMLogin;

public class AboutClickListener implements View.OnClickListener {
    public final SMLogin login;

    public AboutClickListener(SMLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        String data = "<html><body><p style='text-align:justify;'>"
                + "Success Mate is an Online Admission Screening Test preparatory material and notification system "
                + "designed for mobile phones and smart devices.</p><p style='text-align:center;'>Licensed to:<br>"
                + "<b>Northwind Institute, Westland Region</b></p><br>For Support:<br><br>Email: support@institute.example"
                + "<br>GSM: +000 000 000 0000</p></body></html>";

        Intent infoIntent = new Intent(login.getApplicationContext(), SMInfo.class);
        infoIntent.putExtra("Title", "ABOUT");
        infoIntent.putExtra("Message", data);
        login.startActivity(infoIntent);
        // Called right after startActivity so the slide transition applies to the switch just
        // begun.
        login.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
