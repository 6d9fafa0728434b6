/*
 * Constants for the notification icon and first-run image resource ids.
 */
package flipboard.app;

/**
 * Drawable resource ids under the names the code uses.
 */
public final class DrawableRes {
  public static final int notification_icon = R.drawable.notification_icon;
  public static final int first_run_notification_image = R.drawable.first_run_notification_image;
}
