/*
 * Polling timer task for buildDefaultToc. Once the manager reports ready, it cancels itself and
 * hands the build runnable to runInBackground.
 */
package flipboard.util;

import java.util.TimerTask;

import flipboard.service.FlipboardManager;

final class BuildReadyWaitTask extends TimerTask {
    final FlipboardManager manager;
    final Runnable task;
    final TocBuildListener listener;

    BuildReadyWaitTask(FlipboardManager flipboardManager, Runnable runnable, TocBuildListener tocBuildListener) {
        this.manager = flipboardManager;
        this.task = runnable;
        this.listener = tocBuildListener;
    }

    @Override
    public final void run() {
        if (this.manager.isReady()) {
            cancel();
            this.manager.runInBackground(this.task);
        } else if (this.listener.cancelled) {
            cancel();
        }
    }
}
