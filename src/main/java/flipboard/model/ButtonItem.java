/*
 * Search object with tap and long-tap actions that always reports itself enabled.
 */
package flipboard.model;

public final class ButtonItem extends ApiSearch {
  public ApiSearch onTap;
  public ApiSearch onLongTap;

  @Override
  public final boolean isEnabled() {
    return true;
  }
}
