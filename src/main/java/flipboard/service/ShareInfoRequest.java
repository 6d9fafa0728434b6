/*
 * Sends the item's id to /v1/social/shareInfo; item must be non-null, and the method returns
 * itself.
 */
package flipboard.service;

import flipboard.model.FeedItem4;

// Fetches how often an item was shared.
final class ShareInfoRequest extends FlapRequest {
  ShareInfoRequest(FlapService flap, User user) {
    super(flap, user);
  }

  ShareInfoRequest fetch(FeedItem4 item, ShareTargetListener cb) {
    get(cb, "/v1/social/shareInfo", "item", item.id);
    return this;
  }
}
