/*
 * Plain data holder for an author's name, profile url, avatar url and bio.
 */
package flipboard.model;

public final class Author2 extends Model {
  public String name;
  public String profileUrl;
  public String avatarUrl;
  public String bio;
}
