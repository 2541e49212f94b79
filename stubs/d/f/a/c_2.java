// Stand-in for the rounded-corner transformation of the rounded-image library the app calls as
// d.f.a.*: draws the bitmap inside a rounded rectangle and, when d_2.c is set, its border.
package d.f.a;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import d.g.b.Q;

public class c_2 implements Q {
    private final d_2 style;

    public c_2(d_2 style) {
        this.style = style;
    }

    @Override
    public Bitmap a(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(roundRect(new RectF(0, 0, w, h), 0), paint);

        if (style.c && style.d > 0) {
            // The stroke is centred on its path, so the path is inset by half the width.
            float half = style.d / 2;
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(style.d);
            border.setColor(style.e.getDefaultColor());
            canvas.drawPath(roundRect(new RectF(half, half, w - half, h - half), half), border);
        }
        return out;
    }

    private Path roundRect(RectF rect, float inset) {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = Math.max(0, style.b[i] - inset);
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }
}
