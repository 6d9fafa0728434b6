/*
 * Plain fields of a section's meta item, which ServiceAccount copies from.
 */
package flipboard.model;

// A section's meta item: its remote id, service, feed type and look.
public class FeedItem2 {
  public String id, type, remoteId, service, feedType, partnerId, title, description, imageUrl, sourceUrl;

  public String getTitle() {
    return title;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
