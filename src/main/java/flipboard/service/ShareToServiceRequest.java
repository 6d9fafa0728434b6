/*
 * share names one item and one service; shareToAll calls the same endpoint with no parameters at
 * all.
 */
package flipboard.service;

// Shares an item to a service (or everything pending, to all).
final class ShareToServiceRequest extends FlapRequest {
  ShareToServiceRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void share(String itemId, String service, ShareTargetListener cb) {
    get(cb, "/v1/social/share", "item", itemId, "service", service);
  }

  void shareToAll(ShareTargetListener cb) {
    get(cb, "/v1/social/share");
  }
}
