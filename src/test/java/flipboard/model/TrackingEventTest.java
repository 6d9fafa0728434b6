/*
 * Sends a TrackingEvent through the app to the stub server and checks the recorded JSON. It checks
 * the params, the category taken from the container type, and a clientInfo block with session
 * count, device id, locale and app version read back from FlipboardManager. A second test checks
 * that a non-numeric session count is read as 0.
 */
package flipboard.model;

import static org.junit.Assert.*;

import flipboard.AppTest;
import flipboard.service.FlipboardManager;
import flipboard.usage.UsageManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class TrackingEventTest extends AppTest {
  @Test
  public void sentEventReachesTheServerWithClientInfo() {
    TrackingEvent event = new TrackingEvent(ItemType.display_item, ContainerType.section);
    event.putParam("event", "test3");
    event.send();
    // The server is shared, so its usage list may already hold events from other tests; only
    // events naming test3 count.
    await(() -> server.usage.toString().contains("test3"));
    Map<?, ?> sent = null;
    // Iterating a copy keeps the loop stable if the server adds entries meanwhile. The last
    // matching event wins.
    for (Object u : new ArrayList<>(server.usage)) {
      if (u.toString().contains("test3")) sent = (Map<?, ?>) u;
    }
    assertEquals("test3", ((Map<?, ?>) sent.get("params")).get("event"));
    // The category is the container type's name, "section"; the item type is not checked.
    assertEquals("section", sent.get("category"));
    Map<?, ?> info = (Map<?, ?>) sent.get("clientInfo");
    FlipboardManager manager = FlipboardManager.instance;
    assertEquals(Integer.parseInt(manager.getSessionInfo().count), ((Number) info.get("sessionCount")).intValue());
    assertTrue(((Number) info.get("sessionCount")).intValue() > 0);
    assertEquals(UsageManager.instance.getDeviceId(), info.get("deviceId"));
    assertEquals(Locale.getDefault().toString(), info.get("locale"));
    assertEquals(manager.getAppVersion(), info.get("appVersion"));
  }

  @Test
  public void badSessionCountGivesZero() {
    FlipboardManager.instance.getSessionInfo().count = "many";
    // ClientInfo reads the count as a string and falls back to 0 when the string does not parse as
    // a number.
    assertEquals(0, new ClientInfo(FlipboardManager.instance).sessionCount);
  }
}
