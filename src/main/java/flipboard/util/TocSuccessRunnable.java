/*
 * Main-thread task that TocBuildListener posts when a build finishes with content. It dismisses
 * the building dialog, notifies the manager, logs the build duration and replaces the current
 * activity with the table-of-contents activity.
 */
package flipboard.util;

import android.content.Intent;
import android.os.SystemClock;

import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.UsageTracker;
import flipboard.service.DialogHelper;
import flipboard.service.FlipboardManager;

final class TocSuccessRunnable implements Runnable {
    final TocBuildListener listener;
    final FlipboardManager manager;

    TocSuccessRunnable(TocBuildListener tocBuildListener, FlipboardManager flipboardManager) {
        this.listener = tocBuildListener;
        this.manager = flipboardManager;
    }

    @Override
    public final void run() {
        DialogHelper.dismiss(this.listener.activity, TocBuilder.dialogTag);
        this.manager.onTocBuilt();
        UsageTracker.logDuration("BuildTOCSucceeded", SystemClock.elapsedRealtime() - TocBuilder.buildStartTime);
        Intent intent = new Intent(this.listener.activity, TOCActivity.class);
        // Tablets get a page extra of 1; other devices open without a page extra.
        if (FlipboardApplication.instance.isTablet()) {
            intent.putExtra("page", 1);
        }
        // The current activity is finished before the new one is started, and onTocShown is called
        // after the start.
        this.listener.activity.finish();
        this.listener.activity.startActivity(intent);
        this.manager.onTocShown();
    }
}
