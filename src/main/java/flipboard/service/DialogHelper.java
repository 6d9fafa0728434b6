/*
 * Static helpers for tagged dialog fragments: a progress dialog is shown under a tag and later
 * dismissed by the same tag, and finishSetup closes the build dialog from any thread.
 */
package flipboard.service;

import android.app.DialogFragment;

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
    // The dialog is built either way, but it is shown only while the activity is active.
    if (activity.isActive()) {
      dialog.show(activity.getFragmentManager(), tag);
    }
  }

  public static void dismiss(FlipboardActivity activity, String tag) {
    // A fragment found under the tag must be a DialogFragment, or the cast throws; when nothing is
    // under the tag there is nothing to do.
    DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    if (dialog != null) {
      dialog.dismiss();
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
