/*
 * Runnable that leaves the student menu for another activity: it starts the target with a slide
 * transition, finishes the menu so it is removed, then dismisses the given progress dialog.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.Intent;

import com.welmero.software.successmate.SMStudentMenu;

public class ActivityLaunchTask implements Runnable {
    public final SMStudentMenu menu;
    public final Class target;
    public final ProgressDialog dialog;

    public ActivityLaunchTask(SMStudentMenu activity, Class targetActivity, ProgressDialog progressDialog) {
        this.menu = activity;
        this.target = targetActivity;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        menu.startActivity(new Intent(menu, target));
        menu.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        menu.finish();
        dialog.dismiss();
    }
}
