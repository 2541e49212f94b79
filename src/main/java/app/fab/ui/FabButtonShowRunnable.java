/*
 * Shows one menu button and its label as a deferred step, reading the menu's open state when the
 * runnable runs rather than when it was posted.
 */
package app.fab.ui;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class FabButtonShowRunnable implements Runnable {
	public final FloatingActionMenu menu;
	public final FloatingActionButton button;
	public final boolean animate;

	public FabButtonShowRunnable(FloatingActionMenu menu, FloatingActionButton button, boolean animate) {
		this.menu = menu;
		this.button = button;
		this.animate = animate;
	};
	
	@Override
	public void run() {
		// If the menu is already open when this runs, nothing is shown.
		if (menu.isOpened()) return;
		// The main menu button itself is left alone; only its label may be shown, and only if it
		// handles visibility changes.
		if (button != menu.getMenuButton())
			button.show(animate);
		FabLabel label = (FabLabel) button.getTag(FabIds.fab_label);
		if (label != null && label.handlesVisibilityChanges())
			label.show(animate);
	}
}
