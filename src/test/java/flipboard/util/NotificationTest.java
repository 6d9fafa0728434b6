/*
 * Checks what NotificationUtil posts to the platform notification manager. Deep-link notifications
 * each take the next request code as their id, load a large icon from the image URL, and on a tap
 * open FlipboardUrlHandler, which forwards a section link to FeedActivity. Big-picture
 * notifications scale their picture down but never up. The first-run and survey notifications use
 * fixed ids, and the survey one sets an alarm that removes it.
 */
package flipboard.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.activities.FeedActivity;
import flipboard.activities.FirstRunActivity;
import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends AppTest {
  final Context app = FlipboardApplication.instance;
  final ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));

  // Serves a blank PNG from the server; returns its URL.
  static String image(String id, int width, int height) {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    // Stores the PNG where the server serves images, so the returned URL loads it.
    server.uploads.put(id, png.toByteArray());
    return server.baseUrl() + "/v1/content/image/" + id;
  }

  Notification last() {
    // requestCode is the id the next notification will use, so the one just posted has the id
    // before it.
    return posted.getNotification(NotificationUtil.requestCode - 1);
  }

  @Test
  public void deepLinkNotificationsOpenTheLinkUnderTheirOwnIds() {
    NotificationUtil.showNotification(app, "first", "flipboard://section/topic%2Ffood", image("n1", 600, 400), null, 1500000000);
    Notification first = last();
    assertNotNull(first.getLargeIcon());
    // The time is given in seconds and stored in milliseconds: 1500000000 becomes 1500000000000.
    assertEquals(1500000000000L, first.when);
    NotificationUtil.showNotification(app, "second", "https://news.example/a", null, null, 0);
    assertNull(last().getLargeIcon());
    // Two notifications remain, so the second got its own id instead of replacing the first.
    assertEquals(2, posted.size());
    // A tap on the first opens the section.
    Intent tap = shadowOf(first.contentIntent).getSavedIntent();
    assertEquals(FlipboardUrlHandler.class.getName(), tap.getComponent().getClassName());
    FlipboardUrlHandler handler = Robolectric.buildActivity(FlipboardUrlHandler.class, tap).create().get();
    // The handler starts FeedActivity on create with the decoded section id: topic%2Ffood becomes
    // topic/food.
    Intent opened = shadowOf(handler).getNextStartedActivity();
    assertEquals(FeedActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("topic/food", opened.getStringExtra("section_id"));
    // The new user hasn't got it: the feed lists the server's items for it.
    ViewGroup content = Robolectric.buildActivity(FeedActivity.class, opened).setup().get().findViewById(android.R.id.content);
    // Waits until the feed's first child holds two views; the second shows the title of the
    // server's soup item.
    await(() -> ((ViewGroup) content.getChildAt(0)).getChildCount() == 2);
    TextView line = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    assertEquals("Three soups for cold evenings", line.getText().toString());
  }

  // On a dense screen the framework's own shrinking of pictures leaves these sizes alone.
  @Test
  @Config(qualifiers = "xxxhdpi")
  public void bigPictureIsScaledToCoverItsBox() {
    NotificationUtil.showBigPictureNotification(app, "big", null, image("b1", 1200, 600), null, 0);
    Bitmap picture = last().extras.getParcelable(Notification.EXTRA_PICTURE);
    // A 1200x600 picture comes out at 768x384: both sides are scaled by the same factor, 0.64, so
    // the 2:1 shape is kept.
    assertEquals("768x384", picture.getWidth() + "x" + picture.getHeight());
    NotificationUtil.showBigPictureNotification(app, "small", null, image("b2", 100, 50), null, 0);
    // A 100-wide picture, smaller than the box, is left at its size.
    assertEquals(100, ((Bitmap) last().extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
    // No image, or one that fails to load: text alone.
    NotificationUtil.showBigPictureNotification(app, "none", null, null, null, 0);
    assertNull(last().extras.get(Notification.EXTRA_PICTURE));
    NotificationUtil.showBigPictureNotification(app, "missing", null, server.baseUrl() + "/none", null, 0);
    assertNull(last().extras.get(Notification.EXTRA_PICTURE));
  }

  @Test
  public void firstRunAndSurveyNotifications() throws Exception {
    NotificationUtil.showFirstRunNotification(app);
    // The first-run notification is posted under id 339276, and a tap opens FirstRunActivity.
    Intent tap = shadowOf(posted.getNotification(339276).contentIntent).getSavedIntent();
    assertEquals(FirstRunActivity.class.getName(), tap.getComponent().getClassName());
    NotificationUtil.cancelFirstRunNotification(app);
    assertNull(posted.getNotification(339276));

    // The survey notification is shown only once the manager is ready; a tap opens the survey
    // link.
    await(() -> FlipboardManager.instance.isReady());
    NotificationUtil.showSurveyNotification(app);
    tap = shadowOf(posted.getNotification(753035).contentIntent).getSavedIntent();
    assertEquals("https://survey.example/form", tap.getDataString());
    NotificationUtil.cancelSurveyNotification(app);
    assertNull(posted.getNotification(753035));

    // Shown again, its alarm removes it half an hour later.
    NotificationUtil.showSurveyNotification(app);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    // The alarm runs on the elapsed-realtime clock, 1800000 ms after now, which is thirty minutes.
    assertEquals(SystemClock.elapsedRealtime() + 1800000L, alarm.getTriggerAtMs());
    assertNotNull(posted.getNotification(753035));
    // Firing the alarm's PendingIntent and idling the main looper lets the receiver run and cancel
    // the notification.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(posted.getNotification(753035));
  }
}
