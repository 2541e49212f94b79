// Stand-in for one request of the image loading library the app calls as RequestCreator: loads a file,
// a resource or a URL (on a background thread) into an ImageView, applying the transformations
// added through data in order. No cache is kept.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RequestCreator {
    /** The transformations to apply: data.transform(transformation) adds one. */
    public final Transformations data = new Transformations();
    /** Set by the callers to defer the load until the view is sized; loads here start at once, so it
     * changes nothing. */
    public boolean deferred;

    private final File file;
    private final int resId;
    private final String url;

    RequestCreator(File file, int resId, String url) {
        this.file = file;
        this.resId = resId;
        this.url = url;
    }

    /** Loads the image into view; callback, if any, runs once it is shown. */
    public void into(ImageView view, Runnable callback) {
        if (url == null) {
            show(view, file != null ? fromFile() : fromResource(view), callback);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            Bitmap loaded = bitmap;
            main.post(() -> show(view, loaded, callback));
        }).start();
    }

    private Bitmap fromFile() {
        // Read through a stream: a missing file gives no bitmap
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap fromResource(ImageView view) {
        Drawable drawable = view.getContext().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void show(ImageView view, Bitmap bitmap, Runnable callback) {
        if (bitmap == null) {
            return;
        }
        for (Transformation t : data.list) {
            bitmap = t.transform(bitmap);
        }
        view.setImageBitmap(bitmap);
        if (callback != null) {
            callback.run();
        }
    }

    public static class Transformations {
        final List<Transformation> list = new ArrayList<>();

        public void transform(Transformation transformation) {
            list.add(transformation);
        }
    }
}
