/*
 * Reply handler for the follow request: success does nothing, while failure logs the author and
 * service and posts a FollowResultRunnable to the main thread.
 */
package flipboard.util;

import flipboard.json.ShareParams;
import flipboard.service.ResponseCallback;

final class FollowUserResultListener implements ResponseCallback {
    final FollowUserDialogAction action;

    FollowUserResultListener(FollowUserDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(ShareParams shareParams) {
    }

    @Override
    public final void onFailure(String errorMessage) {
        ShareHelper.log.warning("failed to follow %s on %s: %s", this.action.item.authorId, this.action.item.service, errorMessage);
        // The flag is true only when the trimmed message equals "already followed" ignoring case,
        // e.g. " Already Followed "; a null message gives false.
        ShareHelper.manager.postOnMainThread(new FollowResultRunnable(this, errorMessage != null ? errorMessage.trim().equalsIgnoreCase("already followed") : false));
    }
}
