/*
 * Keeps a section's remote id and an item's id from construction, then send reports one action on
 * that pair.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Reports an action taken on an item of a section.
final class ItemActionRequest extends FlapRequest {
  final String sectionId;
  final String itemId;

  /**
   * section and item must be non-null; only their ids are kept.
   */
  ItemActionRequest(FlapService flap, User user, Section section, FeedItem item) {
    super(flap, user);
    sectionId = section.getRemoteId();
    itemId = item.id;
  }

  void send(String action, UserActionNotifier cb) {
    get(cb, "/v1/social/itemAction", "action", action, "section", sectionId, "item", itemId);
  }
}
