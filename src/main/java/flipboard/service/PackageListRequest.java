/*
 * Requests /v1/content/packages with no parameters and returns itself so a caller can chain on it.
 */
package flipboard.service;

// Fetches the list of section packages the server holds.
final class PackageListRequest extends FlapRequest {
  PackageListRequest(FlapService flap, User user) {
    super(flap, user);
  }

  PackageListRequest fetch(ResponseCallback cb) {
    get(cb, "/v1/content/packages");
    return this;
  }
}
