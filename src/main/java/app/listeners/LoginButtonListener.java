/*
 * Handles the login button, ignoring the click unless both the registration number and the PIN are
 * filled. It then opens the next screen from a cached login, enters demo mode, or sends the
 * credentials through SMLogin.submitLogin. Before a demo or network login it hides the keyboard,
 * plays the animation and resets the sound, drill subject and request data preferences.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;

import com.welmero.software.successmate.SMLogin;

public class LoginButtonListener implements View.OnClickListener{
    public final Animation animation;
    public final CheckBox rememberCheckBox;
    public final SMLogin login;

    public LoginButtonListener(SMLogin login, CheckBox remember, Animation anim) {
        this.login = login;
        this.rememberCheckBox = remember;
        this.animation = anim;
    }

    @Override
    public void onClick(View v) {
        if (login.regNumberField.getText().toString().equals("")) return;
        if (login.pinField.getText().toString().equals("")) return;
        // With remember checked and offline login available, the next screen opens from the cache.
        if(rememberCheckBox.isChecked() && login.isOfflineLoginAvailable()){
            login.openNextScreen();
            return;
        }
        login.helper.toggleKeyboard(login);
        v.startAnimation(animation);
        login.helper.savePref("isSound", "F");
        login.helper.savePref("DrillSubject", "");
        login.helper.savePref("jsonRequestData", "");
        login.vibrator.vibrate(80);
        login.footerView.setText(" Connecting...");
        // The user ID must equal "SUCCESS" exactly, while the PIN is upper-cased before the check;
        // these credentials are saved and no server request is made.
        if (login.regNumberField.getText().toString().equals("SUCCESS")
                && login.pinField.getText().toString().toUpperCase().equals("DEMO")) {
            login.helper.savePref("RegNumber", login.regNumberField.getText().toString().trim());
            login.helper.savePref("PIN", login.pinField.getText().toString().trim());
            login.openNextScreen();
        } else {
            login.submitLogin();
        }

    }
}
