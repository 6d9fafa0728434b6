/*
 * Keeps one item's ids and asks /v1/content/item for the item, returning itself so calls can be
 * chained.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Fetches one item in full.
final class ItemDetailRequest extends FlapRequest {
  final String sectionId;
  final String itemId;

  /**
   * Both arguments must be non-null; only the two ids are kept.
   */
  ItemDetailRequest(FlapService flap, User user, Section section, FeedItem item) {
    super(flap, user);
    sectionId = section.getRemoteId();
    itemId = item.id;
  }

  ItemDetailRequest fetch(ResponseCallback cb) {
    get(cb, "/v1/content/item", "section", sectionId, "item", itemId);
    return this;
  }
}
