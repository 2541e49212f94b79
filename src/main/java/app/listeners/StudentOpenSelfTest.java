/*
 * Opens the self-test screen from the student menu after closing the floating menu. Two checks
 * must pass in order: the session check, then question availability.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMCBTMain;
import com.welmero.software.successmate.SMStudentMenu;

public class StudentOpenSelfTest implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentOpenSelfTest(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        menu.fabMenu.close(true);

        // When isRegistered() returns true, the demo message is shown and questions are not
        // checked.
        if(SMStudentMenu.session.isRegistered()){
            SMStudentMenu.showDemoMessage(menu);
            return;
        }

        // Navigation is skipped when questionsAvailable reports false for the self-test card.
        if(!SMStudentMenu.questionsAvailable(menu, "crdSelfTest"))
            return;

        SMStudentMenu.openMenuSection(menu, view, SMCBTMain.class);
    }
}
