// Stand-in for the image loader's transformation, called as d.g.b.Q: turns the loaded bitmap into
// the one shown.
package d.g.b;

import android.graphics.Bitmap;

public interface Q {
    Bitmap a(Bitmap source);
}
