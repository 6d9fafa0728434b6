/*
 * Requests /v1/social/subscriptions and hands the listener a List of FeedItem2.
 */
package flipboard.service;

import com.google.gson.reflect.TypeToken;

import flipboard.model.FeedItem2;

import java.util.List;

// Fetches the sections the user subscribed to.
final class SubscriptionsRequest extends FlapRequest {
  SubscriptionsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  /**
   * A TypeToken subclass carries the generic List<FeedItem2> type, which a class literal cannot
   * express.
   */
  void fetch(boolean force, ImageUrlsListener<List<FeedItem2>> l) {
    get(as(new TypeToken<List<FeedItem2>>() { }.getType(), "items", l), "/v1/social/subscriptions");
  }
}
