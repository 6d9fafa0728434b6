/*
 * Uses the same endpoint as SearchHintRequest: the filter type goes out as source and the filter
 * id as q.
 */
package flipboard.service;

// Fetches the search hints of a filter (its type and the text to match).
final class SearchHintsRequest extends FlapRequest {
  SearchHintsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void fetch(String filterType, String filterId, ResponseCallback cb) {
    get(cb, "/v1/content/searchHint", "source", filterType, "q", filterId);
  }
}
