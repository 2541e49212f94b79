/*
 * Marks the menu closed, then calls showToggle so the toggle reflects the new closed state.
 */
package app.fab.ui;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuCloseRunnable implements Runnable {
	public final FloatingActionMenu menu;
	
	public FabMenuCloseRunnable(FloatingActionMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		menu.setOpened(false);
		menu.showToggle();
	}
}
