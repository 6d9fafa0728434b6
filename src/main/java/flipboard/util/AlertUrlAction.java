/*
 * Dialog listener that TocAlertRunnable attaches. When onClick fires, it runs the base handling,
 * resolves the stored URL through that runnable's manager and opens the result with ACTION_VIEW
 * from the build listener's activity.
 */
package flipboard.util;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.ConfirmDialog;

final class AlertUrlAction extends ConfirmDialog {
    final TocAlertRunnable runnable;
    final String url;

    AlertUrlAction(TocAlertRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public final void onClick(DialogFragment dialog) {
        super.onClick(dialog);
        this.runnable.listener.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.runnable.manager.resolveUrl(this.url))));
    }
}
