/*
 * Runs on the failure path of an image save. It reads everything through the task's activity.
 */
package flipboard.util;

import flipboard.app.StringRes;
import flipboard.service.DialogHelper;

/** Tells the user an image could not be saved: closes the saving dialog and shows an error. */
final class ImageSaveFailedNotifier implements Runnable {
    final ImageSaveTask task;

    // The caller passes the same task twice; the second is its request listener.
    ImageSaveFailedNotifier(ImageSaveTask task, ImageSaveTask listener) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog is closed only while the activity is active, but the error toast is shown
        // either way.
        if (task.activity.isActive()) {
            DialogHelper.dismiss(task.activity, "saving_image");
        }
        task.activity.getToaster().showError(task.activity.getString(StringRes.imageSaveFailed));
    }
}
