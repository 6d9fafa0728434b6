/*
 * Receives the login screen's result for a LoginPromptDialog and, on RESULT_OK only, calls
 * ShareHelper.continueAfterLogin with that dialog's activity, section and item; the request code
 * is not checked.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.ActivityResultListener;

final class LoginPromptResultListener implements ActivityResultListener {
    final LoginPromptDialog parent;

    LoginPromptResultListener(LoginPromptDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode) {
        // A cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            ShareHelper.continueAfterLogin(this.parent.activity, this.parent.section, this.parent.item);
        }
    }
}
