/*
 * Sends tracking events to the usage URL that FlipboardManager supplies, and gives the udid as
 * this device's id. submit turns the event into its string form on the caller's thread, then posts
 * that string as JSON from a background task. A failure is logged as a warning and dropped, with
 * no retry and nothing thrown to the caller.
 */
package flipboard.usage;

import flipboard.model.TrackingEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

// Posts usage events to the server's usage URL.
public class UsageManager {
  public static UsageManager instance;
  /** Seconds since the epoch when this session started. */
  public int sessionStart = (int) (System.currentTimeMillis() / 1000);

  /** The device's id is the udid the API calls send. */
  public String getDeviceId() {
    return FlipboardManager.instance.getUdid();
  }

  public void submit(TrackingEvent event) {
    // The body is taken before the task is queued, so changes made to the event after submit
    // returns do not reach the post.
    String body = event.toString();
    FlipboardManager manager = FlipboardManager.instance;
    manager.runInBackground(() -> {
      try {
        HttpPost post = new HttpPost(manager.getUsageUpdateUrl());
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        HttpResponse response = manager.execute(post);
        // Consuming the entity releases the connection for reuse; the reply's content and status
        // are not otherwise looked at.
        EntityUtils.consume(response.getEntity());
      } catch (Exception e) {
        Logger.main.warning("usage submit failed: %s", e);
      }
    });
  }
}
