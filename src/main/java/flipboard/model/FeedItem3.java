/*
 * Feed entry with text, image and link fields plus a meta event; equals and hashCode use the same
 * fourteen fields, so equal items always hash alike.
 */
package flipboard.model;

import flipboard.util.ObjectUtil;

import java.util.List;

public final class FeedItem3 extends Model {
  public String id;
  public String title;
  public String author;
  public String url;
  public String type;
  public String imageUrl;
  public String summary;
  public String category;
  public String source;
  public boolean sponsored;
  public boolean visible = true;
  public boolean read;
  public String date;
  public String tagline;
  public Event meta;
  public Comment image;
  public String caption;
  public String section;
  public List<Link> links;

  @Override
  public final int hashCode() {
    // Starts at 3 and folds in each field with multiplier 61; a null field adds 0 and a boolean
    // adds 1 or 0. With id "a" (hash 97), the first step gives 61 * 3 + 97 = 280. type, read,
    // image, section and links are left out here and in equals, so items that differ only in those
    // fields count as equal.
    int result = 3;
    result = 61 * result + (id != null ? id.hashCode() : 0);
    result = 61 * result + (title != null ? title.hashCode() : 0);
    result = 61 * result + (author != null ? author.hashCode() : 0);
    result = 61 * result + (url != null ? url.hashCode() : 0);
    result = 61 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
    result = 61 * result + (summary != null ? summary.hashCode() : 0);
    result = 61 * result + (category != null ? category.hashCode() : 0);
    result = 61 * result + (source != null ? source.hashCode() : 0);
    result = 61 * result + (sponsored ? 1 : 0);
    result = 61 * result + (date != null ? date.hashCode() : 0);
    result = 61 * result + (tagline != null ? tagline.hashCode() : 0);
    result = 61 * result + (caption != null ? caption.hashCode() : 0);
    result = 61 * result + (meta != null ? meta.hashCode() : 0);
    result = 61 * result + (visible ? 1 : 0);
    return result;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof FeedItem3) {
      FeedItem3 o = (FeedItem3) other;
      // Compares exactly the fields hashed above, in a different order; strings and meta go
      // through ObjectUtil.equal, booleans through ==.
      return ObjectUtil.equal(id, o.id) && ObjectUtil.equal(meta, o.meta) && ObjectUtil.equal(title, o.title) &&
          ObjectUtil.equal(author, o.author) && ObjectUtil.equal(url, o.url) && ObjectUtil.equal(imageUrl, o.imageUrl) &&
          ObjectUtil.equal(summary, o.summary) && ObjectUtil.equal(category, o.category) && ObjectUtil.equal(source, o.source) &&
          ObjectUtil.equal(date, o.date) && ObjectUtil.equal(tagline, o.tagline) && ObjectUtil.equal(caption, o.caption) &&
          visible == o.visible && sponsored == o.sponsored;
    }
    return false;
  }

  /**
   * Delegates to the meta event's key, or gives null when there is no meta.
   */
  public final String getKey() {
    return (meta != null ? meta.getKey() : null);
  }
}
