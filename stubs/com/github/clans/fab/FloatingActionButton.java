// Stand-in for a button of the floating action menu library (com.github.clans.fab): a round
// ImageButton with a label (app.fab.ui.FabLabel, kept under the tag FabIds.fab_label) that its
// FloatingActionMenu shows and hides. The label text starts as android:contentDescription.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.fab.ui.FabButtonCreator;
import app.fab.ui.FabButtonGestureListener;
import app.fab.ui.FabIds;
import app.fab.ui.FabLabel;

public class FloatingActionButton extends ImageButton {

    private final GestureDetector detector;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new FabButtonGestureListener(this));
        // Ignores the library's fab_ attributes for colour, size and shadow: the circle takes the
        // theme's accent colour if it resolves to a colour int, else a fixed colour.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            TypedValue accent = new TypedValue();
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                    && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                    ? accent.data : 0xFF3F51B5);
            setBackground(oval);
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setElevation(pad / 2f);
        }
    }

    public void setLabelText(String text) {
        setContentDescription(text);
        FabLabel label = (FabLabel) getTag(FabIds.fab_label);
        if (label != null)
            label.setText(text);
    }

    /** Hides the button (a GONE button stays GONE). */
    public void hide(boolean animate) {
        // Ignores animate, where the library plays its hide animation when animate is true.
        if (getVisibility() != GONE)
            super.setVisibility(INVISIBLE);
    }

    /** Shows the button (a GONE button stays GONE). */
    public void show(boolean animate) {
        // Ignores animate here too, where the library plays its show animation.
        if (getVisibility() != GONE)
            super.setVisibility(VISIBLE);
    }

    /** Pressed down. */
    public void onActionDown() {
        setPressed(true);
    }

    /** Released. */
    public void onActionUp() {
        setPressed(false);
    }

    /**
     * Inside a menu, VISIBLE means "one of the menu's buttons": it only shows while the menu is open;
     * GONE takes the button and its label out of the menu.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getParent() instanceof FloatingActionMenu) {
            FloatingActionMenu menu = (FloatingActionMenu) getParent();
            if (visibility == VISIBLE && this != menu.getMenuButton() && !menu.isOpened())
                visibility = INVISIBLE;
        }
        super.setVisibility(visibility);
        FabLabel label = (FabLabel) getTag(FabIds.fab_label);
        if (label == null)
            return;
        if (visibility == GONE)
            label.setVisibility(GONE);
        else if (visibility == VISIBLE)
            label.show(false);
        else
            label.hide(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own handling first: the listener un-presses the button, after which a tap no longer clicks.
        boolean handled = super.onTouchEvent(event);
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        FabLabel label = (FabLabel) getTag(FabIds.fab_label);
        if (label != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
            label.onActionUp();
        return handled;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.labelText = getContentDescription() == null ? null : getContentDescription().toString();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (saved.labelText != null)
            setLabelText(saved.labelText);
    }

    /** Saved state of a button: its label text. */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new FabButtonCreator();

        String labelText;

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            labelText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(labelText);
        }
    }
}
