/*
 * Click handler that closes the admin screen's bottom sheet and does nothing else.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMAdmin;

public class DismissDialogClickListener implements View.OnClickListener {
    public final SMAdmin admin;

    public DismissDialogClickListener(SMAdmin admin) {
        this.admin = admin;
    }

    @Override
    public void onClick(View v) {
        admin.bottomSheet.dismiss();
    }
}
