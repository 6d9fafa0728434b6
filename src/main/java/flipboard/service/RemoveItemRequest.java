/*
 * Asks /v1/curator/remove to drop the item, by its id, from the magazine with the given id.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// Removes an item from a magazine.
final class RemoveItemRequest extends FlapRequest {
  RemoveItemRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void remove(String magazineId, FeedItem item, ResponseCallback cb) {
    get(cb, "/v1/curator/remove", "magazine", magazineId, "item", item.id);
  }
}
