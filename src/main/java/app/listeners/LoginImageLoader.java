package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welmero.software.successmate.SMLogin;

import d.h.a.e_2;

public class LoginImageLoader implements e_2 {
    public final SMLogin login;

    public LoginImageLoader(SMLogin login) {
        this.login = login;
    }

    @Override
    public void a(int position, ImageView view) {
        // Loads the carousel image for this position from the app directory; a missing file gives
        // a null drawable.
        String location = login.helper.getAppDirectory() + "/" +
                login.carouselImages[position];
        Drawable drawable = Drawable.createFromPath(location);
        view.setImageDrawable(drawable);
    }
}
