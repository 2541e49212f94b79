// Stand-in for the carousel's image listener, called as d.h.a.e_2: fills the ImageView for a page.
package d.h.a;

import android.widget.ImageView;

public interface e_2 {
    void a(int position, ImageView view);
}
