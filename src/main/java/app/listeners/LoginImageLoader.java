/*
 * Supplies the login carousel with images, loading each position's file from the app directory.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welmero.software.successmate.SMLogin;

import com.synnapps.carouselview.ImageListener;

public class LoginImageLoader implements ImageListener {
    public final SMLogin login;

    public LoginImageLoader(SMLogin login) {
        this.login = login;
    }

    @Override
    public void setImageForPosition(int position, ImageView view) {
        String location = login.helper.getAppDirectory() + "/" +
                login.carouselImages[position];
        // createFromPath returns null for a file that is missing or cannot be decoded, which
        // leaves the view without an image.
        Drawable drawable = Drawable.createFromPath(location);
        view.setImageDrawable(drawable);
    }
}
