/*
 * Closes whatever sheet the admin screen's bottomSheet field refers to at click time, with no
 * other effect on the screen.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMAdmin;

public class AdminDismissDialog implements View.OnClickListener {

    public final SMAdmin admin;

    public AdminDismissDialog(SMAdmin admin){

        this.admin = admin;
    }

    @Override
    public void onClick(View view){

        admin.bottomSheet.dismiss();
    }
}
