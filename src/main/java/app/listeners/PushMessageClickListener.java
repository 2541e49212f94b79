/*
 * Sends a push notification request from the message form once both the title and the message are
 * filled. It hides the keyboard, plays the click animation and hands a parameter map to
 * SMPushMessage.sendPush.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.welmero.software.successmate.SMPushMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageClickListener implements View.OnClickListener {
    public final Animation animation;
    public final SMPushMessage pushMessage;

    public PushMessageClickListener(SMPushMessage pushMessage, Animation animation) {
        this.pushMessage = pushMessage;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        if (pushMessage.titleField.getText().toString().equals("")) return;
        if (pushMessage.messageField.getText().toString().equals("")) return;
        pushMessage.prefs.toggleKeyboard(pushMessage);
        v.startAnimation(animation);
        // Each key maps to a one-element list, and reqID names the request; the title and message
        // are trimmed, but the registration number is sent as typed.
        Map<String, List<String>> paramsMap = new HashMap<>();
        paramsMap.put("reqID", Arrays.asList("PUSH_NOTIFICATION"));
        paramsMap.put("RegNumber", Arrays.asList(pushMessage.regNumberField.getText().toString()));
        paramsMap.put("Title", Arrays.asList(pushMessage.titleField.getText().toString().trim()));
        paramsMap.put("Message", Arrays.asList(pushMessage.messageField.getText().toString().trim()));
        pushMessage.sendPush(paramsMap);
    }
}
