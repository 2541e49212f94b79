// Stand-in for the carousel's image listener, called as ImageListener: fills the ImageView for a page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView view);
}
