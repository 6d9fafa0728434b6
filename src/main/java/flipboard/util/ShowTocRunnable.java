/*
 * Main-thread task posted by TocServiceReadyListener; it hands that listener's activity to
 * DialogHelper.finishSetup.
 */
package flipboard.util;

import flipboard.service.DialogHelper;

final class ShowTocRunnable implements Runnable {
    final TocServiceReadyListener listener;

    ShowTocRunnable(TocServiceReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DialogHelper.finishSetup(this.listener.activity);
    }
}
