/*
 * Reply handler for a like or unlike request. Success does nothing, while failure logs the error
 * and shows an error toast whose wording follows the config's likeStyle and the liked flag.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.ToastMaker;
import flipboard.json.ShareParams;
import flipboard.model.ConfigService;
import flipboard.service.ActivityResponseCallback;

final class LikeItemResultListener extends ActivityResponseCallback {
    /**
     * True for a like request and false for an unlike; it selects the positive or "un" variant of
     * each message and of the log line.
     */
    final boolean liked;
    final FlipboardActivity activity;
    final ConfigService config;

    LikeItemResultListener(boolean liked, FlipboardActivity flipboardActivity, ConfigService config) {
        this.liked = liked;
        this.activity = flipboardActivity;
        this.config = config;
    }

    @Override
    public final void onSuccess(ShareParams shareParams) {
    }

    @Override
    public final void onFailure(String errorMessage) {
        ShareHelper.log.warning("failed to %slike item: %s", this.liked ? "" : "un", errorMessage);
        String message;
        // The likeStyle values "favorite", "star" and "plusOne" have their own texts; any other
        // value, and null, fall back to the like/unlike texts. Example: "star" with liked false
        // shows unstarFailed.
        if (this.config.likeStyle != null) {
            if (this.config.likeStyle.equals("favorite")) {
                message = this.activity.getString(this.liked ? StringRes.favoriteFailed : StringRes.unfavoriteFailed);
            } else if (this.config.likeStyle.equals("star")) {
                message = this.activity.getString(this.liked ? StringRes.starFailed : StringRes.unstarFailed);
            } else if (this.config.likeStyle.equals("plusOne")) {
                message = this.activity.getString(this.liked ? StringRes.plusOneFailed : StringRes.unplusOneFailed);
            } else {
                message = this.activity.getString(this.liked ? StringRes.likeFailed : StringRes.unlikeFailed);
            }
        } else {
            message = this.activity.getString(this.liked ? StringRes.likeFailed : StringRes.unlikeFailed);
        }
        ToastMaker.showError(this.activity, message);
    }

    @Override
    public final void handleError(FlipboardActivity flipboardActivity, String title, String message) {
        super.handleError(this.activity, title, message);
    }
}
