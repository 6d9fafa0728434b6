package flipboard.util;

import android.app.Activity;

import flipboard.activities.ActivityResultListener;

final class SocialLoginResultListener implements ActivityResultListener {
    final SocialLoginDialog parent;

    SocialLoginResultListener(SocialLoginDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode) {
        // After a login, the social action is retried with the same arguments. Any other result
        // resets the state.
        if (resultCode == Activity.RESULT_OK) {
            ShareHelper.performSocialAction(this.parent.config, this.parent.item, this.parent.pending, this.parent.activity, this.parent.section);
        } else {
            this.parent.item.setSocialState(!this.parent.pending);
        }
    }
}
