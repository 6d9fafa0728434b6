/*
 * Base item with key, url, title and image; equality needs matching non-null keys and, in
 * addition, matching non-null titles or matching non-null urls.
 */
package flipboard.model;

import flipboard.util.ObjectUtil;

public class Item extends Model {
  public String key;
  public String url;
  public String title;
  public String image;

  @Override
  public boolean equals(Object other) {
    if (other instanceof Item) {
      Item o = (Item) other;
      return o.key != null && key != null && ObjectUtil.equalStrings(o.key, key) &&
          (o.title != null && title != null && o.title.equals(title) ||
          o.url != null && url != null && ObjectUtil.equalStrings(o.url, url));
    }
    return false;
  }
}
