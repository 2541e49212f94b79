package app.fab.ui;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

/**
 * Opens or closes the menu on each click, animating only when the menu is set to animate.
 */
public class FabMenuClickListener implements View.OnClickListener {
	public final FloatingActionMenu menu;
	
	public FabMenuClickListener(FloatingActionMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		menu.toggle(menu.isAnimated());
	}
}
