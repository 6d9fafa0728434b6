package flipboard.model;

import flipboard.service.Account;

import java.util.List;

public final class Action extends AdEvent {
  public String key;
  public String value;
  public boolean sent;
  public boolean failed;
  public long timestamp;
  public List<Option> options;
  public String target;
  public String kind;

  /**
   * Needs a non-null session. An existing event is reused but its url is overwritten. options is
   * cleared.
   */
  public final Action init(String key, String value, Account session) {
    service = session.getService();
    userName = session.getUserName();
    displayName = session.getDisplayName();
    profileUrl = session.getProfileUrl();
    userId = session.getUserId();
    this.key = key;
    this.value = value;
    if (event == null) event = new Event();
    event.url = session.getProfileImageUrl();
    // Seconds since the epoch, not milliseconds.
    timestamp = System.currentTimeMillis() / 1000;
    options = null;
    return this;
  }
}
