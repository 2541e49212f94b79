/*
 * Marks the menu opened, then calls showToggle so the toggle reflects the new open state.
 */
package app.fab.ui;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuOpenRunnable implements Runnable {
	public final FloatingActionMenu menu;
	
	public FabMenuOpenRunnable(FloatingActionMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		menu.setOpened(true);
		menu.showToggle();
	}
}
