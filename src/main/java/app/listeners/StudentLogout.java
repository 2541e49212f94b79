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

        // The session is cleared before splash starts; this menu is not finished, so it stays in
        // the back stack.
        SMStudentMenu.session.clearPrefs();
        menu.startActivity(new Intent(menu, SMSplash.class));
        menu.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
