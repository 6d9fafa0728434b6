/*
 * Keeps a section id and, optionally, an item id, then asks /v1/content/section for the entries
 * after that item, passing the item id as after.
 */
package flipboard.service;

import android.os.Bundle;

import flipboard.model.FeedItem;

// Fetches the items of a section that follow the given item (all of them without one).
final class SectionPageRequest extends FlapRequest {
  final String sectionId;
  final String itemId;

  /**
   * item may be null, which leaves itemId null; section must be non-null.
   */
  SectionPageRequest(FlapService flap, User user, Section section, FeedItem item) {
    super(flap, user);
    sectionId = section.getRemoteId();
    itemId = item == null ? null : item.id;
  }

  SectionPageRequest fetch(boolean fetchAll, Bundle args, UserActionNotifier cb) {
    get(cb, "/v1/content/section", "section", sectionId, "after", itemId);
    return this;
  }
}
