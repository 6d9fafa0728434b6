/*
 * Confirm handler for reporting a user. It hides the author's items, sends a "reportUser" flag for
 * the item in its section and adds the author to the current user's blocked list, reading
 * everything from the originating ReportUserClickListener.
 */
package flipboard.util;

import android.app.DialogFragment;

import flipboard.activities.FeedActivity;
import flipboard.gui.dialog.ConfirmDialog;
import flipboard.model.BlockedUser;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.Collections;

final class ReportUserDialogAction extends ConfirmDialog {
    final ReportUserClickListener listener;

    ReportUserDialogAction(ReportUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirm(DialogFragment dialog) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        User user = flipboardManager.getUser();
        // A feed activity hides the items through its own method; any other activity falls back to
        // ShareHelper.hideUserItems.
        if (this.listener.activity instanceof FeedActivity) {
            ((FeedActivity) this.listener.activity).hideUserItems(this.listener.item);
        } else {
            ShareHelper.hideUserItems(this.listener.item);
        }
        // Hiding and blocking do not wait for the flag reply, and a failed flag is only logged by
        // ReportUserResultListener.
        flipboardManager.getApiClient().flag(user, this.listener.section, this.listener.item, "reportUser", new ReportUserResultListener(this));
        BlockedUser block = new BlockedUser();
        block.userId = this.listener.item.authorId;
        block.displayName = this.listener.item.authorDisplayName;
        block.service = this.listener.item.service;
        user.blockUsers(Collections.singletonList(block), null);
    }
}
