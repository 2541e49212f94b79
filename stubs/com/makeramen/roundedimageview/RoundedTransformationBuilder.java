// Stand-in for the rounded-frame settings of the rounded-image library the app calls as
// RoundedTransformationBuilder: mDisplayMetrics for unit conversion, mCornerRadii in px (top-left,
// top-right, bottom-right, bottom-left), mOval, mBorderWidth in px, mBorderColor. build() gives the
// transformation that draws the bitmap inside the rounded rectangle and, when mOval is set, its
// border (this stand-in draws no oval; it takes the flag as the switch for the border).
package com.makeramen.roundedimageview;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

public class RoundedTransformationBuilder {
    public DisplayMetrics mDisplayMetrics = Resources.getSystem().getDisplayMetrics();
    public float[] mCornerRadii = new float[4];
    public boolean mOval;
    public float mBorderWidth;
    public ColorStateList mBorderColor = ColorStateList.valueOf(Color.BLACK);

    public Transformation build() {
        return source -> {
            int w = source.getWidth();
            int h = source.getHeight();
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawPath(roundRect(new RectF(0, 0, w, h), 0), paint);

            if (mOval && mBorderWidth > 0) {
                // The stroke is centred on its path, so the path is inset by half the width.
                float half = mBorderWidth / 2;
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(mBorderWidth);
                border.setColor(mBorderColor.getDefaultColor());
                canvas.drawPath(roundRect(new RectF(half, half, w - half, h - half), half), border);
            }
            return out;
        };
    }

    private Path roundRect(RectF rect, float inset) {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = Math.max(0, mCornerRadii[i] - inset);
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }
}
