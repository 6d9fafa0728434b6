/*
 * Holds the brand, locale, manufacturer and model lists that a conditional section is matched
 * against.
 */
package flipboard.model;

import java.util.List;

// Device filter of a conditional section: one match in any set list is enough; unset lists are skipped.
public class ApiPage {
  public List<String> brands, locales, manufacturers, models;
}
