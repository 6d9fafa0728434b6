/*
 * Main-thread task that buildDefaultToc posts when the manager is not ready and still needs setup;
 * it hands the activity to DialogHelper.finishSetup.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.DialogHelper;

final class LoginRequiredRunnable implements Runnable {
    final FlipboardActivity activity;

    LoginRequiredRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        DialogHelper.finishSetup(this.activity);
    }
}
