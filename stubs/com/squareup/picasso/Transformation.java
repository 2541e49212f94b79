// Stand-in for the image loader's transformation, called as Transformation: turns the loaded
// bitmap into the one shown.
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);
}
