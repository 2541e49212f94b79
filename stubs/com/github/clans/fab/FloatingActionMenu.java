// Stand-in for the floating action menu of the floating action menu library (com.github.clans.fab):
// a view group that stacks its FloatingActionButton children, each with its label (app.fab.ui.FabLabel)
// on the left, above its own menu button at the bottom right. Tapping the menu button opens the menu
// (shows the buttons and labels) or closes it; while open, a tap outside the buttons closes it.
package com.github.clans.fab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.fab.ui.FabButtonHideRunnable;
import app.fab.ui.FabButtonShowRunnable;
import app.fab.ui.FabIds;
import app.fab.ui.FabLabel;
import app.fab.ui.FabMenuClickListener;
import app.fab.ui.FabMenuCloseRunnable;
import app.fab.ui.FabMenuGestureListener;
import app.fab.ui.FabMenuOpenRunnable;

public class FloatingActionMenu extends ViewGroup {

    private final FloatingActionButton menuButton;
    private final GestureDetector detector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fixed at true with no setter, where the library changes it with setAnimated.
     */
    private final boolean animated = true;
    /**
     * Fixed at true with no setter, where the library sets it through setClosedOnTouchOutside.
     */
    private final boolean closeOnTouchOutside = true;
    private final int gap;
    private boolean opened;
    private int buttonColumn;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = Math.round(8 * density);
        detector = new GestureDetector(context, new FabMenuGestureListener(this));
        menuButton = new FloatingActionButton(context, null);
        // Ignores menu attributes such as menu_icon and menu_openDirection: the icon is always the
        // platform add drawable, and the buttons always stack upward from the bottom.
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setContentDescription("Menu");
        menuButton.setOnClickListener(new FabMenuClickListener(this));
        int size = Math.round(56 * density);
        addView(menuButton, new LayoutParams(size, size));
    }

    /** Gives each button of the layout its label and hides them while the menu is closed. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (FloatingActionButton button : buttons()) {
            if (button == menuButton)
                continue;
            FabLabel label = new FabLabel(getContext(), button);
            CharSequence text = button.getContentDescription();
            label.setText(text == null ? "" : text);
            button.setTag(FabIds.fab_label, label);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            button.setVisibility(button.getVisibility());
        }
    }

    /** The menu's buttons from top to bottom, its own menu button last. */
    private List<FloatingActionButton> buttons() {
        List<FloatingActionButton> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton && child != menuButton)
                list.add((FloatingActionButton) child);
        }
        list.add(menuButton);
        return list;
    }

    /** Closes the menu. */
    public void close(boolean animate) {
        if (!opened)
            return;
        // Posts every step at once with no per-item delay, where the library staggers the buttons
        // by its animation delay per item.
        for (FloatingActionButton button : buttons())
            handler.post(new FabButtonHideRunnable(this, button, animate));
        handler.post(new FabMenuCloseRunnable(this));
    }

    /** Opens the menu when closed, closes it when open. */
    public void toggle(boolean animate) {
        if (opened) {
            close(animate);
            return;
        }
        List<FloatingActionButton> buttons = buttons();
        for (int i = buttons.size() - 1; i >= 0; i--)
            handler.post(new FabButtonShowRunnable(this, buttons.get(i), animate));
        handler.post(new FabMenuOpenRunnable(this));
    }

    /** Whether the menu is open. */
    public boolean isOpened() {
        return opened;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isClosedOnTouchOutside() {
        return closeOnTouchOutside;
    }

    public FloatingActionButton getMenuButton() {
        return menuButton;
    }

    /** Shows the toggle on the menu button: its "+" turns to an "x" while the menu is open. */
    public void showToggle() {
        menuButton.setRotation(opened ? 45 : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || (closeOnTouchOutside && opened);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        List<FloatingActionButton> buttons = buttons();
        buttonColumn = 0;
        for (FloatingActionButton button : buttons)
            if (button.getVisibility() != GONE)
                buttonColumn = Math.max(buttonColumn, button.getMeasuredWidth());
        int width = 0, height = 0;
        for (FloatingActionButton button : buttons) {
            if (button.getVisibility() == GONE)
                continue;
            View label = (View) button.getTag(FabIds.fab_label);
            boolean labelled = label != null && label.getVisibility() != GONE;
            width = Math.max(width, buttonColumn + (labelled ? gap + label.getMeasuredWidth() : 0));
            height += Math.max(button.getMeasuredHeight(), labelled ? label.getMeasuredHeight() : 0) + gap;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom() - gap;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = r - l - getPaddingRight() - buttonColumn / 2;
        int bottom = b - t - getPaddingBottom();
        List<FloatingActionButton> buttons = buttons();
        for (int i = buttons.size() - 1; i >= 0; i--) {
            FloatingActionButton button = buttons.get(i);
            if (button.getVisibility() == GONE)
                continue;
            View label = (View) button.getTag(FabIds.fab_label);
            boolean labelled = label != null && label.getVisibility() != GONE;
            int bw = button.getMeasuredWidth(), bh = button.getMeasuredHeight();
            int rowHeight = Math.max(bh, labelled ? label.getMeasuredHeight() : 0);
            int centerY = bottom - rowHeight / 2;
            button.layout(centerX - bw / 2, centerY - bh / 2, centerX - bw / 2 + bw, centerY - bh / 2 + bh);
            if (labelled) {
                int right = centerX - buttonColumn / 2 - gap;
                int lh = label.getMeasuredHeight();
                label.layout(right - label.getMeasuredWidth(), centerY - lh / 2, right, centerY - lh / 2 + lh);
            }
            bottom -= rowHeight + gap;
        }
    }
}
