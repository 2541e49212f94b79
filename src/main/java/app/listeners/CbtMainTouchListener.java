/*
 * Sends touches on the test screen's image views to an ImageTransformer. The screen passed to the
 * constructor is not kept.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welmero.software.successmate.SMCBTMain;

public class CbtMainTouchListener implements View.OnTouchListener {

    public final ImageTransformer handler;

    public CbtMainTouchListener(SMCBTMain main, ImageTransformer transformer){

        this.handler = transformer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event){

        ((ImageView) view).bringToFront();
        // The view is raised above its siblings first, so the transformed image draws on top.
        handler.handleTouch(((ImageView) view), event);
        // Returning true consumes the event, so later events of the same gesture keep coming here.
        return true;
    }
}
