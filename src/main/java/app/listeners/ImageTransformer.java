/*
 * Moves, scales and rotates a view from raw touch events, tracking a mode of none, one-finger drag
 * or two-finger zoom. ACTION_DOWN stores the finger's offset from the view and starts a drag, and
 * a second finger switches to zoom once the fingers are more than 10 px apart. The moved flag, set
 * when the finger lifts or the touch falls outside, blocks further moves until the next
 * ACTION_DOWN.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class ImageTransformer {
    public static PointF touchPoint = new PointF();
    /**
     * Gap between the view's position and the finger's raw screen position at ACTION_DOWN; each
     * move adds it back, so the view keeps the same grip point.
     */
    public float offsetX, offsetY;
    public boolean moved;
    /**
     * Finger coordinates stored when the second finger goes down, in the order x0, x1, y0, y1;
     * null outside a two-finger gesture, and only this null test gates rotation.
     */
    public float[] initialPoints = null;
    public float startAngle = 0, angle = 0, scale;
    public int mode;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public PointF midPoint = new PointF();

    public ImageTransformer() {
        mode = NONE;
        scale = 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void handleTouch(View view, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Lifting one of several fingers ends the zoom without resuming the drag, so the
            // remaining finger leaves the view still.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                initialPoints = null;
                break;

            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                touchPoint.set(event.getX(), event.getY());
                moved = false;
                mode = DRAG;
                initialPoints = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // scale holds the finger distance of the last zoom step, not a scale factor; each
                // move divides by it.
                scale = distanceBetween(event);

                // At 10 px or less the mode is left unchanged, so a drag in progress goes on; the
                // angle is still recorded.
                if (scale > 10f) {
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                initialPoints = new float[4];
                initialPoints[0] = event.getX(0);
                initialPoints[1] = event.getX(1);
                initialPoints[2] = event.getY(0);
                initialPoints[3] = event.getY(1);
                startAngle = angleBetween(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // After ACTION_UP or ACTION_OUTSIDE, moves are ignored until ACTION_DOWN clears
                // the flag.
                if (moved) break;
                if (mode == DRAG) {
                    view.animate().x(event.getRawX() + offsetX).y(event.getRawY() + offsetY).setDuration(0).start();
                }
                if (mode == ZOOM && event.getPointerCount() == 2) {
                    float newDist = distanceBetween(event);
                    if (newDist > 10f) {
                        // The ratio since the last step is applied to the current view scale:
                        // fingers going from 100 to 110 px at scale 2 give 2.2.
                        float scale = (newDist / this.scale) * view.getScaleX();
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        this.scale = newDist;
                    }
                    if (initialPoints != null) {
                        angle = angleBetween(event);
                        // Only the change since the previous step is added, so fingers turning
                        // from 30 to 45 degrees add 15 to the view's rotation.
                        view.setRotation(angle - startAngle + view.getRotation());
                        startAngle = angle;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG) {
                    event.getX();
                    event.getY();
                }
                // falls through
            case MotionEvent.ACTION_OUTSIDE:
                moved = true;
                mode = NONE;
                initialPoints = null;
                break;
        }
    }

    public final float angleBetween(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Distance between the first two pointers, cut to a whole number of pixels; offsets of 3 and 4
     * px give 5.
     */
    public final float distanceBetween(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (int) Math.sqrt(x * x + y * y);
    }
}
