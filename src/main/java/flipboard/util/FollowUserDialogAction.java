/*
 * Confirmation listener for following an item's author. On confirm it sends a follow request for
 * the current user, item and section through the API client. FollowUserResultListener, which keeps
 * a reference back to this action, handles the reply.
 */
package flipboard.util;

import android.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.ConfirmDialog;
import flipboard.model.FeedItem;
import flipboard.model.ConfigService;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class FollowUserDialogAction extends ConfirmDialog {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;
    final ConfigService config;

    FollowUserDialogAction(FeedItem item, Section section, FlipboardActivity activity, ConfigService config) {
        this.item = item;
        this.section = section;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onConfirm(DialogFragment dialog) {
        User user = FlipboardManager.instance.getUser();
        // The result listener later reads the item, activity and config back from this action.
        ShareHelper.manager.getApiClient().followUser(user, this.item, this.section, new FollowUserResultListener(this));
    }
}
