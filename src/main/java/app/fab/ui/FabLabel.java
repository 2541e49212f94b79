/*
 * Draws and drives the text label beside a floating action button. The constructor styles it with
 * a rounded background that changes when pressed, sized in dp. Touches go first to the view's own
 * handling, then to a gesture detector, and the end of a gesture releases the button. A click on
 * the label is forwarded to the button.
 */
package app.fab.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

/** The label beside a floating button: pressed together with it, a tap on it clicks the button. */
public class FabLabel extends TextView {
	private final FloatingActionButton button;
	private final GestureDetector detector;

	public FabLabel(Context context, FloatingActionButton button) {
		super(context);
		this.button = button;
		detector = new GestureDetector(context, new FabLabelGestureListener(this));
		// Pixels per dp, so at a density of 2 the 3 dp corner becomes 6 px and the 8 dp side
		// padding 16 px.
		float dp = getResources().getDisplayMetrics().density;
		StateListDrawable background = new StateListDrawable();
		// The pressed state is added first because a StateListDrawable uses the first state set
		// that matches, and the empty set added next matches every state.
		background.addState(new int[] {android.R.attr.state_pressed}, box(0xFF555555, 3 * dp));
		background.addState(new int[0], box(0xCC333333, 3 * dp));
		setBackground(background);
		setPadding(Math.round(8 * dp), Math.round(4 * dp), Math.round(8 * dp), Math.round(4 * dp));
		setTextColor(Color.WHITE);
		setTextSize(14);
		setSingleLine(true);
		setClickable(true);
	}

	private static GradientDrawable box(int color, float radius) {
		GradientDrawable box = new GradientDrawable();
		box.setColor(color);
		box.setCornerRadius(radius);
		return box;
	}

	/** The button this label names. */
	public FloatingActionButton getButton() {
		return button;
	}

	public void onActionDown() {
		setPressed(true);
	}

	public void onActionUp() {
		setPressed(false);
	}

	/** Whether the label follows its button's showing and hiding: not when the button is out of the menu. */
	public boolean handlesVisibilityChanges() {
		return button.getVisibility() != GONE;
	}

	public void show(boolean animate) {
		// An empty label becomes invisible rather than gone, so it is not drawn but keeps its
		// space in the layout.
		setVisibility(getText().length() > 0 ? VISIBLE : INVISIBLE);
	}

	public void hide(boolean animate) {
		setVisibility(INVISIBLE);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		// The label's own listener runs first, and then the button's click result becomes the
		// label's result.
		return button.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The view's own handling first: the listener un-presses the label, after which a tap no longer clicks.
		boolean handled = super.onTouchEvent(event);
		detector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Both the end and the cancel of a gesture tell the button its press is over, so a drag
		// off the label still releases it.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			button.onActionUp();
		return handled;
	}
}
