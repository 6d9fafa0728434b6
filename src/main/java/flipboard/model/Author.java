/*
 * Picker choice with a title and a default selection; equality and hashing use remoteId alone, so
 * two null ids also match.
 */
package flipboard.model;

// A section choice of the first-run picker; equal by remoteId.
public class Author {
  public String remoteId, title;
  public boolean selectedByDefault;

  @Override
  public boolean equals(Object other) {
    return other instanceof Author && java.util.Objects.equals(remoteId, ((Author) other).remoteId);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(remoteId);
  }
}
