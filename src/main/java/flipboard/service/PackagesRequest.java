/*
 * Requests /v1/content/packages filtered by type, reporting to the callback, and returns itself
 * for chaining.
 */
package flipboard.service;

// Fetches the section packages of a type.
final class PackagesRequest extends FlapRequest {
  PackagesRequest(FlapService flap, User user) {
    super(flap, user);
  }

  PackagesRequest fetch(String type, long updatedTime, ResponseCallback cb) {
    get(cb, "/v1/content/packages", "type", type);
    return this;
  }
}
