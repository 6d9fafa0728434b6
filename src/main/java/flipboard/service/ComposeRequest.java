/*
 * Posts a message, url and image to a list of target magazines, tagged with a type and the section
 * the post came from.
 */
package flipboard.service;

import java.util.List;

// Composes a post into the target magazines.
final class ComposeRequest extends FlapRequest {
  final String type;
  final String sectionId;

  ComposeRequest(FlapService flap, User user, String type, Section section) {
    super(flap, user);
    this.type = type;
    // With no section, sectionId stays null.
    sectionId = section == null ? null : section.getRemoteId();
  }

  void compose(String message, String url, List<String> targets, String image, ResponseCallback cb) {
    get(cb, "/v1/curator/compose", "type", type, "message", message, "url", url, "target", targets,
        "image", image, "section", sectionId);
  }
}
