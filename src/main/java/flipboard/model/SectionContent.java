/*
 * Holds the list of feed items of one fetched section.
 */
package flipboard.model;

import java.util.List;

// The items of a section as fetched.
public class SectionContent {
  public List<FeedItem> items;
}
