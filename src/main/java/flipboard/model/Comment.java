/*
 * Plain holder for a single url string.
 */
package flipboard.model;

// An image or comment reference with its url.
public class Comment {
  public String url;
}
