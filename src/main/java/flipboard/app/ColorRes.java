/*
 * Holds the link colour's resource id as a constant.
 */
package flipboard.app;

/**
 * Colour resource ids under the names the code uses.
 */
public final class ColorRes {
  public static final int link_color = R.color.link_color;
}
