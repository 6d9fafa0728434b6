/*
 * Base class whose toString serializes the subclass's fields with a fresh Gson.
 */
package flipboard.model;

import com.google.gson.Gson;

// Base of the JSON model objects; toString gives the object's content as JSON.
public class Model {
  @Override
  public String toString() {
    return new Gson().toJson(this);
  }
}
