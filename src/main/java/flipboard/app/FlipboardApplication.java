/*
 * onCreate fills in the app-wide static instances that the rest of the code reads.
 * Application.onCreate runs before any activity. The class also answers device questions: the
 * package name as app id, the screen diagonal, and whether the device is a tablet.
 */
package flipboard.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import flipboard.io.ImageLoader;
import flipboard.io.NetworkUtil;
import flipboard.service.FlipboardManager;
import flipboard.usage.UsageManager;
import flipboard.util.ShareHelper;

/**
 * The application: creates the singletons the rest of the app reads.
 */
public class FlipboardApplication extends Application {
  public static FlipboardApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    NetworkUtil.instance = new NetworkUtil(this);
    // Must exist before ShareHelper.manager is set from it. ImageRequest reads both
    // FlipboardManager.instance and ImageLoader.instance, so both are set here before any image
    // loads.
    FlipboardManager.instance = new FlipboardManager(this);
    ShareHelper.manager = FlipboardManager.instance;
    UsageManager.instance = new UsageManager();
    ImageLoader.instance = new ImageLoader(this);
  }

  public String getAppId() {
    return getPackageName();
  }

  /**
   * The screen's diagonal in inches.
   */
  public float getScreenSize() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Pixels divided by dpi on each axis gives inches. For example, 1080/400 and 1920/400 give 2.7
    // and 4.8, and the diagonal is about 5.5.
    return (float) Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
  }

  public boolean isTablet() {
    // Large and xlarge layouts count as tablets, since the size constants rise with screen size.
    int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
}
