/*
 * Opens the admin settings screen on top of the admin screen. The admin screen stays in the back
 * stack because it is not finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.welmero.software.successmate.SMAdminSettings;

public class AdminOpenSettings implements View.OnClickListener {

    public final SMAdmin admin;

    public AdminOpenSettings(SMAdmin admin){

        this.admin = admin;
    }

    @Override
    public void onClick(View view){

        admin.startActivity(new Intent(admin, SMAdminSettings.class));
        // This must follow startActivity to replace the animation of that transition.
        admin.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
