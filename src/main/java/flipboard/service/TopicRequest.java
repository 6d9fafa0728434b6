/*
 * Treats the topic as a section id on /v1/content/section and returns itself.
 */
package flipboard.service;

// Fetches the items of a topic section.
final class TopicRequest extends FlapRequest {
  TopicRequest(FlapService flap, User user) {
    super(flap, user);
  }

  TopicRequest fetch(String topic, ResponseCallback cb) {
    get(cb, "/v1/content/section", "section", topic);
    return this;
  }
}
