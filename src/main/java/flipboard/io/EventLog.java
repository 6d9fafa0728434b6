/*
 * Builds one TrackingEvent for a display item in a section, tagged with its name under "event".
 * Values are added with set, and submit sends the event.
 */
package flipboard.io;

import flipboard.json.ShareParams;
import flipboard.model.ContainerType;
import flipboard.model.ItemType;
import flipboard.model.TrackingEvent;

// One usage event: its name under "event" plus values, sent as a TrackingEvent.
public class EventLog {
  private final TrackingEvent event = new TrackingEvent(ItemType.display_item, ContainerType.section);

  public EventLog(String name) {
    event.putParam("event", name);
  }

  public void set(String key, Object value) {
    event.putParam(key, value);
  }

  public void submit() {
    event.send();
  }

  public static void logEvent(String name, ShareParams values) {
    EventLog log = new EventLog(name);
    log.event.params.putAll(values);
    // The name is put again after putAll, so an "event" key inside values can't replace it.
    log.event.putParam("event", name);
    log.submit();
  }
}
