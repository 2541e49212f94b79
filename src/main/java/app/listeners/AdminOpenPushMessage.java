/*
 * Opens the push-message screen from the admin screen. The admin screen is not finished, so Back
 * returns to it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.welmero.software.successmate.SMPushMessage;

public class AdminOpenPushMessage implements View.OnClickListener {

    public final SMAdmin admin;

    public AdminOpenPushMessage(SMAdmin admin){

        this.admin = admin;
    }

    @Override
    public void onClick(View view){

        // Unlike the other openers, no overridePendingTransition follows, so the platform's
        // default animation plays.
        admin.startActivity(new Intent(admin, SMPushMessage.class));
    }
}
