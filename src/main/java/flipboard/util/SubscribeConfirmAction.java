/*
 * Confirm handler that subscribes the current user to the request's target. When the checked flag
 * given at construction is true, the request's section is passed as well; otherwise null is
 * passed.
 */
package flipboard.util;

import android.app.DialogFragment;

import flipboard.gui.dialog.ConfirmDialog;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class SubscribeConfirmAction extends ConfirmDialog {
    final boolean checked;
    final SubscribeRequest request;

    SubscribeConfirmAction(SubscribeRequest request, boolean checked) {
        this.request = request;
        this.checked = checked;
    }

    @Override
    public final void onConfirm(DialogFragment dialog) {
        User user = FlipboardManager.instance.getUser();
        if (this.checked) {
            user.subscribe(this.request.target, this.request.section);
        } else {
            user.subscribe(this.request.target, null);
        }
    }
}
