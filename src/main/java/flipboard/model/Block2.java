/*
 * Tree node of content blocks with text fields, a link event, a parent search object and child
 * blocks, filled from a feed item or a block source.
 */
package flipboard.model;

import java.util.List;

public class Block2 extends Root {
  public boolean open;
  public boolean locked;
  public String kind;
  public String id;
  public String source;
  public String label;
  public String text;
  public String subtitle;
  public String caption;
  public String footer;
  public String extra;

  public AdEvent link;
  public ApiSearch parent;

  public List<Block2> children;

  /**
   * Takes id, type, title, image url and source url from the feed item; all other fields keep
   * their current values.
   */
  public final void copyFrom(FeedItem2 item) {
    itemId = item.id;
    itemType = item.type;
    title = item.getTitle();
    imageUrl = item.getImageUrl();
    source = item.sourceUrl;
  }

  /**
   * Unlike copyFrom, source is not touched, while parent and link are taken over.
   */
  public final void copyFromBlock(BlockSource block) {
    itemId = block.itemId;
    itemType = block.itemType;
    title = block.title;
    imageUrl = block.imageUrl;
    parent = block.parent;
    link = block.link;
  }

  @Override
  public final int getLayer() {
    return 4;
  }
}
