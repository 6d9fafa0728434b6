package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.ProgressDialog;
import flipboard.util.TocBuilder;

/**
 * Shows and dismisses dialogs by tag, and ends the first-run setup.
 */
public final class DialogHelper {
  public static void showProgress(FlipboardActivity activity, String message, String tag) {
    ProgressDialog dialog = new ProgressDialog();
    dialog.setMessage(message);
    dialog.setIndeterminate();
    if (activity.isActive()) {
      dialog.a(activity.f(), tag);
    }
  }

  public static void dismiss(FlipboardActivity activity, String tag) {
    android.support.v4.app.d dialog = (android.support.v4.app.d) activity.f().a(tag);
    if (dialog != null) {
      dialog.a();
    }
  }

  /**
   * Ends a build's setup: closes the build dialog on the main thread (the section updater calls this
   * from its own thread). What follows is the build listener's: the table of contents on success, a
   * notice otherwise; without a build the first-run screen stays.
   */
  public static void finishSetup(final FlipboardActivity activity) {
    FlipboardManager.instance.postOnMainThread(new Runnable() {
      @Override
      public void run() {
        dismiss(activity, TocBuilder.dialogTag);
      }
    });
  }
}
