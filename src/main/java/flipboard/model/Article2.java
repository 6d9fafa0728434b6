/*
 * Article model with share params; two articles are equal when both keys are set and match, and
 * either both titles or both urls are set and match.
 */
package flipboard.model;

import flipboard.json.ShareParams;
import flipboard.util.ObjectUtil;

public final class Article2 extends Item {
  public ShareParams data;

  @Override
  public final boolean equals(Object other) {
    if (other instanceof Article2) {
      Article2 o = (Article2) other;
      return o.key != null && key != null && ObjectUtil.equalStrings(o.key, key) &&
          (o.title != null && title != null && o.title.equals(title) ||
          o.url != null && url != null && ObjectUtil.equalStrings(o.url, url));
    }
    return false;
  }
}
