/*
 * Requests the comments of one item in one section, by section id and item id, and returns itself.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Fetches the comments posted on an item.
final class CommentsRequest extends FlapRequest {
  CommentsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  CommentsRequest fetch(String sectionId, FeedItem item, ResponseCallback cb) {
    get(cb, "/v1/social/comments", "section", sectionId, "item", item.id);
    return this;
  }
}
