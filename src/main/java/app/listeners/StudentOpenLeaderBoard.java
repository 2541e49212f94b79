/*
 * Opens the leaderboard from the student menu after closing the floating menu. It does so only
 * when the session check passes and TestsBank holds at least one stored test attempt.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMLeadBoard;
import com.welmero.software.successmate.SMStudentMenu;
import com.google.android.material.snackbar.Snackbar;

public class StudentOpenLeaderBoard implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentOpenLeaderBoard(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        menu.fabMenu.close(true);

        // When isRegistered() returns true, the demo message is shown and nothing opens.
        if(SMStudentMenu.session.isRegistered()){
            SMStudentMenu.showDemoMessage(menu);
            return;
        }

        // A zero-length result from the TestsBank query means no attempts are stored, so a
        // snackbar is shown instead of navigating.
        if(menu.dbHelper.rawQueryToJson("Select * FROM TestsBank").length() == 0)
            Snackbar.make(menu.rootView, "Cannot locate any Test(s) attempt!",
                    Snackbar.LENGTH_SHORT).show();
        else
            SMStudentMenu.openMenuSection(menu, view, SMLeadBoard.class);
    }
}
