/*
 * Requests image urls for a list of ids, passing the whole list as the "id" value.
 */
package flipboard.service;

import java.util.List;

// Fetches the image URLs (large, medium, small) of each id.
final class FetchByIdsRequest extends FlapRequest {
  FetchByIdsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  FetchByIdsRequest fetch(List<String> ids, ResponseCallback cb) {
    get(cb, "/v1/content/imageUrls", "id", ids);
    return this;
  }
}
