/*
 * Handles the confirming button of the student question-bank sheet. It closes the sheet, then asks
 * the server to load questions through SMStudentMenu.requestFromServer.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMStudentMenu;

public class StudentLoadQuestions implements View.OnClickListener {

    public final StudentPopulateDialog owner;

    public StudentLoadQuestions(StudentPopulateDialog owner){

        this.owner = owner;
    }

    @Override
    public void onClick(View view){

        owner.menu.bottomSheet.dismiss();

        // requestType is set on the menu before the request call receives that menu.
        owner.menu.requestType = "LOAD_QUESTIONS";
        SMStudentMenu.requestFromServer(owner.menu);
    }
}
