/*
 * Plain fields of a user's magazine, with getters for its remote id and url.
 */
package flipboard.model;

// A magazine of the user: its remote id, share target and url.
public class Magazine {
  public String remoteId, title, service, url, magazineTarget, ownerid;

  public String getRemoteId() {
    return remoteId;
  }

  public String getUrl() {
    return url;
  }
}
