package flipboard.service;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.TOCActivity;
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
   * Closes the build dialog and, unless the activity is already on its way out, shows the
   * table of contents in its place.
   */
  public static void finishSetup(FlipboardActivity activity) {
    dismiss(activity, TocBuilder.dialogTag);
    if (!activity.isFinishing()) {
      activity.startActivity(new Intent(activity, TOCActivity.class));
      activity.finish();
    }
  }
}
