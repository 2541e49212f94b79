/*
 * Sends touches on the question viewer's image views to an ImageTransformer. The viewer passed to
 * the constructor is not kept.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welmero.software.successmate.SMViewQuestions;

public class ViewQuestionsTouchListener implements View.OnTouchListener {

    public final ImageTransformer handler;

    public ViewQuestionsTouchListener(SMViewQuestions parent, ImageTransformer transformer){

        this.handler = transformer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event){

        ((ImageView) view).bringToFront();
        // The view is raised above its siblings first, so the transformed image draws on top.
        handler.handleTouch(((ImageView) view), event);
        // Returning true consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
