/*
 * Requests /v1/content/item with only the item id and no section, and returns itself.
 */
package flipboard.service;

// Fetches one item by id.
final class SearchByIdRequest extends FlapRequest {
  SearchByIdRequest(FlapService flap, User user) {
    super(flap, user);
  }

  SearchByIdRequest fetch(String itemId, ResponseCallback cb) {
    get(cb, "/v1/content/item", "item", itemId);
    return this;
  }
}
