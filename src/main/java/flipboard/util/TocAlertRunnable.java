/*
 * Main-thread task that shows the alert item carried by an AlertException from a build, under the
 * error title with an OK button, in the build listener's activity with the tag "governor".
 */
package flipboard.util;

import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

final class TocAlertRunnable implements Runnable {
    final TocBuildListener listener;
    final FeedItem alert;
    final FlipboardManager manager;

    TocAlertRunnable(TocBuildListener tocBuildListener, FeedItem feedItem, FlipboardManager flipboardManager) {
        this.listener = tocBuildListener;
        this.alert = feedItem;
        this.manager = flipboardManager;
    }

    @Override
    public final void run() {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(StringRes.errorTitle);
        builder.setMessage(this.alert.message);
        builder.setNegativeButton(StringRes.ok);
        // The item's own URL takes precedence over the app config's alertUrl. When both are null,
        // no More Info button or click listener is added, so the dialog offers only OK.
        String url = this.alert.url != null ? this.alert.url : this.manager.getAppConfig().alertUrl;
        if (url != null) {
            builder.setNeutralButton(StringRes.moreInfoButton);
            builder.setListener(new AlertUrlAction(this, url));
        }
        builder.show(this.listener.activity.getFragmentManager(), "governor");
    }
}
