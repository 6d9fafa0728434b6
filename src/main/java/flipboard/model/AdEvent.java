/*
 * Account identity of whoever acted, plus the event that carries a url.
 */
package flipboard.model;

// Who acted: the account fields of an action, and its event (profile image url).
public class AdEvent extends Model {
  public String service, userId, userName, displayName, profileUrl;
  public Event event;
}
