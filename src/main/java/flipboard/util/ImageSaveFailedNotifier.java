package flipboard.util;

import flipboard.app.StringRes;

/** Tells the user an image could not be saved: closes the saving dialog and shows an error. */
final class ImageSaveFailedNotifier implements Runnable {
    final ImageSaveTask task;

    // The caller passes the same task twice; the second is its request listener.
    ImageSaveFailedNotifier(ImageSaveTask task, ImageSaveTask listener) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isActive()) {
            android.support.v4.app.d dialog = (android.support.v4.app.d) task.activity.f().a("saving_image");
            if (dialog != null) {
                dialog.a();
            }
        }
        task.activity.getToaster().showError(task.activity.getString(StringRes.imageSaveFailed));
    }
}
