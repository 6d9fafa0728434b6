/*
 * Type, id and a free-form data map for one state change.
 */
package flipboard.model;

import flipboard.json.ShareParams;

// One pending change of the user's state, read from a JSON object.
public class Change extends Model {
  public String type, id;
  public ShareParams data;
}
