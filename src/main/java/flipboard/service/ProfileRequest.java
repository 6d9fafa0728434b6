/*
 * Two lookups on the same endpoint: fetchById sends the user id as id, and fetchByUrl sends the
 * link as url.
 */
package flipboard.service;

// Fetches a user's profile, by id or by profile URL.
final class ProfileRequest extends FlapRequest {
  ProfileRequest(FlapService flap, User user) {
    super(flap, user);
  }

  ProfileRequest fetchById(String userId, ProfileObserver cb) {
    get(cb, "/v1/users/profile", "id", userId);
    return this;
  }

  ProfileRequest fetchByUrl(String url, ProfileObserver cb) {
    get(cb, "/v1/users/profile", "url", url);
    return this;
  }
}
