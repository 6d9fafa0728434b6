// Stand-in for the support library's NotificationCompat.BigTextStyle (obfuscated name ah); hands on to Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class ah {
    final Notification.BigTextStyle style;

    public ah(ai builder) {
        style = new Notification.BigTextStyle(builder.builder);
    }

    public void a(CharSequence text) {
        style.bigText(text);
    }
}
