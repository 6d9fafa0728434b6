/*
 * Plain data for a block's source item, with its link actor and its parent action.
 */
package flipboard.model;

// An item or share target a block is built from.
public class BlockSource {
  public String id, service, itemId, itemType, title, imageUrl;
  public boolean enabled;
  public AdEvent link;
  public ApiSearch parent;

  public String getId() {
    return id;
  }
}
