/*
 * Starts saving a feed item's image to the device. It logs a "saveImageToDevice" event, derives a
 * file extension from the image URL, and looks up the image's fetch request. It then attaches an
 * ImageSaveTask to that request, showing a cancellable progress dialog first if the image is not
 * loaded yet. The dialog is tagged "saving_image", which is how SavedImageNotifier later finds and
 * dismisses it.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.dialog.ProgressDialog;
import flipboard.io.EventLog;
import flipboard.io.ImageLoader;
import flipboard.io.ImageRequest;
import flipboard.io.RequestListener;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

public class ImageSaver {
    public static Logger log = Logger.create("imageSave");

    public static void saveImage(final FlipboardActivity activity, final FeedItem image, Section sourceSection) {
        EventLog eventLogInfo = new EventLog("event");
        eventLogInfo.set("id", "saveImageToDevice");
        if (sourceSection != null) {
            eventLogInfo.set("sectionIdentifier", sourceSection.getIdentifier());
        }
        eventLogInfo.submit();
        FlipboardManager flipboardManager = FlipboardManager.instance;

        String imageUrl = image.getImageUrl();
        // The extension keeps the dot and drops any query, so "a.jpg?w=5" gives ".jpg". If there
        // is no '?', the end of the URL is used. Only a dot after the path's last '/' counts, so a
        // dot in the query or the host gives none.
        int pathEnd = imageUrl.indexOf('?');
        if (pathEnd < 0) {
            pathEnd = imageUrl.length();
        }
        int extensionDotPos = imageUrl.lastIndexOf('.', pathEnd);
        String extension = null;
        if (extensionDotPos > 0 && extensionDotPos > imageUrl.lastIndexOf('/', pathEnd)) {
            extension = imageUrl.substring(extensionDotPos, pathEnd);
        }
        assert imageUrl != null;

        ImageRequest fetchRequest = ImageLoader.instance.getRequest(imageUrl);
        ImageSaveTask task = new ImageSaveTask(extension, image, flipboardManager, activity);

        // The progress dialog appears only while the image still has to load. An image that is
        // already loaded is saved without one.
        if (!fetchRequest.isReady()) {
            showSavingDialog(activity, fetchRequest, task);
        }
        fetchRequest.addListener(task);
    }

    static void showSavingDialog(final FlipboardActivity activity, final ImageRequest request, final RequestListener listener) {
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(StringRes.savingImage);
        progressDialog.setIndeterminate();
        progressDialog.setCancelable();
        // Cancelling removes the task from the request, so the image is not saved once it arrives.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                request.removeListener(listener);
            }
        });
        // The dialog is shown only while the activity is active, under the tag the success
        // notifier searches for.
        if (activity.isActive()) {
            progressDialog.show(activity.getFragmentManager(), "saving_image");
        }
    }
}
