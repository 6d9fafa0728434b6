/*
 * A config entry read from JSON; position stays -1 unless the data sets it.
 */
package flipboard.model;

// A conditional section: a choice added at position (or appended when negative) if filter matches.
public class ApiStatus {
  public Author choice;
  public ApiPage filter;
  public int position = -1;
}
