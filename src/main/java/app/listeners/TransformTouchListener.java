/*
 * Passes every touch on an image to a shared ImageTransformer, so the image can be dragged, zoomed
 * and rotated.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welmero.software.successmate.SMCBTPractice;

public class TransformTouchListener implements View.OnTouchListener {
    public final ImageTransformer handler;

    public TransformTouchListener(SMCBTPractice practice, ImageTransformer handler) {
        this.handler = handler;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        ImageView img = (ImageView) view;
        // The image is raised first so it is drawn above its siblings while it moves.
        img.bringToFront();
        handler.handleTouch(img, event);
        // Returning true consumes each event, so this view keeps getting the gesture's later move
        // and up events.
        return true;
    }
}
