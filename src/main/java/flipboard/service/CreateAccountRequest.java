/*
 * Sends the username, password, name and email to the create endpoint; the LoginObserver gets the
 * answer as a ResponseCallback.
 */
package flipboard.service;

// Creates an account and logs it in.
final class CreateAccountRequest extends FlapRequest {
  CreateAccountRequest(FlapService flap, User user) {
    super(flap, user);
  }

  CreateAccountRequest create(String password, String username, String fullName, String otherFullName,
      String email, LoginObserver cb) {
    get(cb, "/v1/flipboard/create", "username", username, "password", password, "name", fullName,
        "email", email);
    return this;
  }
}
