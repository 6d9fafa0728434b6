package flipboard.util;

import flipboard.activities.ActivityResultListener;

final class LoginPromptResultListener implements ActivityResultListener {
    final LoginPromptDialog parent;

    LoginPromptResultListener(LoginPromptDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode) {
        // Continues only on RESULT_OK (-1). A cancelled login does nothing.
        if (resultCode == -1) {
            ShareHelper.continueAfterLogin(this.parent.activity, this.parent.shareTarget, this.parent.item);
        }
    }
}
