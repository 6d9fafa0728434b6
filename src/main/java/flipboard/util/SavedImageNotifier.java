package flipboard.util;

import flipboard.app.StringRes;

final class SavedImageNotifier implements Runnable {
    final ImageSaveTask task;

    SavedImageNotifier(ImageSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog tagged "saving_image" is looked up only while the activity is active. The
        // toast is shown either way.
        if (task.activity.isActive()) {
            android.support.v4.app.d dialog = (android.support.v4.app.d) task.activity.f().a("saving_image");
            if (dialog != null) {
                dialog.a();
            }
        }
        task.activity.getToaster().showMessage(task.activity.getString(StringRes.imageSaved));
    }
}
