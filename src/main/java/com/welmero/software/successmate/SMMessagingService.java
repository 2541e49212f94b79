/*
 * Receives Firebase Cloud Messaging messages and turns them into an ongoing system notification
 * that opens SMSplash. A notification payload is shown directly. A data payload is converted to
 * JSON and passed to handlePayload, which reads a nested "data" object and shows its title and
 * message. Every notification uses the same channel and the same id, so a newer message replaces
 * the one already shown.
 */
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

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SMMessagingService extends FirebaseMessagingService {
    public static final String TAG = SMMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Guards against a null message, and returns before any payload is read.
        if (message == null)
            return;

        // Check if message contains a notification payload.
        if (message.getNotification() != null)
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + message.getData().toString());

            try {
                // The data map's string form is parsed as JSON. Any parse or payload error is only
                // logged, and the message is dropped.
                JSONObject json = new JSONObject(message.getData().toString());
                handlePayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    public final void showNotification(String title, String msg) {
        Intent intent = new Intent(this, SMSplash.class);
        // Tapping the notification clears the existing task and starts fresh from the splash
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "FPESM");
        mBuilder.setSubText(this.getString(R.string.app_name));
        mBuilder.mNotification.when = 0L;
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(msg);
        mBuilder.mNotification.icon = R.mipmap.ic_launcher;
        // The launcher bitmap is scaled to 42×42 pixels without filtering before it is used as the
        // large icon.
        mBuilder.setLargeIcon(Bitmap.createScaledBitmap(largeIcon, 42, 42, false));
        // An ongoing notification cannot be swiped away by the user.
        mBuilder.setOngoing(true);
        mBuilder.mShowWhen = true;
        mBuilder.mNotification.defaults = (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        mBuilder.mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Request code 0 with no flags means every notification shares one PendingIntent for the
        // same splash intent.
        mBuilder.mContentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        mBuilder.setStyle(bigTextStyle);
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
        final String CHANNEL_ID = "FPESM";
        final String CHANNEL_NAME = "com.welmero.software.successmate";

        // Channels exist only from Android O onward, and the channel id must match the one given
        // to the builder. Creating an existing channel again leaves its current settings
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 100 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(100, notification);
    }

    /**
     * Every key read here is required: "title", "message", "is_background", "image", "timestamp"
     * and "payload". If any one is missing, a JSONException is thrown before showNotification, so
     * nothing is displayed.
     */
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
