/*
 * Asks /v1/content/items for the listed ids, passing the list as one id parameter, and returns
 * itself.
 */
package flipboard.service;

import java.util.List;

// Fetches the items with these ids.
final class ItemsByIdsRequest extends FlapRequest {
  ItemsByIdsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  ItemsByIdsRequest fetch(List<String> ids, ItemsObserver cb) {
    get(cb, "/v1/content/items", "id", ids);
    return this;
  }
}
