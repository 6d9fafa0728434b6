/*
 * Base class for blocks; getLayer returns 0 unless a subclass overrides it.
 */
package flipboard.model;

// Base of the layout blocks: what item a block shows, and its layer.
public class Root {
  public String itemId, itemType, title, imageUrl;

  public int getLayer() {
    return 0;
  }
}
