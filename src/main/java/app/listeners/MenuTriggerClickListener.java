/*
 * Click handler that shakes the tapped view with the menu's shared animation, then triggers the
 * score board card's click handler.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMStudentMenu;

public class MenuTriggerClickListener implements View.OnClickListener {
    public final SMStudentMenu menu;

    public MenuTriggerClickListener(SMStudentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(menu.shakeAnimation);
        menu.scoreBoardCard.performClick();
    }
}
