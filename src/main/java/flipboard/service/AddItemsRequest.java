/*
 * Sends the ids of the given items, in iteration order, to the curator add endpoint for one
 * magazine.
 */
package flipboard.service;

import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Adds items, by id, to a magazine.
final class AddItemsRequest extends FlapRequest {
  AddItemsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void add(String magazineId, Collection<FeedItem> items, ResponseCallback cb) {
    List<String> ids = new ArrayList<String>();
    for (FeedItem item : items) {
      // A null id is added as it is, and an empty collection still issues the request with an
      // empty list.
      ids.add(item.id);
    }
    get(cb, "/v1/curator/add", "magazine", magazineId, "item", ids);
  }
}
