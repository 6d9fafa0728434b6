/*
 * Updater callback used by buildToc. When the section update completes, it hands the activity to
 * DialogHelper.finishSetup directly, without posting to the main thread.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.DialogHelper;

final class TocDoneListener implements Callback<Object> {
    final FlipboardActivity activity;

    TocDoneListener(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onComplete(Object obj) {
        DialogHelper.finishSetup(this.activity);
    }
}
