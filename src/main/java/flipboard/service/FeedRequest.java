/*
 * Requests the user's feed and hands the answer's "feed" value, converted to a Feed, to the
 * listener.
 */
package flipboard.service;

import flipboard.model.Feed;

// Fetches the user's feed: the sections subscribed to.
final class FeedRequest extends FlapRequest {
  FeedRequest(FlapService flap, User user) {
    super(flap, user);
  }

  FeedRequest fetch(int mode, ImageUrlsListener<Feed> l) {
    get(as(Feed.class, "feed", l), "/v1/social/feed");
    return this;
  }
}
