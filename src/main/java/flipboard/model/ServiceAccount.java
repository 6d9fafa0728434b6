/*
 * Display data for an account or section, filled from a section's meta item when one is given.
 */
package flipboard.model;

import flipboard.service.Section;
import flipboard.service.SectionType;

// A searchable account or section: name, subtitle (its service) and image.
public class ServiceAccount {
  public String title, subtitle, imageUrl, remoteId;
  public String accountKey, accountUserId, accountUsername;
  public SectionType sectionType;

  public ServiceAccount() {
  }

  public ServiceAccount(FeedItem2 item) {
    setFrom(item);
  }

  public ServiceAccount(Section section) {
    // The section's own remote id overrides the meta item's, and it is set even when getMeta
    // returns null.
    setFrom(section.getMeta());
    remoteId = section.getRemoteId();
  }

  private void setFrom(FeedItem2 item) {
    // A null meta item leaves the title, image, remote id and subtitle null.
    if (item != null) {
      title = item.title;
      imageUrl = item.imageUrl;
      remoteId = item.remoteId;
      subtitle = item.service;
    }
  }

  public String getName() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }
}
