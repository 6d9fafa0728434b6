package flipboard.util;

import flipboard.activities.ActivityResultListener;

final class SocialLoginResultListener implements ActivityResultListener {
    final SocialLoginDialog parent;

    SocialLoginResultListener(SocialLoginDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode) {
        // -1 is Activity.RESULT_OK. After a login, the social action is retried with the same
        // arguments. Any other result resets the state.
        if (resultCode == -1) {
            ShareHelper.performSocialAction(this.parent.section, this.parent.item, this.parent.pending, this.parent.activity, this.parent.shareTarget);
        } else {
            this.parent.item.setSocialState(!this.parent.pending);
        }
    }
}
