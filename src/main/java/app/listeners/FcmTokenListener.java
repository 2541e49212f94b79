package app.listeners;

import com.welmero.software.successmate.SMLogin;

import d.d.b.b.l.e_2;
import d.d.e.h.c_2;

public class FcmTokenListener implements e_2 {
    public final SMLogin login;

    public FcmTokenListener(SMLogin login) {
        this.login = login;
    }

    @Override
    public void a(Object o) {
        // Saves the delivered token string under the FCMToken preference.
        String fcmToken = ((c_2) o).b;
        login.helper.savePref("FCMToken", fcmToken);
    }
}
