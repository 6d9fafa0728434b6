/*
 * Requests the config of the named service and reports the answer to the callback.
 */
package flipboard.service;

// Fetches the config of one service.
final class ConfigRequest extends FlapRequest {
  ConfigRequest(FlapService flap, User user) {
    super(flap, user);
  }

  void fetch(String service, ResponseCallback cb) {
    get(cb, "/v1/users/serviceConfig", "service", service);
  }
}
