/*
 * Keeps an item id and a section id from construction, then fetch asks /v1/content/related for
 * that pair.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Fetches the items related to an item: the others of its section.
final class RelatedItemsRequest extends FlapRequest {
  final String itemId;
  final String sectionId;

  /**
   * item must be non-null; sectionId is stored as given.
   */
  RelatedItemsRequest(FlapService flap, User user, FeedItem item, String sectionId) {
    super(flap, user);
    itemId = item.id;
    this.sectionId = sectionId;
  }

  void fetch(ResponseCallback cb) {
    get(cb, "/v1/content/related", "item", itemId, "section", sectionId);
  }
}
