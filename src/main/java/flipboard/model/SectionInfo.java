/*
 * Section summary with title, author, item count and two lists of feed items.
 */
package flipboard.model;

import java.util.List;

public final class SectionInfo extends Model {
  public String title;
  public Author2 author;
  public int count;
  public List<FeedItem3> items;
  public List<FeedItem3> extraItems;
}
