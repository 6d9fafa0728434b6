/*
 * Handles the failure branch of a table-of-contents build. It reads the activity from the listener
 * it was given and the start time from TocBuilder's static field. It closes the progress dialog
 * under TocBuilder's tag, logs how long the failed build ran, then shows an error dialog with a
 * single OK button. The manager passed to the constructor is not kept.
 */
package flipboard.util;

import android.os.SystemClock;

import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.io.UsageTracker;
import flipboard.service.DialogHelper;
import flipboard.service.FlipboardManager;

/** Ends a table of contents build that got no content: closes the progress dialog and says so. */
final class TocFailureRunnable implements Runnable {
    final TocBuildListener listener;

    TocFailureRunnable(TocBuildListener tocBuildListener, FlipboardManager flipboardManager) {
        this.listener = tocBuildListener;
    }

    @Override
    public final void run() {
        DialogHelper.dismiss(this.listener.activity, TocBuilder.dialogTag);
        // The duration is right only if buildStartTime was also taken from
        // SystemClock.elapsedRealtime, which counts milliseconds and ignores wall-clock changes. A
        // start of 10000 and a current value of 12500 log 2500.
        UsageTracker.logDuration("BuildTOCFailed", SystemClock.elapsedRealtime() - TocBuilder.buildStartTime);
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(StringRes.errorTitle);
        builder.setMessage(this.listener.activity.getString(StringRes.buildTocFailedMessage));
        builder.setNeutralButton(StringRes.ok);
        builder.show(this.listener.activity.getFragmentManager(), "error");
    }
}
