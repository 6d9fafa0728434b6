/*
 * Plain fields of one feed item, with simple getters.
 */
package flipboard.model;

// A feed item (article, image, alert) as the server sends it.
public class FeedItem {
  public String id, type, service, sourceUrl, url, title, description, message, imageUrl;
  public String authorId, authorDisplayName;
  public boolean liked, socialPending;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /**
   * Stores the settled like state and clears socialPending in the same call.
   */
  public void setSocialState(boolean liked) {
    this.liked = liked;
    socialPending = false;
  }
}
