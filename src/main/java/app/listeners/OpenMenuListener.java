/*
 * Leaves the test screen for the student menu, finishing SMCBTMain and stopping its timer and
 * dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMCBTMain;
import com.welmero.software.successmate.SMStudentMenu;

public class OpenMenuListener implements View.OnClickListener {
    public final SMCBTMain main;

    public OpenMenuListener(SMCBTMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(main, SMStudentMenu.class);
        main.startActivity(intent);
        main.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // finish does not tear the activity down at once, so the timer cancel and dialog dismiss
        // that follow still reach its fields.
        main.finish();
        main.timer.cancel();
        main.dialog.dismiss();
    }

}
