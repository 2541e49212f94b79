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
import d.e.b.F;
import d.e.b.b.d_2;
import d.e.b.b.m_2;

import java.util.List;
import java.util.Map;

public class SMPushMessage extends Activity {
    public TextView regNumberField, titleField, messageField;
    public Vibrator vibrator;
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


    public final void sendPush(Map<String, List<String>> params) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage("Pushing notification...");
        pd.show();

        m_2<d_2> requestManager;
        requestManager = d.e.b.m_2.a(this);
        ((F) requestManager).a(prefs.processorUrl);
        ((F) requestManager).a(pd);
        ((F) requestManager).a(params);
        ((F) requestManager).a().a(new PushMessageResponseListener(this, pd));
    }
}
