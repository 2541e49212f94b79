// Stand-in for the login screen's carousel (com.synnapps.carouselview.CarouselView): one
// ImageView that the image listener fills with each page in turn, advancing every few seconds
// while the view is attached.
package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;


public class CarouselView extends FrameLayout {
    private static final long PAGE_MILLIS = 3500;

    private final ImageView image;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % pageCount);
        }
    };
    private int pageCount;
    private int position;
    private ImageListener listener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int count) {
        pageCount = count;
        show(0);
    }

    public void setImageListener(ImageListener listener) {
        this.listener = listener;
        show(0);
    }

    /** Fills the image with page {@code page} once both the count and the listener are known. */
    private void show(int page) {
        handler.removeCallbacks(advance);
        position = page;
        if (listener == null || pageCount <= 0) {
            return;
        }
        listener.setImageForPosition(page, image);
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        if (isAttachedToWindow() && listener != null && pageCount > 1) {
            handler.postDelayed(advance, PAGE_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
