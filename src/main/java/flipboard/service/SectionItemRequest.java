/*
 * Keeps the section's remote id and the item's id from construction; fetch asks /v1/content/item
 * for that pair and returns itself.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Fetches one item of a section.
final class SectionItemRequest extends FlapRequest {
  final String sectionId;
  final String itemId;

  SectionItemRequest(FlapService flap, User user, Section section, FeedItem item) {
    super(flap, user);
    sectionId = section.getRemoteId();
    itemId = item.id;
  }

  SectionItemRequest fetch(ResponseCallback cb) {
    get(cb, "/v1/content/item", "section", sectionId, "item", itemId);
    return this;
  }
}
