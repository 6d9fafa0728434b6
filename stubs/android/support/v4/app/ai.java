// Stand-in for the support library's NotificationCompat.Builder (obfuscated name ai); hands on to Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ai {
    final Notification.Builder builder;

    public ai(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(context, "default");
    }

    public void a(Bitmap icon) {
        builder.setLargeIcon(icon);
    }

    public void a(PendingIntent intent) {
        builder.setContentIntent(intent);
    }

    public void a(int icon) {
        builder.setSmallIcon(icon);
    }

    public void a(long when) {
        builder.setWhen(when);
    }

    public void a(CharSequence title) {
        builder.setContentTitle(title);
    }

    public void a(Uri sound) {
        builder.setSound(sound);
    }

    public void a() {
        builder.setAutoCancel(true);
    }

    public void b(CharSequence text) {
        builder.setContentText(text);
    }

    public void b() {
        builder.setOnlyAlertOnce(true);
    }

    public void c(CharSequence ticker) {
        builder.setTicker(ticker);
    }

    public Notification c() {
        return builder.build();
    }
}
