/*
 * Sends the whole id list as the id parameter of /v1/content/items, as ItemsByIdsRequest does, and
 * returns itself.
 */
package flipboard.service;

import java.util.List;

// Fetches the items with these ids (second entry point, same call).
final class ItemsByIdsAltRequest extends FlapRequest {
  ItemsByIdsAltRequest(FlapService flap, User user) {
    super(flap, user);
  }

  ItemsByIdsAltRequest fetch(List<String> ids, ItemsObserver cb) {
    get(cb, "/v1/content/items", "id", ids);
    return this;
  }
}
