// Stand-in for the support library's notification builder the app calls as b.i.a.l_2
// (SMMessagingService): setters d(subtext), c(title), b(text), a(large icon), a(flag, on),
// a(big-text style); the caller also fills N (when, icon, defaults, flags), m (show the time)
// and f (content intent) directly. a() builds a real android.app.Notification from all of these.
package b.i.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class l_2 {
    /** Holds the when, small icon, defaults and flags the built notification gets. */
    public Notification N = new Notification();
    /** Whether the notification shows its time. */
    public boolean m;
    /** The intent sent when the notification is touched. */
    public PendingIntent f;

    private final Context context;
    private final String channelId;
    private CharSequence subText;
    private CharSequence title;
    private CharSequence text;
    private Bitmap largeIcon;
    private k_2 style;

    public l_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        N.when = System.currentTimeMillis();
    }

    public l_2 d(CharSequence subText) {
        this.subText = subText;
        return this;
    }

    public l_2 c(CharSequence title) {
        this.title = title;
        return this;
    }

    public l_2 b(CharSequence text) {
        this.text = text;
        return this;
    }

    public l_2 a(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    /** Sets or clears {@code flag} in N.flags. */
    public l_2 a(int flag, boolean on) {
        if (on) {
            N.flags |= flag;
        } else {
            N.flags &= ~flag;
        }
        return this;
    }

    public l_2 a(k_2 style) {
        this.style = style;
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(N.when)
                .setShowWhen(m)
                .setSmallIcon(N.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(subText)
                .setLargeIcon(largeIcon)
                .setContentIntent(f)
                .setDefaults(N.defaults);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
        }
        Notification notification = builder.build();
        notification.flags |= N.flags;
        return notification;
    }
}
