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
		return FloatingActionMenu.b(menu) && menu.a();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		menu.a(FloatingActionMenu.a(menu));
		return true;
	}
}
