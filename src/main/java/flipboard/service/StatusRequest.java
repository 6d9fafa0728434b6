/*
 * Sends the recipient id to /v1/social/status and returns itself so calls can be chained.
 */
package flipboard.service;

// Fetches whether the user follows the recipient.
final class StatusRequest extends FlapRequest {
  StatusRequest(FlapService flap, User user) {
    super(flap, user);
  }

  StatusRequest fetch(String recipientId, ResponseCallback cb) {
    get(cb, "/v1/social/status", "recipient", recipientId);
    return this;
  }
}
