package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMSplash;
import com.welmero.software.successmate.SMStudentMenu;

public class StudentLogout implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentLogout(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        // The session is cleared before splash starts, and this screen finishes so Back cannot
        // return to it.
        SMStudentMenu.session.clearPrefs();
        menu.startActivity(new Intent(menu, SMSplash.class));
        menu.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        menu.finish();
    }
}
