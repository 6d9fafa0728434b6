/*
 * Main-thread task that buildDefaultToc posts when no network is connected. It shows an error
 * dialog with the no-network message and a single neutral OK button, registered under the tag
 * "error" in the activity's fragment manager.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;

final class BuildErrorRunnable implements Runnable {
    final FlipboardActivity activity;

    BuildErrorRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        String errorString = this.activity.getString(StringRes.noNetworkMessage);
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(StringRes.errorTitle);
        builder.setMessage(errorString);
        builder.setNeutralButton(StringRes.ok);
        builder.show(this.activity.getFragmentManager(), "error");
    }
}
