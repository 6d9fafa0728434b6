/*
 * Plain fields for a section link: target id, title, bold flag and colour.
 */
package flipboard.model;

// A link to a section with its look (bold, colour; 0 is the default link colour).
public class Option {
  public String remoteId, title;
  public boolean bold;
  public int color;
}
