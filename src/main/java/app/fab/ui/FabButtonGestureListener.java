/*
 * Forwards press and tap gestures on a floating action button to the button and to the label
 * stored in its tag under FabIds.fab_label, so both show pressed and released states together.
 */
package app.fab.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.clans.fab.FloatingActionButton;

public class FabButtonGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final FloatingActionButton button;
	
	public FabButtonGestureListener(FloatingActionButton button) {
		this.button = button;
	}
	
	@Override
    public boolean onDown(MotionEvent e) {
		// The label is optional; a button without one still gets its own down and up calls.
		FabLabel label = (FabLabel) button.getTag(FabIds.fab_label);
		if (label != null)
			label.onActionDown();
		button.onActionDown();
        return super.onDown(e);
    }
	
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	FabLabel label = (FabLabel) button.getTag(FabIds.fab_label);
		if (label != null) 
			label.onActionUp();
		button.onActionUp();
        return super.onSingleTapUp(e);
    }
}
