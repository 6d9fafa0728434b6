/*
 * Updater callback used by buildDefaultToc. On completion it posts a ShowTocRunnable to the main
 * thread, and that runnable reads this object's activity.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.FlipboardManager;

final class TocServiceReadyListener implements Callback<Object> {
    final FlipboardManager manager;
    final FlipboardActivity activity;

    TocServiceReadyListener(FlipboardManager flipboardManager, FlipboardActivity flipboardActivity) {
        this.manager = flipboardManager;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onComplete(Object obj) {
        this.manager.postOnMainThread(new ShowTocRunnable(this));
    }
}
