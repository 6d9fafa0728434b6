/*
 * Main-thread task that shows the failure dialog after a follow request fails. The wording depends
 * on the stored config's followStyle, the already-followed flag from FollowUserResultListener and
 * the current connectivity.
 */
package flipboard.util;

import android.content.res.Resources;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.io.NetworkUtil;
import flipboard.model.ConfigService;

final class FollowResultRunnable implements Runnable {
    final FollowUserResultListener listener;
    final boolean alreadyFollowed;

    FollowResultRunnable(FollowUserResultListener listener, boolean alreadyFollowed) {
        this.listener = listener;
        this.alreadyFollowed = alreadyFollowed;
    }

    @Override
    public final void run() {
        FlipboardActivity activity = this.listener.action.activity;
        // When the activity is no longer active, the failure is dropped without showing a dialog.
        if (activity.isActive()) {
            AlertDialogBuilder builder = new AlertDialogBuilder();
            ConfigService config = this.listener.action.config;
            Resources resources = activity.getResources();
            // A followStyle of "subscribe" takes precedence, so its subscribe texts are used even
            // when alreadyFollowed is true; a null followStyle counts as not subscribe.
            boolean subscribe = config.followStyle != null && config.followStyle.equals("subscribe");
            String title;
            if (subscribe) {
                title = resources.getString(StringRes.subscribeFailedTitle);
            } else if (this.alreadyFollowed) {
                title = resources.getString(StringRes.alreadyFollowingTitle);
            } else {
                title = resources.getString(StringRes.followFailedTitle);
            }
            builder.setTitle(title);
            // Connectivity only chooses between the online and offline wording of the
            // subscribe-failed and follow-failed messages.
            boolean connected = NetworkUtil.instance.isConnected();
            String message;
            if (subscribe) {
                message = resources.getString(connected ? StringRes.subscribeFailedMessageOnline : StringRes.subscribeFailedMessageOffline);
            } else if (this.alreadyFollowed) {
                message = resources.getString(StringRes.alreadyFollowingMessage);
            } else {
                message = resources.getString(connected ? StringRes.followFailedMessageOnline : StringRes.followFailedMessageOffline);
            }
            builder.setMessage(message);
            builder.setNegativeButton(StringRes.ok);
            builder.show(activity.getFragmentManager(), "error");
        }
    }
}
