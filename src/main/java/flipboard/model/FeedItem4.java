/*
 * Holds only the id of a shared item.
 */
package flipboard.model;

// An item shared to a service.
public class FeedItem4 {
  public String id;
}
