/*
 * Callback base that can show an error as a dialog on a given screen.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;

/**
 * A ResponseCallback bound to a screen, which can show an error dialog there.
 */
public abstract class ActivityResponseCallback implements ResponseCallback {
  public void handleError(FlipboardActivity activity, String title, String message) {
    // Nothing is shown when activity.isActive() is false, and the error is then dropped.
    if (activity.isActive()) {
      AlertDialogBuilder builder = new AlertDialogBuilder();
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setNeutralButton(StringRes.ok);
      // Shown under the "error" tag, with a single OK button.
      builder.show(activity.getFragmentManager(), "error");
    }
  }
}
