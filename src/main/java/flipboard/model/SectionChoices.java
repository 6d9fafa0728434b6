/*
 * The regular and special choice lists for the first-run picker.
 */
package flipboard.model;

import java.util.List;

// The section choices of the first-run picker.
public class SectionChoices {
  public List<Author> choices, specialChoices;
}
