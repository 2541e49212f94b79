package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.welmero.software.successmate.SMSplash;

public class AdminLogout implements View.OnClickListener {

    public final SMAdmin admin;

    public AdminLogout(SMAdmin admin){

        this.admin = admin;
    }

    @Override
    public void onClick(View view){

        // The session is cleared before splash starts, and this screen finishes so Back cannot
        // return to it.
        admin.prefs.clearPrefs();
        admin.startActivity(new Intent(admin, SMSplash.class));
        admin.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        admin.finish();
    }
}
