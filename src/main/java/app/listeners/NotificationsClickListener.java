/*
 * Click handler that requests notifications from the server by setting the menu's pending request
 * type and sending it, then collapses the floating menu.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMStudentMenu;

public class NotificationsClickListener implements View.OnClickListener {
    public final SMStudentMenu menu;

    public NotificationsClickListener(SMStudentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // requestType is set before sendRequest, then fabMenu.close(true) is called.
        menu.requestType = "LOAD_NOTIFICATIONS";
        SMStudentMenu.requestFromServer(menu);
        menu.fabMenu.close(true);
    }
}
