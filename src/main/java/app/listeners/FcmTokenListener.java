/*
 * Takes the result of a Firebase instance ID request and saves its token under "FCMToken" through
 * the login screen's helper.
 */
package app.listeners;

import com.welmero.software.successmate.SMLogin;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public class FcmTokenListener implements OnSuccessListener {
    public final SMLogin login;

    public FcmTokenListener(SMLogin login) {
        this.login = login;
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast, so this listener fits only tasks whose result is an
        // InstanceIdResult.
        String fcmToken = ((InstanceIdResult) o).getToken();
        login.helper.savePref("FCMToken", fcmToken);
    }
}
