/*
 * Handles the declining button of the admin question-bank sheet. It always closes the sheet, and
 * it leaves the admin screen for login only when the local question bank is empty.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMLogin;

public class AdminLogoutConfirm implements View.OnClickListener {

    public final AdminPopulateDialog owner;

    public AdminLogoutConfirm(AdminPopulateDialog owner){

        this.owner = owner;
    }

    @Override
    public void onClick(View view){

        owner.admin.bottomSheet.dismiss();

        // If questions are already stored, the admin stays here. Otherwise the screen finishes
        // after login starts, so Back cannot return to it.
        if(owner.admin.database.isQuestionBankEmpty()){
            owner.admin.startActivity(new Intent(owner.admin, SMLogin.class));
            owner.admin.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            owner.admin.finish();
        }
    }
}
