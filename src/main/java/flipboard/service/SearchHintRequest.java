/*
 * Sends source and query unchanged, as source and q, to /v1/content/searchHint and reports to the
 * callback.
 */
package flipboard.service;

// Fetches search hints: section ids and item titles that start with the query.
final class SearchHintRequest extends FlapRequest {
  SearchHintRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void fetch(String source, String query, ResponseCallback cb) {
    get(cb, "/v1/content/searchHint", "source", source, "q", query);
  }
}
