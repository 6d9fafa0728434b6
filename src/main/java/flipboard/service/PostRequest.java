/*
 * Sends the action with the section's remote id and the item's id; section and item must be
 * non-null.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Posts on an item; the post shows among the item's comments.
final class PostRequest extends FlapRequest {
  PostRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void send(String action, Section section, FeedItem item, ResponseCallback cb) {
    get(cb, "/v1/social/post", "action", action, "section", section.getRemoteId(), "item", item.id);
  }
}
