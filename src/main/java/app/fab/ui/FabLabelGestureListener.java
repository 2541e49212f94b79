/*
 * Mirrors FabButtonGestureListener from the label side: a press or tap on the label drives the
 * label's own pressed state and, when the label has a button attached, the button's state as well.
 */
package app.fab.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FabLabelGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final FabLabel label;
	
	public FabLabelGestureListener(FabLabel label) {
		this.label = label;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		label.onActionDown();
		if (label.getButton() != null)
			label.getButton().onActionDown();
		return super.onDown(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		label.onActionUp();
		if (label.getButton() != null)
			label.getButton().onActionUp();
		return super.onSingleTapUp(e);
	}

}
