/*
 * Sends the service name as loginService to /v1/users/services and reports to the login observer.
 */
package flipboard.service;

import flipboard.model.FeedItem4;

// Logs the user in with a service.
final class ServiceLoginRequest extends FlapRequest {
  ServiceLoginRequest(FlapService flap, User user, FeedItem4 service) {
    super(flap, user);
  }

  ServiceLoginRequest login(String service, String pageName, LoginObserver cb) {
    get(cb, "/v1/users/services", "loginService", service);
    return this;
  }
}
