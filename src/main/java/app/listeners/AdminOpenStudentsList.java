/*
 * Opens the students list on top of the admin screen with a slide animation. The admin screen
 * stays in the back stack.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.welmero.software.successmate.SMStudentsList;

public class AdminOpenStudentsList implements View.OnClickListener {

    public final SMAdmin admin;

    public AdminOpenStudentsList(SMAdmin admin){

        this.admin = admin;
    }

    @Override
    public void onClick(View view){

        admin.startActivity(new Intent(admin, SMStudentsList.class));
        // overridePendingTransition takes effect for the startActivity just before it.
        admin.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
