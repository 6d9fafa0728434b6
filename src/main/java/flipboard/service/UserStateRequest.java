/*
 * Builds the two user-state calls on ResultRequest, fetch and save. Each call hands the listener
 * to as() with the UserState type and the "state" key, issues the request, and returns this so the
 * caller can chain.
 */
package flipboard.service;

import com.google.gson.Gson;

import flipboard.model.UserState;

// Fetches or saves the user's state.
final class UserStateRequest extends ResultRequest<UserState> {
  UserStateRequest(FlapService flap, User user) {
    super(flap, user);
  }

  ResultRequest<UserState> fetch(int version, ImageUrlsListener<UserState> l) {
    get(as(UserState.class, "state", l), "/v1/users/state");
    return this;
  }

  ResultRequest<UserState> save(UserState state, ImageUrlsListener<UserState> l) {
    get(as(UserState.class, "state", l), "/v1/users/saveState", "state", new Gson().toJson(state));
    return this;
  }
}
