/*
 * Click handler that plays the menu's shake animation on the tapped view, then simulates a click
 * on the score board card so that card's own handler runs.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMStudentMenu;

public class AnimatedMenuClickListener implements View.OnClickListener {
    public final SMStudentMenu menu;

    public AnimatedMenuClickListener(SMStudentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(menu.shakeAnimation);
        menu.scoreBoardCard.performClick();
    }
}
