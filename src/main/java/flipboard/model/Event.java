/*
 * Plain url and key pair; equals and hashCode both use the two fields and accept nulls, so it
 * works as a map key or set member.
 */
package flipboard.model;

import java.util.Objects;

// A key and url pair (item meta, font, actor image); equal by both fields.
public class Event {
  public String url, key;

  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Event && Objects.equals(url, ((Event) other).url)
        && Objects.equals(key, ((Event) other).key);
  }

  @Override
  public int hashCode() {
    return Objects.hash(url, key);
  }
}
