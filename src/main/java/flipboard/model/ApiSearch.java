/*
 * A triggerable action whose enabled flag starts out true.
 */
package flipboard.model;

// An action a block can trigger.
public class ApiSearch {
  public boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }
}
