/*
 * Gesture callbacks that close a FloatingActionMenu on a tap, with the down event reporting
 * whether the menu is in a state to handle such a tap.
 */
package app.fab.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final FloatingActionMenu menu;
	
	public FabMenuGestureListener(FloatingActionMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// True only when the menu is open and set to close on outside touches; otherwise the down
		// event is reported as unhandled.
		return menu.isClosedOnTouchOutside() && menu.isOpened();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		menu.close(menu.isAnimated());
		return true;
	}
}
