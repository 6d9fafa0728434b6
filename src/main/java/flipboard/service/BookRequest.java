/*
 * Requests one section's content by remote id and service, and returns itself so the caller can
 * keep it.
 */
package flipboard.service;

// Fetches the items of a book (a section of a service).
final class BookRequest extends FlapRequest {
  BookRequest(FlapService flap, User user) {
    super(flap, user);
  }

  BookRequest fetch(String remoteId, String service, String feedType, String partnerId, String description,
      ResponseCallback cb) {
    get(cb, "/v1/content/section", "section", remoteId, "service", service);
    return this;
  }
}
