/*
 * Click handler that sends the admin screen to the login activity with a slide transition, closes
 * its bottom sheet and finishes the admin activity so back does not return to it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.welmero.software.successmate.SMLogin;

public class LoginRedirectClickListener implements View.OnClickListener {
    public final SMAdmin admin;

    public LoginRedirectClickListener(SMAdmin admin) {
        this.admin = admin;
    }

    @Override
    public void onClick(View v) {
        admin.startActivity(new Intent(admin, SMLogin.class));
        admin.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        admin.bottomSheet.dismiss();
        admin.finish();
    }
}
