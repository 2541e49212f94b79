/*
 * Handles the confirming button of the admin question-bank sheet. It asks the admin screen to load
 * questions, then closes the sheet.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMAdmin;

public class AdminLoadQuestions implements View.OnClickListener {

    public final AdminPopulateDialog admin;

    public AdminLoadQuestions(AdminPopulateDialog dialog){

        admin = dialog;
    }

    @Override
    public void onClick(View view){

        // The request type is stored on the screen before requestFromAdmin is called with that
        // same screen.
        admin.admin.requestType = "LOAD_QUESTIONS";
        SMAdmin.requestFromAdmin(admin.admin);

        admin.admin.bottomSheet.dismiss();
    }
}
