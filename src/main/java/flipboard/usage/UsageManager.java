package flipboard.usage;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.model.TrackingEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.util.UUID;

// Keeps the device id and posts usage events to the server's usage URL.
public class UsageManager {
  public static UsageManager instance;
  /** Seconds since the epoch when this session started. */
  public int sessionStart = (int) (System.currentTimeMillis() / 1000);
  private final SharedPreferences prefs;

  public UsageManager(Context context) {
    prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
  }

  public synchronized String getDeviceId() {
    String id = prefs.getString("device_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("device_id", id).apply();
    }
    return id;
  }

  public void submit(TrackingEvent event) {
    String body = event.toString();
    FlipboardManager manager = FlipboardManager.instance;
    manager.runInBackground(() -> {
      try {
        HttpPost post = new HttpPost(manager.sendUsageUpdate());
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        HttpResponse response = manager.execute(post);
        EntityUtils.consume(response.getEntity());
      } catch (Exception e) {
        Logger.main.warning("usage submit failed: %s", e);
      }
    });
  }
}
