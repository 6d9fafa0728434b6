/*
 * Each send makes one call that carries section, item, url and action as given; nothing is
 * returned.
 */
package flipboard.service;

// Likes or unlikes an item.
final class LikeRequest extends FlapRequest {
  LikeRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void send(String sectionId, String itemId, String url, String action, ResponseCallback cb) {
    get(cb, "/v1/social/like", "section", sectionId, "item", itemId, "url", url, "action", action);
  }
}
