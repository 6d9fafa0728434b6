/*
 * Hyperlink of href, rel and label; equality and hashing both cover all three fields, nulls
 * included.
 */
package flipboard.model;

import flipboard.util.ObjectUtil;

public final class Link extends Model {
  public String href;
  public String rel;
  public String label;

  @Override
  public final boolean equals(Object other) {
    if (other instanceof Link) {
      Link o = (Link) other;
      return ObjectUtil.equal(href, o.href) &&
          ObjectUtil.equal(rel, o.rel) &&
          ObjectUtil.equal(label, o.label);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Starts at 3 and multiplies by 23 for each field; with all three fields null the result is 3
    // * 23 * 23 * 23 = 36501.
    int result = 3;
    result = 23 * result + (href != null ? href.hashCode() : 0);
    result = 23 * result + (rel != null ? rel.hashCode() : 0);
    result = 23 * result + (label != null ? label.hashCode() : 0);
    return result;
  }
}
