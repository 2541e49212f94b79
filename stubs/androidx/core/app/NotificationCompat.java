// Stand-in for the support library's notification builder and big-text style the app calls as
// NotificationCompat.Builder and NotificationCompat.BigTextStyle (SMMessagingService): setters
// setSubText, setContentTitle, setContentText, setLargeIcon, setOngoing, setStyle; the caller also
// fills mNotification (when, icon, defaults, flags), mShowWhen and mContentIntent directly. build()
// makes a real android.app.Notification from all of these.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {
        /** Holds the when, small icon, defaults and flags the built notification gets. */
        public Notification mNotification = new Notification();
        /** Whether the notification shows its time. */
        public boolean mShowWhen;
        /** The intent sent when the notification is touched. */
        public PendingIntent mContentIntent;

        private final Context context;
        private final String channelId;
        private CharSequence subText;
        private CharSequence title;
        private CharSequence text;
        private Bitmap largeIcon;
        private BigTextStyle style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        public Builder setSubText(CharSequence subText) {
            this.subText = subText;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        /** Sets or clears FLAG_ONGOING_EVENT in mNotification.flags. */
        public Builder setOngoing(boolean ongoing) {
            if (ongoing) {
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            } else {
                mNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
            }
            return this;
        }

        /**
         * Takes only a BigTextStyle, where the library's setStyle takes any
         * NotificationCompat.Style.
         */
        public Builder setStyle(BigTextStyle style) {
            this.style = style;
            return this;
        }

        /** Builds the notification. */
        public Notification build() {
            // Always uses the channel-id constructor of Notification.Builder, which needs API 26,
            // where the library picks its constructor by API level.
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(mNotification.when)
                    .setShowWhen(mShowWhen)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSubText(subText)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(mContentIntent)
                    .setDefaults(mNotification.defaults);
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            }
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }

    /** bigText(text) sets the expanded text; Builder.setStyle(style) applies it. */
    public static class BigTextStyle {
        CharSequence text;

        public BigTextStyle bigText(CharSequence bigText) {
            text = bigText;
            return this;
        }
    }
}
