/*
 * Usage event with item and container types, android as platform, client info and params. The
 * two-argument constructor fills all of these, putParam adds entries, and send hands the event to
 * the usage manager.
 */
package flipboard.model;

import flipboard.json.ShareParams;
import flipboard.service.FlipboardManager;
import flipboard.usage.UsageManager;
import flipboard.util.Logger;

public final class TrackingEvent extends Model {
  static Logger logger = Logger.create("usage");

  public final ItemType type;
  public final ContainerType category;
  public final Platform platform = Platform.android;
  public ClientInfo clientInfo;
  public ShareParams params;
  public transient TrackingEvent parent;

  /**
   * Leaves clientInfo and params null, so putParam throws NullPointerException until params is
   * assigned.
   */
  public TrackingEvent() {
    type = null;
    category = null;
  }

  public TrackingEvent(ItemType itemType, ContainerType containerType) {
    type = itemType;
    category = containerType;
    clientInfo = new ClientInfo(FlipboardManager.instance);
    params = new ShareParams();
  }

  public final void putParam(String name, Object value) {
    params.put(name, value);
  }

  public final void send() {
    UsageManager.instance.submit(this);
  }
}
