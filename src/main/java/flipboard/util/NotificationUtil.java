/*
 * Builds and posts the app's system notifications. General and big-picture notifications open a
 * deep link through the URL handler. A first-run reminder reopens onboarding, and a survey prompt
 * opens the configured survey URL and schedules a cancel alarm for half an hour later. Every one
 * of them goes through newBuilder. The two deep-link kinds fetch their remote image synchronously
 * through loadNotificationBitmap. Those two use the static requestCode counter as both
 * notification id and PendingIntent request code, while the first-run and survey notifications use
 * fixed ids so their cancel methods can find them.
 */
package flipboard.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import flipboard.activities.FirstRunActivity;
import flipboard.app.DrawableRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringRes;
import flipboard.io.ImageRequest;
import flipboard.io.ScalableImage;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;

public final class NotificationUtil {
    public static final Logger log = Logger.create("notification");
    private static int surveyRequestCode = 753035; // Request code and id of the survey notification
    /**
     * Each general show call uses the current value as both request code and notification id, then
     * increments it, so later notifications do not replace earlier ones.
     */
    public static int requestCode = 0;

    // Every notification goes to one channel, which Android 8 and later need before they post it.
    private static Notification.Builder newBuilder(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps a channel that already exists under the same id, so repeating this on
        // every notification does not add more channels.
        manager.createNotificationChannel(new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, "default");
    }

    /**
     * Posts a text notification that opens deeplinkURL through FlipboardUrlHandler, with
     * eventSectionUsage as an extra. It can block for up to 30 s while it loads remoteImageURL for
     * the large icon.
     */
    public static void showNotification(Context context, String message, String deeplinkURL, final String remoteImageURL, Bundle eventSectionUsage, long commentatorDateEdited) {
        Intent intent = new Intent(context, FlipboardUrlHandler.class);
        intent.putExtra("extra_notification_usage", eventSectionUsage);

        // Without a deep link, the intent carries no data and simply opens the handler.
        if (deeplinkURL != null) {
            intent.setData(Uri.parse(deeplinkURL));
        }

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
        // new data and extras take effect.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = newBuilder(context);
        String appName = context.getString(StringRes.app_name);
        if (FlipboardManager.instance.isBeta) {
            appName += " beta";
        }

        ImageRequest imageRequest = remoteImageURL != null ? new ImageRequest(remoteImageURL) : null;
        // The large icon is fitted against a 300x300 box.
        float notificationPictureWidth = 300;
        float notificationPictureHeight = 300;

        // A null image (no URL, a timeout or a failed load) is passed on as null, so no large icon
        // is shown.
        Bitmap image = loadNotificationBitmap(imageRequest, notificationPictureWidth, notificationPictureHeight);
        builder.setLargeIcon(image);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(DrawableRes.notification_icon);
        // commentatorDateEdited is in seconds and is converted to milliseconds, so 42 becomes
        // 42000; zero or a negative value uses the current time instead.
        builder.setWhen(commentatorDateEdited > 0 ? 1000L * commentatorDateEdited : System.currentTimeMillis());
        builder.setContentTitle(appName);
        builder.setContentText(message);
        // Building the style with the builder attaches it, so the expanded view shows the full
        // message even though the style object is not kept.
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder);
        bigTextStyle.bigText(message);
        builder.setTicker(message);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Notification should clear when opened
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        // The same value was used for the PendingIntent, and the counter then moves on for the
        // next call.
        notificationManager.notify(requestCode, notification);

