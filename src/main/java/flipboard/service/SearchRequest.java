/*
 * Sends the query as q, together with the source, to /v1/content/search and returns itself for
 * chaining.
 */
package flipboard.service;

// Searches the items the server holds.
final class SearchRequest extends FlapRequest {
  SearchRequest(FlapService flap, User user) {
    super(flap, user);
  }

  SearchRequest search(String query, String timeFrame, String pageKey, String source, ResponseCallback cb) {
    get(cb, "/v1/content/search", "q", query, "source", source);
    return this;
  }
}
