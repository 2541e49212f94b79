// Stand-in for the rounded-frame settings of the rounded-image library the app calls as
// d.f.a.*: a display metrics for unit conversion, b corner radii in px (top-left, top-right,
// bottom-right, bottom-left), c draws the border, d border width in px, e border colour.
package d.f.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

public class d_2 {
    public DisplayMetrics a = Resources.getSystem().getDisplayMetrics();
    public float[] b = new float[4];
    public boolean c;
    public float d;
    public ColorStateList e = ColorStateList.valueOf(Color.BLACK);
}
