/*
 * Signed-in account data with plain getters; isSameUser matches it against a service and user id.
 */
package flipboard.service;

import flipboard.model.FeedItem3;
import flipboard.util.ObjectUtil;

// A service account the user signed in with: who it is and its profile.
public class Account {
  public String service, userId, userName, displayName, profileImageUrl, profileUrl;
  public FeedItem3 profileItem;

  public String getService() {
    return service;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getProfileImageUrl() {
    return profileImageUrl;
  }

  public String getProfileUrl() {
    return profileUrl;
  }

  public FeedItem3 getProfileItem() {
    return profileItem;
  }

  public boolean isSameUser(String service, String userId) {
    // A null userId never matches, even against an account whose own userId is null; the user id
    // is checked first, then the service through ObjectUtil.equalStrings.
    return userId != null && userId.equals(this.userId) && ObjectUtil.equalStrings(service, this.service);
  }
}
