/*
 * Concrete FlapRequest that adds nothing, so callers can use get() directly.
 */
package flipboard.service;

// A plain API call, for the FlapService calls that need nothing beyond get().
final class ApiRequest extends FlapRequest {
  ApiRequest(FlapService flap, User user) {
    super(flap, user);
  }
}
