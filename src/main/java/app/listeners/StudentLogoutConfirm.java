/*
 * Handles the declining button of the student question-bank sheet. It always closes the sheet, and
 * it moves to login only when the local question bank is empty.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMLogin;

public class StudentLogoutConfirm implements View.OnClickListener {

    public final StudentPopulateDialog owner;

    public StudentLogoutConfirm(StudentPopulateDialog owner){

        this.owner = owner;
    }

    @Override
    public void onClick(View view){

        owner.menu.bottomSheet.dismiss();

        // With questions stored, the student stays on the menu. Otherwise the menu finishes after
        // login starts, so Back cannot return to it.
        if(owner.menu.dbHelper.isQuestionBankEmpty()){
            owner.menu.startActivity(new Intent(owner.menu, SMLogin.class));
            owner.menu.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            owner.menu.finish();
        }
    }
}
