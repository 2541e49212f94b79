/*
 * Provides a form for sending a push notification to the server. The registration number arrives
 * as an intent extra and is shown read-only; when it is absent, its row is hidden. The send
 * button's PushMessageClickListener receives this activity and the shake animation, and is
 * expected to build the parameters and call sendPush. sendPush posts those parameters to the
 * processor URL behind a non-cancelable progress dialog, and hands the reply and the dialog to
 * PushMessageResponseListener.
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.PushMessageClickListener;
import app.listeners.PushMessageResponseListener;
import app.listeners.SuccessMateHelper;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.util.List;
import java.util.Map;

public class SMPushMessage extends Activity {
    public TextView regNumberField, titleField, messageField;
    public Vibrator vibrator;
    /**
     * Despite its name, this holds the SuccessMateHelper, whose processorUrl sendPush uses.
     */
    public SuccessMateHelper prefs;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.sm_pushmessage);
        prefs = new SuccessMateHelper(getApplicationContext());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        TextView titlebar = findViewById(R.id.titlebar);
        titlebar.setText("Success Mate - Push Notification");

        regNumberField = findViewById(R.id.RegNumber);
        // A missing extra leaves the field empty, which then hides the registration row below.
        regNumberField.setText(getIntent().getStringExtra("RegNumber"));
        regNumberField.setFocusable(false);

        if (regNumberField.getText().toString().isEmpty())
            findViewById(R.id.reglyt).setVisibility(View.GONE);

        titleField = findViewById(R.id.Title);
        messageField = findViewById(R.id.Message);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        Button send = findViewById(R.id.btnSend);
        send.setAnimation(animation);
        send.setOnClickListener(new PushMessageClickListener(this, animation));
    }


    /**
     * The parameter map is supplied by the caller. This method adds nothing to it and only
     * performs the request.
     */
    public final void sendPush(Map<String, List<String>> params) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage("Pushing notification...");
        pd.show();

        IonRequestBuilder requestManager = Ion.with(this);
        requestManager.load(prefs.processorUrl);
        requestManager.progressDialog(pd);
        requestManager.setBodyParameters(params);
        requestManager.asString().setCallback(new PushMessageResponseListener(this, pd));
    }
}
