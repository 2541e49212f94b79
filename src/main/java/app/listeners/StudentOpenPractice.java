/*
 * Opens the practice screen from the student menu after closing the floating menu, but only when
 * questions are available for the practice card.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMCBTPractice;
import com.welmero.software.successmate.SMStudentMenu;

public class StudentOpenPractice implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentOpenPractice(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        menu.fabMenu.close(true);

        // When questionsAvailable returns false, this listener does nothing further.
        if(!SMStudentMenu.questionsAvailable(menu, "crdPractice"))
            return;

        SMStudentMenu.openMenuSection(menu, view, SMCBTPractice.class);
    }
}
