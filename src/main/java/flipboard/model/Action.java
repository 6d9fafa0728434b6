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
   * Needs a non-null account. An existing event is reused but its url is overwritten. options is
   * cleared.
   */
  public final Action init(String key, String value, Account account) {
    service = account.getService();
    userName = account.getUserName();
    displayName = account.getDisplayName();
    profileUrl = account.getProfileUrl();
    userId = account.getUserId();
    this.key = key;
    this.value = value;
    if (event == null) event = new Event();
    event.url = account.getProfileImageUrl();
    // Seconds since the epoch, not milliseconds.
    timestamp = System.currentTimeMillis() / 1000;
    options = null;
    return this;
  }
}
