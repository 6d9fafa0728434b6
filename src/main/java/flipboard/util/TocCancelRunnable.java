/*
 * Background task run by TocBuildListener.cancel to undo a cancelled build. A logged-out user is
 * reset entirely, while a logged-in user keeps the account and only has its sections cleared.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;

final class TocCancelRunnable implements Runnable {
    final TocBuildListener listener;
    final FlipboardManager manager;

    TocCancelRunnable(TocBuildListener tocBuildListener, FlipboardManager flipboardManager) {
        this.listener = tocBuildListener;
        this.manager = flipboardManager;
    }

    @Override
    public final void run() {
        if (!FlipboardManager.instance.getAppConfig().isLoggedIn()) {
            this.manager.resetUser();
        } else {
            this.manager.getUser().clearSections();
        }
    }
}