        requestCode++;
    }

    /**
     * Same flow as showNotification, but against a 768x380 box, with the image shown as an
     * expanded big picture rather than a large icon.
     */
    public static void showBigPictureNotification(Context context, String message, String deeplinkURL, final String remoteImageURL, Bundle eventSectionUsage, long commentatorDateEdited) {
        Intent intent = new Intent(context, FlipboardUrlHandler.class);
        intent.putExtra("extra_notification_usage", eventSectionUsage);

        if (deeplinkURL != null) {
            intent.setData(Uri.parse(deeplinkURL));
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = newBuilder(context);
        String appName = context.getString(StringRes.app_name);
        if (FlipboardManager.instance.isBeta) {
            appName += " beta";
        }

        ImageRequest imageRequest = remoteImageURL != null ? new ImageRequest(remoteImageURL) : null;
        float notificationPictureWidth = 768;
        float notificationPictureHeight = 380;

        Bitmap image = loadNotificationBitmap(imageRequest, notificationPictureWidth, notificationPictureHeight);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(DrawableRes.notification_icon);
        builder.setWhen(commentatorDateEdited > 0 ? 1000L * commentatorDateEdited : System.currentTimeMillis());
        builder.setContentTitle(appName);
        builder.setContentText(message);
        // With no image, no style is attached and the result is a plain text notification.
        if (image != null) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder);
            style.bigPicture(image);
            style.setSummaryText(message);
        }
        builder.setTicker(message);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Notification should clear when opened
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(requestCode, notification);

        requestCode++;
    }

    /**
     * Waits up to 30000 ms for the request and returns null if there is no request or it does not
     * finish in time.
     */
    private static Bitmap loadNotificationBitmap(ImageRequest imageRequest, float notificationPictureWidth, float notificationPictureHeight) {
        Bitmap image = null;
        if (imageRequest != null && imageRequest.await(30000L)) {
            ScalableImage requestImage = imageRequest.getImage();
            // Both sides must be strictly smaller than the box. An image exactly 300x300 takes the
            // scaling path, with a scale of 1, and stays 300x300.
            if (requestImage.getHeight() < notificationPictureHeight && requestImage.getWidth() < notificationPictureWidth) {
                // Use the raw bitmap if it's small enough to fit
                image = requestImage.getBitmap();
            } else {
                // Scale the image proportionally to fill up the notificationPictureWidth and notificationPictureHeight bitmap
                float scale = Math.min(requestImage.getWidth() / notificationPictureWidth, requestImage.getHeight() / notificationPictureHeight);
                // Dividing by the smaller ratio makes the image cover the box. For example,
                // 1536x1140 against 768x380 gives ratios 2 and 3, a scale of 2, and a result of
                // 768x570. And 600x200 against 300x300 gives ratios 2 and about 0.67, which
                // results in 900x300.
                image = requestImage.getScaledBitmap((int) (requestImage.getWidth() / scale), (int) (requestImage.getHeight() / scale), false);
            }
        }
        return image;
    }

    /**
     * Posts the onboarding reminder under the fixed id 339276, which is also its request code.
     * Tapping it opens FirstRunActivity at start page 1 with the reminder usage extra set.
     */
    public static void showFirstRunNotification(final Context context) {
        final String notificationText = context.getResources().getString(StringRes.first_run_reminder_text);
        String title = context.getResources().getString(StringRes.first_run_reminder_title);
        if (FlipboardManager.instance.isBeta) {
            title += " beta";
        }

        Intent onTapIntent = new Intent(context, FirstRunActivity.class);
        onTapIntent.putExtra("extra_first_run_start_page", 1);
        onTapIntent.putExtra("extra_submit_reminder_notification_usage", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 339276, onTapIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = newBuilder(context);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(DrawableRes.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(notificationText);
        // A repost under the same id does not sound again.
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);

        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder);
        Drawable notificationPictureDrawable = context.getResources().getDrawable(DrawableRes.first_run_notification_image);
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap image = ((BitmapDrawable) notificationPictureDrawable).getBitmap();
        style.bigPicture(image);
        style.setSummaryText(notificationText);
        builder.setTicker(notificationText);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Notification should clear when opened
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(339276, notification);
    }

    public static void cancelFirstRunNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(339276); // See showFirstRunNotification
    }

    /**
     * Posts the survey prompt under surveyRequestCode. Tapping it opens the app config's surveyUrl
     * in a view intent, and a broadcast alarm is set for half an hour later.
     */
    public static void showSurveyNotification(Context context) {
        final String notificationText = context.getResources().getString(StringRes.survey_notification_text);

        String title = context.getResources().getString(StringRes.survey_notification_title);
        if (FlipboardManager.instance.isBeta) {
            title += " beta";
        }

        String url = FlipboardManager.instance.getAppConfig().surveyUrl;
        // Uri.parse throws on a null surveyUrl, so the config must provide one.
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, surveyRequestCode, openUrlIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = newBuilder(context);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(DrawableRes.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(notificationText);
        builder.setOnlyAlertOnce(true);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder);
        bigTextStyle.bigText(notificationText);

        // The ticker joins the title and the text with a newline.
        builder.setTicker(StringFormatter.format("%s\n%s", title, notificationText));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Notification should clear when opened
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(surveyRequestCode, notification);

        // Delete this notification after 30 min.
        Intent alarmIntent = new Intent(FlipboardApplication.instance, FirstRunActivity.AlarmReceiver.class);
        alarmIntent.putExtra("extra_alarm_action", "alarm_action_survey_cancel");
        // The fixed code 270101 together with FLAG_CANCEL_CURRENT replaces the pending intent from
        // an earlier survey, so showing the prompt again restarts the 30-minute wait.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(FlipboardApplication.instance, 270101, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) FlipboardApplication.instance.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, including sleep, but does not wake the device, so on
        // a sleeping device the alarm is delivered at the next wakeup.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR, alarmPendingIntent);
    }

    public static void cancelSurveyNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(surveyRequestCode); // See showSurveyNotification
    }
}
