// Stand-in for the support library's NotificationCompat.BigPictureStyle (obfuscated name ag); hands on to Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ag {
    final Notification.BigPictureStyle style;

    public ag(ai builder) {
        style = new Notification.BigPictureStyle(builder.builder);
    }

    public void a(Bitmap picture) {
        style.bigPicture(picture);
    }

    public void a(CharSequence summary) {
        style.setSummaryText(summary);
    }
}
