/*
 * Sends both id and email to /v1/users/info as given and returns itself for chaining.
 */
package flipboard.service;

// Fetches a user's account, by id or by email address.
final class UserInfoRequest extends FlapRequest {
  UserInfoRequest(FlapService flap, User user) {
    super(flap, user);
  }

  UserInfoRequest fetch(String userId, String email, ResponseCallback cb) {
    get(cb, "/v1/users/info", "id", userId, "email", email);
    return this;
  }
}
