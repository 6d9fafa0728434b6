/*
 * Sends the username and password to the given login path and hands the whole answer, converted to
 * a Feed, to the listener.
 */
package flipboard.service;

import flipboard.model.Feed;

// Logs in, creates or connects an account through one of the login paths.
final class FlipboardLoginRequest extends FlapRequest {
  FlipboardLoginRequest(FlapService flap, User user) {
    super(flap, user);
  }

  FlipboardLoginRequest login(String username, String password, String path, ImageUrlsListener<Feed> l) {
    get(as(Feed.class, null, l), path, "username", username, "password", password);
    return this;
  }
}
