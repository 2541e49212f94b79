package com.welmero.software.successmate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import b.i.a.k_2;
import b.i.a.l_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.d.e.m.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class SMMessagingService extends FirebaseMessagingService {
    public static final String TAG = SMMessagingService.class.getSimpleName();

    @Override
    public void a(b_2 message) {
        if (message == null)
            return;

        // Check if message contains a notification payload.
        if (message.g() != null)
            showNotification(message.g().a, message.g().b);

        // Check if message contains a data payload.
        if (message.f().size() > 0) {
            Log.e(TAG, "Data Payload: " + message.f().toString());

            try {
                JSONObject json = new JSONObject(message.f().toString());
                handlePayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    public final void showNotification(String title, String msg) {
        Intent intent = new Intent(this, SMSplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        l_2 mBuilder = new l_2(getApplicationContext(), "FPESM");
        mBuilder.d(this.getString(R.string.app_name));
        mBuilder.N.when = 0L;
        mBuilder.c(title);
        mBuilder.b(msg);
        mBuilder.N.icon = R.mipmap.ic_launcher;
        mBuilder.a(Bitmap.createScaledBitmap(largeIcon, 42, 42, false));
        mBuilder.a(2, true);
        mBuilder.m = true;
        mBuilder.N.defaults = (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        mBuilder.N.flags |= Notification.FLAG_SHOW_LIGHTS;
        mBuilder.f = PendingIntent.getActivity(this, 0, intent, 0);
        k_2 bigTextStyle = new k_2();
        bigTextStyle.a(msg);
        mBuilder.a(bigTextStyle);
        Notification notification = mBuilder.a();
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
        final String CHANNEL_ID = "FPESM";
        final String CHANNEL_NAME = "com.welmero.software.successmate";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(100, notification);
    }

    public final void handlePayload(JSONObject json)
    {
        try {
            JSONObject data = json.getJSONObject("data");
            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");
            showNotification(title, message);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
