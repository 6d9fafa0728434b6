/*
 * Layout template with style keys, text lists, conditions, image, shadow and visibility settings,
 * and five raw url fields. Four getters pass a url through the manager's resolver each time they
 * are called.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

import java.util.List;

public final class Template extends Model {
  public static final String PULSE = "pulse";
  public static final String ALERT = "alert";
  public static final String LIGHTBOX = "lightbox";

  public List<String> tags;
  public String iconKey;
  public String colorKey;
  public String fontKey;
  public List<String> titles;
  public List<String> subtitles;
  public String footer;
  public List<String> bodies;
  public List<Condition> blocks;
  public List<Condition> slots;
  public String titleStyle;
  public String bodyStyle;
  public String caption;
  public String urlU;
  public String urlT;
  public String urlS;
  public String urlR;
  public String urlV;

  public float imageRatio;
  public float imageScale;
  public boolean showImage;
  public float spacing;
  public boolean visible = true;
  public boolean clickable;
  /**
   * Both line limits start at -1 rather than 0 when the data does not set them.
   */
  public int minLines = -1;
  public int maxLines = -1;
  public boolean hidden;

  /**
   * These shadow, corner and elevation values stay in place unless the data overrides them.
   */
  public float shadowRadius = 8;
  public float shadowAlpha = 0.7f;
  public float cornerRadius = 90;
  public float elevation = 40;
  public boolean wrap = true;

  /**
   * Needs FlipboardManager.instance to be set; the raw field, which may be null, goes to
   * resolveUrl on every call and nothing is cached.
   */
  public final String getUrlR() {
    return FlipboardManager.instance.resolveUrl(urlR);
  }

  public final String getUrlS() {
    return FlipboardManager.instance.resolveUrl(urlS);
  }

  public final String getUrlT() {
    return FlipboardManager.instance.resolveUrl(urlT);
  }

  public final String getUrlU() {
    return FlipboardManager.instance.resolveUrl(urlU);
  }
}
