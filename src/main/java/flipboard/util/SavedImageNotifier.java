/*
 * Runs on the main thread after a successful save. It dismisses the "saving_image" progress dialog
 * if the activity is still active and then shows an "image saved" toast.
 */
package flipboard.util;

import android.app.DialogFragment;

import flipboard.app.StringRes;

final class SavedImageNotifier implements Runnable {
    final ImageSaveTask task;

    SavedImageNotifier(ImageSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isActive()) {
            DialogFragment dialog = (DialogFragment) task.activity.getFragmentManager().findFragmentByTag("saving_image");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // The toast is shown even when the activity is inactive and the dialog was left alone.
        task.activity.getToaster().showMessage(task.activity.getString(StringRes.imageSaved));
    }
}
