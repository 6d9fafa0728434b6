/*
 * Base model carrying a single text string.
 */
package flipboard.model;

public final class TextItem extends Base {
  public String text;
}
