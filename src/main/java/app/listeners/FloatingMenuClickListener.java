/*
 * Click handler that holds both the admin screen and a floating action menu, so a single tap can
 * collapse that menu and open the exam selection sheet.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.github.clans.fab.FloatingActionMenu;

public class FloatingMenuClickListener implements View.OnClickListener {
    public final SMAdmin admin;
    public final FloatingActionMenu menu;

    public FloatingMenuClickListener(SMAdmin admin, FloatingActionMenu menu) {
        this.admin = admin;
        this.menu = menu;
    }

    /**
     * Calls menu.close(true) first, then shows the exam selection sheet.
     */
    @Override
    public void onClick(View v) {
        menu.close(true);
        SMAdmin.showExamSheet(admin);
    }
}
