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
   * Sets source but leaves parent and link unchanged.
   */
  public final void copyFrom(FeedItem2 i) {
    itemId = i.id;
    itemType = i.type;
    title = i.getTitle();
    imageUrl = i.getImageUrl();
    source = i.sourceUrl;
  }

  /**
   * Copies parent and link but leaves source unchanged.
   */
  public final void copyFromBlock(BlockSource i) {
    itemId = i.itemId;
    itemType = i.itemType;
    title = i.title;
    imageUrl = i.imageUrl;
    parent = i.parent;
    link = i.link;
  }

  @Override
  public final int getLayer() {
    return 4;
  }
}
