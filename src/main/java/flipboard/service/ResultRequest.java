/*
 * Adds nothing to FlapRequest; T only names the converted type.
 */
package flipboard.service;

// A request whose answer is converted to T.
class ResultRequest<T> extends FlapRequest {
  ResultRequest(FlapService flap, User user) {
    super(flap, user);
  }
}
