/*
 * Style data with colours, font and flags, plus a helper that turns a hex string into an Android
 * colour int.
 */
package flipboard.model;

import android.graphics.Color;

import flipboard.util.Logger;

public final class ColorStyle extends Model {
  public Event font;
  public String fontName;
  public String background;
  public String foreground;
  public String shadow;
  public String border;
  public String accent;
  public int alpha;
  public String hex;
  public boolean bold;
  public boolean italic;

  /**
   * A '#' is put in front, so callers pass bare hex such as ff0000; any value Color rejects,
   * including null, is logged and yields black.
   */
  public static int parseColor(String hex) {
    int color;
    try {
      color = Color.parseColor('#' + hex);
    } catch (IllegalArgumentException e) {
      Logger.main.log("Bad color: " + hex);
      Logger.main.logException(e);
      color = Color.BLACK;
    }
    return color;
  }
}
