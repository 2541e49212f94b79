/*
 * Opens the system share chooser from the admin screen with a plain-text invitation to install the
 * app, including a store link.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMAdmin;

public class AdminShareApp implements View.OnClickListener {

    public final SMAdmin admin;

    public AdminShareApp(SMAdmin admin){

        this.admin = admin;
    }

    @Override
    public void onClick(View view){

        try{

            // With ACTION_SEND and type text/plain, any app that accepts plain text can appear in
            // the chooser. The subject and body go in the standard extras.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "RTC Success Mate 2.0");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "\nSuccess Mate is an Online Admission Screening Test preparatory material and notification system of the Riverbend Technical College, designed for mobile phones and smart devices.\n\n" +
                            "I suggest this app for you : " + "https://play.google.com/store/apps/details?id=com.welmero.software.successmate" + "\n\n");

            // createChooser shows the picker on every share instead of reusing a remembered
            // default app.
            admin.startActivity(Intent.createChooser(intent,"Share app via"));

        } catch(Exception shareError){}
    }
}
